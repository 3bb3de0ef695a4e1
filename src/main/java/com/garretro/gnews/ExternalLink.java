/*
 * Opens the URL carried in the launching intent's data in a FinestWebView styled with the app's
 * fonts and colors, records a notification-click analytics event, then finishes right away so this
 * activity does not stay open behind the web view.
 */
package com.garretro.gnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garretro.gnews.finestwebview.FinestWebView;

public class ExternalLink extends AppCompatActivity {
    private static final String TAG = ExternalLink.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the article url from intent
        Intent intent = getIntent();
        // getDataString returns null when the intent carries no data URI, and that value is passed
        // to show unchanged.
        String articleUrl = intent.getDataString();

        Log.i(TAG, "articleUrl " + articleUrl);
        new FinestWebView.Builder(this)
                .showUrl(true)
                .titleFont("Helvetica-Bold.otf")
                .urlFont("Helvetica.otf")
                .menuTextFont("Helvetica.otf")
                .statusBarColorRes(R.color.gnews_navbar)
                .toolbarColorRes(R.color.gnews_blue_dark2)
                .titleColorRes(R.color.black)
                .iconDefaultColorRes(R.color.remove_filter)
                .urlColorRes(R.color.remove_filter)
                .progressBarColorRes(R.color.gnews_blue)
                .show(articleUrl);
        // Logged on every launch of this activity, whatever started it.
        Gnews.getInstance().trackEvent("Notification", "Click", "Notification Click");
        // end the activity
        finish();
    }
}
