/*
 * Settings screen: the general and sound rows open their settings activities with an enter
 * animation, and a toggle stores in Constants.sRestoreCheck whether restoring asks for
 * confirmation first. Restoring only clears shared Constants fields. Because sFirstTime becomes
 * false, MainFragment.onResume then takes its defaultData path instead of reloading preferences.
 */
package com.prileren.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.prileren.constants.Constants;
import com.prileren.generalsettings.GeneralSettings;
import com.prileren.main.R;
import com.prileren.soundssettings.SoundActivity;
import com.prileren.utils.AppUtils;

/*
 * Maintains the settings screen.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private RelativeLayout mGeneral, mSounds;
	private LinearLayout mRestore;
	private Intent mIntent;
	private ToggleButton mRestoreConfirm;
	private AlertDialog mDialog ;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater iInflater,
			ViewGroup iContainer, Bundle iSavedInstanceState) {

		View rootView = iInflater.inflate(
				R.layout.fragment_settings_screen, iContainer, false);
		initializaView(rootView);
		return rootView;
	}

	/*
	 * Method to initialize all views
	 */

	private void initializaView(View iRootView) {

		mGeneral = (RelativeLayout) iRootView.findViewById(R.id.general);
		mSounds = (RelativeLayout) iRootView.findViewById(R.id.sounds);
		mRestore = (LinearLayout) iRootView.findViewById(R.id.restore);
		mRestoreConfirm = (ToggleButton) iRootView
				.findViewById(R.id.toggle);
		mRestoreConfirm.setOnCheckedChangeListener(this);
		mGeneral.setOnClickListener(this);
		mSounds.setOnClickListener(this);
		mRestore.setOnClickListener(this);
		// Shows the stored choice; setChecked may fire onCheckedChanged, which writes the same
		// value back.
		mRestoreConfirm.setChecked(Constants.sRestoreCheck);

	}

	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton iButton, boolean isCheck) {
		Constants.sRestoreCheck = isCheck;

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View iView) {
		switch (iView.getId()) {
		case R.id.general:
			startIntent(GeneralSettings.class);
			break;
		case R.id.sounds:
			startIntent(SoundActivity.class);
			break;
		case R.id.restore:
			// With confirmation on, restore runs only from the dialog's positive button, and the
			// negative listener does nothing. With confirmation off, data is restored at once.
			if (Constants.sRestoreCheck) {
				mDialog = AppUtils.createDialog(getActivity(),
						Constants.TITLE,
						Constants.MESSAGE,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface iDialog,
									int iWhich) {
								restoreData();

							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface iDialog,
									int iWhich) {

							}

						}, Constants.POSITIVE, Constants.NEGATIVE);
				mDialog.show();

			} else {
				restoreData();

			}
		default:
			break;

		}
	}

	/*
	 * Method to set all preferences to default
	 */
	private void restoreData() {

		// Clears the first-run flag, the sound flag, the calorie counter and the weight; stored
		// preferences are not changed here.
		Constants.sFirstTime = false;
		Constants.sSoundCheck = false;
		Constants.sCaloriesCounter = 0f;
		Constants.sWeight = 0f;

	}

	/* Method to start general and sound settings intent
	 * @param iClass
	 */
	private void startIntent(Class<?> iClass) {
		mIntent = new Intent(getActivity(), iClass);
		startActivity(mIntent);
		AppUtils.enterAnimation(getActivity());

	}

}
