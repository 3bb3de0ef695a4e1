/*
 * Shows trending topics for the country stored in app preferences as tappable tags, and lets the
 * user pick another country from a dialog. Once the view exists, InitDataTask fetches the country
 * list and then that country's topics on a background thread. Back on the main thread, it fills
 * the location label and the tag view and attaches the click handlers. Choosing a country writes
 * its code to preferences and runs ChangeLocationTask, which re-fetches topics and redraws the
 * same views. The topic and location steps read mCountry, so they depend on updateData having
 * filled it first.
 */
package com.garretro.gnews.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garretro.gnews.ArticlePostList;
import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.model.api.Topic;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.greenfrvr.hashtagview.HashtagView;
import com.ivankocijan.magicviews.views.MagicTextView;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

public class TrendingFragment extends DefaultFragment {

    private final static String TAG = "TrendingFragment";

    @BindView(R.id.layout_country)
    LinearLayout country;

    @BindView(R.id.location)
    MagicTextView location;

    @BindView(R.id.topics)
    HashtagView hashtagView;

    @BindView(R.id.progressBarPage)
    ProgressBar progressBar;

    /**
     * Topics for the selected country. updateTopic writes it on a background thread and
     * updateTagView reads it on the main thread.
     */
    List<Topic> items;

    private Unbinder unbinder;
    private AppPreference appPreference;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can cancel the initial load. ChangeLocationTask instances are not tracked.
     */
    private InitDataTask initDataTask;

    /**
     * updateData fills mCountry and listCountryName together with matching indexes, so a position
     * chosen in the country dialog points to the same country in both lists.
     */
    List<Country> mCountry;
    List<String> listCountryName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle(R.string.trending);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are loaded here, before the load task started in onViewCreated reads the
        // country code from them.
        appPreference = Esperandro.getPreferences(AppPreference.class, getActivity());

        View view = inflater.inflate(R.layout.trending, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Setup Progress Bar
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onDestroy() {
        if (initDataTask != null) {
            // cancel(true) may interrupt the background thread, and a cancelled AsyncTask does not
            // run onPostExecute, so no views are touched after this.
            initDataTask.cancel(true);
        }

        unbinder.unbind();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The load starts only after the views exist, because onPostExecute writes to the bound
        // views.
        initDataTask = new InitDataTask();
        initDataTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        Gnews.getInstance().trackScreenView("Suggestion Page");
    }

    private void updateData() {
        try {
            RestService restService = new RestServiceImpl();

            // Any failure here, including a network error, is caught below and leaves mCountry as
            // it was, which is null on the first load.
            List<Country> list = restService.getCountry();
            Log.i(TAG, "list country" + list);

            mCountry = new ArrayList<>();
            mCountry.addAll(list);

            listCountryName = new ArrayList<String>();
            for (int i = 0; i < mCountry.size(); i++) {
                Country cr = mCountry.get(i);

                String name = cr.getName().toLowerCase();
                // Title-cases the name: "INDONESIA" becomes "indonesia" and then "Indonesia". An
                // empty name stays empty instead of failing in substring.
                name = name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();

                listCountryName.add(name);
            }

            Log.i(TAG, "List Country Name: " + listCountryName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateTopic() {
        RestService restService = new RestServiceImpl();

        // Fetches topics only when a country's code matches the stored code, ignoring case. With
        // no match, items keeps its previous value.
        for (int i = 0; i < mCountry.size(); i++) {
            Country cr = mCountry.get(i);

            if (cr.getCode().equalsIgnoreCase(appPreference.countryCode())) {
                items = restService.getTopicList(appPreference.countryCode());
            }
        }
    }

    private void updateTagView() {
        Log.i("update tag view", "start");

        // The transform turns each Topic into its display text. The tag view keeps the Topic
        // objects, which is why the tag click listener can cast its item back to Topic.
        hashtagView.setData(items, new HashtagView.DataTransform<Topic>() {
            @Override
            public CharSequence prepare(Topic item) {
                SpannableString spannableString = new SpannableString(item.getTopic());

                return spannableString;
            }
        });

        // Hide Progress Bar
        finishLoading(hashtagView, progressBar);

        Log.i("update tag view", "finish");
    }

    private void updateLocation() {
        for (int i = 0; i < mCountry.size(); i++) {
            Country cr = mCountry.get(i);

            String name = cr.getName().toLowerCase();
            name = name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();

            // Uses the same title-casing as updateData. If several countries match, the last match
            // sets the label.
            if (cr.getCode().equalsIgnoreCase(appPreference.countryCode())) {
                location.setText(name);
            }
        }
    }

    /**
     * Runs updateData and then updateTopic off the main thread, then updates the views and wires
     * the listeners on the main thread. Both halves catch exceptions, so a failed load does not
     * crash the fragment.
     */
    private class InitDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                updateData();
                updateTopic();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                updateLocation();
                updateTagView();

                country.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        // Built at click time from listCountryName, so the dialog rows line up
                        // with the mCountry positions used in the item handler.
                        CharSequence listItems[] = listCountryName.toArray(new CharSequence[listCountryName.size()]);

                        builder.setTitle(getResources().getString(R.string.change_country))
                                .setItems(listItems, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // set changes to preference
                                        Country cr = mCountry.get(which);

                                        appPreference.countryCode(cr.getCode());

                                        // Sets the host activity's result to OK so the screen that
                                        // started it can tell the country changed.
                                        getActivity().setResult(Activity.RESULT_OK);

                                        // Starts a new task on each choice. It refetches only
                                        // topics and reuses the country list from the first load.
                                        new ChangeLocationTask().execute();
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });

                hashtagView.addOnTagClickListener(new HashtagView.TagsClickListener() {
                    @Override
                    public void onItemClicked(Object item) {
                        Gnews.getInstance().trackEvent("Suggestions", "Click", "Topic Click");

                        Topic topic = (Topic) item;

                        Bundle extras = new Bundle();
                        // The topic's id and text are handed to the post list screen as its
                        // keyword.
                        extras.putLong("keywordId", topic.getId());
                        extras.putString("keyword", topic.getTopic());

                        Intent intent = new Intent(getActivity(), ArticlePostList.class);
                        intent.putExtras(extras);

                        // request code for the keyword post list, as in ArticlePostFragment
                        startActivityForResult(intent, 6);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed load, e.g. with no country list, still stops the progress bar.
                finishLoading(hashtagView, progressBar);
            }
        }
    }

    /**
     * Redoes only the topic fetch and the view refresh. It relies on mCountry from InitDataTask
     * and is not cancelled in onDestroy.
     */
    private class ChangeLocationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                updateTopic();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            try {
                updateLocation();
                updateTagView();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
