/*
 * Shows the app's settings screen and keeps each preference in step with StorageUtil, which stores
 * each value under the same key string as the preference. The preferences are loaded from XML in
 * onCreatePreferences, then onCreateView reads the stored values into them and attaches listeners
 * that write changes back. Some listeners act at once as well: toggling the notification updates
 * the running MusicPlayerService, night mode changes recreate the activity, and cache clearing or
 * database reset run behind confirmation dialogs. WIFI_ONLY written here is what DownloadTask
 * reads when it limits download networks.
 */
package com.belbelio.edu.spotlight.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.belbelio.edu.spotlight.util.UIUtil;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        // PreferenceFragmentCompat calls this from onCreate, before onCreateView, so the
        // findPreference calls there can find the inflated preferences.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    /**
     * All preference setup happens here, ahead of the super call that builds the list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // show notification
        SwitchPreferenceCompat notificationPref = findPreference("NOTIFICATION_KEY");
        // Each null check skips a key that the preference XML does not define.
        if (notificationPref != null) {
            // The switch shows the stored value, defaulting to on when nothing has been saved.
            notificationPref.setChecked(StorageUtil.loadBool(getContext(), "NOTIFICATION_KEY", true));
            notificationPref.setOnPreferenceChangeListener((preference, newValue) -> {
                final boolean show = (boolean) newValue;

                // save the notification status
                StorageUtil.storeBool(getContext(), "NOTIFICATION_KEY", show);

                // show/hide the notification
                MusicPlayerService playerService = MusicPlayerService.getInstance();
                // When no service instance is returned, only the stored flag changes.
                if (playerService != null) {
                    if (!show) {
                        playerService.destroyNotification();
                    } else {
                        // Turning the switch on creates a notification only while audio is
                        // playing; a paused player gets none now.
                        if (playerService.isPlaying()) {
                            playerService.createNotificationPlayer();
                        }
                    }
                }
                // Returning true lets the switch accept the new value.
                return true;
            });
        }

        // screen on
        SwitchPreferenceCompat screenOnPref = findPreference("SCREEN_ON");
        if (screenOnPref != null) {
            screenOnPref.setChecked(StorageUtil.loadBool(getContext(), "SCREEN_ON", true));
            screenOnPref.setOnPreferenceChangeListener((preference, newValue) -> {
                StorageUtil.storeBool(getContext(), "SCREEN_ON", (boolean) newValue);
                return true;
            });
        }

        // cache path
        Preference cachePathPref = findPreference("CACHE_PATH");
        if (cachePathPref != null) {
            cachePathPref.setOnPreferenceClickListener(preference -> {
                try {
                    // The chooser proposes a new folder named "files", lets the user rename it,
                    // and also accepts read-only directories.
                    Intent intent = new Intent(getContext(), DirectoryChooserActivity.class);
                    DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                            .newDirectoryName("files")
                            .allowReadOnlyDirectory(true)
                            .allowNewDirectoryNameModification(true)
                            .build();
                    intent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, config);
                    // The activity starts the chooser, so its result goes to the activity's
                    // onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, Config.SETTING_REQUEST_DIRECTORY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The click counts as handled even when starting the chooser failed.
                return true;
            });
        }

        // cache
        SwitchPreferenceCompat pauseCachePref = findPreference("CACHE_KEY");
        if (pauseCachePref != null) {
            // CACHE_KEY defaults to on when not yet saved.
            pauseCachePref.setChecked(StorageUtil.loadBool(getContext(), "CACHE_KEY", true));
            pauseCachePref.setOnPreferenceChangeListener((preference, newValue) -> {
                StorageUtil.storeBool(getContext(), "CACHE_KEY", (boolean) newValue);
                return true;
            });
        }

        // wifi only
        SwitchPreferenceCompat wifiOnlyPref = findPreference("WIFI_ONLY");
        if (wifiOnlyPref != null) {
            // WIFI_ONLY defaults to off, matching the default DownloadTask uses.
            wifiOnlyPref.setChecked(StorageUtil.loadBool(getContext(), "WIFI_ONLY", false));
            wifiOnlyPref.setOnPreferenceChangeListener((preference, newValue) -> {
                StorageUtil.storeBool(getContext(), "WIFI_ONLY", (boolean) newValue);
                return true;
            });
        }

        // repeat audio
        SwitchPreferenceCompat repeatPref = findPreference("REPEAT");
        if (repeatPref != null) {
            // REPEAT defaults to on when not yet saved.
            repeatPref.setChecked(StorageUtil.loadBool(getContext(), "REPEAT", true));
            repeatPref.setOnPreferenceChangeListener((preference, newValue) -> {
                StorageUtil.storeBool(getContext(), "REPEAT", (boolean) newValue);
                return true;
            });
        }

        // audio speed
        ListPreference speedPref = findPreference("SPEED");
        if (speedPref != null) {
            // The speed list is hidden below API 23 (M), though its summary and listener are still
            // set up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                speedPref.setVisible(false);
            }
            // The summary shows the stored speed, for example a stored "1.5" gives "Default:
            // 1.5x", or "1.0x" when nothing is saved.
            final String text = StorageUtil.loadString(getContext(), "SPEED", "1.0");
            speedPref.setSummary("Default: " + text + "x");
            speedPref.setOnPreferenceChangeListener((preference, newValue) -> {
                String speed = newValue.toString();
                // The comparison uses the last value saved, so a change back is stored too.
                if (!StorageUtil.loadString(getContext(), "SPEED", "1.0").equals(speed)) {
                    StorageUtil.storeString(getContext(), "SPEED", speed);
                    speedPref.setSummary("Default: " + speed + "x");
                }
                return true;
            });
        }

        // automatic night mode
        SwitchPreferenceCompat autoNightPref = findPreference("NIGHT_MODE_AUTO");
        if (autoNightPref != null) {
            // The switch reads NIGHT_MODE_AUTO from StorageUtil, but the change is handed to
            // UIUtil instead of being stored here.
            autoNightPref.setChecked(StorageUtil.loadBool(getContext(), "NIGHT_MODE_AUTO", false));
            autoNightPref.setOnPreferenceChangeListener((preference, newValue) -> {

                UIUtil.setNightModeAuto(getContext(), (boolean) newValue);

                // update UI
                if (getActivity() != null) {
                    // Recreating the activity rebuilds it so the new mode takes effect;
                    // getActivity is null once the fragment is detached, so that case is skipped.
                    getActivity().recreate();
                }
                return true;
            });
        }

        // night mode
        SwitchPreferenceCompat nightPref = findPreference("NIGHT_MODE");
        if (nightPref != null) {
            nightPref.setChecked(StorageUtil.loadBool(getContext(), "NIGHT_MODE", false));
            nightPref.setOnPreferenceChangeListener((preference, newValue) -> {
                try {
                    // The same update as for automatic night mode, but here an exception from
                    // UIUtil is caught and the change is still accepted.
                    UIUtil.setNightMode(getContext(), (boolean) newValue);

                    // update UI
                    if (getActivity() != null) {
                        getActivity().recreate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
        }

        // text size
        ListPreference textSizePref = findPreference("WEB_TEXT_SIZE");
        if (textSizePref != null) {
            // The summary shows the stored text size, or "NORMAL" when none has been saved.
            final String text = StorageUtil.loadString(getContext(), "WEB_TEXT_SIZE", "NORMAL");
            textSizePref.setSummary("Default: " + text);
            textSizePref.setOnPreferenceChangeListener((preference, newValue) -> {
                String textSize = newValue.toString();
                if (!StorageUtil.loadString(getContext(), "WEB_TEXT_SIZE", "NORMAL").equals(textSize)) {
                    StorageUtil.storeString(getContext(), "WEB_TEXT_SIZE", textSize);
                    textSizePref.setSummary("Default: " + textSize);
                }
                return true;
            });
        }

        // default sort type
        ListPreference sortTypePref = findPreference("SORT_TYPE");
        if (sortTypePref != null) {
            // The stored value is an index into the sort_name array, so a stored 0 shows the
            // array's first entry.
            final String[] keys = getContext().getResources().getStringArray(R.array.sort_name);
            final int pos = StorageUtil.loadInt(getContext(), "SORT_TYPE", 0);
            sortTypePref.setSummary("Default: " + keys[pos]);
            sortTypePref.setOnPreferenceChangeListener((preference, newValue) -> {
                // The list's entry values must be decimal strings that are valid indices into
                // sort_name, since they are parsed and used to look up keys.
                int type = Integer.valueOf(newValue.toString());
                if (StorageUtil.loadInt(getContext(), "SORT_TYPE", 0) != type) {
                    StorageUtil.storeInt(getContext(), "SORT_TYPE", type);
                    sortTypePref.setSummary("Default: " + keys[type]);
                }
                return true;
            });
        }

        // type item list
        SwitchPreferenceCompat typeListPref = findPreference("TYPE_ITEM_LIST");
        if (typeListPref != null) {
            // Only writes the value; unlike the other switches, its checked state is not loaded
            // from StorageUtil here.
            typeListPref.setOnPreferenceChangeListener((preference, newValue) -> {
                StorageUtil.storeBool(getActivity(), "TYPE_ITEM_LIST", (boolean) newValue);
                return true;
            });
        }

        // clear cache
        Preference clearCachePref = findPreference("CLEAR_CACHE");
        // Deletion happens only from the dialog's OK button; cancel just closes the dialog.
        clearCachePref.setOnPreferenceClickListener(preference -> {
            try {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.pref_clearCache_title))
                        .setMessage(getString(R.string.pref_clearCache_confirm))
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                            FileUtils.deleteCache(getContext());
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                            dialog1.dismiss();
                        })
                        .create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });

        // reset database
        Preference resetDatabasePref = findPreference("RESET_DATA");
        // Reset needs the same confirmation and, on OK, deletes the database and clears the stored
        // DATE_SYNC value together.
        resetDatabasePref.setOnPreferenceClickListener(preference -> {
            try {
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.pref_resetDatabase_title))
                        .setMessage(getString(R.string.pref_resetDatabase_confirm))
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                            FileUtils.deleteDatabase(getContext());
                            StorageUtil.clearKey(getContext(), "DATE_SYNC");
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                            dialog1.dismiss();
                        })
                        .create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });

        // get current version
        String versionName = "";
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Preference aboutPref = findPreference("VERSION");
        aboutPref.setTitle("Version: " + versionName);

        // The parent creates the list view only after every preference above is configured.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // The background color is applied after the list view has been created.
            view.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
