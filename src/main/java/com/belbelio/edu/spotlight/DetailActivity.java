/*
 * Shows one row's stored HTML content in a WebView and builds controls around the row's JSON,
 * which arrives in the intent: a favorite checkbox written through DatabaseIO, a play/pause button
 * that drives the shared MusicPlayerService instance, and a background download of the audio.
 * onCreate parses the extra first and finishes if it cannot, so every later step can rely on
 * jsonObject being set. Only cacheAudio creates downloadReceiver, and onDestroy unregisters it.
 * Rows with no audio, a file already on disk or caching turned off leave the receiver null.
 */
package com.belbelio.edu.spotlight;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.download.DownloadReceiver;
import com.belbelio.edu.spotlight.download.DownloadTask;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.parent.BASEActivity;
import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.StorageUtil;

import org.json.JSONObject;

/**
 * One lesson or content row (EXTRAS, its JSON; TABLE_INDEX, 0 for lessons): its content as HTML,
 * its favorite star and, where it has audio, play/pause through MusicPlayerService, with the
 * audio cached while CACHE_KEY is set. Opening a lesson marks it read and answers RESULT_OK.
 */
public class DetailActivity extends BASEActivity {

    private JSONObject jsonObject;
    private int tableIndex;
    private Button playButton;
    private DownloadReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        try {
            // A missing or malformed EXTRAS string lands in the catch, which closes the screen
            // before any view is wired.
            jsonObject = new JSONObject(getIntent().getStringExtra("EXTRAS"));
        } catch (Exception e) {
            finish();
            return;
        }
        // The default is 0, so a caller that passes no table index is treated as a lesson row and
        // gets the read mark below. MainActivity's lesson tables 1-7 pass none.
        tableIndex = getIntent().getIntExtra("TABLE_INDEX", 0);
        // optInt gives 0 when id is missing or not numeric, so such a row reads and writes id 0.
        int id = jsonObject.optInt("id");
        DatabaseIO io = DatabaseIO.database(getApplicationContext());
        setTitle(jsonObject.optString("title"));
        // The screen is kept on unless the setting was stored as false.
        if (StorageUtil.loadBool(this, "SCREEN_ON", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        WebView webView = findViewById(R.id.content);
        // The stored string must be the exact name of a WebSettings.TextSize constant, because
        // valueOf throws on anything else. NORMAL is used when nothing is stored.
        webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(StorageUtil.loadString(this, "WEB_TEXT_SIZE", "NORMAL")));
        webView.loadDataWithBaseURL(null, io.getContentWithId(id, tableIndex), "text/html", "UTF-8", null);
        // Only lesson rows are marked read. RESULT_OK makes MainActivity reload its list, so the
        // read indicator shows on return.
        if (tableIndex == 0) {
            io.updateReadMark(id, true);
            setResult(RESULT_OK);
        }

        CheckBox favorite = findViewById(R.id.favorite);
        // A row without a favorite key gets no star, and a row with one starts checked only for
        // the string "1".
        favorite.setVisibility(jsonObject.has("favorite") ? View.VISIBLE : View.GONE);
        favorite.setChecked("1".equals(jsonObject.optString("favorite")));
        favorite.setOnClickListener(v -> {
            // updateFavorite takes the state before the tap.
            io.updateFavorite(id, !favorite.isChecked(), tableIndex);
            // The result reaches only a caller that used startActivityForResult, which then
            // reloads its list.
            setResult(RESULT_OK);
        });

        playButton = findViewById(R.id.play);
        String audio = jsonObject.optString("audio");
        // With no audio the button is hidden and onCreate stops here, so no player lookup or
        // download happens.
        if (TextUtils.isEmpty(audio)) {
            playButton.setVisibility(View.GONE);
            return;
        }
        MusicPlayerService playerService = MusicPlayerService.getInstance();
        // The label follows whether the service is already playing this row, so reopening during
        // playback shows pause. With no running service it shows play.
        playButton.setText(playerService != null && playerService.isPlaying(jsonObject) ? R.string.pause : R.string.play);
        playButton.setOnClickListener(v -> playPause());
        // Caching is on unless stored as false, and the download starts only when the audio file
        // is not already stored locally.
        if (StorageUtil.loadBool(this, "CACHE_KEY", true) && !FileUtils.fileExists(this, audio)) {
            cacheAudio();
        }
    }

    private void playPause() {
        MusicPlayerService playerService = MusicPlayerService.getInstance();
        if (playerService == null) {
            return;
        }
        // The next state is read from the current label before toggling: a label of play means
        // this tap starts playback, so the label becomes pause. With no service, taps change
        // nothing.
        boolean willPlay = playButton.getText().toString().equals(getString(R.string.play));
        playerService.playPause(jsonObject);
        playButton.setText(willPlay ? R.string.pause : R.string.play);
    }

    private void cacheAudio() {
        final Context context = getApplicationContext();
        // Each callback moves to the UI thread before showing its toast, whatever thread the
        // download reports from.
        CallbackListener.DownloadCallback callback = new CallbackListener.DownloadCallback() {
            @Override
            public void onStart() {
                runOnUiThread(() -> MUtil.toastMessage(context, getString(R.string.download_start_message)));
            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> MUtil.toastMessage(context, getString(R.string.download_complete_message)));
            }

            @Override
            public void onError() {
                runOnUiThread(() -> MUtil.toastMessage(context, getString(R.string.download_error_message)));
            }
        };
        // The receiver listens for DownloadManager's completion broadcast and reports through the
        // same callback the task uses.
        downloadReceiver = new DownloadReceiver(callback);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Android 13 and later take an explicit export flag, and exporting lets the system's
        // download-complete broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, filter);
        }
        // The download starts only after the receiver is registered, so its completion broadcast
        // has a listener.
        new DownloadTask(context, callback, true).execute(jsonObject);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, hence the null
        // check.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }
}
