/*
 * Pulls lessons released after a stored watermark from the Parse class Spotlight, writes each one
 * into the local database through DatabaseIO.insertLesson, and then advances the watermark to the
 * newest fetched release time. A shared instance comes from newInstance and keeps the Context it
 * was first given. Each outcome goes to an optional ActivityListener as true or false, usually
 * with a toast. isSyncing is raised when a query starts and lowered in the asynchronous callback,
 * or in the catch if starting the query throws.
 */
package com.belbelio.edu.spotlight.database;

import android.content.Context;
import android.text.TextUtils;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.util.Connectivity;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SyncHelper implements KEYConstants {
    private boolean isSyncing;
    private static SyncHelper syncHelper;
    private Context context;
    /**
     * Maps lesson category keys to readable titles for the toast. A category missing from the map
     * gives null and is left out of the message.
     */
    private HashMap<String, String> categoryTitles = new HashMap<>();

    private CallbackListener.ActivityListener activityListener;

    public SyncHelper(Context context) {
        this.context = context;

        categoryTitles.put("entertainment", "Entertainment");
        categoryTitles.put("science-and-technology", "Science and Technology");
        categoryTitles.put("society", "Society");
        categoryTitles.put("healthy-living", "Healthy Living");
        categoryTitles.put("relationships", "Relationships");
        categoryTitles.put("biography", "Biography");
        categoryTitles.put("your-life", "Your Life");

    }

    /**
     * The first Context passed is kept, and later calls return that same instance and ignore their
     * argument.
     */
    public static SyncHelper newInstance(Context context) {
        if (syncHelper == null) {
            syncHelper = new SyncHelper(context);
        }
        return syncHelper;
    }

    public void syncObjects(final boolean showEmptyMessage) {

        // When offline, the listener gets false and a toast shows, but isSyncing is never set.
        if (!Connectivity.isConnected(getContext())) {
            if (activityListener != null) {
                activityListener.onCallback(false);
            }
            MUtil.toastMessage(getContext(), getContext().getString(R.string.network_pull_message));
            return;
        }

        try {
            isSyncing = true;
            // The stored value is the release time in milliseconds since the epoch, as text. The
            // default, and a value stored by an earlier version, is Date.toString() output, read
            // by new Date(String). A malformed stored value throws here and goes to the catch.
            String dateSync = StorageUtil.loadString(getContext(), "DATE_SYNC", "Sun May 31 00:00:00 GMT 2020");

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Spotlight");
            // The comparison is strict, so a lesson released exactly at the stored time is not
            // fetched again. Ascending order makes the last fetched object the newest.
            query.whereGreaterThan(KEY_RELEASED, dateSync.matches("\\d+") ? new Date(Long.parseLong(dateSync)) : new Date(dateSync));
            query.orderByAscending(KEY_RELEASED);

            // The callback runs after syncObjects returns, so isSyncing stays true until it
            // finishes. Exceptions thrown inside the callback are not caught by the surrounding
            // try.
            query.findInBackground((objects, e) -> {
                if (e == null) {
                    if (objects.size() > 0) {

                        int lastIndex = objects.size() - 1;

                        String extra = "";
                        int count = 0;
                        // Local rows keep only year, month and day in the default time zone, while
                        // the watermark keeps full milliseconds.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        for (int i = 0; i <= lastIndex; i++) {
                            ParseObject object = objects.get(i);
                            // Only lessons whose insert returns true are counted and named.
                            if (DatabaseIO.database(getContext()).insertLesson(object.getString(KEY_TITLE), object.getString(KEY_CONTENT), object.getString(KEY_CATEGORY), object.getString(KEY_DESC), object.getString(KEY_AUDIO), object.getString(KEY_AVATAR), dateFormat.format(object.getDate(KEY_RELEASED)))) {
                                count++;
                                String cate = categoryTitles.get(object.getString(KEY_CATEGORY));
                                if (!TextUtils.isEmpty(cate)) {
                                    // Titles are joined in fetch order with duplicates kept: three
                                    // inserted lessons in society, biography and society give
                                    // "Society, Biography, Society."
                                    extra = extra + cate + (i == lastIndex ? "." : ", ");
                                }
                            }
                            if (i == lastIndex) {
                                // The watermark is written from the last object even if its insert
                                // returned false, so the next query starts after it either way.
                                StorageUtil.storeString(getContext(), "DATE_SYNC", String.valueOf(object.getDate(KEY_RELEASED).getTime()));
                            }
                        }

                        if (activityListener != null) {
                            activityListener.onCallback(true);
                        }

                        // The detailed message shows for 1, 2 or 5 fetched lessons. Any other count
                        // shows "Updated".
                        if (lastIndex == 0 || lastIndex == 1 || lastIndex == 4) {
                            // count can be below the fetched number. With two fetched and both
                            // inserted as entertainment and your-life, the toast reads "2 lessons
                            // added to Entertainment, Your Life."
                            MUtil.toastMessage(getContext(), count + " lessons added to " + extra);
                        } else {
                            MUtil.toastMessage(getContext(), "Updated");
                        }

                    } else {
                        if (activityListener != null) {
                            activityListener.onCallback(false);
                        }
                        // A caller can pass false to skip this toast, and the listener still gets
                        // false.
                        if (showEmptyMessage) {
                            MUtil.toastMessage(getContext(), "No new lessons.");
                        }
                    }
                } else if (activityListener != null) {
                    activityListener.onCallback(false);
                }
                isSyncing = false;
            });


        } catch (Exception ex) {
            ex.printStackTrace();
            // The flag is cleared here because the callback that normally clears it never runs
            // when starting the query throws.
            isSyncing = false;
            if (activityListener != null) {
                activityListener.onCallback(false);
            }
        }

    }

    public Context getContext() {
        return context;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Only one listener is kept, so setting another replaces it. Null is allowed because every
     * call site checks for it.
     */
    public void setActivityListener(CallbackListener.ActivityListener activityListener) {
        this.activityListener = activityListener;
    }
}
