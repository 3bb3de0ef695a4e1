/*
 * Exercises ArticlePostPage, the detail screen for a post identified by its permalink. The tests
 * check its title, date, keyword and content, and its three lists: the post's articles, related
 * articles and other posts, each compared with what the server returns. They also cover
 * previous/next scrolling, opening the keyword's list, the single favourite, and failures from an
 * unknown permalink or a stopped server. open builds the page and waits for it to load or to
 * report an error.
 */
package com.garretro.gnews;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.ArticlePost;
import com.garretro.gnews.model.api.ArticlePostDetail;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import gnews.server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlePostPageTest extends ScreenTestCase {
    /**
     * Permalink of the post most tests open.
     */
    private static final String LINK = "harga-bbm-turun-tarif-logistik";

    /**
     * Opens the page for a permalink, with keyword 1 and a preferred image name in the intent.
     */
    private ArticlePostPage open(String link) throws Exception {
        Intent intent = new Intent(context(), ArticlePostPage.class).putExtra("permalink", link)
                .putExtra("keywordId", 1L).putExtra("preferedImage", "harga-bbm.jpg");
        ArticlePostPage page = Robolectric.buildActivity(ArticlePostPage.class, intent).setup().get();
        // Waits for the other-posts list to fill or for any toast, so a failing load still ends
        // the wait. frames(10) then lets the views lay out.
        waitFor(() -> page.recyclerSuggestion.getAdapter().getItemCount() > 0 || ShadowToast.shownToastCount() > 0);
        frames(10);
        return page;
    }

    @Test
    public void showsPostWithItsArticlesRelatedAndOtherPosts() throws Exception {
        signInBudi();
        ArticlePostPage page = open(LINK);
        RestService rest = new RestServiceImpl();
        ArticlePostDetail post = rest.getArticlePostDetail(TOKEN, LINK);
        assertEquals(post.getTitle(), page.collapsingToolbar.getTitle().toString());
        // The post date is shown as a relative age.
        assertEquals("1 hour", page.datePost.getText().toString());
        assertEquals("Ekonomi", page.keywordPost.getText().toString());
        assertTrue(page.contentPost.getText().toString().startsWith("Harga BBM nonsubsidi turun sekitar tiga persen"));
        // Three article items; the first article's title must appear in the list's text.
        assertEquals(3, page.recyclerArticles.getAdapter().getItemCount());
        assertTrue(texts(page.recyclerArticles).contains(post.getArticles().get(0).getTitle()));
        assertEquals(3, page.recyclerRelated.getAdapter().getItemCount());
        String related = texts(page.recyclerRelated);
        // Every article the server returns for keyword 1 with the post's filter, asking for up to
        // five, must appear among the three related items.
        for (Article a : rest.recentArticle(1L, TOKEN, "INDONESIA", "id", post.getKeywordFilter(), 5, 0)) {
            assertTrue(related.contains(a.getTitle()));
        }
        String others = texts(page.recyclerSuggestion);
        assertEquals(5, page.recyclerSuggestion.getAdapter().getItemCount());
        // Each of the six most recent posts must appear in the suggestions exactly when it is not
        // this post. With five suggestion items, this post must be one of the six.
        for (ArticlePost p : rest.getRecentArticlePost(TOKEN, "INDONESIA", 6, 0)) {
            assertEquals(!p.getPermalink().equals(LINK), others.contains(p.getTitle()));
        }
    }

    @Test
    public void previousAndNextScrollArticlesAndKeywordOpensItsList() throws Exception {
        signInBudi();
        ArticlePostPage page = open(LINK);
        LinearLayoutManager manager = (LinearLayoutManager) page.recyclerArticles.getLayoutManager();
        // Previous at the first article keeps position 0, Next moves to 1, and Previous returns to
        // 0. frames(50) gives each smooth scroll time to finish.
        page.buttonPrevious.performClick();
        frames(50);
        assertEquals(0, manager.findFirstCompletelyVisibleItemPosition());
        page.buttonNext.performClick();
        frames(50);
        assertEquals(1, manager.findFirstCompletelyVisibleItemPosition());
        page.buttonPrevious.performClick();
        frames(50);
        assertEquals(0, manager.findFirstCompletelyVisibleItemPosition());

        // The keyword label opens ArticlePostList with keyword 1 and its name Ekonomi.
        page.keywordPost.performClick();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticlePostList.class.getName(), list.getComponent().getClassName());
        assertEquals(1L, list.getLongExtra("keywordId", 0));
        assertEquals("Ekonomi", list.getStringExtra("keyword"));
    }

    @Test
    public void favouritePostsOnceToTheServer() throws Exception {
        signInBudi();
        ArticlePostPage page = open(LINK);
        // Count taken before the tap, so the final check proves exactly one increment.
        long before = new RestServiceImpl().getArticlePostDetail(TOKEN, LINK).getFavoriteCount();
        page.buttonFavorite.performClick();
        waitToast(R.string.likes_success);
        // A successful favourite switches the button to its active drawable.
        assertEquals(R.drawable.bt_favorite_active, shadowOf(page.buttonFavorite.getDrawable()).getCreatedFromResId());
        page.buttonFavorite.performClick();
        // A second tap only reports liked; the server count rises by one in total, not by two.
        waitToast(R.string.liked);
        ArticlePostDetail held = new RestServiceImpl().getArticlePostDetail(TOKEN, LINK);
        assertTrue(held.getUserFavorite());
        assertEquals(before + 1, held.getFavoriteCount());
    }

    @Test
    public void unknownPermalinkAndServerDownEndInAMessage() throws Exception {
        signInBudi();
        // An unknown permalink must stop the spinner, leave the articles list empty and keep the
        // screen open.
        ArticlePostPage page = open("no-such-post");
        waitToast(R.string.an_error_occured);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertEquals(0, page.recyclerArticles.getAdapter().getItemCount());
        assertFalse(page.isFinishing());

        page = open(LINK);
        // With the server down, a favourite tap fails and the button keeps its inactive drawable.
        NewsServer.stop();
        page.buttonFavorite.performClick();
        waitToast(R.string.an_error_occured);
        assertEquals(R.drawable.bt_favorite, shadowOf(page.buttonFavorite.getDrawable()).getCreatedFromResId());
    }
}
