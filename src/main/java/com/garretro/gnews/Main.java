/*
 * Main screen activity: builds its tabs from login state and the stored country code, gates menu
 * and button navigation on connectivity, and drives Twitter login, push-token registration
 * feedback, app indexing and the rate prompt. A background thread fetches the supported country
 * list and the device's geo-IP country, then offers to switch the stored country when they differ.
 * Many flows rebuild the screen by finishing and restarting with the same intent, because tabs and
 * menu items are chosen only at creation from appPreference. The fields listCountryCode and
 * countryStatus are shared between updateData and the geo-IP callback in location.
 */
package com.garretro.gnews;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.androidfung.geoip.api.ApiManager;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.config.ConnectionDetector;
import com.garretro.gnews.fragment.ArticlePostFragment;
import com.garretro.gnews.fragment.CategoryFragment;
import com.garretro.gnews.fragment.NewKeywordFragment;
import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.notification.RegistrationIntentService;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;
import com.garretro.gnews.service.TwitterLoginService;
import com.garretro.gnews.view.TwitterLoginButton;
import com.garretro.gnews.view.viewpager.TabAdapter;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.kobakei.ratethisapp.RateThisApp;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

public class Main extends AppCompatActivity {
    private static final String TAG = Main.class.getName();
    /**
     * Request code for AddKeyword; onActivityResult restarts Main on RESULT_OK, or on result 13
     * when logged in.
     */
    public static final int ADD_KEYWORD = 6;
    /**
     * Same URI is reported on start and end of app indexing so the two calls describe one view.
     */
    private static final Uri BASE_URL = Uri.parse("http://portal.example");
    private Unbinder unbinder;
    private ApiManager apiManager;
    /**
     * Request code checked in onActivityResult; a RESULT_OK for it leads to nextActivity.
     */
    public static final int TWITTER_LOGIN = 2;
    /**
     * Result code set after a successful Twitter login, before nextActivity finishes this
     * activity.
     */
    public static final int LOGGED_IN_CODE = 4;
    /**
     * Created in code, not the layout; the login dialog triggers it with performClick, and
     * onActivityResult forwards every result to it.
     */
    private TwitterLoginButton twitterLoginButton;

    private MenuItem setting,readingList,readingListLoggin;
    private Menu menu;
    /**
     * True during the 3-second window after a first back press by a logged-in user.
     */
    private Boolean exit = false;

    List<Country> mCountry;
    List<String> listCountryCode;

    /**
     * Stays false unless a geo-IP country code matches an entry in listCountryCode.
     */
    boolean countryStatus;
    private ConnectionDetector internet;
    private Snackbar snackbar;
    private AppPreference appPreference;
    @BindView(R.id.lo_gnews)
    ImageView lo_gnews;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    /**
     * App Indexing client, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient mClient;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Guards against registering the receiver twice, since both onCreate and onResume call
     * registerReceiver.
     */
    private boolean isReceiverRegistered;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindView(R.id.tabs)
  TabLayout tabs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Lifts StrictMode thread checks for the UI thread, so disk or network work done on it is
      // neither flagged nor penalized.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      setContentView(R.layout.activity_main);
      // Fills the @BindView fields; toolbar, viewPager and tabs are used just below, so this must
      // come first.
      unbinder = ButterKnife.bind(this);

      // Needed before setupViewPager, which reads loggedIn and countryCode.
      appPreference = Esperandro.getPreferences(AppPreference.class,this);
      internet = new ConnectionDetector(Main.this);

      mClient = new GoogleApiClient.Builder(Main.this).addApi(AppIndex.API).build();

      // set toolbar
      setSupportActionBar(toolbar);
      // The tab set is fixed here for the life of this instance; changes to login or country take
      // effect only through a restart.
      setupViewPager(viewPager);
      tabs.setupWithViewPager(viewPager);
      onNewIntent(getIntent());

      twitterLoginButton = new TwitterLoginButton(Main.this);
      twitterLoginButton.setCallback(new Callback<TwitterSession>() {

          @Override
          public void success(Result<TwitterSession> result) {
              Gnews.getInstance().trackEvent("Connect", "Click","Connect Button Selected");
              Log.i("twitter login", "sukses");
              // On success the session is recorded through TwitterLoginService, then nextActivity
              // sends the user to Main or Register.
              TwitterLoginService twitterLoginService = new TwitterLoginService(appPreference);
              twitterLoginService.twitterLogin();
              setResult(LOGGED_IN_CODE);
              nextActivity();
          }

          @Override
          public void failure(TwitterException exception) {
          }
      });

      // Logs whether the stored flag says the push token reached the server, each time a
      // "registrationComplete" local broadcast arrives.
      mRegistrationBroadcastReceiver = new BroadcastReceiver(){
          @Override
          public void onReceive(Context context, Intent intent) {
              // checking whether the token reached the server
              if(appPreference.sentTokenToServer()){
                  Log.i(TAG,"Token terkirim");
              }else{
                  Log.i(TAG,"Token tidak terkirim");
              }
          }
      };

