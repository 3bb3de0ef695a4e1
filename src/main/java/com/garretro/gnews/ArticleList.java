/*
 * Shows a keyword's articles in a RecyclerView with endless scrolling and pull to refresh. reload
 * swaps in a fresh list and adapter and starts a PageTask. Each PageTask loads from the current
 * list size, and its onPostExecute appends the page through addPage, which also decides lastPage.
 * The scroll listener asks for the next page when the last visible row comes near the end, gated
 * by isLoading and lastPage. The row actions from the adapter (detail, favourite, reading list,
 * share) act on listItems by position.
 */
package com.garretro.gnews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.config.ConnectionDetector;
import com.garretro.gnews.finestwebview.FinestWebView;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.ArticleRecycleSwipeAdapter;
import com.garretro.gnews.view.SwipeListArticleListener;
import com.garretro.gnews.view.ViewUtils;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one of the user's keywords, opened with extras "id" (long) and "name", 10 a
 * page. ReadingList shares the list, paging, favourite, share and open, and overrides the hooks.
 */
public class ArticleList extends AppCompatActivity implements SwipeListArticleListener {
    static final String TAG = "ArticleList";
    /**
     * The page size sent to the server and also the test for the end: a page shorter than this
     * stops paging, so a change here changes both.
     */
    static final int PAGE_SIZE = 10;

    /**
     * These package-private fields are used directly by ReadingList.
     */
    AppPreference appPreference;
    ConnectionDetector internet;
    ProgressDialog progressDialog;
    RecyclerView.Adapter listViewAdapter;
    /**
     * reload replaces this list rather than clearing it, and PageTask compares references against
     * it to drop stale results.
     */
    List<Article> listItems;
    private LinearLayoutManager layoutManager;
    private PageTask pageTask;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    /**
     * Set by init from the extras; ReadingList's init leaves it unset because its loadPage does
     * not use it.
     */
    private long keywordId;
    /**
     * Sent on every onResume; a subclass overwrites it in init.
     */
    String screenName = "Article List";

    /**
     * isLoading blocks the scroll listener while a page is pending; lastPage stops paging once a
     * page comes back short.
     */
    private boolean isLoading = true;
    boolean lastPage;
    /**
     * How many rows before the end the next page is requested: with 10 items and the last visible
     * position at 5, 10 <= 5 + 5 holds and a load starts.
     */
    private int visibleThreshold = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreference = Esperandro.getPreferences(AppPreference.class, this);
        setContentView(R.layout.recycler_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // init runs before the views are looked up and before reload, so a subclass can set its
        // title, screenName and any state that its loadPage needs.
        init();

        listView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBarPage);

        // The user cannot dismiss this dialog; only ShareUrl and ReadingList's FollowUser close
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        internet = new ConnectionDetector(this);

        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // All four conditions must hold: no page pending, more pages possible, online and
                // near the end. Scrolling while offline never loads, and the next scroll once back
                // online does.
                if (!isLoading && !lastPage && internet.isOnline()
                        && layoutManager.getItemCount() <= (layoutManager.findLastVisibleItemPosition() + visibleThreshold)) {
                    loadNextPage();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // The first load happens in onCreate, not on resume, so returning to the screen keeps the
        // list and its scroll position.
        reload();
    }

