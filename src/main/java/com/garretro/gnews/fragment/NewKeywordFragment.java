/*
 * Shows the user's keywords as a three-column grid, where each keyword can be opened on its own or
 * deleted as part of a selected group. A background InitDataTask fills the keyword list from the
 * local database. When online, it replaces that list with the server's list and rewrites the
 * database. Its onPostExecute then installs a KeywordAdapter over the resulting list. A long press
 * starts a contextual action mode driven by the shared MultiSelector. Its delete action sends one
 * server request per selected keyword and then rewrites the database from the keywords that
 * remain. Selection state survives recreation through the saved-instance bundle.
 */
package com.garretro.gnews.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.garretro.gnews.ArticleList;
import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.config.ConnectionDetector;
import com.garretro.gnews.helper.DBKeyword;
import com.garretro.gnews.model.api.ActionKeywordForm;
import com.garretro.gnews.model.api.Keyword;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.squareup.picasso.Picasso;

import de.devland.esperandro.Esperandro;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewKeywordFragment extends DefaultFragment {

    private static final String TAG = "NewKeywordFragment";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBarPage)
    ProgressBar progressBar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    private DBKeyword db;
    /**
     * Working list read by taps, deletes and database rewrites. Loads replace it with a new list,
     * while deletes edit it in place.
     */
    private List<Keyword> mKeywords;
    /**
     * Database contents read at the start of the last load. Only its emptiness is used, to choose
     * between addDb and reAddDb.
     */
    private List<Keyword> dbKeywords;
    private ConnectionDetector internet;
    private AppPreference appPreference;
    private Unbinder unbinder;
    private InitDataTask initDataTask;
    private ProgressDialog progressDialog;
    /**
     * Shared by the holders, the action-mode callback and the saved state. The positions it tracks
     * are read as indexes into mKeywords.
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    private ModalMultiSelectorCallback mDeleteKeyword = new ModalMultiSelectorCallback(mMultiSelector) {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            // Adds the delete item to the contextual bar; returning true keeps the action mode
            // open.
            getActivity().getMenuInflater().inflate(R.menu.delete_menu, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.delete:
                    // Offline, nothing is sent and false is returned, leaving the action mode and
                    // the selections as they are.
                    if (internet.isOnline()) {
                        progressDialog.show();

                        final RestService restService = new RestServiceImpl();
                        final ActionKeywordForm actionKeywordForm = new ActionKeywordForm();

                        // The requests run in the background; the list changes on the UI thread.
                        new AsyncTask<Void, Void, List<Keyword>>() {
                            @Override
                            protected List<Keyword> doInBackground(Void... params) {
                                // Walks positions from the end, sending one delete request per
                                // selected keyword and collecting each keyword it sent. The access
                                // token is read again for every request. Any exception aborts the
                                // loop and yields null.
                                List<Keyword> deleted = new ArrayList<>();
                                try {
                                    for (int i = mKeywords.size(); i >= 0; i--) {
                                        if (mMultiSelector.isSelected(i, 0)) {
                                            Keyword keyword = mKeywords.get(i);
                                            actionKeywordForm.setAccessToken(appPreference.accessToken());
                                            actionKeywordForm.setId(keyword.getId());

                                            restService.deleteKeyword(actionKeywordForm);
                                            deleted.add(keyword);
                                        }
                                    }
                                    return deleted;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }

                            @Override
                            protected void onPostExecute(List<Keyword> deleted) {
                                progressDialog.dismiss();
                                // Null means a request threw; the list, the database and the
                                // action mode stay unchanged.
                                if (deleted == null) {
                                    Toast.makeText(getActivity(), "Delete Keyword Failed, try again later", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // removeAll matches keywords with equals. reAddDb then rewrites
                                // the whole table from the remaining list, so after a delete the
                                // database mirrors mKeywords.
                                mKeywords.removeAll(deleted);

                                reAddDb();

                                // Finishing the mode calls onDestroyActionMode, which clears the
                                // selections before the grid is redrawn.
                                actionMode.finish();

                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                Toast.makeText(getActivity(), "Keyword(s) deleted", Toast.LENGTH_LONG).show();
                            }
                        }.execute();
                        return true;
                    } else {
                        return false;
                    }

            }

            // Reached for other menu items; the action mode stays open.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Clears all selections, then sets the selector's private mIsSelectable field to false
            // through reflection. A missing field or denied access is only printed.
            mMultiSelector.clearSelections();

            try {
                Field field = mMultiSelector.getClass().getDeclaredField("mIsSelectable");
                if (field != null) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    field.set(mMultiSelector, false);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Gnews.getInstance().trackScreenView("Keyword Page");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restores the selections saved under TAG by onSaveInstanceState. If the restored selector
        // is still selectable, the delete action mode is started again with clear-on-prepare
        // turned off.
        if (mMultiSelector != null) {
            if (savedInstanceState != null) {
                Bundle mSelectionState = savedInstanceState.getBundle(TAG);
                mMultiSelector.restoreSelectionStates(mSelectionState);
            }

            if (mMultiSelector.isSelectable()) {
                if (mDeleteKeyword != null) {
                    mDeleteKeyword.setClearOnPrepare(false);
                    ((AppCompatActivity) getActivity()).startSupportActionMode(mDeleteKeyword);
                }
            }
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selections under TAG so that onActivityCreated can restore them and reopen the
        // action mode.
        outState.putBundle(TAG, mMultiSelector.saveSelectionStates());
        super.onSaveInstanceState(outState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // These preferences supply the access token used by every server call in this fragment.
        appPreference = Esperandro.getPreferences(AppPreference.class, getActivity());
        View rootView = inflater.inflate(R.layout.recycler_main, container, false);
        // Binding fills mRecyclerView, progressBar and refreshLayout. initListView and the refresh
        // listener below both use these fields, so binding must come first.
        unbinder = ButterKnife.bind(this, rootView);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // The dialog covers the screen while delete requests run, and the user cannot dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        db = new DBKeyword(getActivity());
        internet = new ConnectionDetector(getActivity());

        initListView();

        // Each pull starts a fresh InitDataTask and overwrites initDataTask, so onDestroy cancels
        // only the latest task.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDataTask = new InitDataTask();
                initDataTask.execute();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView runs a second time here, resetting mKeywords to an empty list just before
        // the first load starts.
        initListView();

        initDataTask = new InitDataTask();
        initDataTask.execute();
    }

    @Override
    public void onDestroy() {
        if (initDataTask != null) {
            // A cancelled AsyncTask receives onCancelled instead of onPostExecute, so the grid is
            // left alone. doInBackground checks isCancelled only before it calls updateData.
            initDataTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the ButterKnife-bound view fields to null; unbind throws if it is called twice.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws the grid from the current adapter when a started activity returns. The request
        // code, result code and data are ignored.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.delete_menu, menu);
    }

    private void initListView() {
        // Three columns with uniform tile_padding padding. The adapter is not set here;
        // InitDataTask sets it after a load.
        mRecyclerView.setHasFixedSize(true);
        int spacing = getResources().getDimensionPixelSize(R.dimen.tile_padding);
        mRecyclerView.setPadding(spacing, spacing, spacing, spacing);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        mKeywords = new ArrayList<>();
    }

    private void updateData() {
        // Runs on the background thread. Starting from the database copy means an offline load
        // still shows the stored keywords.
        mKeywords = new ArrayList<>();
        dbKeywords = db.getAllKeywords();
        mKeywords.addAll(dbKeywords);

        Log.i(TAG, "Online? " + internet.isOnline());

        if (internet.isOnline()) {
            // When online, the server list replaces the database copy entirely, and the table is
            // cleared first only if it already held rows. An exception from the server call
            // reaches doInBackground, which then reports failure.
            mKeywords = new ArrayList<>();
            RestService restService = new RestServiceImpl();
            List<Keyword> keywords = restService.allKeyword(appPreference.accessToken());
            mKeywords.addAll(keywords);

            if (!dbKeywords.isEmpty()) {
                reAddDb();
            } else {
                addDb();
            }
        }
    }

    private void addDb() {
        // Inserts a new Keyword for each entry in the list. It is used only when the table was
        // empty, so nothing needs clearing first.
        for (Keyword keyword : mKeywords) {
            db.addKeyword(new Keyword(keyword.getId(), keyword.getName(),
                    keyword.getPreferedImage(), keyword.getFilter()));
        }
    }

    private void reAddDb() {
        // Emptying the table before inserting leaves the database holding exactly the entries of
        // mKeywords.
        db.deleteAllKeyword();
        for (Keyword keyword : mKeywords) {
            db.addKeyword(new Keyword(keyword.getId(), keyword.getName(),
                    keyword.getPreferedImage(), keyword.getFilter()));
        }
    }

    private class KeywordHolder extends SwappingHolder
            implements View.OnLongClickListener, View.OnClickListener {

        private final ImageView image;
        private final TextView keywordText;

        private Keyword mKeyword;

        public KeywordHolder(View itemView) {
            super(itemView, mMultiSelector);
            // On Lollipop and later, both state-list animators are removed. Selected items get the
            // selector_keyword background and unselected ones get none.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setSelectionModeStateListAnimator(null);
                setDefaultModeStateListAnimator(null);
            }
            setSelectionModeBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.selector_keyword));
            setDefaultModeBackgroundDrawable(null);

            image = (ImageView) itemView.findViewById(R.id.prefered_image);
            keywordText = (TextView) itemView.findViewById(R.id.keyword_name);

            itemView.setOnClickListener(this);
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);

            ButterKnife.bind(this, itemView);
        }

        public void bindKeyword(Keyword keyword) {
            mKeyword = keyword;
            Picasso.with(getActivity())
                    .load(keyword.getPreferedImage())
                    .placeholder(R.drawable.bg_default)
                    .error(R.color.gnews_blue)
                    .into(image);
            keywordText.setText(keyword.getName());
        }

        @Override
        public void onClick(View view) {

            // When tapSelection returns true, the tap only toggled a selection, so no article list
            // opens. Offline, taps do nothing.
            if (mKeyword != null && !mMultiSelector.tapSelection(this)) {
                if (internet.isOnline()) {
                    try {
                        // The keyword is looked up with equals in the current list. If it is no
                        // longer there, indexOf gives -1, get throws, and the error is only
                        // logged.
                        int pos = mKeywords.indexOf(mKeyword);
                        Keyword key = mKeywords.get(pos);

                        Bundle bundle = new Bundle();
                        bundle.putLong("id", key.getId());
                        bundle.putString("name", key.getName());

                        Intent intent = new Intent(getActivity(), ArticleList.class);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    } catch (Exception e) {
                        Log.d(getClass().getName(), e.getMessage());
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            ((AppCompatActivity) getActivity()).startSupportActionMode(mDeleteKeyword);
            mMultiSelector.setSelected(this, true);

            return true;
        }

    }

    private class KeywordAdapter extends RecyclerView.Adapter<KeywordHolder> {
        // The list as it was when the adapter was made. A load fills a new mKeywords on the
        // background thread, which a new adapter then shows.
        private final List<Keyword> keywords = mKeywords;

        @Override
        public KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.keyword, parent, false);
            return new KeywordHolder(view);
        }

        @Override
        public void onBindViewHolder(KeywordHolder holder, int pos) {
            try {
                // A failure is only printed, and the holder keeps its previous content.
                Keyword keyword = keywords.get(pos);
                holder.bindKeyword(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

    }

    private class InitDataTask extends AsyncTask<Void, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (isCancelled()) {
                    // A task cancelled before it runs skips the load and reports false.
                    return false;
                }

                updateData();

                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed load returns false, so onPostExecute leaves the list as it is.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // finishLoading runs on both success and failure. On success, a new adapter wraps
                // the new mKeywords list.
                finishLoading(mRecyclerView, progressBar);
                if (result) {
                    mRecyclerView.setAdapter(new KeywordAdapter());
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else if (mRecyclerView.getAdapter() != null) {
                    // Taps and deletes read the list that is still shown.
                    mKeywords = ((KeywordAdapter) mRecyclerView.getAdapter()).keywords;
                }

                // Stops the refresh spinner only if a pull started this load.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            } catch (Exception e) {
                // Any exception in this callback is only logged.
                Log.e(TAG, e.getMessage());
            }
        }
    }

}
