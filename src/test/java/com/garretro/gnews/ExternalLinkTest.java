/*
 * Checks that ExternalLink passes a VIEW intent's URL to FinestWebViewActivity and finishes
 * immediately. It then builds that browser from the forwarded intent and checks that the web view
 * loaded the same URL and shows it in the toolbar.
 */
package com.garretro.gnews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garretro.gnews.finestwebview.FinestWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExternalLinkTest extends ScreenTestCase {

    @Test
    public void opensTheLinkInTheInAppBrowserAndFinishes() throws Exception {
        String url = "http://127.0.0.1:8089/img/story.png";
        ExternalLink link = Robolectric.buildActivity(ExternalLink.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().get();
        // Only create() is run; the activity must already be finishing after starting the browser.
        assertTrue(link.isFinishing());
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the assertions prove the URL is carried through it
        // unchanged.
        FinestWebViewActivity browser = Robolectric.buildActivity(FinestWebViewActivity.class, next).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        TextView under = browser.findViewById(R.id.toolbarUrl);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(url, under.getText().toString());
        assertEquals(View.VISIBLE, under.getVisibility());
    }
}
