/*
 * Places SettingFragment in the activity's content area and closes on the up arrow. Because of the
 * savedInstanceState check, a recreated activity, for example after rotation, keeps the fragment
 * the manager restores instead of adding a second one.
 */
package com.garretro.gnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garretro.gnews.fragment.SettingFragment;

/**
 * Hosts SettingFragment. Logging out there finishes this screen with result 10.
 */
public class Setting extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SettingFragment())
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
