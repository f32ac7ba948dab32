/*
 * Starts an audio download in the background from a JSONObject carrying an "audio" URL and a
 * "title". If the file is not yet stored locally, it builds a DownloadManager request into the
 * app's file directory, calls onStart, enqueues it and returns the download id. That id is the one
 * a DownloadReceiver later matches through EXTRA_DOWNLOAD_ID to report success or failure. Missing
 * input or an existing file reports onComplete at once, a missing "audio" key or any exception
 * reports onError, and those paths return null. Callbacks here run on the task's worker thread,
 * not the main thread.
 */
package com.belbelio.edu.spotlight.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.database.KEYConstants;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.StorageUtil;

import java.io.File;

import org.json.JSONObject;

public class DownloadTask extends AsyncTask<JSONObject, Integer, Long> implements KEYConstants {

    private static final String TAG = DownloadTask.class.getSimpleName();

    private Context context;
    private CallbackListener.DownloadCallback downloadCallback;
    /**
     * True shows the system download notification; false hides it.
     */
    private boolean visible;

    public DownloadTask(Context context, CallbackListener.DownloadCallback downloadCallback, boolean visible) {
        this.context = context;
        this.downloadCallback = downloadCallback;
        this.visible = visible;
    }

    @Override
    protected Long doInBackground(JSONObject... params) {
        try {

            // With no argument there is nothing to fetch, so the task reports completion and
            // returns no id.
            if (params == null || params.length == 0) {
                if (downloadCallback != null) {
                    downloadCallback.onComplete();
                }
                return null;
            }

            // Only the first argument is used; any further JSONObjects are ignored.
            JSONObject data = params[0];

            if (data.has("audio")) {
                String audio = data.getString("audio");

                // An already stored file is not fetched again and is reported complete without a
                // download id.
                if (!FileUtils.fileExists(context, audio)) {

                    // download the audio extracts
                    Uri url = Uri.parse(audio);
                    // The destination is the FileUtils directory plus the file name that FileUtils
                    // derives from the audio URL.
                    Uri dest = Uri.fromFile(new File(FileUtils.dirPath(context) + "/" + FileUtils.fileName(audio)));

                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(url);

                    // Media scanning and notification visibility are set only from API 11
                    // (HONEYCOMB) up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(visible ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
                    }

                    // getString throws if "title" is absent, which lands in the catch block and
                    // reports onError.
                    request.setAllowedOverRoaming(false)
                            .setTitle(data.getString("title"))
                            .setDescription(context.getString(R.string.app_name))
                            .setDestinationUri(dest);

                    // WIFI_ONLY is the same key SettingsFragment writes; it defaults to false,
                    // which allows both Wi-Fi and mobile data.
                    if (StorageUtil.loadBool(context, "WIFI_ONLY", false)) {
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    } else {
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    }

                    // onStart runs before enqueue, so it fires even if enqueue then throws and
                    // onError follows.
                    if (downloadCallback != null) {
                        downloadCallback.onStart();
                    }

                    // The enqueued id becomes the task result; only this path returns a non-null
                    // value.
                    return downloadManager.enqueue(request);

                } else {
                    if (downloadCallback != null) {
                        downloadCallback.onComplete();
                    }
                }
            } else {
                if (downloadCallback != null) {
                    downloadCallback.onError();
                }
            }

        } catch (Exception e) {
            // Exceptions are reported as an error, and the task result is null.
            e.printStackTrace();
            if (downloadCallback != null) {
                downloadCallback.onError();
            }
        }
        return null;
    }
}
