// Stand-in for Twitter Kit's TwitterException: not the real library; a failed Twitter call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
