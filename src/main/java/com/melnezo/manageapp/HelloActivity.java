package com.melnezo.manageapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HelloActivity extends Activity {
    Integer index = 0;
    Timer timer;
    /**
     * Runs every 500 ms from 0 ms. Runs before storage permission is granted are not counted. On
     * the third counted run index reaches 3 and MainActivity is started, about one second after the
     * permission is granted.
     */
    TimerTask hello = new TimerTask() {
        @Override
        public void run() {
            if (ContextCompat.checkSelfPermission(HelloActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            index++;
            if (index > 2) { //执行3次后，跳转
                timer.cancel();//停止定时器
                Intent intent = new Intent(HelloActivity.this, MainActivity.class);
                startActivity(intent);
                HelloActivity.this.finish();//这个一定要 否则按返回键还是到HelloActivity
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态
        setContentView(R.layout.activity_hello);
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        Utility.checkAndRequestPermissions(HelloActivity.this, permissions);
        // As a daemon, the timer thread never keeps the process alive by itself.
        timer = new Timer(true);//true是守护线程
        timer.schedule(hello, 0, 500);//从0开始 每500毫秒执行
    }
}
