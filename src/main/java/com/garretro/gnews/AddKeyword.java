/*
 * Reads a keyword name and sends it with the stored access token to the server on a background
 * task, then closes the screen once the request succeeds. save validates on the main thread and
 * disables the button before it starts SaveTask. SaveTask's onPostExecute either finishes the
 * screen or re-enables the button and shows an error, so this button never has two requests
 * pending at once.
 */
package com.garretro.gnews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garretro.gnews.config.AppPreference;
import com.garretro.gnews.model.api.CreateKeywordForm;
import com.garretro.gnews.service.RestServiceImpl;

import de.devland.esperandro.Esperandro;

/**
 * Names a new keyword and saves it for the user. RESULT_OK once saved.
 */
public class AddKeyword extends AppCompatActivity {
	private static final String TAG = "AddKeyword";

	private AppPreference appPreference;
	private EditText nameEditText;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_keyword);
		setTitle(R.string.add_keyword);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Esperandro gives a typed view of the shared preferences; SaveTask reads the access token
		// from it.
		appPreference = Esperandro.getPreferences(AppPreference.class, this);

		nameEditText = (EditText) findViewById(R.id.keyword_name);
		saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Trimming first means a name of only spaces counts as empty and is rejected, and the
		// saved name carries no outer blanks.
		String name = nameEditText.getText().toString().trim();
		if (name.isEmpty()) {
			Toast.makeText(this, getResources().getText(R.string.keyword_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled before the task starts, so a second tap cannot send the same keyword again
		// while the first request is pending.
		saveButton.setEnabled(false);
		new SaveTask().execute(name);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class SaveTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... names) {
			// Any exception, whether from the network or the server, becomes false so that
			// onPostExecute can report it on the main thread.
			try {
				CreateKeywordForm form = new CreateKeywordForm();
				form.setAccessToken(appPreference.accessToken());
				form.setName(names[0]);
				new RestServiceImpl().addKeyword(form);
				return true;
			} catch (Exception e) {
				Log.e(TAG, "add keyword failed", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			// On success the event is tracked, RESULT_OK is handed to the caller and the screen
			// closes; the button stays disabled because the activity is finishing.
			if (saved) {
				Gnews.getInstance().trackEvent("Keyword", "Add", "Add Keyword");
				setResult(RESULT_OK);
				finish();
			} else {
				saveButton.setEnabled(true);
				Toast.makeText(AddKeyword.this, getResources().getText(R.string.an_error_occured), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
