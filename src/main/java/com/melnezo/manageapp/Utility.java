/*
 * Filters a permission list down to the entries not yet granted and asks for all of those in one
 * system request.
 */
package com.melnezo.manageapp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class Utility {
    /**
     * 申请列表中尚未授予的权限，已授予的不再申请
     */
    public static void checkAndRequestPermissions(Activity activity, ArrayList<String> permissions) {
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // A list that is empty or fully granted makes no request at all. Every call uses request
        // code 0, so results cannot be told apart by code.
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), 0);
        }
    }
}
