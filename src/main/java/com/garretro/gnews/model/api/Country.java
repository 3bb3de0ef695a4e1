/*
 * A country code and name pair with getters only; nothing here sets either field.
 */
package com.garretro.gnews.model.api;

public class Country {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
