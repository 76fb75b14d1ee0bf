/*
 * Keeps at most one static ProgressDialog. Showing a new loading dialog first dismisses the
 * previous one, and cancelProgressDialog dismisses and forgets it.
 */
package com.melnezo.manageapp.video.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UIUtils {
    /**
     * 同一时间只显示一个加载框
     */
    private static ProgressDialog progressDialog;

    public static void showLoadingProgressDialog(Context context, int resId) {
        showLoadingProgressDialog(context, context.getString(resId));
    }

    public static void showLoadingProgressDialog(Context context, String message) {
        // Dismissing first keeps a second call from leaving an earlier dialog on screen with no
        // reference left to close it.
        cancelProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable by the user, so only cancelProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated cancels harmless.
            progressDialog = null;
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
