/*
 * Shows a map page bundled under assets in a WebView, with a random v query value giving every
 * load a distinct URL. Web links stay inside the WebView, and any other scheme is passed to the
 * system. The back key and the page's JSHook.goback call both simply close the activity.
 */
package com.melnezo.manageapp.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnezo.manageapp.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ShowMapActivity extends Activity {
    static WeakReference<WebView> webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_map);
        int v = new Random().nextInt();
        String webViewUrl = "file:///android_asset/video/video_map.html?&v=" + v;

        initWebView(webViewUrl);
    }
    private void initWebView(final String url) {
        webView = new WeakReference<>(findViewById(R.id.showMapViewer));
        WebSettings webSettings = webView.get().getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webView.get().addJavascriptInterface(this,"JSHook");
        webView.get().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.get().canGoBack();
        webView.get().requestFocus();


        webView.get().setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false lets the WebView handle the load itself.
                if (url == null) return false;
                try {
                    // http and https pages load in this same WebView instead of an external
                    // browser.
                    if(url.startsWith("http:") || url.startsWith("https:") ) {
                        view.loadUrl(url);
                        return true;
                    }
					else{
						// Any other scheme, such as tel:, is handed to whichever app handles it.
						// If no app does, startActivity throws, the catch returns false, and the
						// WebView tries the URL itself.
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
						return true;
                    }
                }
                catch (Exception e){
                    return false;
                }
            }
        });
        webView.get().loadUrl(url);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goback ignores the URL, so back always closes the screen instead of stepping through
        // page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback(webView.get().getUrl());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposed to page script as JSHook.goback. The URL argument is unused.
     */
    @JavascriptInterface
    public void goback(String currUrl) {
        finish();
    }
}
