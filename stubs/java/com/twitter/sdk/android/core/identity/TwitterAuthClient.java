// Stand-in for Twitter Kit's TwitterAuthClient: not the real library. No sign-in service is rebuilt:
// authorize() signs in the account named by the system property "twitter.user" (default "reader").
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String name = System.getProperty("twitter.user", "reader").trim();
        if (name.isEmpty()) {
            callback.failure(new TwitterException("No Twitter account to sign in"));
            return;
        }
        TwitterSession session = new TwitterSession(
                new TwitterAuthToken("token-" + name, "secret-" + name),
                name.hashCode() & 0x7fffffff, name);
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        // The callback runs before authorize returns, while Twitter Kit calls it later, once the
        // sign-in screen has reported back through onActivityResult.
        callback.success(new Result<>(session, null));
    }

    /** Sign-in finishes inside authorize(), so no activity result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
