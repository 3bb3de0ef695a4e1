/*
 * Reuses ArticleList's paging and row actions but swaps in the reading-list adapter, a server
 * source that takes no keyword, and a local cache. loadPage decides for each call whether to read
 * the cache and records that in fromCache. addPage then reads the flag on the main thread to
 * either stop paging or rewrite the cache. Follow and delete are extra row actions that come from
 * the reading-list adapter.
 */
package com.garretro.gnews;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.garretro.gnews.helper.DBReadingList;
import com.garretro.gnews.model.api.Article;
import com.garretro.gnews.model.api.UserFollowForm;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.ReadingListRecycleSwipeAdapter;
import com.garretro.gnews.view.SwipeReadingListListener;

import java.util.List;

/**
 * The signed-in user's reading list, 10 articles a page. Online the pages come from the server and
 * the articles listed are cached in DBReadingList; offline the cached copy is shown, unpaged.
 */
public class ReadingList extends ArticleList implements SwipeReadingListListener {
    private DBReadingList db;
    /**
     * Set in loadPage on the background thread and read in addPage once that page arrives.
     */
    private boolean fromCache;

    @Override
    void init() {
        // keywordId stays unset here because this class's loadPage does not use it.
        setTitle(R.string.menu_reading_list);
        screenName = "Reading List";
        db = new DBReadingList(this);
    }

    @Override
    RecyclerView.Adapter newAdapter() {
        return new ReadingListRecycleSwipeAdapter(this, listItems, this);
    }

    /**
     * Offline, the first page is the whole cache.
     */
    @Override
    List<Article> loadPage(int offset) {
        // Only the first page may come from the cache; a later page requested offline goes to the
        // server and fails quietly in PageTask.
        fromCache = offset == 0 && !internet.isOnline();
        return fromCache ? db.getAllReadingList() : new RestServiceImpl().readingList(appPreference.accessToken(), PAGE_SIZE, offset);
    }

    @Override
    void addPage(List<Article> page) {
        super.addPage(page);
        if (fromCache) {
            // The cache is the whole list, so no further page is requested.
            lastPage = true;
        } else {
            // After each online page the cache is rewritten with everything listed so far, for
            // example 20 articles after the second page.
            cache();
        }
    }

    /**
     * Replaces the cache with the articles listed.
     */
    private void cache() {
        // Clearing and then adding keeps the cache equal to listItems, with no duplicates.
        db.deleteAllReadingList();
        for (Article article : listItems) {
            db.addReadingList(article);
        }
    }

    @Override
    public void onFollow(int position) {
        if (checkOnline()) {
            progressDialog.show();
            new FollowUser().execute(listItems.get(position).getTwitterUsername());
        }
    }

    @Override
    public void onDelete(int position) {
        if (!checkOnline()) {
            return;
        }
        try {
            // The local row is removed only after the server call returns, so on failure the list
            // and the cache stay as they were.
            new RestServiceImpl().deleteReadingList(listItems.get(position).getUrl(), appPreference.accessToken());
            // Positions are bound per row, so the whole list is redrawn.
            listItems.remove(position);
            listViewAdapter.notifyDataSetChanged();
            // The cache follows the deletion, so an offline start will not show the removed
            // article.
            cache();
            toast(R.string.readinglist_deleted);
        } catch (Exception e) {
            Log.e(TAG, "Delete failed", e);
            toast(R.string.an_error_occured);
        }
    }

    /**
     * arg0[0] is the Twitter username.
     */
    private class FollowUser extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                // Only a reply equal to Boolean.TRUE counts; null or false shows the error toast.
                return Boolean.TRUE.equals(new RestServiceImpl().follow(new UserFollowForm(appPreference.accessToken(), arg0[0])));
            } catch (Exception e) {
                Log.e(TAG, "Follow failed", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            toast(result ? R.string.followed : R.string.an_error_occured);
        }
    }
}