    /**
     * Reads the extras into the title, before the first page loads.
     */
    void init() {
        Bundle bundle = getIntent().getExtras();
        keywordId = bundle.getLong("id");
        setTitle(bundle.getString("name"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Gnews.getInstance().trackScreenView(screenName);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending load from reaching the destroyed views, because AsyncTask
        // runs no onPostExecute for a cancelled task; doInBackground checks isCancelled only
        // before the request.
        if (pageTask != null) {
            pageTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike About, this does not return true here, so the superclass still sees the item
        // after finish.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts over with an empty list and a new adapter holding it, and loads the first page.
     */
    private void reload() {
        // Assigning a new list instead of clearing the old one is what lets an older PageTask see
        // target != listItems and drop its page.
        listItems = new ArrayList<Article>();
        // Reset so that paging can resume after a refresh.
        lastPage = false;
        listViewAdapter = newAdapter();
        listView.setAdapter(listViewAdapter);
        loadNextPage();
    }

    private void loadNextPage() {
        // Set before the task starts and cleared in onPostExecute, whether the page loaded or not.
        isLoading = true;
        pageTask = new PageTask();
        pageTask.execute();
    }

    RecyclerView.Adapter newAdapter() {
        // The adapter holds the same list object, so addPage only has to call notifyDataSetChanged
        // after appending.
        return new ArticleRecycleSwipeAdapter(this, listItems, this);
    }

    /**
     * A page of articles from offset. Runs off the main thread.
     */
    List<Article> loadPage(int offset) {
        // No filter: all of the keyword's articles.
        return new RestServiceImpl().recentArticle(keywordId, appPreference.accessToken(), appPreference.country(), appPreference.language(), null, PAGE_SIZE, offset);
    }

    /**
     * Runs on the main thread from PageTask. A page of 10 keeps paging and a page of 7 sets
     * lastPage; an empty page also sets lastPage, so a keyword with no articles shows nothing and
     * stops.
     */
    void addPage(List<Article> page) {
        listItems.addAll(page);
        listViewAdapter.notifyDataSetChanged();
        lastPage = page.size() < PAGE_SIZE;
    }

    /**
     * Returns whether the device is online and shows the no-internet toast when it is not; every
     * row action starts with this check.
     */
    boolean checkOnline() {
        if (internet.isOnline()) {
            return true;
        }
        toast(R.string.no_internet);
        return false;
    }

    void toast(int message) {
        Toast.makeText(this, getResources().getText(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetail(int position) {
        if (checkOnline()) {
            // A new viewer is built on each tap and opens the article's URL with the address shown
            // in its toolbar.
            FinestWebView.Builder b = (new FinestWebView.Builder(this)).showUrl(true).titleFont("Helvetica-Bold.otf").urlFont("Helvetica.otf").menuTextFont("Helvetica.otf").statusBarColorRes(R.color.gnews_navbar).toolbarColorRes(R.color.gnews_blue_dark2).titleColorRes(R.color.black).iconDefaultColorRes(R.color.remove_filter).urlColorRes(R.color.remove_filter).progressBarColorRes(R.color.gnews_blue);
            b.show(listItems.get(position).getUrl());
        }
    }

    @Override
    public void onFavorite(int position) {
        if (!checkOnline()) {
            return;
        }
        Article article = listItems.get(position);
        // An article already liked only gets a toast, so no second favourite request is sent for
        // it from here.
        if (article.getUserLiked()) {
            toast(R.string.liked);
            return;
        }
        try {
            // The request runs synchronously in this call; the liked flag and the count change
            // only after it returns, so a failure leaves the article as it was.
            new RestServiceImpl().addtoFavorite(article.getUrl(), appPreference.accessToken());
            article.setUserLiked(true);
            article.setTotalFavorite(article.getTotalFavorite() + 1);
            toast(R.string.likes_success);
        } catch (Exception e) {
            Log.e(TAG, "Favourite failed", e);
            toast(R.string.an_error_occured);
        }
        // Redraws the row from the article, undoing the button's own change after a failure.
        listViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReadingList(int position) {
        if (!checkOnline()) {
            return;
        }
        Article article = listItems.get(position);
        try {
            // userArchived is set only after the server accepts; either way the row is redrawn
            // below.
            new RestServiceImpl().addtoarchive(article.getUrl(), appPreference.accessToken());
            article.setUserArchived(true);
            toast(R.string.readinglist_success);
        } catch (Exception e) {
            Log.e(TAG, "Reading list failed", e);
            toast(R.string.readinglist_failed);
        }
        listViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShare(int position) {
        if (checkOnline()) {
            Article article = listItems.get(position);
            // The dialog stays up until ShareUrl's onPostExecute dismisses it.
            progressDialog.show();
            new ShareUrl().execute(article.getUrl(), article.getTitle());
        }
    }

    /**
     * Loads the page after the articles listed (the first page after reload). A null result
     * means the load failed. The result is dropped if a refresh replaced the list meanwhile.
     */
    private class PageTask extends AsyncTask<Void, Void, List<Article>> {
        /**
         * Both are captured when the task is created on the main thread: target for the stale
         * check, and offset as the number of articles already shown (0 after reload, 10 after one
         * full page).
         */
        private final List<Article> target = listItems;
        private final int offset = listItems.size();

        @Override
        protected List<Article> doInBackground(Void... params) {
            try {
                // A task that was cancelled before it ran returns null without calling the server.
                return isCancelled() ? null : loadPage(offset);
            } catch (Exception e) {
                Log.e(TAG, "Article list failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Article> page) {
            // A refresh has replaced the list since this task began, so its page and loading state
            // belong to the old list and are ignored; the newer task clears isLoading.
            if (target != listItems) {
                return;
            }
            if (page != null) {
                addPage(page);
            } else if (offset == 0) {
                toast(internet.isOnline() ? R.string.an_error_occured : R.string.no_internet);
            }
            isLoading = false;
            // Only the first page shows the full-screen progress and the refresh spinner, so only
            // it turns them off.
            if (offset == 0) {
                ViewUtils.finishLoading(getApplicationContext(), listView, progressBar);
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * arg0 is {url, title}. If the URL cannot be shortened, the full URL is shared.
     */
    private class ShareUrl extends AsyncTask<String, Void, Intent> {

        @Override
        protected Intent doInBackground(String... arg0) {
            // Starts as the full URL so that a failed shortening still leaves a link to share.
            String url = arg0[0];
            try {
                url = new RestServiceImpl().shortenUrl(arg0[0]);
            } catch (Exception e) {
                Log.e(TAG, "Shorten failed", e);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The text is the title, a space, the link, a space, then the app's trailer string.
            intent.putExtra(Intent.EXTRA_TEXT, arg0[1] + " " + url + " " + getResources().getString(R.string.via_gnewsapp));
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.read_gnews));
            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            // Dismissed before the chooser opens; the chooser lets the user pick the app that
            // sends the text.
            progressDialog.dismiss();
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        }
    }
}