      registerReceiver();

      // The registration service starts only when Play services report success; otherwise
      // checkPlayServices has shown a dialog or finished the activity.
      if (checkPlayServices()) {
          Intent intent = new Intent(this,RegistrationIntentService.class);
          startService(intent);
      }

      // RateThisApp
      RateThisApp.onStart(this);
      // onStart records this launch first, so showRateDialogIfNeeded sees the updated count when
      // deciding whether the prompt is due.
      RateThisApp.showRateDialogIfNeeded(this);

      Log.i(TAG, "CountryCode: " + appPreference.countryCode());

      // Runs the country check off the UI thread. Gnews.countryChecked limits it to once per
      // process.
      CountryCheckThread countryCheckThread = new CountryCheckThread();
      countryCheckThread.start();

  }

    @Override
    protected void onStart() {
        super.onStart();

        // Connect is requested before the view action is started on the client.
        mClient.connect();
        Uri APP_URI = BASE_URL.buildUpon().build();
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "gnews app", // TODO: Define a title for the content shown.
                APP_URI
        );
        // Paired with AppIndexApi.end in onStop for the same URI.
        PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);

        result.setResultCallback(new ResultCallback<Status>(){
            @Override
            public void onResult(Status status){
                if (status.isSuccess()){
                    Log.d(TAG,"App Indexing API: Indexed gnews main gnews view successfully.");
                }else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the gnews view." + status.toString());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        Uri APP_URI = BASE_URL.buildUpon().build();

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "gnews", // TODO: Define a title for the content shown.
                APP_URI
        );

        PendingResult<Status> result = AppIndex.AppIndexApi.end(mClient, viewAction);

        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status.isSuccess()){
                    Log.d(TAG,"App Indexing API: Indexed gnews main gnews view end successfully.");
                }else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the gnews view." + status.toString());
                }
            }
        });

        // Disconnect follows end so the end call is issued while the client is still set up.
        mClient.disconnect();
    }

  @Override
  protected void onPause() {
      super.onPause();
      // Resetting the flag lets onResume register the receiver again.
      LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
      isReceiverRegistered = false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_main, menu);
      // Kept so updateMenuVisibility can look up items in it.
      this.menu = menu;
      updateMenuVisibility();
      return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // Handle action bar item clicks here. The action bar will
      // automatically handle clicks on the Home/Up button, so long
      // as you specify a parent activity in AndroidManifest.xml.
      int id = item.getItemId();
      // The four known items count as handled whether or not they navigated.
      boolean handled = true;

      // when offline, each item shows the no-internet snackbar once
      switch (id) {
          // Request code 11 pairs with result 10 in onActivityResult, which restarts the app from
          // Splash.
          case R.id.account_setting:
              if(internet.isOnline()) {
                  Intent intent = new Intent(Main.this, Setting.class);
                  startActivityForResult(intent,11);
                  // Breaking inside the if skips the offline snackbar.
                  break;
              }
              showOfflineSnackbar();
              break;
          case R.id.readinglist:
              if(internet.isOnline()) {
                  startActivity(new Intent(Main.this, ReadingList.class));
                  break;
              }
              showOfflineSnackbar();
              break;

          case R.id.readingListLogin:
              if(internet.isOnline()) {
                  // Guests see this item instead of settings and reading list; it opens the login
                  // dialog.
                  logginDialog();
                  break;
              }
              showOfflineSnackbar();
              break;
          case R.id.trending:
              if(internet.isOnline()) {
                  Intent intent = new Intent(Main.this,Trending.class);
                  // Request code 12; on RESULT_OK a logged-in user gets a restarted Main.
                  startActivityForResult(intent,12);
                  break;
              }
              showOfflineSnackbar();
              break;
          default:
              handled = super.onOptionsItemSelected(item);
              break;
      }

      return handled;
  }

  @OnClick(R.id.fab)
  public void add(){
    // Offline, a fab click does nothing and shows no snackbar.
    if(internet.isOnline()) {
    Intent intent = new Intent(this, AddKeyword.class);
    startActivityForResult(intent, ADD_KEYWORD);
      }
  }

  @OnClick(R.id.lo_gnews)
  public void home(){
    // Restarts with the same launch intent, so tabs and menu are rebuilt from current preferences.
    finish();
    startActivity(getIntent());
  }

  /**
   * Sets the app-wide default night mode, then recreates this activity on API 11 and above so the
   * new theme applies.
   */
  private void setNightMode(@AppCompatDelegate.NightMode int nightMode) {
    AppCompatDelegate.setDefaultNightMode(nightMode);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      recreate();
    }
  }

  /**
   * Picks tabs from login state and country code; the code comparison ignores case and needs a
   * non-null code. Logged in with "ID" gives keyword, news and category; logged in elsewhere gives
   * keyword only with the tab strip hidden; a guest with "ID" gets news and category; a guest
   * elsewhere gets keyword only, tabs hidden.
   */
  private void setupViewPager(ViewPager viewPager) {
      if (appPreference.loggedIn()) {
          if(appPreference.countryCode().equalsIgnoreCase("ID")){
              TabAdapter adapterLoggedIn = new TabAdapter(getSupportFragmentManager());
              adapterLoggedIn.addFragment(new NewKeywordFragment(), getString(R.string.tab_keyword));
              adapterLoggedIn.addFragment(new ArticlePostFragment(), getString(R.string.news));
              adapterLoggedIn.addFragment(new CategoryFragment(), getString(R.string.category));
              viewPager.setAdapter(adapterLoggedIn);
          } else {
              TabAdapter adapterLoginForeign = new TabAdapter(getSupportFragmentManager());
              adapterLoginForeign.addFragment(new NewKeywordFragment(), getString(R.string.tab_keyword));
              viewPager.setAdapter(adapterLoginForeign);
              tabs.setVisibility(View.GONE);
          }
      } else {
          if (appPreference.countryCode().equalsIgnoreCase("ID")) {
              TabAdapter adapterGuest = new TabAdapter(getSupportFragmentManager());
              adapterGuest.addFragment(new ArticlePostFragment(), getString(R.string.news));
              adapterGuest.addFragment(new CategoryFragment(), getString(R.string.category));
              viewPager.setAdapter(adapterGuest);
          } else {
              TabAdapter adapterGuestForeign = new TabAdapter(getSupportFragmentManager());
              adapterGuestForeign.addFragment(new NewKeywordFragment(), getString(R.string.tab_keyword));
              viewPager.setAdapter(adapterGuestForeign);
              tabs.setVisibility(View.GONE);
          }
      }
  }


    @Override
    public void onBackPressed() {

        // Only logged-in users must press back twice; guests leave on the first press.
        if(appPreference.loggedIn()) {
                if (exit) {
                    Log.i("Main", "exit status: " + exit.toString());
                    finish();
                    Log.i("Main", "exit status after finish(): " + exit.toString());
                } else {
                    Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                    exit = true;
                    // Example: a press at 0 s shows the toast and sets exit; a second press before
                    // 3 s finishes; after 3 s the posted runnable clears the flag.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exit = false;
                        }
                    }, 3000);
                }

        }else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "Main Resume Run");
        // On the first resume after onCreate the flag makes this a no-op; after onPause it
        // registers again.
        registerReceiver();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "RequestCode: " + requestCode);
        Log.i(TAG, "ResultCode: "  + resultCode);

        // Result 10 from Setting ends this activity and restarts from Splash.
        if (requestCode == 11 && resultCode == 10) {
            finish();
            startActivity(new Intent(Main.this,Splash.class));
        }

        // Trending returning OK restarts Main only for logged-in users.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            if(appPreference.loggedIn()) {
                // Starts a fresh copy of the launch intent in place of this one.
                finish();
                startActivity(getIntent());
            }
        }

        // Every result is forwarded so the Twitter button can finish its own login flow.
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TWITTER_LOGIN && resultCode == RESULT_OK) {
            nextActivity();
        }

        // A keyword was added, so the tabs are rebuilt by restarting.
        if (requestCode == ADD_KEYWORD && resultCode == RESULT_OK) {
            finish();
            startActivity(getIntent());
        }

        // Result 13 from AddKeyword restarts only when logged in.
        if (requestCode == ADD_KEYWORD && resultCode == 13) {
            if(appPreference.loggedIn()) {
                finish();
                startActivity(getIntent());
            }
        }

        Log.i(TAG, "request code: " + requestCode);
        Log.i(TAG, "result code: " + resultCode);
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows the
     * library's dialog under request code 9000; any other error finishes the activity; both return
     * false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Registers for the "registrationComplete" local broadcast at most once until onPause clears
     * the flag; the action string must match the one the sender uses.
     */
    private void registerReceiver(){
        if(!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
            Log.i(TAG, "registerReceiver Already Run");
        }
    }

    /**
     * Needs menu set, which onCreateOptionsMenu does first. Logged in shows settings and reading
     * list and hides the login entry; guests get the reverse.
     */
    private void updateMenuVisibility() {
        setting = menu.findItem(R.id.account_setting);
        readingList = menu.findItem(R.id.readinglist);
        readingListLoggin = menu.findItem(R.id.readingListLogin);
        if (appPreference.loggedIn())  {
            setting.setVisible(true);
            readingList.setVisible(true);
            readingListLoggin.setVisible(false);
        }
        else{
            setting.setVisible(false);
            readingList.setVisible(false);
            readingListLoggin.setVisible(true);
        }
    }

    /**
     * Connect starts Twitter login through the hidden button; the later text only dismisses.
     */
    private void logginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.login_alert);
        dialog.setTitle(R.string.sign_in_required);

        // set the custom dialog views
        Button buttonLogin = (Button) dialog.findViewById(R.id.connect);
        TextView textLater = (TextView) dialog.findViewById(R.id.connectLater);

        buttonLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                twitterLoginButton.performClick();
            }
        });

        textLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Finishes first, then opens a fresh Main when both email and country are stored as non-empty,
     * otherwise Register; both preference values must be non-null.
     */
    private void nextActivity() {
        finish();

        if (!appPreference.email().isEmpty() && !appPreference.country().isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), Main.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(getApplicationContext(), Register.class);
            startActivity(intent);
        }

    }

    /**
     * Runs on CountryCheckThread: updateData blocks that thread while fetching the country list,
     * then the geo-IP request is queued with Volley and this method returns before the reply. The
     * listener runs later; a supported country that differs from the stored code brings up a
     * dialog, and Yes stores it and restarts so setupViewPager uses it.
     */
    public void location() {
        updateData();
        // Instantiate ApiManager class through constructor with queue
        apiManager = new ApiManager(Volley.newRequestQueue(this));
        // Responses
        apiManager.getGeoIpInfo(new Response.Listener<GeoIpResponseModel>() {
            @Override
            public void onResponse(GeoIpResponseModel response) {
                final String countryCode = response.getCountryCode();
                Log.i(TAG, "CountryCode: " + countryCode);
                Log.i(TAG, "Preference CountryCode: " + appPreference.countryCode());
                // A null list, from a failed or empty fetch in updateData, leaves countryStatus
                // false, so no dialog appears.
                if(listCountryCode!=null){
                    for(String s:listCountryCode){
                        Log.i(TAG,s+" - "+countryCode);
                        // This match ignores case, while the check against the stored code below
                        // uses equals, which does not.
                        if (countryCode.equalsIgnoreCase(s)) {
                            Log.i(TAG,"benar");
                            countryStatus = true;
                        }
                    }
                }
                if(countryStatus) {
                    if (!appPreference.countryCode().equals(countryCode)) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                        builder.setMessage(getResources().getString(R.string.country_changed))
                                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button, req refresh data
                                        appPreference.countryCode(countryCode);
                                        dialog.dismiss();
                                        finish();
                                        startActivity(getIntent());
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                        // dismiss the alert dialog
                                        dialog.dismiss();
                                    }
                                });
                        // Built and shown inside the response listener, which Volley runs on the
                        // main thread.
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
    /**
     * Fetches the supported countries and copies their codes into listCountryCode in list order.
     * If the fetch throws, the exception is printed and both fields keep their previous values; if
     * it returns null, mCountry becomes empty and listCountryCode is left as it was.
     */
    private void updateData() {
        try {
            RestService restService = new RestServiceImpl();
            List<Country> list = restService.getCountry();
            Log.i(TAG, "list country" + list);
            mCountry = new ArrayList<>();
            if (list != null) {
                mCountry.addAll(list);
                listCountryCode = new ArrayList<>();
                if(mCountry != null) {
                    for (int i = 0; i < mCountry.size(); i++) {
                        Country country = mCountry.get(i);
                        String countryCode = country.getCode();
                        listCountryCode.add(countryCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "list country code: " + listCountryCode);
    }

    /**
     * Shows a short snackbar in coordinatorLayout with a warning icon, 50 px icon padding and a
     * white background; it touches views, so callers off the UI thread must post it there.
     */
    public void showOfflineSnackbar() {
        snackbar = Snackbar
                .make(coordinatorLayout, getResources().getText(R.string.no_internet), Snackbar.LENGTH_SHORT);
        // Reaches the snackbar's own text view through the design library's ID to restyle it.
        TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning,0,0,0);
        textView.setCompoundDrawablePadding(50);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.remove_filter));
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
        snackbar.show();

    }

    /**
     * app.countryChecked is kept on the Application object, so location() runs at most once per
     * process. The flag is set right after the request is queued, not after a reply.
     */
    class CountryCheckThread extends Thread{
        /**
         * Checks connectivity on this worker thread; the blocking country fetch in location also
         * runs here, off the UI thread.
         */
        @Override
        public void run() {
            // check the location once per app run while online
            if (internet.isOnline()) {
                Gnews app = (Gnews) getApplicationContext();
                if (!app.countryChecked) {
                    location();
                    app.countryChecked = true;
                }
            } else {
                // Posted to the UI thread because the snackbar updates views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOfflineSnackbar();
                    }
                });
            }
            Log.i(TAG, "CountryCheckThread Ran");
        }
    }
}
