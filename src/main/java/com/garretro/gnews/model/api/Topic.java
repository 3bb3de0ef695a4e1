/*
 * An id and topic text pair with getters only; nothing here sets them.
 */
package com.garretro.gnews.model.api;

public class Topic {
    private long id;
    private String topic;

    public long getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }
}
