// Stand-in for Google Play services' AppIndex: not the real library. No indexing service is rebuilt:
// start/end succeed when the client holds AppIndex.API and is connected, and leave a log line.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }

    public static final class AppIndexApi {

        private AppIndexApi() {
        }

        public static PendingResult<Status> start(GoogleApiClient client, Action action) {
            return record(client, "start", action);
        }

        public static PendingResult<Status> end(GoogleApiClient client, Action action) {
            return record(client, "end", action);
        }

        private static PendingResult<Status> record(GoogleApiClient client, String what, Action action) {
            Status status;
            if (!client.hasApi(API)) {
                status = new Status(17, "AppIndex.API was not added to this client");
            } else if (!client.isConnected()) {
                status = new Status(4, "client not connected");
            } else {
                status = new Status(0, null);
                Log.i("AppIndex", what + " " + action);
            }
            return new PendingResult<>(status);
        }
    }
}
