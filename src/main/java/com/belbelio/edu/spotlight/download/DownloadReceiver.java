/*
 * Turns a DownloadManager completion broadcast into a callback: onReceive looks up the download
 * whose id the intent carries, reads its status, and calls onComplete on success or removes the
 * download and calls onError on failure. The callback is fixed at construction and shared by every
 * broadcast this receiver handles. Pending, running or paused downloads, and ids that match no
 * row, produce no callback at all. Any exception during the lookup is also reported as onError.
 */
package com.belbelio.edu.spotlight.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.belbelio.edu.spotlight.listener.CallbackListener;

/**
 * Reports the result of a DownloadManager download to the callback given at construction: success,
 * or failure for any reason.
 */
public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Receives every result this receiver reports; it is set once in the constructor and never
     * replaced.
     */
    private CallbackListener.DownloadCallback downloadCallback;

    public DownloadReceiver(CallbackListener.DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            // If the intent has no download id extra, -1 is used as the filter id.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            Cursor cursor = downloadManager.query(query);

            // check if the download has been successful
            int statusIdColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

            // An empty cursor means no download matched the id, so no callback is made and the
            // cursor is only closed.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(statusIdColumn);

                // Only the successful and failed states are handled; any other status falls
                // through silently.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadCallback.onComplete();

                } else if (status == DownloadManager.STATUS_FAILED) {
                    // The reason column is read only for failed downloads.
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

                    // Every listed case falls through to default, so all reasons take the same
                    // path: remove the download, then report the error.
                    switch (reason) {
                        case DownloadManager.ERROR_UNKNOWN:
                        case DownloadManager.ERROR_FILE_ERROR:
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        case DownloadManager.ERROR_CANNOT_RESUME:
                        // Any other reason, such as an HTTP status code, is a failure as well.
                        default:
                            // delete the download, we can't resume later
                            long downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                            // Removal uses the id read from the row, which equals the id the query
                            // filtered on.
                            downloadManager.remove(downloadId);
                            downloadCallback.onError();

                            break;
                    }
                }
            }
            cursor.close();

        } catch (Exception e) {
            // Any exception, such as a null manager or cursor, still tells the callback that the
            // download failed.
            downloadCallback.onError();
            e.printStackTrace();
        }
    }
}
