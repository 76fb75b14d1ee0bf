/*
 * Shows the image gallery page bundled under assets for the CameraID passed in the intent, inside
 * a WebView with script and the JSHook bridge enabled. The page closes the screen by calling the
 * bridge's goback, while the back key keeps its default behaviour.
 */
package com.melnezo.manageapp.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnezo.manageapp.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class ShowimgsActivity extends Activity {
    static WeakReference<WebView> webView;
    String cameraID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_showimgs);

        // The extra is put as a String, so the Serializable cast holds. If the extra is absent,
        // cameraID stays null.
        cameraID = (String)this.getIntent().getSerializableExtra("CameraID");

        initWebView();
    }

    private void initWebView() {
        webView = new WeakReference<>(findViewById(R.id.showImgsViewer));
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
        webView.get().setWebViewClient(new WebViewClient());
        webView.get().setVerticalScrollBarEnabled(false);
        webView.get().setScrollContainer(false);
        webView.get().canGoBack();
        webView.get().requestFocus();
        int v = new Random().nextInt();
        try {
            // String.valueOf turns a null camera ID into the text "null" before encoding, so the
            // page still loads. v gives each load a distinct URL.
            String url = "file:///android_asset/video/showimgs.html?v=" + v + "&cameraID=" + Uri.encode(String.valueOf(cameraID)) ;
            webView.get().loadUrl(url);
        }
        catch (Exception e){
            Log.e("initWebView",e.getMessage());
        }
    }

    /**
     * Unlike the URL-taking goback in the alarm and map screens, this takes no arguments, so page
     * script here calls it with none.
     */
    @JavascriptInterface
    public void goback() {
        finish();
    }
}
