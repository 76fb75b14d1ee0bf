/*
 * Drives LiveActivity, the preview screen, against the local servers. Each test logs in, stops any
 * stream left running in the SDK, and opens the screen for camera cam-0001 with ID 501. Results
 * are read from the toasts, the drawables behind the buttons, the files written under the external
 * JEAI folder, the speaker commands the video API server records, and the PTZ lines logged under
 * the VMSNetSDK tag. talkChannels is static SDK state shared by all tests, so the test that
 * changes it sets it back.
 */
package com.melnezo.manageapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.melnezo.manageapp.AppTest;
import com.melnezo.manageapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends AppTest {
    LiveActivity live;

    @Before
    public void openPreview() throws Exception {
        assertTrue(login("demo-pass") instanceof String);
        // Keeps a stream started by an earlier test from affecting this one.
        VMSNetSDK.getInstance().stopLiveOpt(1);
        live = open(true).get();
    }

    static ActivityController<LiveActivity> open(boolean withCamera) {
        SubResourceNodeBean camera = new SubResourceNodeBean();
        camera.setSysCode("cam-0001");
        Intent it = new Intent().putExtra("CameraID", "501").putExtra("Token", "tk-demo");
        // Without the Camera extra the screen has no node to play; the play test uses this to
        // reach rtsp_fail.
        if (withCamera) it.putExtra("Camera", camera);
        return Robolectric.buildActivity(LiveActivity.class, it).setup();
    }

    void click(int id) {
        live.findViewById(id).performClick();
    }

    void toast(int resId) throws Exception {
        waitFor(() -> live.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    void startStream() throws Exception {
        click(R.id.btnPlay);
        // Playing is asynchronous, so success is known only once the rtsp_success toast appears.
        toast(R.string.rtsp_success);
    }

    void noStreamToast() throws Exception {
        // The text shown when a control is used before a stream is running.
        waitFor(() -> "实时视频未启动".equals(ShadowToast.getTextOfLatestToast()));
    }

    int background(int id) {
        // Returns the drawable resource the background was created from, which tells the play,
        // record and voice button states apart.
        return shadowOf(live.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingAndLeavingSendTheSpeakerCommands() throws Exception {
        // Opening must send Control:4:01 for camera 501, and leaving must send Control:4:03.
        // getOrDefault avoids a null before the first command arrives.
        waitFor(() -> videoApi.commands.getOrDefault("501", List.of()).contains("501:Control:4:01"));
        destroySurface();
        waitFor(() -> videoApi.commands.get("501").contains("501:Control:4:03"));
    }

    void destroySurface() {
        // Robolectric has no real surface, so destruction is simulated by calling surfaceDestroyed
        // on every callback registered with the shadow's holder.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) live.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
    }

    boolean playThreadsLeft() {
        // True while any thread runs code of an inner or anonymous class of LiveActivity, found by
        // a stack frame whose class name starts with LiveActivity$.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(LiveActivity.class.getName() + "$")));
    }

    @Test
    public void playStartsTheStreamAndPlayOrLeavingStopsIt() throws Exception {
        startStream();
        assertEquals(R.drawable.stop_0, background(R.id.btnPlay));
        // The worker that started the stream must have ended before stopping is tested.
        waitFor(() -> !playThreadsLeft());
        click(R.id.btnPlay);
        toast(R.string.live_stop_success);
        assertEquals(R.drawable.play_0, background(R.id.btnPlay));

        startStream();
        // Destroying the surface while playing must stop the stream just as the stop button does.
        destroySurface();
        toast(R.string.live_stop_success);
        assertEquals(R.drawable.play_0, background(R.id.btnPlay));
        startStream();

        // A screen opened without a camera must report rtsp_fail instead of starting.
        live = open(false).get();
        click(R.id.btnPlay);
        toast(R.string.rtsp_fail);
    }

    @Test
    public void captureAndRecordWriteTheirFiles() throws Exception {
        // Capturing before any stream fails; after play, exactly one picture file appears under
        // JEAI/Picture.
        click(R.id.btnCapture);
        toast(R.string.capture_fail);
        startStream();
        click(R.id.btnCapture);
        toast(R.string.capture_success);
        File jeai = new File(Environment.getExternalStorageDirectory(), "JEAI");
        assertEquals(1, new File(jeai, "Picture").list().length);
        click(R.id.btnRecord);
        toast(R.string.start_record_success);
        assertEquals(R.drawable.record_1, background(R.id.btnRecord));
        // The video file already exists while recording, before recording is stopped.
        assertEquals(1, new File(jeai, "Video").list().length);
        click(R.id.btnRecord);
        toast(R.string.stop_record_success);
        assertEquals(R.drawable.record_0, background(R.id.btnRecord));
    }

    @Test
    public void talkWithNoneOneAndSeveralChannels() throws Exception {
        click(R.id.btnVoice);
        noStreamToast();
        startStream();
        // The number of talk channels chosen here decides the path: 0 gives no_Talk_channels, 1
        // starts talk at once, and more than 1 opens a channel picker.
        VMSNetSDK.talkChannels = 0;
        click(R.id.btnVoice);
        toast(R.string.no_Talk_channels);
        VMSNetSDK.talkChannels = 1;
        click(R.id.btnVoice);
        toast(R.string.start_Talk_success);
        assertEquals(R.drawable.voice_1, background(R.id.btnVoice));
        click(R.id.btnVoice);
        toast(R.string.stop_Talk);
        assertEquals(R.drawable.voice_0, background(R.id.btnVoice));

        VMSNetSDK.talkChannels = 3;
        click(R.id.btnVoice);
        RadioGroup channels = ShadowDialog.getLatestDialog().findViewById(R.id.rg_channels);
        assertEquals(3, channels.getChildCount());
        // Choices are labelled through analog_channel with a one-based number, so child index 2
        // reads as channel 3.
        assertEquals(live.getString(R.string.analog_channel, 3), ((RadioButton) channels.getChildAt(2)).getText().toString());
        ((RadioButton) channels.getChildAt(2)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        toast(R.string.start_Talk_success);
        // Reset because the field is static and would otherwise carry 3 into the next test.
        VMSNetSDK.talkChannels = 1;
    }

    void hold(int id, int release) {
        long now = SystemClock.uptimeMillis();
        // Press and release share one timestamp, so only the START-then-STOP order is checked, not
        // the hold length.
        live.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        live.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, release, 0, 0, 0));
    }

    boolean logged(String message) {
        return ShadowLog.getLogsForTag("VMSNetSDK").stream().anyMatch(item -> item.msg.startsWith(message));
    }

    @Test
    public void ptzHoldSendsStartThenStopAndPresetGoesToOne() throws Exception {
        // A PTZ hold before playing gives the no-stream toast instead of a command.
        hold(R.id.btnptzleft, MotionEvent.ACTION_UP);
        noStreamToast();
        startStream();
        // Each pair is a button and the command number expected in its log lines.
        int[][] buttons = {{R.id.btnptztop, 21}, {R.id.btnptzbottom, 22}, {R.id.btnptzleft, 23},
                {R.id.btnptzright, 24}, {R.id.btnZoomIn, 11}, {R.id.btnZoomOut, 12}};
        // A gesture that the parent takes over ends in ACTION_CANCEL, which must stop like a release.
        for (int release : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            for (int[] button : buttons) {
                // Clearing the log makes entries 0 and 1 belong to this hold alone.
                ShadowLog.clear();
                hold(button[0], release);
                List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VMSNetSDK");
                assertTrue(logs.get(0).msg.startsWith("sendPTZCtrlCommand:START:" + button[1] + ":"));
                assertTrue(logs.get(1).msg.startsWith("sendPTZCtrlCommand:STOP:" + button[1] + ":"));
                // After the release the vibrator must be off.
                assertFalse(shadowOf(live.getSystemService(Vibrator.class)).isVibrating());
            }
        }
        click(R.id.btnGoPreset);
        // The preset button must log a START line for command 39 ending in :1.
        waitFor(() -> logged("sendPTZCtrlCommand:START:39:1"));
    }
}
