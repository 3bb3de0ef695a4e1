/*
 * Loads the country list when the screen opens and pre-fills the email from the preferences. save
 * checks the input and hands the email and the chosen Country to SaveTask. InitCountryTask sets
 * mCountry and the spinner together, so a spinner position indexes mCountry. SaveTask sends the
 * profile and, only on success, writes the email, country name, code and language to the
 * preferences and replaces this screen with Main.
 */
package com.garretro.gnews;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.Country;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks a newly logged-in user for an email and a country, saves both to the server and the
 * preferences, then opens Main.
 */
public class Register extends AppCompatActivity {
	private static final String TAG = "Register";

	private AppPreference appPreference;
	private EditText emailEditText;
	private Spinner countrySpinner;
	private Button saveButton;
	/**
	 * The server's countries, in the spinner's order.
	 */
	private List<Country> mCountry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		appPreference = Esperandro.getPreferences(AppPreference.class, this);

		emailEditText = (EditText) findViewById(R.id.email);
		countrySpinner = (Spinner) findViewById(R.id.country);
		saveButton = (Button) findViewById(R.id.save);

		// Pre-filled from the preferences; save trims before it checks, so an email of only spaces
		// counts as empty.
		emailEditText.setText(appPreference.email());
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// Until this task finishes, mCountry is null and save refuses with an error toast.
		new InitCountryTask().execute();
	}

	private void save() {
		String email = emailEditText.getText().toString().trim();
		if (email.isEmpty()) {
			Toast.makeText(this, getResources().getText(R.string.email_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		int position = countrySpinner.getSelectedItemPosition();
		// Guards a tap before the countries have loaded, after their load failed, or with nothing
		// selected (position -1).
		if (mCountry == null || position < 0 || position >= mCountry.size()) {
			Toast.makeText(this, getResources().getText(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
			return;
		}
		saveButton.setEnabled(false);
		new SaveTask(email, mCountry.get(position)).execute();
	}

	/**
	 * Fills the spinner with the server's countries, names capitalised as SettingFragment shows
	 * them, and selects the stored country code.
	 */
	private class InitCountryTask extends AsyncTask<Void, Void, List<Country>> {
		@Override
		protected List<Country> doInBackground(Void... params) {
			try {
				RestService restService = new RestServiceImpl();
				return restService.getCountry();
			} catch (Exception e) {
				Log.e(TAG, "country list failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Country> list) {
			// On failure mCountry stays null and the spinner empty, so every later save is
			// refused.
			if (list == null) {
				Toast.makeText(Register.this, getResources().getText(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
				return;
			}
			// Copied so that the spinner and save index the same list.
			mCountry = new ArrayList<>(list);
			List<String> names = new ArrayList<>();
			int selected = 0;
			for (int i = 0; i < mCountry.size(); i++) {
				Country c = mCountry.get(i);
				String name = c.getName().toLowerCase();
				// Lower-cased, then the first letter is upper-cased: "UNITED STATES" becomes
				// "United states"; an empty name stays empty instead of failing in substring.
				names.add(name.isEmpty() ? name : name.substring(0, 1).toUpperCase() + name.substring(1));
				// A later match replaces an earlier one, and when nothing matches, including when
				// no code is stored, the first country stays selected.
				if (c.getCode().equalsIgnoreCase(appPreference.countryCode())) {
					selected = i;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<>(Register.this, android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			countrySpinner.setAdapter(adapter);
			countrySpinner.setSelection(selected);
		}
	}

	private class SaveTask extends AsyncTask<Void, Void, Boolean> {
		private final String email;
		private final Country country;

		/**
		 * Values are captured on the main thread, so the background call does not read the views.
		 */
		SaveTask(String email, Country country) {
			this.email = email;
			this.country = country;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				RestService restService = new RestServiceImpl();
				// The server is sent the country's name, not its code.
				restService.updateProfile(appPreference.accessToken(), email, country.getName());
				return true;
			} catch (Exception e) {
				Log.e(TAG, "profile update failed", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			if (!saved) {
				saveButton.setEnabled(true);
				Toast.makeText(Register.this, getResources().getText(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
				return;
			}
			// The preferences change only after the server accepted, so a failed save leaves them
			// as they were.
			appPreference.email(email);
			appPreference.country(country.getName());
			appPreference.countryCode(country.getCode());
			// The same rule as Slider: Indonesia reads Indonesian, every other country English.
			appPreference.language(country.getCode().equalsIgnoreCase("ID") ? "id" : "en");

			// finish removes Register from the back stack, so Back from Main does not return here.
			startActivity(new Intent(Register.this, Main.class));
			finish();
		}
	}
}
