/*
 * Drives the Trending screen against the local news server. With a reader signed in, topics load
 * for the country stored in preferences. Choosing another country in the dialog reloads the
 * topics, stores the new country code and sets RESULT_OK, and tapping a topic starts
 * ArticlePostList for that keyword and country. With the server stopped, no topics appear, the
 * progress bar ends hidden and the country row opens nothing.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrendingTest extends ScreenTestCase {

    @Test
    public void showsTopicsOfTheStoredCountryChangesCountryAndOpensATopicOfThatCountry() throws Exception {
        signInBudi();
        Trending trending = Robolectric.buildActivity(Trending.class).setup().get();
        TextView location = trending.findViewById(R.id.location);
        android.view.ViewGroup tags = trending.findViewById(R.id.topics);
        // Topics arrive asynchronously, so the test waits for the first tag instead of reading the
        // group right after setup.
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals("Harga BBM\nStartup Lokal\nTimnas Indonesia\nDebat Capres\n", texts(tags));
        assertEquals("Indonesia", location.getText().toString());

        trending.findViewById(R.id.layout_country).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Malaysia", dialog.getListView().getItemAtPosition(2).toString());
        // Picks Malaysia, the item checked just above; the wait that follows ends once only
        // Malaysia's single topic is listed.
        dialog.getListView().performItemClick(null, 2, 2);
        waitFor(() -> texts(tags).equals("Ringgit\n"));
        assertEquals("Malaysia", location.getText().toString());
        assertEquals("MY", preferences().countryCode());
        assertEquals(Activity.RESULT_OK, shadowOf(trending).getResultCode());

        tags.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(trending).getNextStartedActivityForResult();
        assertEquals(ArticlePostList.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(108L, started.intent.getLongExtra("keywordId", 0));
        assertEquals("Ringgit", started.intent.getStringExtra("keyword"));
        // Only the low 16 bits of the request code are compared, so bits set above them on the way
        // to the activity do not change the result.
        assertEquals(6, started.requestCode & 0xffff);

        // The reader's profile stays INDONESIA/id; the topic still lists Malaysia's article.
        ArticlePostList list = Robolectric.buildActivity(ArticlePostList.class, started.intent).setup().get();
        waitFor(() -> list.listview.getVisibility() == View.VISIBLE);
        assertEquals(Collections.singletonList("http://straitsnote.example/markets/ringgit-steady"), urls(list.listItems));
    }

    @Test
    public void serverDownShowsNoTopicsAndNoCountryDialog() throws Exception {
        NewsServer.stop();
        Trending trending = Robolectric.buildActivity(Trending.class).setup().get();
        settle(500);
        // Without a server no topic can arrive, so the group stays empty even after settling.
        assertEquals(0, ((android.view.ViewGroup) trending.findViewById(R.id.topics)).getChildCount());
        frames(20);
        assertEquals(View.GONE, trending.findViewById(R.id.progressBarPage).getVisibility());
        trending.findViewById(R.id.layout_country).performClick();
        // With no country list loaded, tapping the country row shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
