/*
 * Exercises NewKeywordFragment, AddKeyword and KeywordAdapter. The keyword tab must show the
 * server's keywords, open ArticleList on a tap, and delete a multi-selection started by a long
 * press. The server and the DBKeyword cache must then agree. With the server down or the device
 * offline, the cached list stays in place and nothing is opened or deleted. AddKeyword rejects an
 * empty name, survives a failed save, and trims before saving.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garretro.gnews.fragment.NewKeywordFragment;
import com.garretro.gnews.helper.DBKeyword;
import com.garretro.gnews.model.api.Keyword;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.KeywordAdapter;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeywordTest extends TabTestCase {

    /**
     * Collects the keyword names in list order.
     */
    private static List<String> names(List<Keyword> keywords) {
        List<String> names = new ArrayList<>();
        for (Keyword k : keywords) {
            names.add(k.getName());
        }
        return names;
    }

    @Test
    public void tabLoadsOpensAndDeletesSelected() throws Exception {
        signInBudi();
        show(new NewKeywordFragment(), 4);
        // The signed-in user's four starting keywords, in this order.
        assertEquals(Arrays.asList("Ekonomi", "Teknologi", "Sepak Bola", "Pemilu"), texts(R.id.keyword_name));

        // A plain tap outside selection opens ArticleList with the keyword's id and name.
        row(1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticleList.class.getName(), open.getComponent().getClassName());
        assertEquals(2L, open.getLongExtra("id", 0));
        assertEquals("Teknologi", open.getStringExtra("name"));

        // A long press on row 0 starts selection, and a plain tap then adds row 2, so Ekonomi and
        // Sepak Bola are deleted.
        row(0).performLongClick();
        row(2).performClick();
        // Routes HTTP through the DEVICE factory only for the delete; null restores the default
        // before the direct server checks.
        HttpRequest.setConnectionFactory(DEVICE);
        host.mode.getMenu().performIdentifierAction(R.id.delete, 0);
        waitFor(() -> "Keyword(s) deleted".equals(ShadowToast.getTextOfLatestToast()));
        HttpRequest.setConnectionFactory(null);
        List<String> left = Arrays.asList("Teknologi", "Pemilu");
        assertEquals(left, texts(R.id.keyword_name));
        List<Keyword> server = new RestServiceImpl().allKeyword("budi-access-token");
        assertEquals(left, names(server));
        // After the delete, the DBKeyword cache must serialize identically to the server list.
        assertEquals(new Gson().toJson(server), new Gson().toJson(new DBKeyword(context()).getAllKeywords()));
        assertEquals("Keyword(s) deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownKeepsTheCacheThatOfflineShowsWithoutOpenOrDelete() throws Exception {
        signInBudi();
        show(new NewKeywordFragment(), 4);
        NewsServer.stop();
        // A failed reload leaves no adapter, but the list stays visible and all four keywords
        // remain cached.
        show(new NewKeywordFragment(), -1);
        settle(500);
        assertNull(list.getAdapter());
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(4, new DBKeyword(context()).getAllKeywords().size());

        // Server restarted so that a delete reaching it would show in the final server count.
        NewsServer.start(8089);
        // Offline, the list is read from the cache. A tap starts nothing, and delete removes
        // nothing locally or on the server.
        goOffline();
        show(new NewKeywordFragment(), 4);
        assertEquals(Arrays.asList("Ekonomi", "Teknologi", "Sepak Bola", "Pemilu"), texts(R.id.keyword_name));
        row(0).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        row(0).performLongClick();
        host.mode.getMenu().performIdentifierAction(R.id.delete, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(4, new RestServiceImpl().allKeyword("budi-access-token").size());
    }

    @Test
    public void serverDownOnRefreshOrDeleteKeepsTheListAndStopsWaiting() throws Exception {
        signInBudi();
        show(new NewKeywordFragment(), 4);
        NewsServer.stop();
        // A delete that fails with the server down shows a message and closes the dialog; the
        // action mode is then finished by the test.
        row(0).performLongClick();
        host.mode.getMenu().performIdentifierAction(R.id.delete, 0);
        waitFor(() -> "Delete Keyword Failed, try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.mode.finish();

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.findViewById(R.id.swipeRefreshLayout);
        // A failed refresh must stop the indicator, keep the four names, and keep rows opening
        // ArticleList.
        pull(swipe);
        settle(500);
        assertFalse(swipe.isRefreshing());
        assertEquals(Arrays.asList("Ekonomi", "Teknologi", "Sepak Bola", "Pemilu"), texts(R.id.keyword_name));
        row(1).performClick();
        assertEquals("Teknologi", shadowOf(host).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void addKeywordRefusesEmptyNameReportsServerDownThenSaves() throws Exception {
        signInBudi();
        // Saving with an empty field is refused locally with a toast.
        AddKeyword add = Robolectric.buildActivity(AddKeyword.class).setup().get();
        add.findViewById(R.id.save).performClick();
        assertEquals("Type a keyword first", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.keyword_name)).setText(" Banjir ");
        NewsServer.stop();
        add.findViewById(R.id.save).performClick();
        waitFor(() -> "An error occurred, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save keeps the screen open with the text, so pressing save again retries it.
        assertFalse(add.isFinishing());

        NewsServer.start(8089);
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // A successful save finishes with RESULT_OK, and the trimmed name is on the server.
        assertTrue(names(new RestServiceImpl().allKeyword("budi-access-token")).contains("Banjir"));
    }

    @Test
    public void keywordAdapterShowsEachNameAndLongPressStartsSelection() throws Exception {
        // Tests the adapter alone, in a three-column grid inside a bare Host activity.
        host = Robolectric.buildActivity(Host.class).setup().get();
        list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 3));
        List<Keyword> keywords = Arrays.asList(new Keyword(1L, "Ekonomi", null, "ekonomi"),
                new Keyword(2L, "Teknologi", null, "teknologi"));
        list.setAdapter(new KeywordAdapter(host, keywords, null));
        host.setContentView(list);
        assertEquals(names(keywords), texts(R.id.keyword_name));
        // The first long press is consumed, starts selection and activates row 0. Once selection
        // is on, a long press is not consumed, and a plain click activates the row instead.
        assertTrue(row(0).performLongClick());
        assertTrue(row(0).isActivated());
        assertFalse(row(1).performLongClick());
        row(1).performClick();
        assertTrue(row(1).isActivated());
    }
}
