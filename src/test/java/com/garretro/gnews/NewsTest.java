/*
 * Checks the article list fragment against the test server in several ways: paging by offset as
 * the user scrolls, caching to the local database, refresh, the favourite and share buttons, and
 * behaviour when offline or with the server down. Expected values come from calling
 * RestServiceImpl directly with the same token and country. That way the screen and the cache are
 * compared with what the server returns rather than with fixed data. Fragments are shown through
 * show(), which leaves host and list set for row() and texts().
 */
package com.garretro.gnews;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.garretro.gnews.fragment.ArticlePostFragment;
import com.garretro.gnews.helper.DBArticlePost;
import com.garretro.gnews.model.api.ArticlePost;
import com.garretro.gnews.service.RestServiceImpl;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends TabTestCase {

    /**
     * Fetches one page of ten posts starting at offset. Offset 10 is the second page, which is
     * what the fragment should ask for once ten rows are listed.
     */
    private static List<ArticlePost> page(int offset) {
        return new RestServiceImpl().getRecentArticlePost("budi-access-token", "INDONESIA", 10, offset);
    }

    private static List<String> titles(List<ArticlePost> posts) {
        List<String> titles = new ArrayList<>();
        for (ArticlePost post : posts) {
            titles.add(post.getTitle());
        }
        return titles;
    }

    /**
     * Serialises the cached posts with Gson so they can be compared as one string with a server
     * page serialised the same way.
     */
    private static String cache() {
        return new Gson().toJson(new DBArticlePost(context()).getAllArticlePosts());
    }

    /** Scrolls to the last row and lets the load it starts (and any it starts in turn) finish. */
    private void scrollToEnd() throws Exception {
        // Each of the three rounds settles, then idles the main looper past two seconds so delayed
        // callbacks posted by a load also run. A load that appends rows and starts another
        // therefore completes before the final settle.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 3; i++) {
            settle(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        settle(100);
    }

    @Test
    public void loadsAndCachesPagesOffsetByItemsListedUpToTheEnd() throws Exception {
        signInBudi();
        show(new ArticlePostFragment(), 10);
        assertEquals(titles(page(0)), texts(R.id.article_title));
        assertEquals(new Gson().toJson(page(0)), cache());

        // After the first scroll the rows are page 0 followed by page 10. A second scroll to the
        // end leaves them unchanged, and the cache then holds both pages in list order.
        scrollToEnd();
        List<ArticlePost> all = page(0);
        all.addAll(page(10));
        assertEquals(titles(all), texts(R.id.article_title));
        scrollToEnd();
        assertEquals(titles(all), texts(R.id.article_title));
        assertEquals(new Gson().toJson(all), cache());
    }

    @Test
    public void loadsTheNextPageOffTheMainThreadOnceOnlineAgainAtTheEnd() throws Exception {
        signInBudi();
        List<String> shown;
        // DEVICE is installed only inside this block and reset to null in finally. This keeps it
        // away from the page() calls that build the expected list afterwards.
        HttpRequest.setConnectionFactory(DEVICE);
        try {
            show(new ArticlePostFragment(), 10);
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The online network info is saved before going offline so it can be restored through
            // the shadow connectivity manager.
            NetworkInfo online = manager.getActiveNetworkInfo();
            goOffline();
            scrollToEnd();
            shadowOf(manager).setActiveNetworkInfo(online);
            // Scrolling back to the top and then to the end again triggers a new load now that the
            // network is back. The attempt made while offline must not have used up the next page.
            list.scrollToPosition(0);
            settle(100);
            scrollToEnd();
            shown = texts(R.id.article_title);
        } finally {
            HttpRequest.setConnectionFactory(null);
        }
        List<ArticlePost> all = page(0);
        all.addAll(page(10));
        assertEquals(titles(all), shown);
    }

    @Test
    public void refreshWhileTheNextPageWaitsShowsTheFirstPageThenLoadsOn() throws Exception {
        signInBudi();
        show(new ArticlePostFragment(), 10);
        list.scrollToPosition(9);
        settle(100);
        // Pulling to refresh after scrolling near the end must reset the list to the first ten
        // rows. The count wait, the idle and the settle let any pending next-page callback finish
        // before the titles are read.
        pull((SwipeRefreshLayout) host.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        settle(300);
        assertEquals(titles(page(0)), texts(R.id.article_title));

        scrollToEnd();
        // A count of 10 plus the second page's size shows that paging still works after the
        // refresh.
        assertEquals(10 + page(10).size(), list.getAdapter().getItemCount());
    }

    @Test
    public void favouritesOnceThenOnlySaysLiked() throws Exception {
        signInBudi();
        show(new ArticlePostFragment(), 10);
        HttpRequest.setConnectionFactory(DEVICE);
        // The favourite request goes out with DEVICE installed. Afterwards the server reports 15
        // favourites on the first post and the user's favourite flag set.
        row(0).findViewById(R.id.button_favorite).performClick();
        waitFor(() -> "Added to your favourites".equals(ShadowToast.getTextOfLatestToast()));
        HttpRequest.setConnectionFactory(null);
        assertEquals(15, page(0).get(0).getFavoriteCount());
        assertTrue(page(0).get(0).getUserFavorite());

        // The second click happens with the server stopped, so the "already like" toast cannot
        // depend on a server reply.
        NewsServer.stop();
        row(0).findViewById(R.id.button_favorite).performClick();
        assertEquals("You already like this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTitleWithShortUrlThatLeadsToThePost() throws Exception {
        signInBudi();
        show(new ArticlePostFragment(), 10);
        row(0).findViewById(R.id.button_share).performClick();
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(host).getNextStartedActivity()) != null);
        // The chooser wraps the real share intent as EXTRA_INTENT. The URL is the third word from
        // the end because the text ends with the URL followed by "via @gnewsapp", which splits
        // into two more words.
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String[] words = text.split(" ");
        String url = words[words.length - 3];
        assertEquals(page(0).get(0).getTitle() + " " + url + " via @gnewsapp", text);
        // Redirects are turned off so the 302 status and its Location header can be checked
        // directly against the post's permalink.
        HttpRequest visit = HttpRequest.get(url).followRedirects(false);
        assertEquals(302, visit.code());
        assertEquals("http://portal.example/post/" + page(0).get(0).getPermalink(), visit.location());
    }

    @Test
    public void serverDownKeepsTheCacheThatOfflineShows() throws Exception {
        signInBudi();
        show(new ArticlePostFragment(), 10);
        // Showing with a count of 0 while the server is down checks that the failed load leaves
        // the earlier cache untouched.
        String cached = cache();
        NewsServer.stop();
        show(new ArticlePostFragment(), 0);
        assertEquals(cached, cache());

        goOffline();
        // Offline, the fragment still shows ten rows, all from the cache. The server is started
        // again only after the titles are read, so page(0) can fetch the expected ones.
        show(new ArticlePostFragment(), 10);
        List<String> titles = texts(R.id.article_title);
        NewsServer.start(8089);
        assertEquals(titles(page(0)), titles);
        // Sharing while offline must start no activity, not even after the 200 ms settle.
        row(0).findViewById(R.id.button_share).performClick();
        settle(200);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
