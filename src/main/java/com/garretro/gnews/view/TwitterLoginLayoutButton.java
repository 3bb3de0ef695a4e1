/*
 * Wraps a TwitterLogin in a LinearLayout, so any child views form one sign-in control. The
 * constructor's click listener calls authorize, setCallback stores where the result goes, and
 * onActivityResult passes the result to the same auth client.
 */
package com.garretro.gnews.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * A layout that signs in with Twitter when clicked, or when performClick() is called on it, and
 * reports to the callback set with setCallback. The host Activity forwards its results here.
 */
public class TwitterLoginLayoutButton extends LinearLayout {
    private final TwitterLogin login = new TwitterLogin();

    public TwitterLoginLayoutButton(Context context) {
        // Routes through the two-argument constructor so the click listener is installed either
        // way.
        this(context, null);
    }

    public TwitterLoginLayoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnClickListener also makes the layout clickable, which a LinearLayout is not by
        // default; a later listener from the host replaces this one.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.authorize(getContext());
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        login.setCallback(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host Activity's onActivityResult must call this for the callback to run.
        login.onActivityResult(requestCode, resultCode, data);
    }
}
