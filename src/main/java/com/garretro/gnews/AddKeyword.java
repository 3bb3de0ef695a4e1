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
import com.garretro.gnews.model.api.Keyword;
import com.garretro.gnews.service.RestService;
import com.garretro.gnews.service.RestServiceImpl;

import de.devland.esperandro.Esperandro;

import java.util.List;

/**
 * Names a new keyword and saves it for the user. RESULT_OK once saved; the keyword limit of 10
 * (as in ArticlePostList) is checked against the user's stored keywords first.
 */
public class AddKeyword extends AppCompatActivity {
	private static final String TAG = "AddKeyword";
	private static final int MAX_KEYWORDS = 10;

	private AppPreference appPreference;
	private EditText nameEditText;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_keyword);
		setTitle(R.string.add_keyword);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
		String name = nameEditText.getText().toString().trim();
		if (name.isEmpty()) {
			Toast.makeText(this, getResources().getText(R.string.keyword_empty), Toast.LENGTH_SHORT).show();
			return;
		}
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

	/**
	 * Answers the message to show when the keyword was not saved, or 0 when it was.
	 */
	private class SaveTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... names) {
			try {
				RestService restService = new RestServiceImpl();
				List<Keyword> keywords = restService.allKeyword(appPreference.accessToken());
				if (keywords != null && keywords.size() >= MAX_KEYWORDS) {
					return R.string.maximum_keyword;
				}
				CreateKeywordForm form = new CreateKeywordForm();
				form.setAccessToken(appPreference.accessToken());
				form.setName(names[0]);
				restService.addKeyword(form);
				return 0;
			} catch (Exception e) {
				Log.e(TAG, "add keyword failed", e);
				return R.string.an_error_occured;
			}
		}

		@Override
		protected void onPostExecute(Integer message) {
			if (message == 0) {
				Gnews.getInstance().trackEvent("Keyword", "Add", "Add Keyword");
				setResult(RESULT_OK);
				finish();
			} else {
				saveButton.setEnabled(true);
				Toast.makeText(AddKeyword.this, getResources().getText(message), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
