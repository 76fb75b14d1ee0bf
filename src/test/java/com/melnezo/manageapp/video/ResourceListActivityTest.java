/*
 * Tests the camera list screen against the local video API server. openList starts it with fixed
 * company and manager IDs and a chosen token, row waits for the three sample cameras and builds
 * one row view, and text reads a TextView from that row. The tests check the row formats, the
 * toasts for a refused token, a camera record lacking a field and an unreachable server, and the
 * intents each row button sends.
 */
package com.melnezo.manageapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.melnezo.manageapp.AppTest;
import com.melnezo.manageapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.VideoApiServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceListActivityTest extends AppTest {
    static ResourceListActivity openList(String token) {
        Intent it = new Intent().putExtra("CompanyID", "1001").putExtra("ManageUserID", "2001").putExtra("Token", token);
        return Robolectric.buildActivity(ResourceListActivity.class, it).setup().get();
    }

    static View row(ResourceListActivity list, int position) throws Exception {
        ListView listView = list.findViewById(R.id.cameraList);
        // Loading is asynchronous, so the adapter is polled until it holds all three sample rows;
        // any other count times out.
        waitFor(() -> listView.getAdapter().getCount() == 3);
        // Building a row with no convertView checks the adapter's binding directly, without laying
        // out the list.
        return listView.getAdapter().getView(position, null, listView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowMarkerPlaceholderAndBattery() throws Exception {
        ResourceListActivity list = openList("tk-demo");
        View online = row(list, 0);
        // Row 0 shows the full format. Rows 1 and 2 check the offline marker, a name with no
        // marker, and 未知 for a battery that cannot be shown.
        assertEquals("【在线】东门", text(online, R.id.nickName));
        assertEquals("工程名称：东区改造", text(online, R.id.projectName));
        assertEquals("监控地址：杭州市东门路1号", text(online, R.id.cameraAddress));
        assertEquals("电量:76%", text(online, R.id.lastVol));
        View offline = row(list, 1);
        assertEquals("【离线】未命名监控点", text(offline, R.id.nickName));
        assertEquals("电量:1%", text(offline, R.id.lastVol));
        View noMarker = row(list, 2);
        assertEquals("停车场", text(noMarker, R.id.nickName));
        assertEquals("电量:未知", text(noMarker, R.id.lastVol));

        list.findViewById(R.id.btnMap).performClick();
        // btnMap opens ShowMapActivity, and btnBack finishes the list itself.
        assertEquals(ShowMapActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.btnBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void refusedTokenIncompleteItemAndNoServerEachToast() throws Exception {
        // A token the server refuses must end in the load-failure toast, not an empty list.
        openList("unknown");
        waitFor(() -> "加载监控点失败".equals(ShadowToast.getTextOfLatestToast()));

        // Copies the sample data with Telephone removed from the second camera into a temporary
        // file, which a second server then serves.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/servers/video-api.json").toPath()), "UTF-8"));
        data.getJSONArray("cameras").getJSONObject(1).remove("Telephone");
        File broken = File.createTempFile("video-api", ".json");
        Files.write(broken.toPath(), data.toString().getBytes("UTF-8"));
        try (VideoApiServer server = new VideoApiServer(broken)) {
            // The address stays pointed at this server after it closes, so the later openList
            // meets nothing listening and shows the load-exception toast.
            ProgramVars.VideoApiUrl = server.url();
            ListView listView = openList("tk-demo").findViewById(R.id.cameraList);
            waitFor(() -> "监控点数据异常".equals(ShadowToast.getTextOfLatestToast()));
            // The row read before the incomplete one is shown, and the list knows of it.
            assertEquals(1, listView.getCount());
        }
        openList("tk-demo");
        waitFor(() -> "加载监控点异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rowButtonsOpenPreviewImagesDialerAndAlarms() throws Exception {
        ResourceListActivity list = openList("tk-demo");
        View online = row(list, 0);
        // Preview passes the row's SubResourceNodeBean as the Serializable Camera extra along with
        // camera ID 501.
        online.findViewById(R.id.btnPreview).performClick();
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("cam-0001", ((SubResourceNodeBean) live.getSerializableExtra("Camera")).getSysCode());
        assertEquals("501", live.getStringExtra("CameraID"));
        online.findViewById(R.id.btnShowImgs).performClick();
        Intent imgs = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowimgsActivity.class.getName(), imgs.getComponent().getClassName());
        assertEquals("501", imgs.getStringExtra("CameraID"));
        // Call uses ACTION_DIAL with the row's telephone number, which only opens the dialer and
        // needs no call permission.
        online.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        online.findViewById(R.id.btnAlarms).performClick();
        Intent alarms = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowAlarmsActivity.class.getName(), alarms.getComponent().getClassName());
        // from=activity marks that the alarms screen was opened from this list.
        assertEquals("activity", alarms.getStringExtra("from"));
        assertEquals("501", alarms.getStringExtra("CameraID"));
    }
}
