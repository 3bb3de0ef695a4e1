/*
 * Shows categories as a two-column grid. onViewCreated and each swipe refresh start an
 * InitDataTask, whose background step calls updateData: online it fetches from RestServiceImpl and
 * rewrites DBCategory, and offline it reads DBCategory. onPostExecute swaps in the new list and a
 * new adapter, or keeps the old list and shows an error toast when the result is null. Taps on the
 * adapter come back through categoryDetail, which looks up mCategories by position and opens
 * ArticlePostList with the category's id and name.
 */
package com.garretro.gnews.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garretro.gnews.ArticlePostList;
import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.ConnectionDetector;
import com.garretro.gnews.helper.DBCategory;
import com.garretro.gnews.model.api.Category;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.CategoryAdapter;
import com.garretro.gnews.view.CategoryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The Category tab. Online the categories come from the server and replace the cached copy in
 * DBCategory; offline the cached copy is shown. A tap opens the category's articles.
 */
public class CategoryFragment extends DefaultFragment {

    private static final String TAG = "CategoryFragment";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    private DBCategory db;
    private ConnectionDetector internet;
    /**
     * This list starts empty and is replaced whole by each successful load; categoryDetail reads
     * it by position.
     */
    private List<Category> mCategories = new ArrayList<>();
    /**
     * Only the latest task is held, and onDestroyView cancels that one.
     */
    private InitDataTask initDataTask;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_main, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarPage);

        db = new DBCategory(getActivity());
        internet = new ConnectionDetector(getActivity());

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout of itself when items change.
        mRecyclerView.setHasFixedSize(true);
        int spacing = getResources().getDimensionPixelSize(R.dimen.tile_padding);
        // The same tile_padding is applied on all four sides of the grid.
        mRecyclerView.setPadding(spacing, spacing, spacing, spacing);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new task object is needed every time, because an AsyncTask instance can be
                // executed only once.
                initDataTask = new InitDataTask();
                initDataTask.execute();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only once the view exists, because onPostExecute needs
        // mRecyclerView and refreshLayout already bound.
        initDataTask = new InitDataTask();
        initDataTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        Gnews.getInstance().trackScreenView("Category Page");
    }

    @Override
    public void onDestroyView() {
        if (initDataTask != null) {
            // cancel(true) interrupts the background work. A cancelled task never reaches
            // onPostExecute, so the detached views are not touched.
            initDataTask.cancel(true);
        }
        super.onDestroyView();
    }

    /**
     * Runs on the background thread: the server's list when online (rewriting the cache), the
     * cached list otherwise.
     */
    private List<Category> updateData() {
        if (internet.isOnline()) {
            RestService restService = new RestServiceImpl();
            List<Category> categories = restService.getCategory();
            // The cache is rewritten before the list is returned, so it holds the same list that
            // is about to be shown.
            reAddDb(categories);
            return categories;
        }
        return db.getAllCategories();
    }

    private void reAddDb(List<Category> categories) {
        // All rows are removed first, so categories the server dropped do not linger in the cache;
        // an empty server list leaves the cache empty.
        db.deleteAllCategories();
        for (Category category : categories) {
            db.addCategory(category);
        }
    }

    private void categoryDetail(int position) {
        // Opening a category needs the network, so an offline tap only shows a toast.
        if (!internet.isOnline()) {
            Toast.makeText(getActivity(), getResources().getText(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A position outside the list is logged and ignored rather than crashing.
            Category category = mCategories.get(position);

            Bundle bundle = new Bundle();
            // The category's id and name are passed under the keys keywordId and keyword.
            bundle.putLong("keywordId", category.getId());
            bundle.putString("keyword", category.getName());

            Intent intent = new Intent(getActivity(), ArticlePostList.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "No category at " + position);
        }
    }

    /**
     * A null result means the load failed; the list shown before is kept.
     */
    private class InitDataTask extends AsyncTask<Void, Void, List<Category>> {

        @Override
        protected List<Category> doInBackground(Void... voids) {
            // A task cancelled before it started returns null at once.
            if (isCancelled()) {
                return null;
            }
            try {
                return updateData();
            } catch (Exception e) {
                Log.e(TAG, "Categories failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Category> result) {
            // A fragment that is no longer attached has no activity, so nothing is updated.
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                mCategories = result;
                // Each load builds a fresh adapter bound to the new list, so tap positions match
                // the list that categoryDetail reads.
                mRecyclerView.setAdapter(new CategoryAdapter(getActivity(), mCategories, new CategoryListener() {
                    @Override
                    public void onDetail(int position) {
                        categoryDetail(position);
                    }
                }));
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
            }
            // This runs after both success and failure, so the loading bar is always hidden once a
            // load ends.
            finishLoading(mRecyclerView, progressBar);
            // Stops the swipe spinner when the load came from a pull; on the first load the layout
            // is not refreshing.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}
