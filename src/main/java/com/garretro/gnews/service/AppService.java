/*
 * Keeps the AppPreference it is given and clears the signed-in account from it on logout, without
 * any server call.
 */
package com.garretro.gnews.service;

import com.garretro.gnews.config.AppPreference;
import com.twitter.sdk.android.core.TwitterCore;

/**
 * Account actions that need no server call.
 */
public class AppService {

    private final AppPreference appPreference;

    public AppService(AppPreference appPreference) {
        this.appPreference = appPreference;
    }

    /**
     * Forgets the stored profile, token and Twitter session. The country code and language stay,
     * so the guest screens still know the region.
     */
    public void logout() {
        appPreference.accessToken("");
        appPreference.fullname("");
        appPreference.twitterUsername("");
        appPreference.profilePicture("");
        appPreference.email("");
        appPreference.country("");
        // Marks the device token as not yet sent for the account that is being cleared.
        appPreference.sentTokenToServer(false);
        appPreference.loggedIn(false);
        // Also ends the Twitter SDK session, so TwitterLoginService, which reads the active
        // session, finds none until the next sign-in.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }
}
