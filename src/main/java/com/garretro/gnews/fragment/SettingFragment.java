/*
 * Settings screen that shows the user's profile from stored preferences, loads the country list
 * and fills the country and language spinners, and saves new selections back to preferences.
 * onCreateView reads the preferences, inflates the layout and binds the views. onViewCreated then
 * starts InitDataTask only when online; it fetches countries on a worker thread through updateData
 * and builds the spinners on the main thread. mCountry and listCountryName are shared by that task
 * and the country listener, and they rely on matching indexes. The click handlers open mail,
 * share, store and About screens, log out, or send a follow request in the background.
 */
package com.garretro.gnews.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garretro.gnews.About;
import com.garretro.gnews.Gnews;
import com.garretro.gnews.R;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.config.ConnectionDetector;
import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.model.api.UserFollowForm;
import com.garretro.gnews.service.AppService;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.view.RoundedImageView;
import com.squareup.picasso.Picasso;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends DefaultFragment {
	private static final String TAG = "SettingFragment";
	/**
	 * Both fields are set in onCreateView. onViewCreated and the click handlers depend on them, so
	 * onCreateView must have run first.
	 */
	private ConnectionDetector internet;
	private AppPreference appPreference;
	private Unbinder unbinder;
	private InitDataTask initDataTask;
	/**
	 * The two lists are parallel: the name at index i is the display form of mCountry.get(i). Both
	 * stay null if the fetch throws before they are assigned.
	 */
	List<Country> mCountry;
	List<String> listCountryName;
	@BindView(R.id.language) Spinner languageSpinner;
	@BindView(R.id.country) Spinner countrySpinner;
	@BindView(R.id.fullname) TextView fullnameTextView;
	@BindView(R.id.email) TextView emailTextView;
	@BindView(R.id.username) TextView usernameTextView;
	@BindView(R.id.thumbnail) RoundedImageView thumbnail;
	@BindView(R.id.send_us_suggestions) TextView suggestions;
	@BindView(R.id.report_a_problem) TextView reportProblems;
	@BindView(R.id.spread_the_love) TextView spreadLove;
	@BindView(R.id.rate_us) TextView rateUs;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		appPreference = Esperandro.getPreferences(AppPreference.class, getActivity());
		internet = new ConnectionDetector(getActivity());
		View v = inflater.inflate(R.layout.setting, container, false);
		// The unbinder is kept so that onDestroy can clear the bindings.
		unbinder = ButterKnife.bind(this, v);
		
		
		if(appPreference.loggedIn()){
			Picasso.with(getActivity()).load(appPreference.profilePicture()).into(thumbnail);
			fullnameTextView.setText(appPreference.fullname());
			usernameTextView.setText("@" + appPreference.twitterUsername());
		}
		
		emailTextView.setText(appPreference.email());
		
		
		
		return v;
	}
	
	
	@Override
	public void onDestroy(){
		// With the task cancelled, AsyncTask skips onPostExecute, so it cannot reach the spinners
		// after unbind has nulled them.
		if (initDataTask != null) {
			initDataTask.cancel(true);
		}
		unbinder.unbind();
		super.onDestroy();
	}
	
	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState){
		super.onViewCreated(v, savedInstanceState);
		// When offline no task runs, so the spinners get no adapters and no listeners, and no
		// selection is saved.
		if (internet.isOnline()) {
			initDataTask = new InitDataTask();
			initDataTask.execute();
		}
		
	}
	
	/**
	 * Runs on InitDataTask's worker thread. Any exception is only printed, which can leave the
	 * lists null or listCountryName shorter than mCountry.
	 */
	private void updateData() {
		try {
			RestService restService = new RestServiceImpl();
			List<Country> list = restService.getCountry();
			
			Log.i(TAG, "list country" + list);
			
			// Fresh lists are built on each call, so repeated runs never add duplicate entries.
			mCountry = new ArrayList<>();
			mCountry.addAll(list);
			listCountryName = new ArrayList<>();
			for (int i = 0; i < mCountry.size(); i++) {
				Country c = mCountry.get(i);
				String stringCountryName =c.getName().toLowerCase();
				// Only the first letter is capitalised, e.g. "UNITED STATES" becomes "United
				// states".
				stringCountryName = stringCountryName.isEmpty() ? stringCountryName : stringCountryName.substring(0,1).toUpperCase() + stringCountryName.substring(1).toLowerCase();
				listCountryName.add(stringCountryName);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * doInBackground does the network work off the main thread, and onPostExecute touches the
	 * views on the main thread.
	 */
	private class InitDataTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... arg0) {
			updateData();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				// Spinner for country
				if (listCountryName != null) {
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listCountryName);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					countrySpinner.setAdapter(dataAdapter);
				}
				
				// Spinner for language
				ArrayAdapter<String> dataAdapterLanguage = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.languages));
				dataAdapterLanguage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				languageSpinner.setAdapter(dataAdapterLanguage);
				// Maps the stored code to a position in R.array.languages: "id,en" gives 0, "id"
				// gives 1, and any other value, such as "en", gives 2.
				String language = appPreference.language();
				
				if(language.equalsIgnoreCase("id,en")){
				languageSpinner.setSelection(0);
				} else if(language.equalsIgnoreCase("id")){
				languageSpinner.setSelection(1);
				}else{
				languageSpinner.setSelection(2);
				}

		    Log.i("Setting", "Language: " + appPreference.language());
				
				// There is no break, so when several countries match by code or by name, the last
				// one is selected. Only the countries the spinner lists are walked, none when the
				// country request failed.
				for (int i = 0; listCountryName != null && i < listCountryName.size(); i++) {
					// listCountryName is never longer than mCountry, so get(i) stays in range.
					Country c = mCountry.get(i);
					
					// A country matches on its stored code or on its stored name, both compared
					// ignoring case.
					if (c.getCode().equalsIgnoreCase(appPreference.countryCode()) || c.getName().equalsIgnoreCase(appPreference.country())) {
						countrySpinner.setSelection(i);
					}
				}
				
				// The position indexes mCountry because the adapter shows listCountryName, whose
				// order matches it. Only the code is written back, not the name.
				countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						Country c = mCountry.get(position);
						appPreference.countryCode(c.getCode());
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					
					}
				});
				
				// Maps the label back to a stored code: "Indonesia, English" gives "id,en",
				// "Indonesia" gives "id", and any other label gives "en".
				languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// On selecting a spinner item
						String item = parent.getItemAtPosition(position).toString();
						
						if(item.equalsIgnoreCase("Indonesia, English")) {
							appPreference.language("id,en");
						}else if (item.equalsIgnoreCase("Indonesia")){
							appPreference.language("id");
						}else{
							appPreference.language("en");
						}

            Log.i("Setting", "Language selected: " + appPreference.language());
						
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				
				
			}
			catch (Exception e) {
				// Any failure in setup is only printed, which may leave the spinners partly
				// configured.
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Clears the session through AppService, then hands result code 10 to whatever started the
	 * host activity before closing it.
	 */
	@OnClick(R.id.logout)
	public void logout() {
		AppService appService = new AppService(appPreference);
		appService.logout();
		getActivity().setResult(10);
		getActivity().finish();
	}
	
	@OnClick(R.id.privacy_policy)
	public void privacyPolicy() {
		// About reads the "about" extra to pick its page: 1 here, 2 for terms of service and 0 for
		// the about page.
		Intent intent = new Intent(getActivity(), About.class);
		Bundle bundle = new Bundle();
		bundle.putInt("about", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@OnClick(R.id.terms_of_service)
	public void termOfService() {
		Intent intent = new Intent(getActivity(), About.class);
		Bundle bundle = new Bundle();
		bundle.putInt("about", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@OnClick(R.id.about)
	public void about() {
		Intent intent = new Intent(getActivity(), About.class);
		Bundle bundle = new Bundle();
		bundle.putInt("about", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@OnClick(R.id.follow_gnews)
	public void followGnews() {
		final RestService r = new RestServiceImpl();
		// The result of follow is not read; the toast shows whenever the call, run in the
		// background, returns without throwing.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Sends the stored access token with the fixed account name "gnewsapp".
					r.follow(new UserFollowForm(appPreference.accessToken(), "gnewsapp"));
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean followed) {
				// followed is false when follow threw, and in that case no message is shown.
				if (followed) {
					Toast.makeText(getActivity(), getResources().getText(R.string.success), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	
	@OnClick(R.id.send_us_suggestions)
	public void sendSuggestions() {
		// Uri.encode escapes the address for the mailto URI. ACTION_SENDTO with a mailto URI
		// targets mail apps, and the chooser asks the user which app to use each time.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(getResources().getString(R.string.support_email))));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.suggestions));
		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_email)));
	}
	
	@OnClick(R.id.report_a_problem)
	public void reportProblems() {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(getResources().getString(R.string.ticket_email))));
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.gnews_problems));
		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_email)));
	}
	
	@OnClick(R.id.rate_us)
	public void rateUs() {
		// The market: scheme opens an installed store app. If no app handles it,
		// ActivityNotFoundException leads to the web page for the same package.
		Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
		// MULTIPLE_TASK together with NEW_DOCUMENT or NEW_TASK allows a separate task.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
		}
	}
	
	@OnClick(R.id.spread_the_love)
	public void spreadLove() {
		// A plain-text ACTION_SEND lets any sharing app receive the message, with the chooser
		// letting the user pick one.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.spreadlove));
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.spread_the_love)));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Tracked on each resume, so returning to this screen counts again and not only its first
		// creation.
		Gnews.getInstance().trackScreenView("Setting Page");
	}
}
