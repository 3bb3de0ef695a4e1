/*
 * Exercises CategoryFragment inside a tab host. The categories it shows must match the server's
 * and must be cached in the DBCategory table. Tapping a row opens that category's ArticlePostList.
 * When the server is down, the cache must survive untouched, and offline mode lists from the cache
 * but refuses to open a category.
 */
package com.garretro.gnews;

import android.content.Intent;

import com.garretro.gnews.fragment.CategoryFragment;
import com.garretro.gnews.helper.DBCategory;
import com.garretro.gnews.model.api.Category;
import com.garretro.gnews.service.RestServiceImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends TabTestCase {

    /**
     * Serializes the cached categories to JSON so they can be compared whole with the server's
     * list.
     */
    private static String cache() {
        return new Gson().toJson(new DBCategory(context()).getAllCategories());
    }

    @Test
    public void showsServerCategoriesCachesThemAndTapOpensTheirPosts() throws Exception {
        show(new CategoryFragment(), 6);
        List<Category> server = new RestServiceImpl().getCategory();
        List<String> names = new ArrayList<>();
        for (Category category : server) {
            names.add(category.getName());
            // Filters are cleared on the server copy before comparison because the cache is
            // expected to hold categories without them.
            category.setFilters(null);
        }
        assertEquals(names, texts(R.id.category_name));
        // The cache must equal the server list after the first successful load.
        assertEquals(new Gson().toJson(server), cache());

        row(2).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ArticlePostList.class.getName(), open.getComponent().getClassName());
        // Row 2 is expected to be category 203, Olahraga.
        assertEquals(203L, open.getLongExtra("keywordId", 0));
        assertEquals("Olahraga", open.getStringExtra("keyword"));
    }

    @Test
    public void serverDownKeepsTheCacheThatOfflineShows() throws Exception {
        show(new CategoryFragment(), 6);
        List<String> names = texts(R.id.category_name);
        String cached = cache();
        NewsServer.stop();
        // A failed load with the server down sets no adapter and must leave the earlier cache
        // unchanged.
        show(new CategoryFragment(), -1);
        waitFor(() -> "An error occurred, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list.getAdapter());
        assertEquals(cached, cache());

        // Offline, the names come from the cache, but a tap only shows a no-connection toast and
        // starts no activity.
        goOffline();
        show(new CategoryFragment(), 6);
        assertEquals(names, texts(R.id.category_name));
        row(0).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
