package com.belbelio.edu.spotlight.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class UIUtil {

    /** Stores NIGHT_MODE and applies it; the automatic mode, while on, stays in force. */
    public static void setNightMode(Context context, boolean nightMode) {
        StorageUtil.storeBool(context, "NIGHT_MODE", nightMode);
        applyNightMode(context);
    }

    /** Stores NIGHT_MODE_AUTO and applies it: on follows the time of day, off goes back to NIGHT_MODE. */
    public static void setNightModeAuto(Context context, boolean auto) {
        StorageUtil.storeBool(context, "NIGHT_MODE_AUTO", auto);
        applyNightMode(context);
    }

    public static void applyNightMode(Context context) {
        int mode;
        if (StorageUtil.loadBool(context, "NIGHT_MODE_AUTO", false)) {
            mode = AppCompatDelegate.MODE_NIGHT_AUTO_TIME;
        } else {
            mode = StorageUtil.loadBool(context, "NIGHT_MODE", false)
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static void setImageResource(FloatingActionButton button, int resId) {
        button.setImageResource(resId);
    }
}
