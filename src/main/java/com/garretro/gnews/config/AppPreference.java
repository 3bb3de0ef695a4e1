/*
 * Declares the app's stored values as getter and setter pairs, one pair per key, so a login can
 * record its token, profile and region and later screens can read them back.
 */
package com.garretro.gnews.config;

import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The app's stored login, profile and region. Esperandro writes the implementation; a String
 * that was never set reads as "", a boolean as false.
 */
@SharedPreferences
public interface AppPreference {

    /**
     * loggedIn and accessToken are separate keys, so setting one never changes the other; logging
     * out means resetting each of them.
     */
    boolean loggedIn();
    void loggedIn(boolean loggedIn);

    String accessToken();
    void accessToken(String accessToken);

    String email();
    void email(String email);

    String country();
    void country(String country);

    String countryCode();
    void countryCode(String countryCode);

    String language();
    void language(String language);

    String fullname();
    void fullname(String fullname);

    String twitterUsername();
    void twitterUsername(String twitterUsername);

    String profilePicture();
    void profilePicture(String profilePicture);

    boolean sentTokenToServer();
    void sentTokenToServer(boolean sentTokenToServer);
}
