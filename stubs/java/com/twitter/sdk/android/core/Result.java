// Stand-in for Twitter Kit's Result: not the real library; holds what a call returned.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;
    /**
     * In this stub the response is a plain Object; in Twitter Kit it is a Retrofit Response.
     */
    public final Object response;

    public Result(T data, Object response) {
        this.data = data;
        this.response = response;
    }
}
