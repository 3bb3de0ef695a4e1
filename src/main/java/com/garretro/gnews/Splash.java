/*
 * Shows a splash layout for about three seconds, then routes by the saved login state. A
 * background thread waits and skips routing if the activity is finishing. Otherwise it opens
 * registration, the main screen as a fresh task, or the onboarding slider. onPause finishes the
 * splash, so it does not stay in the back stack.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.garretro.gnews.config.AppPreference;

import de.devland.esperandro.Esperandro;

public class Splash extends Activity{

	private static final String TAG = "Splash";


	private AppPreference appPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appPreference = Esperandro.getPreferences(AppPreference.class, this);

		setContentView(R.layout.splash);

		new SplashThread().start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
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
	protected void onPause() {
		super.onPause();
		finish();
	}

	class SplashThread extends Thread{

		@Override
		public void run() {
			try{
				synchronized (this) {
					// Nothing notifies this monitor, so the wait ends after 3000 ms or on
					// interrupt; routing still runs in finally either way.
					wait(3000);
				}
			}catch(InterruptedException e){
				Log.d(TAG, e.getMessage());
			}finally{
				// Left during the delay, the splash has finished and routes nowhere.
				if (isFinishing()) {
					return;
				}

				Intent intent;

				if (appPreference.loggedIn()) {
					// A logged-in user with no email or no language still goes to registration.
					if (appPreference.email().isEmpty() || appPreference.language().isEmpty()) {
						intent = new Intent(Splash.this, Register.class);
						startActivity(intent);
					} else {
						intent = new Intent(Splash.this, Main.class);

						// These flags start Main in a cleared task, so Back cannot return to
						// anything opened earlier in that task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
					}
				} else {
					intent = new Intent(Splash.this, Slider.class);
					startActivity(intent);
				}

			}
		}
	}

}
