/*
 * Tests the reading list screen and its local cache. DBReadingList must store and return every
 * article field. The ReadingList activity must load the signed-in user's list from the server,
 * mirror it into the cache, delete rows both locally and on the server, and fall back to the cache
 * when offline. STARTUP and BBM are the two URLs expected for that user, in screen order.
 */
package com.garretro.gnews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garretro.gnews.helper.DBReadingList;
import com.garretro.gnews.model.api.Article;
import com.github.kevinsawicki.http.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReadingListTest extends AppTestCase {

    private static final String STARTUP = "http://teknokini.example/berita/startup-pertanian-dapat-pendanaan";
    private static final String BBM = "http://harianpagi.example/ekonomi/harga-bbm-nonsubsidi-turun";

    /**
     * Gives every field n as a suffix, so a swapped column shows up as a wrong value. flag sets
     * liked and read and clears archived, so the two articles built below have opposite boolean
     * patterns.
     */
    private static Article article(String n, boolean flag) {
        Article a = new Article();
        a.setId("id" + n);
        a.setUrl("url" + n);
        a.setHost("host" + n);
        a.setTwitterUsername("tw" + n);
        a.setTitle("title" + n);
        a.setImage("image" + n);
        a.setFavicon("favicon" + n);
        a.setDate("date" + n);
        a.setContent("content" + n);
        a.setTotalFavorite(10);
        a.setTotalRead(20);
        a.setUserLiked(flag);
        a.setUserArchived(!flag);
        a.setUserRead(flag);
        return a;
    }

    private static List<String> urls(List<Article> articles) {
        List<String> urls = new ArrayList<>();
        for (Article a : articles) {
            urls.add(a.getUrl());
        }
        return urls;
    }

    /**
     * Waits on listItems, the activity's own list, because loading finishes after setup returns.
     */
    private static ReadingList open(int rows) throws Exception {
        ReadingList list = Robolectric.buildActivity(ReadingList.class).setup().get();
        waitFor(() -> list.listItems.size() == rows);
        return list;
    }

    @Test
    public void cacheKeepsEveryFieldInOrderUntilCleared() {
        DBReadingList db = new DBReadingList(context());
        db.addReadingList(article("1", true));
        db.addReadingList(article("2", false));
        List<Article> all = db.getAllReadingList();
        assertEquals(2, all.size());
        Article a = all.get(0);
        // Joining all fields into one string checks their values and their order in a single
        // assertion. all.get(0) being article 1 shows that rows come back in insertion order.
        assertEquals("id1 url1 host1 tw1 title1 image1 favicon1 date1 content1 10 20", a.getId() + " " + a.getUrl() + " "
                + a.getHost() + " " + a.getTwitterUsername() + " " + a.getTitle() + " " + a.getImage() + " " + a.getFavicon()
                + " " + a.getDate() + " " + a.getContent() + " " + a.getTotalFavorite() + " " + a.getTotalRead());
        assertTrue(a.getUserLiked() && !a.getUserArchived() && a.getUserRead());
        Article b = all.get(1);
        assertEquals("url2", b.getUrl());
        // The negated disjunction asserts that article 2 is not liked, is archived and is not
        // read, the opposite of article 1.
        assertFalse(b.getUserLiked() || !b.getUserArchived() || b.getUserRead());
        db.deleteAllReadingList();
        assertTrue(db.getAllReadingList().isEmpty());
    }

    @Test
    public void loadsAndCachesBudisListDeleteReachesServerOfflineShowsCache() throws Exception {
        signInBudi();
        ReadingList list = open(2);
        assertEquals(context().getString(R.string.menu_reading_list), list.getTitle().toString());
        assertEquals(java.util.Arrays.asList(STARTUP, BBM), urls(list.listItems));
        assertEquals(urls(list.listItems), urls(new DBReadingList(context()).getAllReadingList()));

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        View delete = row.findViewById(R.id.button_delete);
        (delete.isShown() ? delete : row.findViewById(R.id.button_delete_2)).performClick();
        waitFor(() -> list.listItems.size() == 1);
        assertEquals(context().getString(R.string.readinglist_deleted), ShadowToast.getTextOfLatestToast());
        // Reading the server's list directly confirms that the deletion reached the server and not
        // just the local list.
        assertFalse(HttpRequest.get("http://127.0.0.1:8089/readinglist?accessToken=budi-access-token").body().contains("startup-pertanian"));
        assertEquals(BBM, new DBReadingList(context()).getAllReadingList().get(0).getUrl());

        goOffline();
        // Offline, a fresh activity can only get its single row from the cache, which still holds
        // BBM.
        assertEquals(BBM, open(1).listItems.get(0).getUrl());
    }
}
