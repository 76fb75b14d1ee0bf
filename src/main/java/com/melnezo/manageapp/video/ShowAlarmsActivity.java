/*
 * Displays a camera's alarm pages from bundled HTML assets in a WebView. It shows either the alarm
 * list for the CameraID extra or, when a jgVideoWarningMsg JSON extra parses, the image page for
 * one warning. The page calls back through the JSHook bridge. Its goback uses the current URL and
 * the from extra to decide whether to close, step back inside the page, or open MainActivity. The
 * hardware back key is routed into the same goback.
 */
package com.melnezo.manageapp.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnezo.manageapp.MainActivity;
import com.melnezo.manageapp.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONObject;

public class ShowAlarmsActivity extends Activity {
    static WeakReference<WebView> webView;

    String cameraID;
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_show_warnings);
        // Both extras arrive as Strings, so the Serializable casts hold. Either may be null if the
        // launcher omitted it.
        from = (String) this.getIntent().getSerializableExtra("from");
        cameraID = (String) this.getIntent().getSerializableExtra("CameraID");
        initWebView();
    }

    private void initWebView() {
        webView = new WeakReference<>(findViewById(R.id.showWarningsViewer));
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
        webView.get().addJavascriptInterface(this, "JSHook");
        webView.get().setWebViewClient(new WebViewClient());
        webView.get().setVerticalScrollBarEnabled(false);
        webView.get().setScrollContainer(false);
        webView.get().canGoBack();
        webView.get().requestFocus();
        // A random v gives each load a distinct URL.
        int v = new Random().nextInt();
        String webViewUrl = "file:///android_asset/video/alarm.html?warningID=" + "0" + "&cameraID=" + encodeParam(cameraID) + "&v=" + v;

        String jgVideoWarningMsg = getIntent().getStringExtra("jgVideoWarningMsg");
        if (jgVideoWarningMsg != null && !jgVideoWarningMsg.equals("")) {
            try {
                // Stripping backslashes turns escaped quotes back into plain ones, but it also
                // drops any backslash inside the values.
                jgVideoWarningMsg = jgVideoWarningMsg.replace("\\", "");
                JSONObject jsonObject = new JSONObject(jgVideoWarningMsg);
                String warningID = jsonObject.getString("warningID");
                String cameraID = jsonObject.getString("cameraID");
                // The value is discarded, but getString still throws if PicUrl is absent. A
                // message without it therefore falls back to the alarm list, like any other parse
                // failure.
                jsonObject.getString("PicUrl");
                String title = jsonObject.getString("name");
                String phone = jsonObject.getString("phone");
                String picID = jsonObject.getString("PicID");
                // The title goes through URLEncoder, which writes spaces as +. The other values go
                // through Uri.encode, which writes %20.
                webViewUrl = "file:///android_asset/video/showWarningimgs.html?warningID=" + encodeParam(warningID)
                        + "&cameraID=" + encodeParam(cameraID) + "&title=" + URLEncoder.encode(title, "UTF-8")
                        + "&phone=" + encodeParam(phone) + "&picID=" + encodeParam(picID) + "&from=java";

            } catch (Exception ignored) {

            }
        }
        webView.get().loadUrl(webViewUrl);
    }

    /**
     * String.valueOf turns null into the text "null", so a missing value is sent as that word
     * instead of throwing.
     */
    private static String encodeParam(String value) {
        return Uri.encode(String.valueOf(value));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback(webView.get().getUrl());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onKeyDown calls this on the main thread, and page script calls it through JSHook on a
     * WebView background thread. That is why the WebView is touched only after posting to the main
     * looper. URLs matching neither page are ignored.
     */
    @JavascriptInterface
    public void goback(String currUrl) {
        if (currUrl.contains("alarm.html")) {
            finish();
        } else if (currUrl.contains("showWarningimgs.html")) {

            // When launched from the camera list, the image page steps back through its own
            // history via backhistory(). Launched any other way, back opens MainActivity and
            // closes this screen.
            if (from != null && from.equals("activity")) {
                Handler handler = new Handler(getApplication().getMainLooper());
                handler.post(() -> {
                    webView.get().evaluateJavascript("javascript:backhistory()",
                            value -> {

                            });
                });
            } else {
                Intent it = new Intent(this, MainActivity.class);
                startActivity(it);
                finish();
            }
        }
    }
}
