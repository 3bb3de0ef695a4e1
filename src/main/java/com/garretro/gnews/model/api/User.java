/*
 * Holds the fields of a login answer with getters only, so nothing shown here sets them, and each
 * one reads null until it is filled.
 */
package com.garretro.gnews.model.api;

/**
 * The profile and access token that the server answers to a login.
 */
public class User {
    /**
     * Every field here has a key of the same name in AppPreference, so a login can copy each
     * getter's value into the matching setter.
     */
    private String accessToken;
    private String fullname;
    private String twitterUsername;
    private String profilePicture;
    private String email;
    private String country;
    private String countryCode;
    private String language;

    public String getAccessToken() {
        return accessToken;
    }

    public String getFullname() {
        return fullname;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getEmail() {
        return email;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }
}
