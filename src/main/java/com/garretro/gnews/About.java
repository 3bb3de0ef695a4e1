/*
 * Fills one text view once in onCreate and never changes it afterwards, and the up arrow in the
 * action bar closes the screen instead of navigating to a parent.
 */
package com.garretro.gnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows one of three texts, chosen by the int extra "about": 0 about, 1 privacy policy,
 * 2 terms of service.
 */
public class About extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView content = (TextView) findViewById(R.id.about_content);
		// A missing extra reads as 0, and any other value outside 1 and 2 (say 7) reaches the
		// default branch, so the about text is always the fallback.
		switch (getIntent().getIntExtra("about", 0)) {
			case 1:
				setTitle(R.string.privacy_policy);
				content.setText(R.string.privacy_policy_text);
				break;
			case 2:
				setTitle(R.string.terms_of_service);
				content.setText(R.string.terms_of_service_text);
				break;
			default:
				setTitle(R.string.about);
				content.setText(R.string.about_text);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the up press as handled; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
