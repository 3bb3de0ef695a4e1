/*
 * Exercises ArticlePostList, the per-keyword article list, against the in-process NewsServer.
 * Tests cover paging by ten, refresh, adding the topic as a keyword up to the limit, guest mode,
 * and server failures. A separate RestService client reads and changes server state directly, so
 * each screen action can be checked against what the server actually holds. open builds the
 * activity and blocks until the expected number of rows is bound.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.CreateKeywordForm;
import com.garretro.gnews.model.api.Keyword;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlePostListTest extends ScreenTestCase {
    /**
     * Client used beside the screen to seed data and to verify server state after UI actions.
     */
    private final RestService rest = new RestServiceImpl();

    /**
     * Opens the list with keywordId and keyword extras, then waits for the list to be visible with
     * rows + 1 adapter items. frames(5) lets layout finish before callers look up view holders.
     */
    private ArticlePostList open(long id, String name, int rows) throws Exception {
        Intent intent = new Intent(context(), ArticlePostList.class).putExtra("keywordId", id).putExtra("keyword", name);
        ArticlePostList list = Robolectric.buildActivity(ArticlePostList.class, intent).setup().get();
        // The adapter holds one item more than there are articles. In
        // favouriteAndReadingListReachTheServer, article 2 sits at adapter position 3, so the
        // extra item leads the list.
        waitFor(() -> list.listview.getVisibility() == View.VISIBLE && list.listview.getAdapter().getItemCount() == rows + 1);
        frames(5);
        return list;
    }

    /**
     * Names of the keywords the server reports for TOKEN.
     */
    private List<String> keywords() {
        List<String> names = new ArrayList<>();
        for (Keyword k : rest.allKeyword(TOKEN)) {
            names.add(k.getName());
        }
        return names;
    }

    @Test
    public void pagesByTenUntilTheListEnds() throws Exception {
        signInBudi();
        ArticlePostList list = open(2, "Teknologi", 10);
        list.listview.scrollBy(0, 100000);
        // Thirteen adapter items means twelve articles: a second page of two was appended after
        // the first ten.
        waitFor(() -> list.listview.getAdapter().getItemCount() == 13);
        // Further scrolls must fetch nothing more once the server has no more articles for the
        // keyword.
        for (int i = 0; i < 3; i++) {
            list.listview.scrollBy(0, 100000);
            settle(300);
        }
        assertEquals(13, list.listview.getAdapter().getItemCount());
        // Requests up to 50 articles from offset 0 and requires the same URLs, in the same order,
        // as the list built page by page.
        assertEquals(urls(rest.recentArticle(2L, TOKEN, "INDONESIA", "id", null, 50, 0)), urls(list.listItems));
    }

    @Test
    public void pagesReachTheListOnTheMainThreadAndRefreshStartsOver() throws Exception {
        signInBudi();
        ArticlePostList list = open(2, "Gawai", 10);
        // Records which thread appends the next page; the adapter keeps the list it was given.
        List<Thread> writers = new ArrayList<>();
        list.listItems = new ArrayList<Article>(list.listItems) {
            @Override
            public boolean addAll(Collection<? extends Article> c) {
                writers.add(Thread.currentThread());
                return super.addAll(c);
            }
        };
        list.listview.scrollBy(0, 100000);
        waitFor(() -> !writers.isEmpty());
        // The next page must be appended on the main thread, the thread that reads the list
        // through the adapter.
        assertEquals(Looper.getMainLooper().getThread(), writers.get(0));

        // Each pull-to-refresh must restart from the first page, so that a later scroll again
        // reaches exactly 13 items instead of stacking pages.
        for (int i = 0; i < 2; i++) {
            pull(list.refreshLayout);
            // Waits for at least the first page plus the extra item, and for the refresh indicator
            // to stop.
            waitFor(() -> list.listview.getAdapter().getItemCount() >= 11 && !list.refreshLayout.isRefreshing());
            frames(5);
            list.listview.scrollBy(0, 100000);
            waitFor(() -> list.listview.getAdapter().getItemCount() == 13);
        }
        // Tapping the keyword bar saves Gawai as a keyword on the server and finishes the screen.
        list.layoutKeyword.performClick();
        waitFor(list::isFinishing);
        assertTrue(keywords().contains("Gawai"));
    }

    @Test
    public void addsTheTopicAsKeywordUpToTen() throws Exception {
        signInBudi();
        // The signed-in user starts with four keywords (see KeywordTest), so these five make nine
        // and Fintech fills the tenth slot.
        for (String name : new String[]{"Rupiah", "Liga", "Gadget", "Startup", "Pasar"}) {
            CreateKeywordForm form = new CreateKeywordForm();
            form.setAccessToken(TOKEN);
            form.setName(name);
            rest.addKeyword(form);
        }
        // With an existing keyword limit of ten, the keyword bar is shown and the login bar is
        // hidden for a signed-in user.
        ArticlePostList list = open(110, "Fintech", 1);
        assertEquals(View.VISIBLE, list.layoutKeyword.getVisibility());
        assertEquals(View.GONE, list.layoutLogin.getVisibility());
        list.layoutKeyword.performClick();
        waitFor(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(keywords().contains("Fintech"));

        list = open(101, "Harga BBM", 5);
        list.layoutKeyword.performClick();
        // At ten keywords the save is refused in place: a toast appears, the screen stays open,
        // and the server list still has ten names without Harga BBM.
        assertEquals("You Have Reached Maximum Keyword", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        assertEquals(10, keywords().size());
        assertFalse(keywords().contains("Harga BBM"));
    }

    @Test
    public void serverDownAtStartShowsNoListAndKeepsRunning() throws Exception {
        // The server is stopped before launch and no one is signed in. The failing first load must
        // hide both the list and the spinner, show the error toast, and leave the activity
        // running.
        NewsServer.stop();
        Intent intent = new Intent(context(), ArticlePostList.class).putExtra("keywordId", 2L);
        ArticlePostList list = Robolectric.buildActivity(ArticlePostList.class, intent).setup().get();
        waitToast(R.string.an_error_occured);
        assertEquals(View.GONE, list.listview.getVisibility());
        assertEquals(View.GONE, list.progressBar.getVisibility());
        assertFalse(list.isFinishing());
    }

    @Test
    public void refreshAndSavingWithTheServerDownEndInAMessage() throws Exception {
        signInBudi();
        ArticlePostList list = open(2, "Teknologi", 10);
        // The server is stopped after the first page, so both the refresh and the keyword save
        // fail. The refresh indicator must stop, and the latest dialog must not stay showing.
        NewsServer.stop();
        pull(list.refreshLayout);
        waitToast(R.string.an_error_occured);
        assertFalse(list.refreshLayout.isRefreshing());
        list.layoutKeyword.performClick();
        waitToast(R.string.an_error_occured);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void guestSeesTheLoginBarAndNoFavourite() throws Exception {
        // Opened without signing in, so the screen runs as a guest.
        ArticlePostList list = open(2, "Teknologi", 10);
        assertEquals(View.VISIBLE, list.layoutLogin.getVisibility());
        assertEquals(View.GONE, list.layoutKeyword.getVisibility());
        assertEquals("Teknologi", list.topicNameTextView1.getText().toString());
        assertTrue(texts(list.listview).contains(list.listItems.get(0).getTitle()));
        // The button_favorite id is absent from the list's views in guest mode.
        assertNull(list.listview.findViewById(R.id.button_favorite));
    }

    @Test
    public void favouriteAndReadingListReachTheServer() throws Exception {
        signInBudi();
        ArticlePostList list = open(2, "Teknologi", 10);
        String url = list.listItems.get(2).getUrl();
        // Adapter position 3 holds article 2 because of the leading extra item.
        View row = list.listview.findViewHolderForAdapterPosition(3).itemView;
        // Routes HTTP through the DEVICE connection factory for just these two taps; null
        // afterwards restores the default for the checks below.
        HttpRequest.setConnectionFactory(DEVICE);
        row.findViewById(R.id.button_favorite_2).performClick();
        waitToast(R.string.likes_success);
        row.findViewById(R.id.button_reading_list_2).performClick();
        waitToast(R.string.readinglist_success);
        HttpRequest.setConnectionFactory(null);
        // Reads the first three articles and requires the third to be liked now. The reading
        // list's first entry must be this article.
        assertTrue(rest.recentArticle(2L, TOKEN, "INDONESIA", "id", null, 3, 0).get(2).getUserLiked());
        assertEquals(url, rest.readingList(TOKEN, 1, 0).get(0).getUrl());
    }
}
