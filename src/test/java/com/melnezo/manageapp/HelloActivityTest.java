/*
 * Checks the splash activity with audio already granted. It must request only storage, stay open
 * while storage is denied, then finish and start MainActivity once storage is granted. The test
 * grants through Robolectric's permission shadow without ever delivering a permission-result
 * callback, so the activity has to notice the grant on its own.
 */
package com.melnezo.manageapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HelloActivityTest {
    @Test
    public void splashAsksForStorageAndOpensHomeOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Grants storage late only so that an onCreate that waits for it still ends.
        Timer grantLate = new Timer(true);
        // A daemon timer never keeps the JVM alive. It is cancelled as soon as setup() returns,
        // normally long before its 10 s delay.
        grantLate.schedule(new TimerTask() {
            @Override
            public void run() {
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }, 10000);
        ActivityController<HelloActivity> controller = Robolectric.buildActivity(HelloActivity.class).setup();
        grantLate.cancel();
        HelloActivity hello = controller.get();
        // Storage still being denied here proves setup() returned before the late grant fired.
        assertEquals(PackageManager.PERMISSION_DENIED, hello.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(hello).getLastRequestedPermission().requestedPermissions);
        // After 1.5 s without the grant the splash must still be open, so a short fixed delay
        // alone must not move it on.
        Thread.sleep(1500);
        assertFalse(hello.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // waitFor keeps idling the main looper, so anything the activity posted there gets to run
        // and see the grant.
        AppTest.waitFor(() -> hello.isFinishing());
        Intent next = shadowOf(hello).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
