/*
 * Receives JPush broadcasts, logs them, and links a pushed custom message to the notification the
 * user later opens. A MESSAGE_RECEIVED broadcast stores its extra text in a static map keyed by
 * message ID. A later NOTIFICATION_OPENED broadcast with the same ID takes that text out of the
 * map and starts ShowAlarmsActivity with it. The other actions are only logged, and printBundle
 * renders each intent's extras for the debug log.
 */
package com.melnezo.manageapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melnezo.manageapp.video.ShowAlarmsActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Acme";
    /**
     * Shared by all receiver objects in the process; an entry is added on message receipt and
     * removed only when a notification with the same ID is opened.
     */
    private static Map<String,String> mapMsg = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the branches below ends the call silently, with nothing logged.
        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                String msgID = bundle.getString("cn.jpush.android.MSG_ID");
                String videoWarning = bundle.getString("cn.jpush.android.EXTRA");
                // Both the ID and the extra must be present, otherwise nothing is stored and a
                // later open of that notification passes a null message.
                if (msgID != null && videoWarning != null) mapMsg.put(msgID, videoWarning);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String msgID = bundle.getString("cn.jpush.android.MSG_ID");
                // If no message was stored for this ID, or the ID is missing, videoWarning is null
                // and the activity receives a null extra.
                String videoWarning = mapMsg.get(msgID);
                mapMsg.remove(msgID);
                Intent i = new Intent(context, ShowAlarmsActivity.class);
                i.putExtra("jgVideoWarningMsg", videoWarning);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //重新建立一个任务
                // setFlags replaces rather than adds, so this line alone decides the flags;
                // NEW_TASK is needed because a receiver's context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  //重新拉起Activity
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Keys that need typed reads get their own case; EXTRA is expanded as JSON with one line
        // per field, e.g. {"a":"x"} appends key:cn.jpush.android.EXTRA, value: [a - x].
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data");
                        // continue moves on to the next bundle key, so an empty EXTRA adds nothing
                        // to the output.
                        continue;
                    }
                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:").append(key).append(", value: [")
                                    .append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        // A malformed EXTRA is logged and contributes no lines.
                        Log.e(TAG, "Get message extra JSON error!");
                    }
                    break;
                default:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
            }
        }
        return sb.toString();
    }
}
