// Stand-in for Google Play services' Api: not the real library; names an API a GoogleApiClient offers.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
