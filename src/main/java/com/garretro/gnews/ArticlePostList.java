/*
 * Shows the articles for one keyword passed in the starting intent's extras and loads more as the
 * user scrolls. The user can save that keyword to their list, or log in with Twitter first.
 * onCreate binds views and picks the visible panel and the adapter from the stored login flag. It
 * then runs InitDataTask, which fetches the first page and the user's keywords; swipe-to-refresh
 * repeats this from an empty list. Background tasks call the REST service and append to listItems,
 * after which onPostExecute tells the current adapter to redraw. Row actions come back from the
 * adapters as positions into listItems.
 */
package com.garretro.gnews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flurry.android.FlurryAgent;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.finestwebview.FinestWebView;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.CreateKeywordForm;
import com.garretro.gnews.model.api.Keyword;
import com.garretro.gnews.model.api.UserFollowForm;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.service.TwitterLoginService;
import com.garretro.gnews.view.ArticleTopicSwipeAdapter;
import com.garretro.gnews.view.SwipeListArticleListener;
import com.garretro.gnews.view.SwipeListTopicListener;
import com.garretro.gnews.view.TopicRecycleSwipeAdapter;
import com.garretro.gnews.view.TwitterLoginLayoutButton;
import com.garretro.gnews.view.ViewUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ArticlePostList extends AppCompatActivity {
    private static final String TAG = "ArticlePostList";
    /**
     * Holds the most recent init or refresh task so onDestroy can cancel it.
     */
    private InitDataTask initDataTask;

    /**
     * Inflated in onCreate and passed to whichever adapter is built as its header view.
     */
    View headerView;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced by a new empty list on each initListView call, which then builds an adapter over
     * it.
     */
    List<Article> listItems;
    /**
     * The user's saved keywords, refilled by InitDataTask; its size caps additions at 10 in
     * addToKeyword.
     */
    LinkedList<Keyword> keywordList;

    private ArticleTopicSwipeAdapter listViewAdapter;
    private TopicRecycleSwipeAdapter topicViewAdapter;

    /**
     * Paging state for the scroll listener. previousTotal is the last settled item count, and
     * loading is true while a page is awaited. A page loads once no more than visibleThreshold
     * items lie past the last visible one.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;

    private String filterString, topicName;
    private Long topicId;

    private AppPreference appPreference;
    private Unbinder unbinder;

    ViewUtils viewUtils;

    /**
     * Filled by ButterKnife.bind in onCreate and nulled by the unbinder in onDestroy.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.list) RecyclerView listview;
    @BindView(R.id.top_panel)
    View header;
    @BindView(R.id.progressBarPage) ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.text_keyword) TextView topicNameTextView;
    @BindView(R.id.text_login) TextView topicNameTextView1;
    @BindView(R.id.text_keyword_loggedin) TextView topicNameTextView2;
    @BindView(R.id.layout_keyword) LinearLayout layoutKeyword;
    @BindView(R.id.layout_login) TwitterLoginLayoutButton layoutLogin;

    private int mBaseTranslationY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view setup because the login state decides which panel and adapter
        // show.
        appPreference = Esperandro.getPreferences(AppPreference.class, this);
        setContentView(R.layout.topic_list);
        // Must follow setContentView so the bound views exist.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        keywordList = new LinkedList<Keyword>();
        // Logged in shows the add-keyword panel, and logged out shows the Twitter login panel; the
        // logged-in title view stays hidden either way.
        if(appPreference.loggedIn())
        {
            layoutKeyword.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            topicNameTextView2.setVisibility(View.GONE);
        }
        else
        {
            layoutKeyword.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            topicNameTextView2.setVisibility(View.GONE);
        }
        // The starting intent must carry extras with keywordId and keyword; getLong gives 0 for a
        // missing id.
        Bundle bundle = getIntent().getExtras();
        // One dialog is shared by save, share and follow. The user cannot dismiss it, so each of
        // those tasks dismisses it in onPostExecute.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        ViewCompat.setElevation(header, getResources().getDimension(R.dimen.toolbar_elevation));

        // initListView below replaces this with its own LinearLayoutManager, which the scroll
        // listener and jumpToTop use.
        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.setHasFixedSize(true);
        listview.setItemViewCacheSize(10);
        listview.setDrawingCacheEnabled(true);
        listview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        headerView = LayoutInflater.from(this).inflate(R.layout.recycler_header, null);

        topicId = bundle.getLong("keywordId");
        topicName = bundle.getString("keyword");

        Log.d(TAG, "Topic ID: " + topicId);
        Log.d(TAG, "Topic Name: " + topicName);


        topicNameTextView.setText(topicName);
        topicNameTextView1.setText(topicName);
        topicNameTextView2.setText(topicName);

        // Must run before InitDataTask so listItems and an adapter exist when the first page is
        // appended.
        initListView();

        initDataTask = new InitDataTask();
        initDataTask.execute();

        layoutKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToKeyword();
            }
        });
        // On a successful Twitter login this hands the stored preferences to TwitterLoginService,
        // tries to save the keyword, and starts Main or Register through nextActivity.
        layoutLogin.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Gnews.getInstance().trackEvent("Connect", "Click", "Connect Button Selected");
                Log.i("twitter login", "sukses");
                TwitterLoginService twitterLoginService = new TwitterLoginService(appPreference);
                twitterLoginService.twitterLogin();
                addToKeyword();
                nextActivity();
            }

            @Override
            public void failure(TwitterException e) {

            }
        });
        // A pull to refresh starts over from an empty list and refetches the first page and the
        // keywords.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initListView();
                initDataTask = new InitDataTask();
                initDataTask.execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (initDataTask != null) {
            // Passing true lets AsyncTask interrupt the background thread, and the task's
            // isCancelled checks then see the cancel.
            initDataTask.cancel(true);
        }
        // Nulls every bound view field, so nothing may touch those views after this.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow closes this screen.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean toolbarIsShown() {
        return ViewHelper.getTranslationY(header) == 0;
    }

    private boolean toolbarIsHidden() {
        return ViewHelper.getTranslationY(header) == -toolbar.getHeight();
    }

    private void showToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(header);
        // Does nothing when the header already sits at 0. Otherwise it cancels any running
        // animation so two do not compete, then slides the header back over 200 ms.
        if (headerTranslationY != 0) {
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(0).setDuration(200).start();
        }
    }

    private void hideToolbar() {
        float headerTranslationY = ViewHelper.getTranslationY(header);
        int toolbarHeight = toolbar.getHeight();
        if (headerTranslationY != -toolbarHeight) {
            ViewPropertyAnimator.animate(header).cancel();
            ViewPropertyAnimator.animate(header).translationY(-toolbarHeight).setDuration(200).start();
        }
    }

    /**
     * Fetches a page of 10 starting at offset and appends it on the UI thread, ahead of the task's
     * onPostExecute. With 20 items loaded, offset 20 asks for items 20 to 29. Called from
     * background tasks.
     */
    private void updateData(int offset) {
        RestService restService = new RestServiceImpl();
        final List<Article> list = restService.recentArticle(this.topicId, this.appPreference.accessToken(), this.appPreference.country(), appPreference.language(), this.filterString, 10, offset);
        // The page is fetched off the UI thread but added on it, because the adapter reads
        // listItems there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listItems.addAll(list);
            }
        });
    }

    private void addToKeyword() {
        // At 10 or more keywords nothing is sent: the result is set to cancelled and a toast
        // shows. The count is keywordList as InitDataTask last loaded it.
        if (keywordList.size() >= 10) {
            setResult(RESULT_CANCELED);
            Toast.makeText(ArticlePostList.this, "You Have Reached Maximum Keyword", Toast.LENGTH_LONG).show();
        } else {
            // The dialog stays up until SaveDataTask's onPostExecute.
            progressDialog.show();
            (new SaveDataTask()).execute();
            Gnews.getInstance().trackEvent("Keyword", "Add", "Add Keyword");
        }
        Log.i("add keyword", "clicked");
    }

    private void nextActivity() {
        // Main opens only when both the stored email and country are non-empty; otherwise Register
        // opens.
        if (!this.appPreference.email().isEmpty() && !this.appPreference.country().isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), Main.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), Register.class);
            startActivity(intent);
        }
    }

    //detail mode
    private void openArticle(int position) {
        try {
            // A stale position throws IndexOutOfBoundsException here, which is caught and only
            // logged.
            Article article = listItems.get(position);
            String url = article.getUrl();
            // Opens the article URL in the in-app browser with the app's fonts and colour
            // resources.
            FinestWebView.Builder b = (new FinestWebView.Builder(this)).showUrl(true).titleFont("Helvetica-Bold.otf").urlFont("Helvetica.otf").menuTextFont("Helvetica.otf").statusBarColorRes(R.color.gnews_navbar).toolbarColorRes(R.color.gnews_blue_dark2).titleColorRes(R.color.black).iconDefaultColorRes(R.color.remove_filter).urlColorRes(R.color.remove_filter).progressBarColorRes(R.color.gnews_blue);
            b.show(url);
        } catch (IndexOutOfBoundsException e) {
            Log.d(this.getClass().getName(), e.getMessage());
        }
    }

    @OnClick(R.id.jump_to_top)
    public void jumpToTop() {
        Log.d("article list", "jump");
        // Scrolls to position 0 with the manager set in initListView, then brings the header back.
        layoutManager.smoothScrollToPosition(listview, null, 0);
        showToolbar();
    }

    /**
     * Runs on SaveDataTask's background thread, so any exception from addKeyword reaches that
     * task's catch.
     */
    private void saveKeyword() {
        CreateKeywordForm form = new CreateKeywordForm();
        form.setAccessToken(appPreference.accessToken());
        form.setName(topicName);
        RestService restService = new RestServiceImpl();
        restService.addKeyword(form);

    }

    /**
     * Runs one request in the background. The toast appears only if the request does not throw.
     */
    private abstract class RequestTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * String resource id for the toast shown on success.
         */
        private final int successMessage;

        RequestTask(int successMessage) {
            this.successMessage = successMessage;
        }

        /**
         * Performs the request; a throw counts as failure.
         */
        abstract void call(RestService restService);

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                call(new RestServiceImpl());
                return true;
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text null.
                Log.d(ArticlePostList.this.getClass().getName(), String.valueOf(e.getMessage()));
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // A failure shows nothing; it is only logged.
            if (success) {
                Toast.makeText(ArticlePostList.this, getResources().getText(successMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A bad position throws, because get is outside the task.
     */
    public void favorite(int position) {
        final Article article = listItems.get(position);
        // Posts the article URL to favorites and shows likes_success on success.
        new RequestTask(R.string.likes_success) {
            void call(RestService restService) {
                restService.addtoFavorite(article.getUrl(), appPreference.accessToken());
            }
        }.execute();
    }

    /**
     * Works like favorite but adds the URL to the reading list and shows readinglist_success. A
     * bad position throws here too.
     */
    public void archieve(int position) {
        final Article article = listItems.get(position);
        new RequestTask(R.string.readinglist_success) {
            void call(RestService restService) {
                restService.addtoarchive(article.getUrl(), appPreference.accessToken());
            }
        }.execute();
    }

    public void share(int position) {
        // Unlike favorite, a bad position is caught and printed here, and because get runs first
        // the dialog is then never shown.
        try {
            Article article = listItems.get(position);
            progressDialog.show();
            new ShareUrl().execute(article.getUrl(), article.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the logged-in adapter, whose listener routes favorite, reading list, share and detail
     * to the methods above by position.
     */
    private ArticleTopicSwipeAdapter newAdapter() {
        return new ArticleTopicSwipeAdapter(this, listItems, new SwipeListArticleListener() {
            @Override
            public void onFavorite(int position) {
                favorite(position);
            }

            @Override
            public void onReadingList(int position) {
                archieve(position);
            }

            @Override
            public void onShare(int position) {
                share(position);
            }

            @Override
            public void onDetail(int position) {
                openArticle(position);
            }
        }, headerView);
    }

    /**
     * Builds the logged-out adapter, which offers only share and detail.
     */
    private TopicRecycleSwipeAdapter newTopicAdapter() {
        return new TopicRecycleSwipeAdapter(this, listItems, new SwipeListTopicListener() {
            @Override
            public void onShare(int position) {
                share(position);
            }

            @Override
            public void onDetail(int position) {
                openArticle(position);
            }
        }, headerView);
    }

    /**
     * Resets the list to empty and picks the adapter by login state. Paging starts over: the
     * header alone is the settled count, so the next load waits for the first page.
     */
    private void initListView() {
        listItems = new ArrayList<Article>();
        if(appPreference.loggedIn())
        {
            listViewAdapter = newAdapter();
            listview.setAdapter(listViewAdapter);
        }
        else {
            topicViewAdapter = newTopicAdapter();
            listview.setAdapter(topicViewAdapter);
        }
        previousTotal = listview.getAdapter().getItemCount();
        loading = true;
        // A new manager on each call; jumpToTop and the listener below read this field.
        layoutManager = new LinearLayoutManager(this);


        listview.setLayoutManager(layoutManager);
        // load the next page once the end of the list comes near
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = listview.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Settles a page once the count grows. For example, if previousTotal is 11 and a
                // page brings the count to 21, loading clears and 21 becomes the settled count.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: 21 items, 8 visible, first visible 9 gives 21 − 8 = 13 ≤ 9 + 5 = 14, so
                // the next page loads. loading then blocks further loads until the count grows
                // again.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    new LoadDataTask().execute();
                    loading = true;
                }
            }
        });
    }


    public void follow(int position) {
        // Sends the article's Twitter username to FollowUser. A bad position is caught before the
        // dialog shows.
        try {
            Article article = listItems.get(position);
            progressDialog.show();
            new FollowUser().execute(article.getTwitterUsername());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Twitter login button can finish its flow and reach the callback set in
        // onCreate.
        layoutLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pairs with the analytics call in onStart.
        FlurryAgent.onEndSession(this);
    }

    /**
     * Saves the current keyword. On success it returns RESULT_OK and closes this screen; otherwise
     * it dismisses the dialog and shows an error toast.
     */
    private class SaveDataTask extends AsyncTask<Void, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A task cancelled before it starts reports failure without sending anything.
                if (isCancelled()) {
                    return false;
                }
                saveKeyword();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                if (success) {
                    setResult(RESULT_OK);
                    finish();
                    progressDialog.dismiss();
                    super.onPostExecute(success);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ArticlePostList.this, R.string.an_error_occured, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage());
            }

        }
    }

    /**
     * Follows a Twitter user. The boolean from rest.follow picks between the followed toast and
     * the error toast.
     */
    private class FollowUser extends AsyncTask<String, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(String... arg0) {
            RestService rest = new RestServiceImpl();
            UserFollowForm form = new UserFollowForm();
            form.setAccessToken(appPreference.accessToken());
            form.setUsername(arg0[0]);
            return rest.follow(form);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if (result) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.followed), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shortens the article URL in the background, builds a plain-text send intent from the title,
     * the short URL and a suffix, then opens a chooser.
     */
    private class ShareUrl extends AsyncTask<String, String, String> {
        /**
         * Built in doInBackground and read in onPostExecute, which runs after it.
         */
        Intent intent;

        @Override
        protected String doInBackground(String... arg0) {
            RestService rest = new RestServiceImpl();
            String shortUrl = rest.shortenUrl(arg0[0]);
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, arg0[1] + " " + shortUrl + " " + getResources().getString(R.string.via_gnewsapp));
            intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.read_gnews));
            return shortUrl;
        }

        @Override
        protected void onPostExecute(String shortUrl) {
            progressDialog.dismiss();
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        }
    }

    /**
     * Fetches a page at offset listItems.size(), which is 0 right after initListView, then
     * replaces keywordList with the user's keywords. It returns false if either call throws.
     */
    private class InitDataTask extends AsyncTask<Void, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (isCancelled()) {
                    return false;
                }
                updateData(listItems.size());
                RestService restService = new RestServiceImpl();
                List<Keyword> keywords = restService.allKeyword(appPreference.accessToken());
                // Cleared before refilling so a refresh does not duplicate keywords.
                keywordList.clear();
                keywordList.addAll(keywords);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The adapter is updated only when both requests succeeded. Otherwise the progress
                // bar and refresh spinner stop and an error shows.
                if (result) {
                    ViewUtils.finishLoading(getApplicationContext(), listview, progressBar);
                    if(!appPreference.loggedIn()) {
                        topicViewAdapter.notifyDataSetChanged();
                    }
                    else {
                        listViewAdapter.notifyDataSetChanged();
                    }
                    // Stops the spinner only when a pull-to-refresh started it.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(ArticlePostList.this, R.string.an_error_occured, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the next page at offset listItems.size() and redraws the list, even if the load
     * failed.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    // Skips the request if the task was cancelled before it ran.
                    updateData(listItems.size());
                }
            } catch (Exception e) {
                // A page that fails to load adds nothing.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Picks the adapter by login state, matching the one initListView set.
            if(!appPreference.loggedIn()) {
                topicViewAdapter.notifyDataSetChanged();
            }
            else {
                listViewAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onCancelled() {}
    }
}
