// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP GET off the calling thread; the handler is called on the request's own thread.
 */
public class HttpRequestClient {
    private static final HttpRequestClient instance = new HttpRequestClient();

    public static HttpRequestClient getInstance() {
        return instance;
    }

    public void get(final String url, final TextResponseHandler handler) {
        new Thread(() -> {
            int status = 0;
            Header[] headers = new Header[0];
            String text = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                status = conn.getResponseCode();
                List<Header> list = new ArrayList<>();
                for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                    if (field.getKey() == null) continue;
                    for (String value : field.getValue()) list.add(new BasicHeader(field.getKey(), value));
                }
                headers = list.toArray(headers);
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                conn.disconnect();
            } catch (Exception e) {
                handler.onFailure(status, headers, text, e);
                return;
            }
            if (status >= 200 && status < 300) {
                handler.onSuccess(status, headers, text);
            } else {
                handler.onFailure(status, headers, text, null);
            }
        }).start();
    }
}
