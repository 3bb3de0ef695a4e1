/*
 * Shows a scrolling list of article posts with pull-to-refresh and paging on scroll. onCreateView
 * binds the views and builds the dialog, database helper and connectivity checker, then prepares
 * the list. onViewCreated then runs InitDataTask, which fetches the first page and installs a
 * fresh adapter. When offline, it appends the cached posts instead. Scrolling to the end runs the
 * load-more listener. That listener adds a null placeholder, waits two seconds, removes it and
 * runs LoadDataTask to append the next page. Each successful fetch rewrites the local cache with
 * the whole list. The item callbacks for favorite, share, detail and keyword act only when online.
 */
package com.garretro.gnews.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garretro.gnews.ArticlePostList;
import com.garretro.gnews.ArticlePostPage;
import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.config.ConnectionDetector;
import com.garretro.gnews.helper.DBArticlePost;
import com.garretro.gnews.model.api.ArticlePost;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.ArticlePostListener;
import com.garretro.gnews.view.OnLoadMoreListener;
import com.garretro.gnews.view.PostFragmentAdapter;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

public class ArticlePostFragment extends DefaultFragment {

  private static final String TAG = ArticlePostFragment.class.getSimpleName();
  private static final String PREFIX = "http://portal.example/post/";

  private AppPreference mAppPreference;
  private LinearLayoutManager llm;
  private PostFragmentAdapter mPostListViewAdapter;
  /**
   * listItems is the list the adapter shows. dbArticlePost holds the posts read from the local
   * database in initListView and is the offline fallback.
   */
  List<ArticlePost> listItems, dbArticlePost;
  private ProgressDialog pd;
  private DBArticlePost db;
  /**
   * The latest first-page task is kept here so onDestroy can cancel it. A refresh overwrites the
   * reference.
   */
  private InitDataTask initDataTask;
  /**
   * Blocks the scroll listener from asking for another page while one is pending. It is cleared
   * once that page has loaded, or when no load starts.
   */
  private boolean isLoading;


