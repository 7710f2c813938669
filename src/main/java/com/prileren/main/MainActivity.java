/*
 * Home screen that hosts MainFragment, starts the ServiceBinder service and copies choice
 * preferences into static Constants flags, writing them back in onDestroy. The action-bar next
 * image opens SettingsScreen after clearing the sit and stand change flags, which GeneralSettings
 * sets again when it closes. Back asks for confirmation; confirming clears the session counters,
 * resets the fragment's timer and finishes the activity. Leaving or pausing sets Constants.sPause
 * and clears every change flag.
 */
package com.prileren.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prileren.application.ServiceBinder;
import com.prileren.base.BaseActionBarActivity;
import com.prileren.constants.Constants;
import com.prileren.fragments.MainFragment;
import com.prileren.utils.AppUtils;

public class MainActivity extends BaseActionBarActivity implements View.OnClickListener {

	private MainFragment mFragment = null;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		LayoutInflater inflator = getLayoutInflater();
		View view = inflator.inflate(R.layout.activity_main, mParentContainer);
		initializaMainActivity(view);
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the one already added, and adding again would stack a second copy.
		if (aSavedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
		}
	}

	private void initializaMainActivity(View aRootView) {
		mFragment = new MainFragment();
		AppUtils.setDimension(this);
		setActionbarViews();
		Intent serviceIntent = new Intent(this, ServiceBinder.class);
		this.startService(serviceIntent);
		assignVariables();
	}

	private void setActionbarViews() {
		mActionBarName.setVisibility(View.VISIBLE);
		mActionBarTxv.setVisibility(View.GONE);
		mActionNextImv.setOnClickListener(this);
	}

	private void assignVariables() {
		// Each flag is written back under the same key in onDestroy, so these key-to-flag pairs
		// must match there, for example sConfirm with SOUND_CHECK.
		Constants.sFirstTime = AppUtils.getChoicetPreference(Constants.FIRST_TIME);
		Constants.sConfirm = AppUtils.getChoicetPreference(Constants.SOUND_CHECK);
		Constants.sVibrationCheck = AppUtils.getChoicetPreference(Constants.VIBRATION_CHECK);
		Constants.sRestoreCheck = AppUtils.getChoicetPreference(Constants.DEFAULT_CHECK);
		Constants.sSoundCheck = AppUtils.getChoicetPreference(Constants.DEFAULT_SOUND);
	}

	@Override
	public void onClick(View aView) {
		Constants.sHome = true;
		Constants.sSitChangeBool = false;
		Constants.sStandChangeBool = false;
		Intent SettingIntent = new Intent(MainActivity.this, SettingsScreen.class);
		startActivity(SettingIntent);
		AppUtils.enterAnimation(MainActivity.this);

	}
	@Override
	public void onBackPressed() {
		AlertDialog alertDialog = AppUtils.createDialog(MainActivity.this, "PrileRen", "Are you sure you want to exit?", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Constants.sSitorStandBool = false;
				// Static totals are zeroed before finishing, so they do not carry into a later
				// MainActivity in the same process.
				setDataOnExit();
				mFragment.resetTimerinstance();
				finish();
				AppUtils.exitAnimation(MainActivity.this);
			}

		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}, Constants.POSITIVE, Constants.NEGATIVE);
		alertDialog.show();
	}
	protected void setDataOnExit() {
		Constants.sCaloriesCounter = 0.0f;
		Constants.sTotalCalories = 0;
		MainFragment.sTotalsittime = 0;
		MainFragment.sTotalstandtime = 0;
		Constants.sStartBool = false;
		Constants.sPauseCheckBool = false;
		Constants.remain = 0;
	}
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		resetBooleanConstants();
	}
	private void resetBooleanConstants() {
		Constants.sPause = true;
		Constants.sStandChangeBool = false;
		Constants.sSitChangeBool = false;
		Constants.sWeightChange = false;
	}
	@Override
	protected void onDestroy() {

		// Flags are saved before super.onDestroy, using whatever values other screens set while
		// this activity was alive.
		AppUtils.choicePreference(Constants.FIRST_TIME, Constants.sFirstTime);
		AppUtils.choicePreference(Constants.SOUND_CHECK, Constants.sConfirm);
		AppUtils.choicePreference(Constants.VIBRATION_CHECK, Constants.sVibrationCheck);
		AppUtils.choicePreference(Constants.DEFAULT_CHECK, Constants.sRestoreCheck);
		AppUtils.choicePreference(Constants.DEFAULT_SOUND, Constants.sSoundCheck);
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// This also runs when onClick starts SettingsScreen, so sPause is true while the settings
		// are shown.
		resetBooleanConstants();
	}
}
