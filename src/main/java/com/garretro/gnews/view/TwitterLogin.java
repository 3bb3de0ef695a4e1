package com.garretro.gnews.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * What the three Twitter login views share: the callback they were given and the auth client a
 * click signs in with.
 */
final class TwitterLogin {
    private static final String TAG = "TwitterLogin";

    private Callback<TwitterSession> callback;
    private TwitterAuthClient authClient;

    void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * Signs in on the Activity that the context is, or wraps. Without a callback nothing happens.
     */
    void authorize(Context context) {
        if (callback == null) {
            Log.w(TAG, "No callback set, login ignored");
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            callback.failure(new TwitterException("Login needs a running Activity"));
            return;
        }
        authClient().authorize(activity, callback);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        authClient().onActivityResult(requestCode, resultCode, data);
    }

    private TwitterAuthClient authClient() {
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }
        return authClient;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
