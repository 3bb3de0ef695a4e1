/*
 * Runs on the IntentService worker thread, so the blocking token fetch and server call stay off
 * the main thread, and queued intents are handled one at a time.
 */
package com.garretro.gnews.notification;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.service.RestServiceImpl;
import com.google.android.gms.iid.InstanceID;

import de.devland.esperandro.Esperandro;

/**
 * Gets this install's push token and sends it to the server with the user's access token (empty
 * for a guest). sentTokenToServer records the outcome, then "registrationComplete" is broadcast
 * locally.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppPreference appPreference = Esperandro.getPreferences(AppPreference.class, this);
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            Boolean sent = new RestServiceImpl().sendDeviceToken(appPreference.accessToken(), token);
            // Boolean.TRUE.equals reads a null answer as not sent, where unboxing the Boolean
            // directly would throw a NullPointerException.
            appPreference.sentTokenToServer(Boolean.TRUE.equals(sent));
        } catch (Exception e) {
            Log.d(TAG, "Failed to send the token", e);
            // A failure in either the token fetch or the server call stores false, so the flag
            // never keeps an earlier true.
            appPreference.sentTokenToServer(false);
        }
        // Sent on both the success and the failure path, so a listener always hears back and must
        // read sentTokenToServer for the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
