/*
 * Pairs an access token with a keyword id. The id is a boxed Long, so it is null until it is set.
 */
package com.garretro.gnews.model.api;

public class ActionKeywordForm {
    private String accessToken;
    private Long id;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
