package com.garretro.gnews.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;

import de.devland.esperandro.Esperandro;

/**
 * Handles a broadcast whose EXTRA_TEXT carries an article URL and archives that URL for the
 * logged-in user.
 */
public class ReadingListBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = ReadingListBroadcastReceiver.class.getSimpleName();
    private AppPreference appPreference;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        appPreference = Esperandro.getPreferences(AppPreference.class, context);

        String articleUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
        Log.i(TAG, "getStringData: " + articleUrl);
        addToReadingList(articleUrl, context);

    }

    /**
     * Nothing is sent and no toast appears when the user is not logged in. The success toast shows
     * only if addtoarchive returns without throwing. Any exception shows the failure toast
     * instead.
     */
    public void addToReadingList(String articleUrl, Context context) {
        try {
            if (appPreference.loggedIn()) {
                RestService restService = new RestServiceImpl();
                restService.addtoarchive(articleUrl, appPreference.accessToken());
                Toast.makeText(context, context.getResources().getText(R.string.readinglist_success), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getText(R.string.readinglist_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
