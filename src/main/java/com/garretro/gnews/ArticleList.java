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
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.ArticleRecycleSwipeAdapter;
import com.garretro.gnews.view.OnLoadMoreListener;
import com.garretro.gnews.view.SwipeListArticleListener;
import com.garretro.gnews.view.ViewUtils;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one of the user's keywords, opened with extras "id" (long) and "name", 10 a
 * page.
 */
public class ArticleList extends AppCompatActivity {
    private static final String TAG = "ArticleList";
    private static final int PAGE_SIZE = 10;

    private AppPreference appPreference;
    private ConnectionDetector internet;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    private ArticleRecycleSwipeAdapter listViewAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private InitDataTask initDataTask;
    List<Article> listItems;

    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    private Long keywordId;
    private String keywordName;

    /**
     * isLoading blocks the scroll listener while a page is pending; lastPage stops paging once a
     * page comes back short.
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

        Bundle bundle = getIntent().getExtras();
        keywordId = bundle.getLong("id");
        keywordName = bundle.getString("name");
        setTitle(keywordName);
        Log.d(TAG, "Keyword " + keywordId + ": " + keywordName);

        listView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBarPage);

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
        Gnews.getInstance().trackScreenView("Article List");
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
        listViewAdapter = new ArticleRecycleSwipeAdapter(this, listItems, new SwipeListArticleListener() {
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
            public void onDetail(int position) {
                if (checkOnline()) {
                    changeView(position);
                }
            }

            @Override
            public void onReadingList(int position) {
                if (checkOnline()) {
                    archieve(position);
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
        // No filter: all of the keyword's articles.
        return restService.recentArticle(keywordId, appPreference.accessToken(), appPreference.country(), appPreference.language(), null, PAGE_SIZE, offset);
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

    private void archieve(int position) {
        try {
            new ArchiveTask(listItems.get(position)).execute();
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

    /**
     * Loads the first page. A null result means the load failed.
     */
    private class InitDataTask extends AsyncTask<Void, Void, List<Article>> {

        @Override
        protected List<Article> doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                return loadPage(0);
            } catch (Exception e) {
                Log.e(TAG, "Article list failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Article> result) {
            if (result != null) {
                listItems.addAll(result);
                listViewAdapter.notifyDataSetChanged();
                lastPage = result.size() < PAGE_SIZE;
            } else {
                Toast.makeText(ArticleList.this, getResources().getString(internet.isOnline() ? R.string.an_error_occured : R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
            isLoading = false;
            ViewUtils.finishLoading(getApplicationContext(), listView, progressBar);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the page after the articles listed. The result is dropped if a refresh replaced the
     * list meanwhile.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, List<Article>> {
        private List<Article> target;
        private int offset;

        @Override
        protected void onPreExecute() {
            target = listItems;
            offset = listItems.size();
        }

        @Override
        protected List<Article> doInBackground(Void... params) {
            try {
                return loadPage(offset);
            } catch (Exception e) {
                Log.e(TAG, "Article list page failed", e);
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
                Toast.makeText(ArticleList.this, getResources().getText(R.string.likes_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ArticleList.this, getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }
            // Redraws the row from the article, undoing the button's own change after a failure.
            listViewAdapter.notifyDataSetChanged();
        }
    }

    private class ArchiveTask extends AsyncTask<Void, Void, Boolean> {
        private final Article article;

        ArchiveTask(Article article) {
            this.article = article;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                RestService restService = new RestServiceImpl();
                restService.addtoarchive(article.getUrl(), appPreference.accessToken());
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Reading list failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                article.setUserArchived(true);
                Toast.makeText(ArticleList.this, getResources().getText(R.string.readinglist_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ArticleList.this, getResources().getText(R.string.readinglist_failed), Toast.LENGTH_SHORT).show();
            }
            listViewAdapter.notifyDataSetChanged();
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
