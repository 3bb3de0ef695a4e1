/*
 * Pairs an access token with the name for a new keyword; unlike ActionKeywordForm it carries a
 * name rather than an id.
 */
package com.garretro.gnews.model.api;

public class CreateKeywordForm {
    private String accessToken;
    private String name;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
