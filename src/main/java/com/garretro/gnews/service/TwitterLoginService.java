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
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            Log.w(TAG, "no active Twitter session");
            return false;
        }
        try {
            RestService restService = new RestServiceImpl();
            User user = restService.login(session.getUserName(), session.getUserId(),
                    session.getAuthToken().token, session.getAuthToken().secret);
            appPreference.accessToken(orEmpty(user.getAccessToken()));
            appPreference.fullname(orEmpty(user.getFullname()));
            appPreference.twitterUsername(orEmpty(user.getTwitterUsername()));
            appPreference.profilePicture(orEmpty(user.getProfilePicture()));
            appPreference.email(orEmpty(user.getEmail()));
            appPreference.country(orEmpty(user.getCountry()));
            if (user.getCountryCode() != null && !user.getCountryCode().isEmpty()) {
                appPreference.countryCode(user.getCountryCode());
            }
            if (user.getLanguage() != null && !user.getLanguage().isEmpty()) {
                appPreference.language(user.getLanguage());
            }
            appPreference.loggedIn(true);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "login failed", e);
            return false;
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
