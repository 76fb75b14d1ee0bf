// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.net.http;

import org.apache.http.Header;

/**
 * The answer of an HTTP request as text.
 */
public abstract class TextResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, String responseText);

    public abstract void onFailure(int statusCode, Header[] headers, String responseText, Throwable error);
}
