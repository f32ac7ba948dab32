/*
 * Exercises the settings screen, opened from the main toolbar, through its preference fragment.
 * The tests check that switches and lists are stored and read back by a freshly built
 * SettingsActivity. They check that the night mode switches change the global AppCompat mode, and
 * that clearing the cache and resetting the database act only on the dialog's OK button. A folder
 * picked in the directory chooser must receive the cached files. The helpers reach preferences by
 * key and answer their dialogs, and steps that post work are followed by Host.idle or Host.await.
 */
package com.belbelio.edu.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.StorageUtil;

import java.io.File;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the settings screen from the toolbar of a newly started app. */
    private static SettingsActivity open() throws Exception {
        // Host.next is expected to return the SettingsActivity that the settings menu tap started.
        TabActivity activity = Host.<TabActivity>launch().get();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        return Host.next(activity, SettingsActivity.class);
    }

    private static PreferenceFragmentCompat fragment(SettingsActivity settings) {
        // Preferences are found through the fragment hosted in the content view, so the cast fails
        // if a PreferenceFragmentCompat is no longer placed there.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference and answers its dialog with the given button. */
    private static AlertDialog answer(SettingsActivity settings, String key, int button) {
        fragment(settings).findPreference(key).performClick();
        // The tapped preference is taken to show the latest dialog. The dialog is returned so a
        // caller can check its title.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        Host.idle();
        return dialog;
    }

    @Test
    public void switchesAndListsAreStoredAndShownAgain() throws Exception {
        SettingsActivity settings = open();
        // REPEAT opens checked, and one tap must store false at once. It is read with true as the
        // default, so a value that was never stored fails the check.
        SwitchPreferenceCompat repeat = fragment(settings).findPreference("REPEAT");
        assertTrue(repeat.isChecked());
        repeat.performClick();
        assertFalse(StorageUtil.loadBool(settings, "REPEAT", true));
        // A change back to the value that the screen opened with is stored and shown too.
        String[][] lists = {{"WEB_TEXT_SIZE", "LARGER", "NORMAL", "Default: NORMAL"},
                {"SORT_TYPE", "1", "0", "Default: Newest first"}, {"SPEED", "2.0", "1.0", "Default: 1.0x"}};
        // Each row holds a key, another value, the value the screen opened with, and the summary
        // expected after changing to the other value and back again.
        for (String[] list : lists) {
            ListPreference preference = fragment(settings).findPreference(list[0]);
            preference.callChangeListener(list[1]);
            preference.callChangeListener(list[2]);
            assertEquals(list[3], preference.getSummary());
        }
        // A true result from callChangeListener means the listener accepts the value; for SPEED
        // the summary then reads 1.5x.
        ListPreference speed = fragment(settings).findPreference("SPEED");
        assertTrue(speed.callChangeListener("1.5"));
        assertEquals("Default: 1.5x", speed.getSummary());
        // SORT_TYPE is stored as an int, so value 2 comes back from loadInt as 2, and a later
        // screen shows it as By title.
        ListPreference sort = fragment(settings).findPreference("SORT_TYPE");
        assertTrue(sort.callChangeListener("2"));
        assertEquals(2, StorageUtil.loadInt(settings, "SORT_TYPE", 0));
        // The version title must match the versionName that the package manager reports for this
        // package.
        PackageInfo info = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0);
        assertEquals("Version: " + info.versionName, fragment(settings).findPreference("VERSION").getTitle());

        // A second SettingsActivity, built from scratch, must read REPEAT, SPEED and SORT_TYPE
        // back from storage.
        SettingsActivity again = org.robolectric.Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchPreferenceCompat) fragment(again).findPreference("REPEAT")).isChecked());
        assertEquals("Default: 1.5x", fragment(again).findPreference("SPEED").getSummary());
        assertEquals("Default: By title", fragment(again).findPreference("SORT_TYPE").getSummary());
    }

    @Test
    public void nightModeSwitchesApply() throws Exception {
        SettingsActivity settings = open();
        try {
            // Tapping NIGHT_MODE turns night mode on globally and stores true. NIGHT_MODE_AUTO
            // then switches to the time-based mode.
            fragment(settings).findPreference("NIGHT_MODE").performClick();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(StorageUtil.loadBool(settings, "NIGHT_MODE", false));
            fragment(settings).findPreference("NIGHT_MODE_AUTO").performClick();
            assertEquals(AppCompatDelegate.MODE_NIGHT_AUTO_TIME, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // The default night mode is static for the whole process, so it is set back to off
            // here; otherwise later tests would start in night mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Host.idle();
        }
    }

    @Test
    public void clearCacheAndResetDatabaseActOnlyOnOk() throws Exception {
        SettingsActivity settings = open();
        // A file placed in the cache folder serves as the marker: it must survive Cancel and be
        // gone after OK.
        File audio = new File(FileUtils.dirPath(settings), "jazz.mp3");
        audio.getParentFile().mkdirs();
        assertTrue(audio.createNewFile());
        answer(settings, "CLEAR_CACHE", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(audio.exists());
        answer(settings, "CLEAR_CACHE", AlertDialog.BUTTON_POSITIVE);
        assertFalse(audio.exists());

        // After this call getLessons(0, true) returns one lesson, and a stored DATE_SYNC gives the
        // reset something to clear.
        DatabaseIO.database(settings).updateFavorite(1, false, 0);
        StorageUtil.storeString(settings, "DATE_SYNC", "Mon Jan 05 10:00:00 GMT 2026");
        Dialog reset = answer(settings, "RESET_DATA", AlertDialog.BUTTON_NEGATIVE);
        // The reset dialog is identified by its title text, read from the AppCompat alertTitle
        // view.
        assertEquals(settings.getString(R.string.pref_resetDatabase_title),
                ((android.widget.TextView) reset.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(1, DatabaseIO.database(settings).getLessons(0, true).size());
        // After OK, getLessons(0, true) is empty and getLessons(0, false) returns eight lessons.
        // DATE_SYNC is gone too, so loadString falls back to its default of none.
        answer(settings, "RESET_DATA", AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DatabaseIO.database(settings).getLessons(0, true).size());
        assertEquals(8, DatabaseIO.database(settings).getLessons(0, false).size());
        assertEquals("none", StorageUtil.loadString(settings, "DATE_SYNC", "none"));
    }

    @Test
    public void chosenCacheFolderReceivesTheCachedFiles() throws Exception {
        SettingsActivity settings = open();
        String oldPath = FileUtils.dirPath(settings);
        File audio = new File(oldPath, "jazz.mp3");
        audio.getParentFile().mkdirs();
        assertTrue(audio.createNewFile());
        fragment(settings).findPreference("CACHE_PATH").performClick();
        // The CACHE_PATH preference starts the directory chooser for a result, with request code
        // 300.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(300, started.requestCode);
        Intent chooser = started.intent;
        assertEquals(DirectoryChooserActivity.class.getName(), chooser.getComponent().getClassName());

        // Result code 1 with the current folder as selected_dir is refused with a Same folder
        // toast, and nothing moves.
        shadowOf(settings).receiveResult(chooser, 1, new Intent().putExtra("selected_dir", oldPath));
        assertEquals("Same folder", ShadowToast.getTextOfLatestToast());
        // A folder that can't take the files is not kept.
        shadowOf(settings).receiveResult(chooser, 1, new Intent().putExtra("selected_dir", audio.getPath() + "/sub"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The move runs after the dialog's OK, so the test waits for the error toast. A sub folder
        // can't be made under a path that is a regular file, and dirPath must keep the old folder.
        Host.await(() -> settings.getString(R.string.move_file_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(oldPath, FileUtils.dirPath(settings));

        // The real chooser activity is built from the same intent, so its result carries the
        // folder it offers. Its confirm button returns result code 1 with that folder in
        // selected_dir.
        DirectoryChooserActivity picker = org.robolectric.Robolectric.buildActivity(DirectoryChooserActivity.class, chooser).setup().get();
        picker.findViewById(net.rdrei.android.dirchooser.R.id.btnConfirm).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent chosen = shadowOf(picker).getResultIntent();
        File folder = new File(chosen.getStringExtra("selected_dir"));
        shadowOf(settings).receiveResult(chooser, 1, chosen);
        android.app.AlertDialog move = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the move dialog moves the cache, so the test waits until dirPath reports the
        // new folder. It then checks that the file exists there and no longer in the old folder.
        move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> folder.getPath().equals(FileUtils.dirPath(settings)));
        assertTrue(new File(folder, "jazz.mp3").exists());
        assertFalse(audio.exists());
    }
}
