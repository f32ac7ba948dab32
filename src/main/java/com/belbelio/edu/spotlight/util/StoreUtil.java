/*
 * Opens web pages, the mail composer and the share sheet through implicit intents built from
 * string resources. Each public method builds one Intent and passes it, directly or through view,
 * to start. start adds FLAG_ACTIVITY_NEW_TASK so that a Context which is not an Activity can
 * launch it. If the launch fails, for example because no installed app handles the intent, start
 * prints the stack trace and returns normally.
 */
package com.belbelio.edu.spotlight.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belbelio.edu.spotlight.R;

/**
 * Store, mail and sharing actions. Addresses are string resources.
 */
public class StoreUtil {

    public static void rateApp(Context context) {
        // Passes this app's own package name, so the store page that opens is the page for this
        // app.
        viewApp(context, context.getPackageName());
    }

    public static void viewApp(Context context, String packageName) {
        // The package name is appended to the details URL resource with nothing in between, so
        // that resource must end exactly where a package name belongs.
        view(context, context.getString(R.string.market_details_url) + packageName);
    }

    public static void moreApp(Context context) {
        view(context, context.getString(R.string.market_publisher_url));
    }

    public static void youTube(Context context) {
        view(context, context.getString(R.string.youtube_url));
    }

    public static void sendEmail(Context context) {
        // ACTION_SENDTO with a mailto: URI offers only mail apps; the subject becomes the app name
        // followed by " - Feedback".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " - Feedback");
        start(context, intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_url) + context.getPackageName());
        // createChooser makes the system show its app picker every time, rather than reusing a
        // remembered default.
        start(context, Intent.createChooser(intent, context.getString(R.string.share)));
    }

    private static void view(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * startActivity throws ActivityNotFoundException when no app matches; the catch absorbs that,
     * so a tap on a store or mail action never crashes its caller.
     */
    private static void start(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
