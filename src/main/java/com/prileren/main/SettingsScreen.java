/*
 * Hosts SettingsFragment under a "Settings" title with the next image hidden, adding the fragment
 * only on a fresh start because the fragment manager restores it after recreation. It sets
 * Constants.sSettings on creation, which GeneralSettings clears when it closes, and plays the exit
 * animation on back.
 */
package com.prileren.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prileren.base.BaseActionBarActivity;
import com.prileren.constants.Constants;
import com.prileren.fragments.SettingsFragment;
import com.prileren.utils.AppUtils;

public class SettingsScreen extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		LayoutInflater inflator = getLayoutInflater();
		View view = inflator.inflate(R.layout.activity_settings_screen, mParentContainer);
		initializeView(view);
		Constants.sSettings = true;
		if (aSavedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
		}
	}

	private void initializeView(View aRootView) {
		setActionBarTitle("Settings");
		mActionNextImv.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppUtils.exitAnimation(SettingsScreen.this);
	}
}
