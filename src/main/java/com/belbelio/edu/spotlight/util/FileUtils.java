package com.belbelio.edu.spotlight.util;

import android.content.Context;
import android.net.Uri;

import com.belbelio.edu.spotlight.database.DatabaseIO;

import java.io.File;
import java.io.IOException;

/**
 * The audio cache: files named after the last segment of their URL, in the CACHE_PATH folder.
 */
public class FileUtils {

    /** CACHE_PATH, by default the app's own external files folder. */
    public static String dirPath(Context context) {
        File files = context.getExternalFilesDir(null);
        if (files == null) {
            files = context.getFilesDir();
        }
        return StorageUtil.loadString(context, "CACHE_PATH", files.getAbsolutePath());
    }

    public static String fileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean fileExists(Context context, String url) {
        return new File(dirPath(context), fileName(url)).isFile();
    }

    /** Moves every file of the folder from into the folder to; throws at the first that won't move. */
    public static void moveFile(String from, String to) throws IOException {
        File[] files = new File(from).listFiles();
        if (files == null) {
            return;
        }
        new File(to).mkdirs();
        for (File file : files) {
            if (file.isFile() && !file.renameTo(new File(to, file.getName()))) {
                throw new IOException("cannot move " + file + " to " + to);
            }
        }
    }

    public static void deleteCache(Context context) {
        File[] files = new File(dirPath(context)).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Closes and deletes app.db; the next open copies the asset again. */
    public static void deleteDatabase(Context context) {
        DatabaseIO.database(context).close();
        context.deleteDatabase(DatabaseIO.DATABASE_NAME);
    }
}
