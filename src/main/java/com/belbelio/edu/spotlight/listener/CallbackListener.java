package com.belbelio.edu.spotlight.listener;

/**
 * Callbacks handed from activities, dialogs and background work back to their callers.
 */
public interface CallbackListener {

    interface ActivityListener {
        void onCallback(boolean success);
    }

    interface DialogListener {
        void onCallback(String data);
    }

    interface DownloadCallback {
        void onStart();

        void onComplete();

        void onError();
    }
}
