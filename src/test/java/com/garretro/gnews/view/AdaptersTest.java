/*
 * Exercises the app's RecyclerView adapters as a scrolling list does: a holder is created once,
 * then rebound to another position. Each test checks that the row shows and acts on its current
 * item, never on one bound earlier. Row taps reach the one Taps object, which appends detail and
 * favorite calls to calls, so a test can compare the recorded list with what its taps should give.
 */
package com.garretro.gnews.view;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garretro.gnews.AppTestCase;
import com.garretro.gnews.R;
import com.garretro.gnews.TabTestCase;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.ArticlePost;
import com.garretro.gnews.model.api.Keyword;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binds rows through the adapters the way a scrolling list does, reusing holders.
 */
public class AdaptersTest extends AppTestCase {
    /**
     * Taps in the order made, such as "favorite 0"; JUnit makes a fresh list for each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final Taps taps = new Taps();
    /**
     * Parent of every holder, rebuilt before each test so inflated rows get an activity context
     * and a layout manager.
     */
    private RecyclerView parent;

    /**
     * One listener for every adapter; share, keyword and reading-list taps are ignored, so only
     * detail and favorite show up in calls.
     */
    private class Taps implements ArticlePostListener, SwipeListArticleListener {
        public void onShare(int position) {}
        public void onKeyword(int position) {}
        public void onDetail(int position) { calls.add("detail " + position); }
        public void onFavorite(int position) { calls.add("favorite " + position); }
        public void onReadingList(int position) {}
    }

    @Before
    public void makeList() {
        parent = new RecyclerView(Robolectric.buildActivity(TabTestCase.Host.class).setup().get());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    /** Binds position into holder, or into a new holder when it is null. */
    private RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        }
        // bindViewHolder records the position on the holder before calling onBindViewHolder, as
        // RecyclerView itself does.
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static ArticlePost post(String image) {
        ArticlePost post = new ArticlePost();
        post.setPreferedImage(image);
        post.setPusblishDate(String.valueOf(System.currentTimeMillis()));
        return post;
    }

    private static Article article(String title, String image, long favorites) {
        Article article = new Article();
        article.setTitle(title);
        article.setImage(image);
        article.setDate("1500000000");
        article.setTotalFavorite(favorites);
        return article;
    }

    @Test
    public void signInFromAPostRowFavouritesThatRowAfterLaterRowsWereBound() {
        List<ArticlePost> posts = Arrays.asList(post("a.jpg"), post("b.jpg"));
        List<RecyclerView.ViewHolder> tapped = new ArrayList<>();
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> adapter : Arrays.asList(
                new ArticlePostAdapter(parent.getContext(), posts, taps), new PostFragmentAdapter(parent.getContext(), posts, taps))) {
            // Row 0 is bound first and row 1 after it, so the favourite has to come from the
            // tapped row, not from the position bound last.
            tapped.add(bind(adapter, null, 0));
            bind(adapter, null, 1);
        }
        for (RecyclerView.ViewHolder row : tapped) {
            // Tapping connect in the dialog this row opened is what must lead to the favourite
            // call.
            row.itemView.findViewById(R.id.loginImageButton).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.connect).performClick();
        }
        // One "favorite 0" per adapter, each for the tapped row's position.
        assertEquals(Arrays.asList("favorite 0", "favorite 0"), calls);
    }

    @Test
    public void postPageRowsReboundAfterSignInShowTheirButtonsAndTheFirstFavourite() {
        // Item 0 has 7 favourites and item 1 none, so the counter below tells whose count the
        // reused row shows.
        List<Article> articles = Arrays.asList(article("a", null, 7), article("b", null, 0));
        PostPageAdapter page = new PostPageAdapter(parent.getContext(), articles, taps);
        RelatedArticleAdapter related = new RelatedArticleAdapter(parent.getContext(), articles, taps);
        RecyclerView.ViewHolder pageRow = bind(page, null, 0);
        signInBudi();
        // Rebinding the same holder after sign-in must show the buttons it was first bound
        // without.
        bind(page, pageRow, 0);
        assertEquals(View.VISIBLE, pageRow.itemView.findViewById(R.id.button_favorite).getVisibility());
        assertEquals(View.VISIBLE, pageRow.itemView.findViewById(R.id.button_reading_list).getVisibility());

        // A holder bound to item 0 and rebound to item 1; tapping favourite then shows 0 + 1 = 1,
        // where a count left from item 0 would read 8.
        RecyclerView.ViewHolder row = bind(related, bind(related, null, 0), 1);
        row.itemView.findViewById(R.id.button_favorite).performClick();
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.counter_favorite)).getText().toString());
        assertEquals(Arrays.asList("favorite 1"), calls);
    }

    @Test
    public void rowsReboundToAnItemWithoutImageShowTheDefaultImage() {
        PostFragmentAdapter posts = new PostFragmentAdapter(parent.getContext(), Arrays.asList(post("a.jpg"), post(null)), taps);
        KeywordAdapter keywords = new KeywordAdapter(parent.getContext(), Arrays.asList(
                new Keyword(1L, "Ekonomi", "http://127.0.0.1:8089/ekonomi.jpg", "ekonomi"), new Keyword(2L, "Teknologi", null, "teknologi")), null);
        PostFragmentAdapter.PostViewHolder post = (PostFragmentAdapter.PostViewHolder) bind(posts, null, 0);
        KeywordAdapter.KeywordViewHolder keyword = (KeywordAdapter.KeywordViewHolder) bind(keywords, null, 0);
        // The first items' pictures, as Picasso delivers them.
        for (ImageView image : Arrays.asList(post.image, keyword.image)) {
            image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565));
        }
        // Item 1 has no image, so rebinding must replace the bitmap with the default drawable,
        // which differs between the post row and the keyword row.
        bind(posts, post, 1);
        bind(keywords, keyword, 1);
        assertEquals(R.drawable.bg_default_articlelist_horizontal, shadowOf(post.image.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_default, shadowOf(keyword.image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowThatFailsToBindShowsNothingOfTheArticleBefore() {
        ArticleTopicSwipeAdapter adapter = new ArticleTopicSwipeAdapter(parent.getContext(), Arrays.asList(
                article("a", null, 0), article("b", null, 0), article("c", "", 0)), taps);
        // Bound to item 1, then rebound to item 2, whose binding fails; both article slots must
        // end up GONE rather than still show item 1.
        RecyclerView.ViewHolder row = bind(adapter, bind(adapter, null, 1), 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.article_list_item_1).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.article_list_item_2).getVisibility());
    }
}
