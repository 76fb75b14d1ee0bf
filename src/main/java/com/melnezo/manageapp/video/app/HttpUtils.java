/*
 * Blocking HTTP helper that sends a string map as a UTF-8 form body by POST and reads the whole
 * reply as UTF-8 text. Any exception, including a connect or read timeout, is logged and turned
 * into an empty string. Because of this, callers cannot tell an error from an empty reply.
 */
package com.melnezo.manageapp.video.app;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtils {
    /**
     * 以表单方式（UTF-8）POST参数，返回应答文本；请求失败时返回空串
     */
    public static String postData(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with '&' in map iteration order and each side is URL-encoded;
                // for example {a=1, b=x y} becomes "a=1&b=x+y". A null value becomes the text
                // "null" through String.valueOf.
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 s, so one call can block for about 20 s. It should not run on the
            // Android main thread, where network access is refused.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status getInputStream throws, so the error body is dropped and ""
            // is returned.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("HttpUtils", "postData failed: " + url, e);
            return "";
        } finally {
            // Runs on both success and failure; on success the body has already been fully read
            // into the buffer.
            if (conn != null) conn.disconnect();
        }
    }
}
