/*
 * Holds a shared static list of the coarse and fine location permission names.
 */
package com.melnezo.manageapp;

import android.Manifest;

import java.util.ArrayList;

class Vars {
    static ArrayList<String> permissionLocation = new ArrayList<String>(){{
        add(Manifest.permission.ACCESS_COARSE_LOCATION);
        add(Manifest.permission.ACCESS_FINE_LOCATION);
    }};
}
