/*
 * Lazily builds one TextToSpeech on the application context and sets US English once the engine
 * reports success. say replaces anything queued with the new text, and onDestroy shuts the engine
 * and drops the shared instance.
 */
package com.belbelio.edu.spotlight.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * One shared English text-to-speech engine.
 */
public class SpeechUtil {

    private static SpeechUtil speechUtil;
    private TextToSpeech textToSpeech;

    private SpeechUtil(Context context) {
        textToSpeech = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(Locale.US);
            }
        });
    }

    public static synchronized SpeechUtil getInstance(Context context) {
        if (speechUtil == null) {
            // The application context keeps the static engine from holding an activity.
            speechUtil = new SpeechUtil(context.getApplicationContext());
        }
        return speechUtil;
    }

    public void say(String text) {
        // QUEUE_FLUSH drops speech still playing or queued; the text itself serves as the
        // utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }

    /** Shuts the engine down; the next getInstance starts a new one. */
    public void onDestroy() {
        textToSpeech.shutdown();
        synchronized (SpeechUtil.class) {
            speechUtil = null;
        }
    }
}
