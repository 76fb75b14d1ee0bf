// Stand-in for the Hikvision VMS SDK (not served by any registry), written from this app's calls.
package com.hikvision.sdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where captures and recordings go: folders under external storage.
 */
public class FileUtils {
    public static File getPictureDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "HIKVISION/Picture");
    }

    public static File getVideoDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "HIKVISION/Video");
    }
}
