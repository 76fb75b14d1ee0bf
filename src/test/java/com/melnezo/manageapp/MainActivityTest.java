/*
 * Tests MainActivity against the local servers from AppTest. It must request exactly the location
 * permission list and pass the three typed fields as extras to the resource list. It must also
 * toast the login-failure text when the platform rejects the password.
 */
package com.melnezo.manageapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.melnezo.manageapp.video.ProgramVars;
import com.melnezo.manageapp.video.ResourceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    @Test
    public void homeAsksForLocationAndOpensTheListWithTheEnteredExtras() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request matches the whole Vars.permissionLocation list in order only because none of
        // those permissions is pre-granted in this test.
        assertArrayEquals(Vars.permissionLocation.toArray(), shadowOf(home).getLastRequestedPermission().requestedPermissions);
        ((EditText) home.findViewById(R.id.companyID)).setText("1001");
        ((EditText) home.findViewById(R.id.manageUserID)).setText("2001");
        ((EditText) home.findViewById(R.id.token)).setText("tk-demo");
        home.findViewById(R.id.btnVideo).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ResourceListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1001", list.getStringExtra("CompanyID"));
        assertEquals("2001", list.getStringExtra("ManageUserID"));
        assertEquals("tk-demo", list.getStringExtra("Token"));
    }

    @Test
    public void aFailedLoginIsToasted() throws Exception {
        // Set before the activity is built because onCreate logs in with ProgramVars at once.
        // AppTest puts the right password back before each test.
        ProgramVars.HikVIMPwd = "wrong";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The failure toast is posted to the UI thread, so waitFor idles the main looper until it
        // appears.
        waitFor(() -> home.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
