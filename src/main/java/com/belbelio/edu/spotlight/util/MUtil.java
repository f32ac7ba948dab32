package com.belbelio.edu.spotlight.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MUtil {

    /** Turns a stored yyyy-MM-dd date into the shown form, for example "May 31, 2020". */
    public static String changeFormatDate(String date) {
        try {
            SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(stored.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True when audio may be written to storage; otherwise asks for the permission. */
    public static boolean isStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
