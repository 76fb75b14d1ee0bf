/*
 * Sends the push library's message-received broadcast with a JSON payload, then the
 * notification-opened broadcast that carries only the same message id. It checks that
 * ShowAlarmsActivity starts with that payload. The receiver therefore has to keep the payload from
 * the first broadcast until the second one arrives.
 */
package com.melnezo.manageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnezo.manageapp.video.ShowAlarmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    @Test
    public void openingANotificationStartsAlarmsWithItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        String extra = "{\"warningID\":\"9\",\"cameraID\":\"501\"}";
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MSG_ID", "m1").putExtra("cn.jpush.android.EXTRA", extra));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.MSG_ID", "m1"));
        // Idling the main looper delivers the queued broadcasts before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarms = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAlarmsActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(extra, alarms.getStringExtra("jgVideoWarningMsg"));
    }
}
