/*
 * Keeps a static handle to the running Application, set in onCreate, so any screen can reach it
 * through getInstance, and carries one flag shared across screens. Each tracking method builds a
 * small parameter map and logs a single event.
 */
package com.garretro.gnews;

import android.app.Application;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The application. Screens and adapters report what the user does through trackEvent and
 * trackScreenView, which both go to Flurry.
 */
public class Gnews extends Application {

    /**
     * Null until onCreate runs; the platform creates the Application before any activity, so
     * screens find it set.
     */
    private static Gnews instance;

    /**
     * Set once Main has run the geo-IP country check, so it runs at most once per process.
     */
    public boolean countryChecked;

    public static Gnews getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The category becomes the event name, with action and label as parameters:
     * trackEvent("Keyword", "Add", "Add Keyword") logs event Keyword with action=Add and label=Add
     * Keyword.
     */
    public void trackEvent(String category, String action, String label) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("action", action);
        parameters.put("label", label);
        FlurryAgent.logEvent(category, parameters);
    }

    public void trackScreenView(String name) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("screen", name);
        // All screen views share one event name and are told apart by the screen parameter.
        FlurryAgent.logEvent("Screen View", parameters);
    }
}
