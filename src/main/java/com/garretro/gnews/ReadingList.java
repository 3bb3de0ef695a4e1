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
import com.garretro.gnews.helper.DBReadingList;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.UserFollowForm;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.OnLoadMoreListener;
import com.garretro.gnews.view.ReadingListRecycleSwipeAdapter;
import com.garretro.gnews.view.SwipeReadingListListener;
import com.garretro.gnews.view.ViewUtils;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's reading list, 10 articles a page. Online the pages come from the server and
 * the articles loaded so far are cached in DBReadingList; offline the cached copy is shown.
 */
public class ReadingList extends AppCompatActivity {
    private static final String TAG = "ReadingList";
    private static final int PAGE_SIZE = 10;

    private AppPreference appPreference;
    private ConnectionDetector internet;
    private DBReadingList db;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    private ReadingListRecycleSwipeAdapter listViewAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private InitDataTask initDataTask;
    List<Article> listItems;

    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    /**
     * isLoading blocks the scroll listener while a page is pending; lastPage stops paging once a
     * page comes back short, or when the list was read from the cache.
     */
    private boolean isLoading = true;
    private boolean lastPage;
    private int visibleThreshold = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreference = Esperandro.getPreferences(AppPreference.class, this);
        setContentView(R.layout.recycler_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.menu_reading_list);

