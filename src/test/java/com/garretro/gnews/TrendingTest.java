package com.garretro.gnews;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrendingTest extends ScreenTestCase {

    @Test
    public void showsTopicsOfTheStoredCountryChangesCountryAndOpensATopic() throws Exception {
        signInBudi();
        Trending trending = Robolectric.buildActivity(Trending.class).setup().get();
        TextView location = trending.findViewById(R.id.location);
        android.view.ViewGroup tags = trending.findViewById(R.id.topics);
        waitFor(() -> tags.getChildCount() > 0);
        assertEquals("Harga BBM\nStartup Lokal\nTimnas Indonesia\nDebat Capres\n", texts(tags));
        assertEquals("Indonesia", location.getText().toString());

        trending.findViewById(R.id.layout_country).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("United states", dialog.getListView().getItemAtPosition(1).toString());
        dialog.getListView().performItemClick(null, 1, 1);
        waitFor(() -> texts(tags).equals("AI Chips\nHeatwave\nWall Street\n"));
        assertEquals("United states", location.getText().toString());
        assertEquals("US", preferences().countryCode());
        assertEquals(Activity.RESULT_OK, shadowOf(trending).getResultCode());

        tags.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(trending).getNextStartedActivityForResult();
        assertEquals(ArticlePostList.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(105L, started.intent.getLongExtra("keywordId", 0));
        assertEquals("AI Chips", started.intent.getStringExtra("keyword"));
        assertEquals(6, started.requestCode & 0xffff);
    }

    @Test
    public void serverDownShowsNoTopicsAndNoCountryDialog() throws Exception {
        NewsServer.stop();
        Trending trending = Robolectric.buildActivity(Trending.class).setup().get();
        settle(500);
        assertEquals(0, ((android.view.ViewGroup) trending.findViewById(R.id.topics)).getChildCount());
        trending.findViewById(R.id.layout_country).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
