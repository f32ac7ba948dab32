/*
 * Hosts the settings screen and moves the cached files when the user picks a new folder. A
 * directory chooser result reaches onActivityResult. handleDirectoryChoice compares it with the
 * stored CACHE_PATH and asks for confirmation. MoveFileAsyncTask then moves the files on a
 * background thread and saves the new path only if the move succeeds.
 */
package com.belbelio.edu.spotlight;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.fragment.SettingsFragment;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.parent.BASEActivity;
import com.belbelio.edu.spotlight.util.DialogUtil;
import com.belbelio.edu.spotlight.util.FileUtils;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.StorageUtil;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class SettingsActivity extends BASEActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The settings fragment fills the whole content area; replace leaves only one fragment in that
    // container.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(android.R.id.content, new SettingsFragment())
        .commit();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == Config.SETTING_REQUEST_DIRECTORY
        && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
      String dir = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR);
      handleDirectoryChoice(dir);
    }
  }

  private void handleDirectoryChoice(String newPath) {
    // When no folder has been saved yet, the default from FileUtils.dirPath is taken as the
    // current location.
    final String oldPath =
        StorageUtil.loadString(getApplicationContext(), "CACHE_PATH", FileUtils.dirPath(getApplicationContext()));
    // Paths are compared after trimming, so a choice that differs only by surrounding spaces
    // counts as the same folder and only a toast is shown.
    if (!oldPath.trim().equals(newPath.trim())) {
      String message = String.format(getString(R.string.move_file_message), newPath);
      AlertDialog dialog =
          DialogUtil.moveDialog(this, message, new CallbackListener.DialogListener() {
            @Override public void onCallback(String data) {
              new MoveFileAsyncTask().execute(oldPath, newPath);
            }
          });
      if (dialog != null) dialog.show();
    } else {
      MUtil.toastMessage(getApplicationContext(), "Same folder");
    }
  }

  private class MoveFileAsyncTask extends AsyncTask<String, Void, Boolean> {
    /**
     * The dialog is built when the task is constructed, which happens on the UI thread inside the
     * confirm callback.
     */
    ProgressDialog progressDialog = new ProgressDialog(SettingsActivity.this);

    @Override protected Boolean doInBackground(String... move) {
      try {
        FileUtils.moveFile(move[0], move[1]);
        // The new folder is kept only once every file is in it.
        StorageUtil.storeString(getApplicationContext(), "CACHE_PATH", move[1]);
        return true;
      } catch (Exception e) {
        // Any failure, including one midway through the move, leaves CACHE_PATH unchanged and
        // reports false to onPostExecute.
        return false;
      }
    }

    @Override protected void onPreExecute() {
      super.onPreExecute();
      try {
        progressDialog.setMessage("Moving files ...");
        progressDialog.show();
      } catch (Exception e) {
      }
    }

    @Override protected void onPostExecute(Boolean moved) {
      super.onPostExecute(moved);
      try {
        // Errors from the dialog and toast calls are swallowed, for example when the activity has
        // already finished.
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        if (!moved) MUtil.toastMessage(getApplicationContext(), getString(R.string.move_file_error));
      } catch (Exception e) {
      }
    }
  }
}
