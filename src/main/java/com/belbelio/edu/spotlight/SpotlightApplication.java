package com.belbelio.edu.spotlight;

import android.app.Application;

import com.belbelio.edu.spotlight.util.UIUtil;
import com.parse.Parse;

/**
 * Applies the stored day/night mode and connects the Parse SDK to the lesson server.
 */
public class SpotlightApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UIUtil.applyNightMode(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
