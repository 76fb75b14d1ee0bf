/*
 * Home screen. On creation it requests the location permissions, starts a background login to the
 * video platform with the address and credentials in ProgramVars, and wires the video button to
 * open the camera list. The three typed fields travel to the list as the CompanyID, ManageUserID
 * and Token extras. A failed login only shows a toast and does not disable the button.
 */
package com.melnezo.manageapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.melnezo.manageapp.video.ProgramVars;
import com.melnezo.manageapp.video.ResourceListActivity;

/**
 * 首页：登录视频平台，输入公司、管理用户和令牌后打开监控点列表
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only permissions not yet granted are requested, and onCreate goes on to log in without
        // waiting for the answer.
        Utility.checkAndRequestPermissions(this, Vars.permissionLocation);
        loginVMS();
        findViewById(R.id.btnVideo).setOnClickListener(v -> {
            Intent it = new Intent(this, ResourceListActivity.class);
            it.putExtra("CompanyID", textOf(R.id.companyID));
            it.putExtra("ManageUserID", textOf(R.id.manageUserID));
            it.putExtra("Token", textOf(R.id.token));
            startActivity(it);
        });
    }

    private String textOf(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    /**
     * 登录视频平台，失败时提示
     */
    private void loginVMS() {
        VMSNetSDK.getInstance().login(ProgramVars.HikVIMurl, ProgramVars.HikVIMUser, ProgramVars.HikVIMPwd, new OnVMSNetSDKBusiness() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure() {
                // The toast goes through runOnUiThread so it is shown on the main thread whichever
                // thread delivers the failure callback.
                runOnUiThread(() -> Toast.makeText(MainActivity.this, R.string.login_fail, Toast.LENGTH_LONG).show());
            }
        });
    }
}
