/*
 * Holds the access token and username that RestServiceImpl.follow sends as the accessToken and
 * username form fields; a field left null is dropped from that form rather than sent.
 */
package com.garretro.gnews.model.api;

public class UserFollowForm {
    private String accessToken;
    private String username;

    public UserFollowForm() {
    }

    public UserFollowForm(String accessToken, String username) {
        this.accessToken = accessToken;
        this.username = username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