  @BindView(R.id.recycler_view)
  RecyclerView listView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.progressBarPage)
  ProgressBar progressBar;

  private ConnectionDetector internet;
  /**
   * Updated by the scroll listener on every scroll event.
   */
  int firstVisibleItem, visibleItemCount, totalItemCount, lastVisibleItem;
  private int previousTotal = 0;
  private boolean loading = true;
  // The minimum amount of items to have below your current scroll position
  // before loading more.
  private int visibleThreshold = 1;

  /**
   * Set inside initListView and called by the scroll listener once the end of the list is reached.
   */
  private OnLoadMoreListener mOnLoadMoreListener;

  private Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Supplies the access token and country that every request below sends.
    mAppPreference = Esperandro.getPreferences(AppPreference.class, getActivity());
    View view = inflater.inflate(R.layout.recycler_main, container, false);
    // Binding must happen before initListView, which uses listView. The unbinder is kept for
    // onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    pd = new ProgressDialog(getActivity());
    pd.setMessage(getResources().getString(R.string.please_wait));
    // The user cannot dismiss the dialog. ShareUrl dismisses it once the shortened link is back.
    pd.setCancelable(false);
    pd.setCanceledOnTouchOutside(false);
    db = new DBArticlePost(getActivity());
    internet = new ConnectionDetector(getActivity());

    initListView();

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Online, initListView swaps in new empty lists, so the new task starts again from size 0.
        // Offline, the current list stays and only the spinner is stopped.
        if (internet.isOnline()){
          initListView();
          initDataTask = new InitDataTask();
          initDataTask.execute();
        } else {
          if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
          }
        }
      }
    });

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Starts the first page load once the view exists. The adapter is installed when that load
    // completes.
    initDataTask = new InitDataTask();
    initDataTask.execute();
  }

  @Override public void onResume() {
    super.onResume();
    Gnews.getInstance().trackScreenView("Article Post List");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The tasks check isCancelled only before fetching, so a request already in flight still
    // finishes.
    if (initDataTask != null) {
      initDataTask.cancel(true);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
    this.mOnLoadMoreListener = mOnLoadMoreListener;
  }

  /**
   * Replaces both lists with new objects and configures the recycler. It also attaches the scroll
   * and load-more listeners and reads the cached posts. An adapter still holding the old list
   * keeps showing it until InitDataTask installs a new adapter.
   */
  private void initListView() {
    try {
      listItems = new ArrayList<>();
      dbArticlePost = new ArrayList<>();
      listView.setHasFixedSize(true);
      listView.setItemViewCacheSize(10);
      listView.setDrawingCacheEnabled(true);
      listView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

      llm = new LinearLayoutManager(getActivity());
      listView.setLayoutManager(llm);

      listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);

          visibleItemCount = listView.getChildCount();
          totalItemCount = llm.getItemCount();
          lastVisibleItem = llm.findLastVisibleItemPosition();
          firstVisibleItem = llm.findFirstVisibleItemPosition();

          // Example with 10 items (positions 0 to 9) and threshold 1: the check 10 <= last + 1
          // first holds when position 9, the last item, is visible.
          if (!isLoading && (totalItemCount) <= (lastVisibleItem + visibleThreshold)) {
            // Set before the listener runs, which clears it again when it starts no load.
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
          // When offline, the flag is cleared so a later scroll can try again.
          if (internet.isOnline()) {
            try {
              // The captured reference lets the delayed runnable tell whether a refresh has
              // replaced the list.
              final List<ArticlePost> items = listItems;
              listItems.add(null);
              // The handler binds to the looper of the thread that creates it. Scroll callbacks
              // run on the main thread, so the runnable also runs there.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  // A refresh replaced the list meanwhile and loads its own first page.
                  if (items != listItems) {
                    isLoading = false;
                    return;
                  }
                  //remove progress item
                  listItems.remove(listItems.size() - 1);
                  // After removing the placeholder, size equals its old index. For example, 11
                  // entries become 10, and row 10 is reported removed.
                  mPostListViewAdapter.notifyItemRemoved(listItems.size());

                  // LoadDataTask uses the current size as its offset and clears isLoading when it
                  // finishes.
                  new LoadDataTask().execute();
                }
              }, 2000);
            } catch (Exception e) {
              e.printStackTrace();
              failedLoadData();
            }
          } else {
            isLoading = false;
          }
        }
      });

      // The cache is read here, before any fetch in this cycle rewrites it.
      dbArticlePost = db.getAllArticlePosts();
      Log.i(TAG, "dbArticlePost init: "+dbArticlePost);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The adapter shares the listItems object, so appended posts appear after a notify call. Each
   * callback does nothing when offline.
   */
  private PostFragmentAdapter newAdapter() {
    return new PostFragmentAdapter(getActivity(), listItems, new ArticlePostListener() {
      @Override
      public void onFavorite(int pos) {
        if (internet.isOnline()){
          favorite(pos);
        }
      }

      @Override
      public void onShare(int pos) {
        if (internet.isOnline()){
          share(pos);
        }
      }

      @Override
      public void onDetail(int pos) {
        if (internet.isOnline()){
          postDetail(pos);
        }
      }

      @Override
      public void onKeyword(int pos) {
        if (internet.isOnline()){
          keywordDetail(pos);
        }
      }
    });
  }

  /**
   * Runs on a background thread from both load tasks. Callers pass listItems.size(), so after two
   * full pages of 10 the next request is made with 20. A null response leaves the list unchanged.
   * Exceptions are logged and swallowed.
   */
  private void updateData(int current) {
    try {
      Log.i(TAG,"internet? "+internet.isOnline());
      if (internet.isOnline()) {
        RestService service = new RestServiceImpl();
        List<ArticlePost> articlePosts = service.getRecentArticlePost(mAppPreference.accessToken(), mAppPreference.country(), 10, current);
        if (articlePosts != null) {
          listItems.addAll(articlePosts);
          Log.d(this.getClass().getName(), "updated");
          // The cache is rebuilt from the whole list, so it holds every page loaded so far.
          reAddDb();
        }
      } else {
        // Offline, the posts cached by the last successful fetch are appended instead.
        listItems.addAll(dbArticlePost);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void failedLoadData(){
    Toast.makeText(getActivity(), "Failed to load the data, please try again", Toast.LENGTH_SHORT)
        .show();
  }

  /**
   * Takes a list position, requests that post's content, marks the post as read and refreshes the
   * adapter on the main thread.
   */
  private class ArticleContentTask extends AsyncTask<Integer, Void, Void> {

    @Override
    protected Void doInBackground(Integer... params) {
      ArticlePost articlePost = listItems.get(params[0]);

      RestService service = new RestServiceImpl();
      service.articlePostContent(PREFIX + articlePost.getPermalink(), mAppPreference.accessToken());

      articlePost.setUserRead(true);
      listItems.set(params[0], articlePost);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      mPostListViewAdapter.notifyDataSetChanged();
    }
  }

  private class InitDataTask extends AsyncTask<Void, Boolean, Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
      try {
        // updateData handles its own exceptions, so this returns true whenever the task was not
        // cancelled.
        if (!isCancelled()) {
          updateData(listItems.size());
          return true;
        } else return false;
      } catch (Exception e) {
        onDestroy();
        failedLoadData();
        return false;
      }
    }

    @Override
    protected void onPostExecute(Boolean result) {
      try {
        if (result) {
          finishLoading(listView, progressBar);
          // A new adapter is needed because a refresh replaced the listItems object that the old
          // adapter holds.
          mPostListViewAdapter = newAdapter();
          listView.setAdapter(mPostListViewAdapter);
          mPostListViewAdapter.notifyDataSetChanged();
          if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
          }
          super.onPostExecute(result);
        }
      } catch (Exception e) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  private class LoadDataTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      // Appends the next page. onPostExecute then clears isLoading, releasing the scroll
      // listener's guard.
      if (!isCancelled()) {
        updateData(listItems.size());
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      mPostListViewAdapter.notifyDataSetChanged();
      isLoading = false;
      super.onPostExecute(aVoid);
    }
  }

  private void share(int position) {
    try {
      ArticlePost articlePost = listItems.get(position);

      // Shown before the shortening request starts and dismissed in ShareUrl.onPostExecute.
      pd.show();
      new ShareUrl().execute(PREFIX + articlePost.getPermalink(), articlePost.getTitle());

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * params[0] is the post link and params[1] its title. The send intent text is the title, a
   * space, the shortened link, a space and the closing string. The chooser opens on the main
   * thread.
   */
  private class ShareUrl extends AsyncTask<String, String, String> {

    Intent share;

    @Override
    protected String doInBackground(String... params) {
      RestService service = new RestServiceImpl();
      String shortenUrl = service.shortenUrl(params[0]);
      share = new Intent(Intent.ACTION_SEND);
      share.setType("text/plain");
      share.putExtra(Intent.EXTRA_TEXT, params[1] + " " + shortenUrl + " "+
          getResources().getString(R.string.via_gnewsapp));
      share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.read_gnews));

      return shortenUrl;
    }

    @Override
    protected void onPostExecute(String url) {
      pd.dismiss();

      startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
    }
  }

  private void favorite(int position) {
    try {
      final ArticlePost articlePost = listItems.get(position);

      final RestService service = new RestServiceImpl();
      // An already favorited post only gets a toast. Otherwise the request runs, and the count
      // goes up by one only if it succeeds.
      if (articlePost.getUserFavorite()) {
        Log.i(TAG, "User Favorite: " + articlePost.getUserFavorite());
        Toast.makeText(getActivity(), getResources().getText(R.string.liked),
            Toast.LENGTH_SHORT).show();
        articlePost.setUserFavorite(true);
      } else {
        // The request runs in the background; the post changes once it has succeeded.
        new AsyncTask<Void, Void, Boolean>() {
          @Override
          protected Boolean doInBackground(Void... params) {
            try {
              service.addtoFavoritePost(mAppPreference.accessToken(), articlePost.getPermalink());
              return true;
            } catch (Exception e) {
              Log.d(TAG, String.valueOf(e.getMessage()));
              return false;
            }
          }

          @Override
          protected void onPostExecute(Boolean success) {
            if (success) {
              Toast.makeText(getActivity(), getResources().getText(R.string.likes_success),
                  Toast.LENGTH_SHORT).show();
              articlePost.setUserFavorite(true);
              articlePost.setFavoriteCount(articlePost.getFavoriteCount() + 1);
              mPostListViewAdapter.notifyDataSetChanged();
            }
          }
        }.execute();
      }
      // This runs right away, before the background request finishes. The favorite flag and count
      // change later in onPostExecute.
      listItems.set(position, articlePost);
      mPostListViewAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      Log.d(this.getClass().getName(), e.getMessage());
    }
  }

  private void postDetail(int position) {
    try {
      ArticlePost articlePost = listItems.get(position);

      Bundle bundle = new Bundle();
      // These extra keys must match the ones ArticlePostPage reads.
      bundle.putString("permalink", articlePost.getPermalink());
      bundle.putLong("keywordId", articlePost.getKeywordId());
      bundle.putString("keyword", articlePost.getKeyword());
      bundle.putString("preferedImage", articlePost.getPreferedImage());

      Intent intent = new Intent(getActivity(), ArticlePostPage.class);
      intent.putExtras(bundle);
      startActivity(intent);
    } catch (Exception e) {
      Log.d(this.getClass().getName(), e.getMessage());
    }
  }

  private void keywordDetail(int position) {
    try {
      ArticlePost articlePost = listItems.get(position);

      Bundle bundle = new Bundle();
      // These extra keys must match the ones ArticlePostList reads.
      bundle.putLong("keywordId", articlePost.getKeywordId());
      bundle.putString("keyword", articlePost.getKeyword());

      Intent intent = new Intent(getActivity(), ArticlePostList.class);
      intent.putExtras(bundle);
      // request code for the keyword post list
      startActivityForResult(intent, 6);
    } catch (Exception e) {
      Log.d(this.getClass().getName(), e.getMessage());
    }
  }


  /**
   * Adds a copy of each listed post to the database without deleting existing rows first.
   */
  private void addDb() {
    for (ArticlePost ar : listItems) {
      db.addArticlePost(new ArticlePost(ar.getId(), ar.getPermalink(), ar.getTitle(),
          ar.getPreferedImage(), ar.getSnippet(), ar.getLabel(), ar.getPusblishDate(),
          ar.getKeywordId(), ar.getKeyword(), ar.getKeywordFilter(), ar.getReadCount(),
          ar.getFavoriteCount(), ar.getUserRead(), ar.getUserFavorite()));
    }
  }

  private void reAddDb() {
    // All rows are deleted before re-adding, so the table ends up holding exactly one copy of each
    // post in listItems.
    db.deleteAllArticlePost();
    Log.i(TAG, "dbArticlePOst After Delete: " + db.getAllArticlePosts());
    for (ArticlePost ar : listItems) {
      db.addArticlePost(new ArticlePost(ar.getId(), ar.getPermalink(), ar.getTitle(),
          ar.getPreferedImage(), ar.getSnippet(), ar.getLabel(), ar.getPusblishDate(),
          ar.getKeywordId(), ar.getKeyword(), ar.getKeywordFilter(), ar.getReadCount(),
          ar.getFavoriteCount(), ar.getUserRead(), ar.getUserFavorite()));
    }
  }
}
