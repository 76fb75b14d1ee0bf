/*
 * Robolectric tests for three screens that show bundled HTML pages in a WebView. Each test starts
 * an activity through open with chosen intent extras. It then uses web to reach the WebView's
 * shadow and checks which asset page and query were loaded, what the WebView client or JavaScript
 * hook does, and how the back key leaves the screen.
 */
package com.melnezo.manageapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.melnezo.manageapp.MainActivity;
import com.melnezo.manageapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * setup takes the activity through create, start and resume, so its WebView has loaded the
     * first page before any check runs.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    @Test
    public void imagesPageGetsTheCameraAndItsBackFinishes() {
        ShowimgsActivity imgs = open(ShowimgsActivity.class, new Intent().putExtra("CameraID", "501"));
        String url = web(imgs, R.id.showImgsViewer).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/video/showimgs.html?"));
        // The CameraID extra has to arrive as the last query field; the fields before it are left
        // unchecked.
        assertTrue(url.endsWith("&cameraID=501"));
        ((ShowimgsActivity) web(imgs, R.id.showImgsViewer).getJavascriptInterface("JSHook")).goback();
        // The cast above requires the activity itself to be the object registered as JSHook, so
        // the page's goback call finishes it.
        assertTrue(imgs.isFinishing());
    }

    /**
     * The name holds a space, so the expected URL below shows the form-encoded title with + in
     * place of that space.
     */
    static final String WARNING = "{\"warningID\":\"9\",\"cameraID\":\"501\",\"PicUrl\":\"p.jpg\",\"name\":\"东门 报警\",\"phone\":\"13800000001\",\"PicID\":\"77\"}";

    @Test
    public void alarmsShowTheListOrThePushedWarningAndBackFollowsWhereItCameFrom() {
        Intent fromList = new Intent().putExtra("from", "activity").putExtra("CameraID", "501");
        ShowAlarmsActivity list = open(ShowAlarmsActivity.class, fromList);
        // With no warning extra, the list page alarm.html opens with warningID=0, and the trailing
        // v= value is not pinned down.
        assertTrue(web(list, R.id.showWarningsViewer).getLastLoadedUrl().startsWith("file:///android_asset/video/alarm.html?warningID=0&cameraID=501&v="));
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());

        // Renaming PicUrl to Pic drops the picture key, and the screen then falls back to
        // alarm.html.
        ShowAlarmsActivity noPic = open(ShowAlarmsActivity.class, new Intent().putExtra("jgVideoWarningMsg", WARNING.replace("PicUrl", "Pic")));
        assertTrue(web(noPic, R.id.showWarningsViewer).getLastLoadedUrl().contains("/alarm.html?"));

        ShowAlarmsActivity inPage = open(ShowAlarmsActivity.class, new Intent(fromList).putExtra("jgVideoWarningMsg", WARNING));
        // Copying fromList keeps from=activity and CameraID. The warning's fields then map to
        // warningID, cameraID, title (from name), phone and picID, followed by from=java.
        assertEquals("file:///android_asset/video/showWarningimgs.html?warningID=9&cameraID=501"
                        + "&title=%E4%B8%9C%E9%97%A8+%E6%8A%A5%E8%AD%A6&phone=13800000001&picID=77&from=java",
                web(inPage, R.id.showWarningsViewer).getLastLoadedUrl());
        // In this case back is sent to the page as backhistory once the main looper is idled, and
        // the activity stays open.
        inPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:backhistory()", web(inPage, R.id.showWarningsViewer).getLastEvaluatedJavascript());
        assertFalse(inPage.isFinishing());

        ShowAlarmsActivity pushed = open(ShowAlarmsActivity.class, new Intent().putExtra("jgVideoWarningMsg", WARNING));
        pushed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Without a from extra, back opens MainActivity before finishing, instead of only
        // finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pushed.isFinishing());
    }

    @Test
    public void mapKeepsWebLinksHandsOtherSchemesOnAndBackFinishes() {
        ShowMapActivity map = open(ShowMapActivity.class, new Intent());
        ShadowWebView view = web(map, R.id.showMapViewer);
        assertTrue(view.getLastLoadedUrl().startsWith("file:///android_asset/video/video_map.html?"));
        WebView webView = map.findViewById(R.id.showMapViewer);
        // An https link is claimed by the client and then loaded in the same WebView.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/a"));
        assertEquals("https://example.org/a", view.getLastLoadedUrl());
        // A tel: link is handed to the system as an ACTION_VIEW intent that carries the same URI.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:13800000001"));
        Intent other = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("tel:13800000001", other.getDataString());
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(map.isFinishing());
    }
}
