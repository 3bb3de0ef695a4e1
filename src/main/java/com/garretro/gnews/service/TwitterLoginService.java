/*
 * Turns the Twitter SDK's active session into a server login. The session's name, id, OAuth token
 * and secret go to RestService.login, and each field of the returned User is written into the
 * shared AppPreference.
 */
package com.garretro.gnews.service;

import android.util.Log;

import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.User;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Logs the active Twitter session in with the server and stores the profile it answers. The call
 * blocks; the login callbacks run it on the main thread with StrictMode relaxed.
 */
public class TwitterLoginService {

    private static final String TAG = "TwitterLoginService";

    private final AppPreference appPreference;

    public TwitterLoginService(AppPreference appPreference) {
        this.appPreference = appPreference;
    }

    /**
     * Returns whether the user is now logged in. A new account comes back with no email or
     * country, so the caller sends it on to Register.
     */
    public boolean twitterLogin() {
        try {
            // getActiveSession gives null when nobody is signed in; using it then throws, and the
            // catch returns false.
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            RestService restService = new RestServiceImpl();
            User user = restService.login(session.getUserName(), session.getUserId(),
                    session.getAuthToken().token, session.getAuthToken().secret);
            // A null removes the stored value, which then reads as "".
            appPreference.accessToken(user.getAccessToken());
            appPreference.fullname(user.getFullname());
            appPreference.twitterUsername(user.getTwitterUsername());
            appPreference.profilePicture(user.getProfilePicture());
            appPreference.email(user.getEmail());
            appPreference.country(user.getCountry());
            // The country code and language change only when the server sends a non-empty value,
            // so a region chosen as a guest survives a login answer that lacks them.
            if (user.getCountryCode() != null && !user.getCountryCode().isEmpty()) {
                appPreference.countryCode(user.getCountryCode());
            }
            if (user.getLanguage() != null && !user.getLanguage().isEmpty()) {
                appPreference.language(user.getLanguage());
            }
            // loggedIn is written last, so a failure above leaves it unchanged, though any fields
            // already written stay stored.
            appPreference.loggedIn(true);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "login failed", e);
            return false;
        }
    }
}
