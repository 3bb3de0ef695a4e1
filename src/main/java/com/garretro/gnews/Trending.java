/*
 * Hosts TrendingFragment in the content area, with an up arrow that finishes the screen; no title
 * is set here.
 */
package com.garretro.gnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garretro.gnews.fragment.TrendingFragment;

/**
 * Hosts TrendingFragment, which sets RESULT_OK when the user switches country.
 */
public class Trending extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Only a fresh start adds the fragment; after recreation the fragment manager restores the
		// existing one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new TrendingFragment())
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