        listView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBarPage);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        db = new DBReadingList(this);
        internet = new ConnectionDetector(this);

        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (!isLoading && !lastPage && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (internet.isOnline()) {
                    new LoadDataTask().execute();
                } else {
                    isLoading = false;
                }
            }
        });

        initListView();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initListView();
                initDataTask = new InitDataTask();
                initDataTask.execute();
            }
        });

        initDataTask = new InitDataTask();
        initDataTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Gnews.getInstance().trackScreenView("Reading List");
    }

    @Override
    protected void onDestroy() {
        if (initDataTask != null) {
            initDataTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Starts over with an empty list and a new adapter holding it.
     */
    private void initListView() {
        listItems = new ArrayList<Article>();
        isLoading = true;
        lastPage = false;
        listViewAdapter = new ReadingListRecycleSwipeAdapter(this, listItems, new SwipeReadingListListener() {
            @Override
            public void onShare(int position) {
                if (checkOnline()) {
                    share(position);
                }
            }

            @Override
            public void onFavorite(int position) {
                if (checkOnline()) {
                    favorite(position);
                }
            }

            @Override
            public void onFollow(int position) {
                if (checkOnline()) {
                    follow(position);
                }
            }

            @Override
            public void onDelete(int position) {
                if (checkOnline()) {
                    delete(position);
                }
            }

            @Override
            public void onDetail(int position) {
                if (checkOnline()) {
                    changeView(position);
                }
            }
        });
        listView.setAdapter(listViewAdapter);
    }

    private boolean checkOnline() {
        if (internet.isOnline()) {
            return true;
        }
        Toast.makeText(this, getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
        return false;
    }

    private List<Article> loadPage(int offset) {
        RestService restService = new RestServiceImpl();
        return restService.readingList(appPreference.accessToken(), PAGE_SIZE, offset);
    }

    /**
     * Replaces the cache with these articles. Runs off the main thread.
     */
    private void reAddDb(List<Article> articles) {
        db.deleteAllReadingList();
        for (Article article : articles) {
            db.addReadingList(article);
        }
    }

    private void changeView(int position) {
        try {
            Article article = listItems.get(position);
            FinestWebView.Builder b = (new FinestWebView.Builder(this)).showUrl(true).titleFont("Helvetica-Bold.otf").urlFont("Helvetica.otf").menuTextFont("Helvetica.otf").statusBarColorRes(R.color.gnews_navbar).toolbarColorRes(R.color.gnews_blue_dark2).titleColorRes(R.color.black).iconDefaultColorRes(R.color.remove_filter).urlColorRes(R.color.remove_filter).progressBarColorRes(R.color.gnews_blue);
            b.show(article.getUrl());
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "No article at " + position);
        }
    }

    private void favorite(int position) {
        try {
            Article article = listItems.get(position);
            if (article.getUserLiked()) {
                Toast.makeText(this, getResources().getText(R.string.liked), Toast.LENGTH_SHORT).show();
            } else {
                new FavoriteTask(article).execute();
            }
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "No article at " + position);
        }
    }

    private void delete(int position) {
        try {
            Article article = listItems.get(position);
            progressDialog.show();
            new DeleteTask(article).execute();
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "No article at " + position);
        }
    }

    private void share(int position) {
        try {
            Article article = listItems.get(position);
            progressDialog.show();
            new ShareUrl().execute(article.getUrl(), article.getTitle());
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "No article at " + position);
        }
    }

    private void follow(int position) {
        try {
            Article article = listItems.get(position);
            if (article.getTwitterUsername() == null || article.getTwitterUsername().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.show();
            new FollowUser().execute(article.getTwitterUsername());
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "No article at " + position);
        }
    }

    /**
     * Loads the first page when online (and caches it), or the whole cache when offline. A null
     * result means the load failed.
     */
    private class InitDataTask extends AsyncTask<Void, Void, List<Article>> {
        private boolean fromServer;

        @Override
        protected List<Article> doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                fromServer = internet.isOnline();
                if (fromServer) {
                    List<Article> page = loadPage(0);
                    reAddDb(page);
                    return page;
                }
                return db.getAllReadingList();
            } catch (Exception e) {
                Log.e(TAG, "Reading list failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Article> result) {
            if (result != null) {
                listItems.addAll(result);
                listViewAdapter.notifyDataSetChanged();
                lastPage = !fromServer || result.size() < PAGE_SIZE;
            } else {
                Toast.makeText(ReadingList.this, getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }
            isLoading = false;
            ViewUtils.finishLoading(getApplicationContext(), listView, progressBar);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the page after the articles listed and caches the longer list. The result is dropped
     * if a refresh replaced the list meanwhile.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, List<Article>> {
        private List<Article> target;
        private List<Article> cached;

        @Override
        protected void onPreExecute() {
            target = listItems;
            cached = new ArrayList<Article>(listItems);
        }

        @Override
        protected List<Article> doInBackground(Void... params) {
            try {
                List<Article> page = loadPage(cached.size());
                cached.addAll(page);
                reAddDb(cached);
                return page;
            } catch (Exception e) {
                Log.e(TAG, "Reading list page failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Article> page) {
            if (target != listItems) {
                return;
            }
            if (page != null) {
                listItems.addAll(page);
                listViewAdapter.notifyDataSetChanged();
                lastPage = page.size() < PAGE_SIZE;
            }
            isLoading = false;
        }
    }

    private class FavoriteTask extends AsyncTask<Void, Void, Boolean> {
        private final Article article;

        FavoriteTask(Article article) {
            this.article = article;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                RestService restService = new RestServiceImpl();
                restService.addtoFavorite(article.getUrl(), appPreference.accessToken());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Favourite failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                article.setUserLiked(true);
                article.setTotalFavorite(article.getTotalFavorite() + 1);
                Toast.makeText(ReadingList.this, getResources().getText(R.string.likes_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ReadingList.this, getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the article on the server, rewrites the cache without it, then drops it from the
     * list. Positions are bound per row, so the whole list is redrawn.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        private final Article article;
        private List<Article> remaining;

        DeleteTask(Article article) {
            this.article = article;
        }

        @Override
        protected void onPreExecute() {
            remaining = new ArrayList<Article>(listItems);
            remaining.remove(article);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                RestService restService = new RestServiceImpl();
                restService.deleteReadingList(article.getUrl(), appPreference.accessToken());
                reAddDb(remaining);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Delete failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            progressDialog.dismiss();
            if (success) {
                listItems.remove(article);
                listViewAdapter.notifyDataSetChanged();
                Toast.makeText(ReadingList.this, getResources().getString(R.string.readinglist_deleted), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ReadingList.this, getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class FollowUser extends AsyncTask<String, Void, Boolean> {

        /**
         * arg0[0] is the Twitter username.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                UserFollowForm form = new UserFollowForm(appPreference.accessToken(), arg0[0]);
                RestService restService = new RestServiceImpl();
                return Boolean.TRUE.equals(restService.follow(form));
            } catch (Exception e) {
                Log.e(TAG, "Follow failed", e);
                return false;
            }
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
     * arg0 is {url, title}. If the URL cannot be shortened, the full URL is shared.
     */
    private class ShareUrl extends AsyncTask<String, Void, Intent> {

        @Override
        protected Intent doInBackground(String... arg0) {
            String url = arg0[0];
            try {
                RestService restService = new RestServiceImpl();
                url = restService.shortenUrl(arg0[0]);
            } catch (Exception e) {
                Log.e(TAG, "Shorten failed", e);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, arg0[1] + " " + url + " " + getResources().getString(R.string.via_gnewsapp));
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.read_gnews));
            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            progressDialog.dismiss();
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
        }
    }
}
