/*
 * Runs the onboarding screen, with a swipeable pager and page indicator, a Twitter login button
 * and a start button. On creation it binds the views, sets the login callback, and starts a thread
 * that loads the supported country codes and then asks a GeoIP service for the device's country.
 * The lookup saves a country code and a language into preferences. A Twitter login and a returning
 * keyword result both go through nextActivity, while the start button routes by the saved country
 * code.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.androidfung.geoip.api.ApiManager;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.flurry.android.FlurryAgent;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.service.TwitterLoginService;
import com.garretro.gnews.view.TwitterLoginButton;
import com.garretro.gnews.view.viewpager.ViewPagerAdapter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.viewpagerindicator.CirclePageIndicator;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

public class Slider extends AppCompatActivity{
	private static final String TAG = "Slider";

	@BindView(R.id.connect)
	TwitterLoginButton loginButton;
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.indicator)
	CirclePageIndicator indicator;

	private AppPreference appPreference;
	private ProgressDialog progressDialog;
	private ViewPagerAdapter adapter;
    private ApiManager apiManager;
	private RequestQueue requestQueue;
    String countryCode;
	/**
	 * Codes from the country list fetched in updateData; it stays null if that fetch throws, which
	 * forces the US fallback.
	 */
	List<String> listCountryCode;
	List<Country> mCountry;
	/**
	 * Becomes true when a fetched code matches the detected country; the GeoIP callback reads it
	 * to decide on the US fallback.
	 */
	boolean countryStatus;
	/**
	 * Request code whose RESULT_OK result in onActivityResult sends the user on through
	 * nextActivity.
	 */
	public static final int ADD_KEYWORD_CODE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);

		appPreference = Esperandro.getPreferences(AppPreference.class, this);

		setContentView(R.layout.slider);
		ButterKnife.bind(this);

		progressDialog =  new ProgressDialog(getApplicationContext());
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);

		// On a successful Twitter login, the event is tracked, TwitterLoginService runs its login
		// with the shared preferences, and the screen moves on; a failure is only logged.
		loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
				Gnews.getInstance().trackEvent("Connect", "Click", "Connect Button Selected");
                Log.i("twitter login","sukses");

				TwitterLoginService twitterLoginService = new TwitterLoginService(appPreference);
				twitterLoginService.twitterLogin();

				nextActivity();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.i("twitter login","error");
            }
        });

		// The country lookup runs off the main thread because updateData makes a synchronous REST
		// call before the GeoIP request is queued.
		InitLocationThread initLocationThread = new InitLocationThread();
		initLocationThread.start();

	}

	class InitLocationThread extends Thread{

		@Override
		public void run() {
			location();

		}

	}

	@OnClick(R.id.start)
	public void start(){
		Gnews.getInstance().trackEvent("Start", "Click", "Start Button Selected");
		new InitStartTask().execute();

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		// The queue exists only once location has reached that point on its thread; stopping it
		// halts Volley's dispatcher threads.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Main's LOGGED_IN_CODE closes this screen. The result is still forwarded to the login
		// button below.
		if (resultCode == Main.LOGGED_IN_CODE) {
			finish();
		}
		loginButton.onActivityResult(requestCode, resultCode, data);
		// Example: a result with requestCode 2 and RESULT_OK continues onboarding just as a
		// Twitter login would.
		if (requestCode == ADD_KEYWORD_CODE && resultCode == Activity.RESULT_OK) {
			nextActivity();
		}
	}

	private class InitStartTask extends AsyncTask<Void, Void, Void> {

		// Opens the main screen for Indonesia, the trending screen otherwise
		@Override
		protected Void doInBackground(Void... params) {
			if (appPreference.countryCode().equalsIgnoreCase("ID")) {
				Intent intent = new Intent(getApplicationContext(), Main.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(), Trending.class);
				startActivity(intent);
			}
			return null;
		}
	}

	private void nextActivity() {
		// The slider finishes first, so it is not left in the back stack under the next screen.
		finish();
		// Registration opens if either the saved email or the saved country is empty; otherwise
		// the main screen opens.
		if (appPreference.email().isEmpty() || appPreference.country().isEmpty()) {
			Intent intent = new Intent(getApplicationContext(), Register.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getApplicationContext(), Main.class);
			startActivity(intent);
		}
	}

	public void location() {
		// The country list loads first and synchronously, so listCountryCode is already filled, or
		// still null, when the GeoIP response is handled.
		updateData();
		requestQueue = Volley.newRequestQueue(this);
        apiManager = new ApiManager(requestQueue);
        // Volley delivers these listeners on the main thread, not on the lookup thread.
        apiManager.getGeoIpInfo(new Response.Listener<GeoIpResponseModel>() {
            @Override
            public void onResponse(GeoIpResponseModel response) {
                countryCode = response.getCountryCode();
				appPreference.countryCode(countryCode);
				Log.i(TAG, "CountryCode: " + countryCode);
				Log.i(TAG, "Preference CountryCode: " + appPreference.countryCode());

				String language;
				// Trace: a detected "fr" with fetched codes ID and US matches nothing, so the
				// saved code becomes US and the language en; a detected "id" matches ID and gives
				// language id.
				if(listCountryCode != null){
					for(String code : listCountryCode){
						Log.i(TAG, code + " - " + countryCode);
						if(countryCode.equalsIgnoreCase(code)){
							Log.i(TAG,"benar");
							countryStatus = true;
						}
					}
				}

				// Fall back to US when the detected country is not supported
				if(countryStatus == false){
					appPreference.countryCode("US");
				}

				// The language follows the code saved after the fallback, not the raw detected
				// code.
				if (appPreference.countryCode().equalsIgnoreCase("ID")) {
					language = "id";
				} else {
					language = "en";
				}

				appPreference.language(language);
				Log.i(TAG, "Preference CountryCode: " + appPreference.countryCode());
				Log.i(TAG, "Preference Language: " + appPreference.language());


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = error.toString();
				// On lookup failure only the code falls back to US; the language preference is not
				// touched.
				appPreference.countryCode("US");
                Log.i(TAG, errorMessage);
            }
        });
    }

	private void updateData(){
		// Any exception from the fetch or the copy is printed and swallowed, leaving the lists as
		// far as they got.
		try {
			RestService restService = new RestServiceImpl();
			List<Country> list = restService.getCountry();
			Log.i(TAG,"list country"+list);
			mCountry = new ArrayList<>();
			mCountry.addAll(list);
			listCountryCode = new ArrayList<>();
			// Only each country's code is kept, in list order, for the match in the GeoIP
			// callback.
			for(int i=0; i<mCountry.size(); i++){
				Country country = mCountry.get(i);
				listCountryCode.add(country.getCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG,"list country code: "+listCountryCode);
	}
}
