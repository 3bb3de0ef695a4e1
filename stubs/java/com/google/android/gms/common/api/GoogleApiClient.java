// Stand-in for Google Play services' GoogleApiClient: not the real library; records its APIs and
// whether it is connected.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {

    private final Set<Api> apis;
    private boolean connected;

    private GoogleApiClient(Set<Api> apis) {
        this.apis = apis;
    }

    public synchronized void connect() {
        // Connects at once and calls nothing back; the real connect() is asynchronous and reports
        // through connection callbacks.
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public boolean hasApi(Api api) {
        return apis.contains(api);
    }

    public static class Builder {

        private final Set<Api> apis = new HashSet<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new HashSet<>(apis));
        }
    }
}
