/*
 * Drives ArticleList for keyword 2 under Robolectric. It waits for the first page, then scrolls to
 * load the next one. It then taps the favourite and reading-list buttons on rows and checks both
 * the toasts and the server's copy of the article. The click helper chooses between two
 * alternative button ids per row, and toast reads the latest toast text.
 */
package com.garretro.gnews;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.service.RestServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArticleListTest extends AppTestCase {

    /**
     * Waits until the view holder at the position is bound, then clicks view id if it is shown and
     * otherwise id2, so either button variant of a row works. settle(50) gives the request time to
     * finish before the caller reads the toast.
     */
    private static void click(RecyclerView rows, int position, int id, int id2) throws Exception {
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        View button = row.findViewById(id);
        (button.isShown() ? button : row.findViewById(id2)).performClick();
        settle(50);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void pagesKeywordsArticlesTenThenRestFavouriteOnceAndReadingListReachServer() throws Exception {
        signInBudi();
        Intent intent = new Intent(context(), ArticleList.class).putExtra("id", 2L).putExtra("name", "Teknologi");
        ArticleList list = Robolectric.buildActivity(ArticleList.class, intent).setup().get();
        // The first load must stop at exactly one page of PAGE_SIZE items, not more.
        waitFor(() -> list.listItems.size() >= ArticleList.PAGE_SIZE);
        assertEquals(ArticleList.PAGE_SIZE, list.listItems.size());
        assertEquals("Teknologi", list.getTitle().toString());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        rows.scrollToPosition(9);
        // Scrolling to position 9 of the first ten triggers the next page. The total of 12 means
        // the second page added two articles.
        waitFor(() -> list.listItems.size() == 12);
        HashSet<String> urls = new HashSet<>();
        for (Article a : list.listItems) {
            urls.add(a.getUrl());
        }
        // Twelve distinct URLs show that the second page was appended without repeating a
        // first-page article.
        assertEquals(12, urls.size());

        rows.scrollToPosition(0);
        // Row 0 is expected to be favourited already, so its tap reports liked rather than a new
        // like.
        click(rows, 0, R.id.button_favorite, R.id.button_favorite_2);
        assertEquals(context().getString(R.string.liked), toast());
        click(rows, 2, R.id.button_favorite, R.id.button_favorite_2);
        assertEquals(context().getString(R.string.likes_success), toast());
        click(rows, 2, R.id.button_reading_list, R.id.button_reading_list_2);
        assertEquals(context().getString(R.string.readinglist_success), toast());
        // Asks the server for one article starting at offset 2, so the single result must be the
        // article shown in row 2.
        Article onServer = new RestServiceImpl().recentArticle(2L, "budi-access-token", "INDONESIA", "id", null, 1, 2).get(0);
        assertEquals(list.listItems.get(2).getUrl(), onServer.getUrl());
        assertTrue(onServer.getUserLiked() && onServer.getUserArchived());
        // The favourite total shown locally must equal the server's, so the list updates its count
        // after the like.
        assertEquals(list.listItems.get(2).getTotalFavorite(), onServer.getTotalFavorite());
    }
}
