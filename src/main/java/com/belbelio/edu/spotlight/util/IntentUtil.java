/*
 * Starts the given intent from the activity, passing no options.
 */
package com.belbelio.edu.spotlight.util;

import android.app.Activity;
import android.content.Intent;

public class IntentUtil {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
