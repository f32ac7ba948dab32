package com.belbelio.edu.spotlight.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's stored values. They live in a file of their own, apart from the preference screen's
 * defaults, so that a key may be stored here under another type than the screen keeps.
 */
public class StorageUtil {

    private static final String STORAGE = "com.belbelio.edu.spotlight.STORAGE";

    /** NIGHT_MODE as it was when the settings screen opened. */
    public static boolean nightModeChange;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public static boolean loadBool(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void storeBool(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /** -1 when nothing is stored. */
    public static int loadInt(Context context, String key) {
        return loadInt(context, key, -1);
    }

    public static int loadInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void storeInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String loadString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void storeString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void clearKey(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /** The list stored under key as a JSON array, or null when none is stored. */
    public static ArrayList<JSONObject> loadAudio(Context context, String key) {
        String json = loadString(context, key, null);
        if (json == null) {
            return null;
        }
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void storeAudio(Context context, ArrayList<JSONObject> list, String key) {
        storeString(context, key, new JSONArray(list).toString());
    }
}
