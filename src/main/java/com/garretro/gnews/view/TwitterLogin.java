/*
 * A package-private helper that each login view owns one of. setCallback stores the callback, a
 * click calls authorize, and the host's onActivityResult is passed to the same TwitterAuthClient
 * so the sign-in result reaches that callback.
 */
package com.garretro.gnews.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * What the three Twitter login views share: the callback they were given and the auth client a
 * click signs in with.
 */
final class TwitterLogin {
    /**
     * The same client both starts the sign-in and receives its result.
     */
    private final TwitterAuthClient authClient = new TwitterAuthClient();
    private Callback<TwitterSession> callback;

    void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * Signs in on the Activity that the context is, or wraps.
     */
    void authorize(Context context) {
        // Unwraps ContextWrappers, such as themed contexts, until it reaches the Activity; a
        // context that wraps no Activity ends in a ClassCastException.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If setCallback was never called, a null callback is passed on.
        authClient.authorize((Activity) context, callback);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        authClient.onActivityResult(requestCode, resultCode, data);
    }
}
