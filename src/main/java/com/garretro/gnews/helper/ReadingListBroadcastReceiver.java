package com.garretro.gnews.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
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
    public void onReceive(final Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        appPreference = Esperandro.getPreferences(AppPreference.class, context);

        final String articleUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
        Log.i(TAG, "getStringData: " + articleUrl);
        // The REST call may not run on the main thread, where onReceive runs.
        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                addToReadingList(articleUrl, context);
                pendingResult.finish();
                return null;
            }
        }.execute();

    }

    /**
     * Nothing is sent and no toast appears when the user is not logged in. The success toast shows
     * only if addtoarchive returns without throwing. Any exception shows the failure toast
     * instead. The toasts are shown on the main thread.
     */
    public void addToReadingList(String articleUrl, Context context) {
        try {
            if (appPreference.loggedIn()) {
                RestService restService = new RestServiceImpl();
                restService.addtoarchive(articleUrl, appPreference.accessToken());
                toast(context, R.string.readinglist_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast(context, R.string.readinglist_failed);
        }
    }

    private void toast(final Context context, final int message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getResources().getText(message), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
