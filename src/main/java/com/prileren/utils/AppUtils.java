/*
 * Static helpers shared across the app, all using the application context from
 * PrilerenApplication. They cover cached screen size, toasts, slide transitions, dialog building,
 * vibration and hiding the keyboard. Preferences live in three stores: default preferences for
 * strings, MYPREFERENCES for the sit and stand durations, and "checkdata" for boolean choices.
 * sMedia holds the single sound-preview player; playSoundFile replaces and times it, and
 * mediaCheck stops it.
 */
package com.prileren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prileren.application.PrilerenApplication;
import com.prileren.constants.Constants;
import com.prileren.main.R;

public class AppUtils {

	/**
	 * Both stay 0 until setDimension runs; MyProgressBar treats a height under 480, including 0,
	 * as a small screen.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	private static final boolean DEBUG = true;
	private static final String CHOICE_NAME = "checkdata";

	public static MediaPlayer sMedia;

	public static void setDimension(Activity iActivity) {
		Display display = iActivity.getWindowManager().getDefaultDisplay();

		SCREEN_WIDTH = display.getWidth();
		SCREEN_HEIGHT = display.getHeight();
	}

	public static void showToast(String iMessage) {
		Toast.makeText(PrilerenApplication.getContext(), iMessage,
				Toast.LENGTH_SHORT).show();
	}

	public static void enterAnimation(Activity iActivity) {
		iActivity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	public static void exitAnimation(Activity iActivity) {
		iActivity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	public static AlertDialog createDialog(Context iContext, String iTitle,
			String iMessage, DialogInterface.OnClickListener iOkClickListener,
			DialogInterface.OnClickListener iCancelClickListener,
			String iOkText, String iCancelText) {

		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
				iContext);

		alertDialog.setTitle(iTitle);
		alertDialog.setMessage(iMessage);
		alertDialog.setPositiveButton(iOkText, iOkClickListener);
		alertDialog.setNegativeButton(iCancelText, iCancelClickListener);

		return alertDialog.create();
	}

	/**
	 * A null name or value skips the write. commit writes synchronously before returning.
	 */
	public static void savePreference(String iName, String iValue) {

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
				PrilerenApplication.getContext()).edit();

		if (iName != null && iValue != null) {
			editor.putString(iName, iValue);
			editor.commit();
		}
	}

	/**
	 * Returns null when the key was never saved.
	 */
	public static String loadPreference(String iName) {
		return PreferenceManager.getDefaultSharedPreferences(
				PrilerenApplication.getContext()).getString(iName, null);
	}

	public static void playSoundFile(Uri iUri) {
		if (iUri != null) {
			MediaPlayer media = MediaPlayer.create(PrilerenApplication.getContext(), iUri);
			// create returns null when the uri cannot be played; the current player is kept then.
			if (media == null) {
				return;
			}
			// The player replaced is released, so only the current one holds native resources.
			if (sMedia != null) {
				sMedia.release();
			}
			sMedia = media;
			sMedia.start();

			// Limits the preview to about one second. onFinish reads the shared field, so it stops
			// whichever player is current when the second ends.
			CountDownTimer cdt = new CountDownTimer(1000, 1000) {

				@Override
				public void onTick(long iMillisUntilFinished) {

				}

				@Override
				public void onFinish() {
					if (AppUtils.sMedia.isPlaying()) {
						AppUtils.sMedia.stop();
					}
				}
			};
			cdt.start();
		}
	}

	/**
	 * Stops the current player if one was ever created; it is released when replaced.
	 */
	public static void mediaCheck() {
		if (sMedia != null) {
			sMedia.stop();
		}
	}

	public static void defaultPreference() {

		SharedPreferences mPreferences = PrilerenApplication.getContext()
				.getSharedPreferences(Constants.MYPREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = mPreferences.edit();

		// Writes 45 minutes (2,700,000 ms) of sitting and 15 minutes (900,000 ms) of standing,
		// overwriting any stored values.
		edit.putLong(Constants.SITTIME, DateUtils.MINUTE_IN_MILLIS * 45);
		edit.putLong(Constants.STANDTIME, DateUtils.MINUTE_IN_MILLIS * 15);
		edit.commit();
	}

	public static long getDefaultPreference(String iName) {
		SharedPreferences mPreferences = PrilerenApplication.getContext()
				.getSharedPreferences(Constants.MYPREFERENCES, Context.MODE_PRIVATE);
		// Returns 0 for a key that is absent, for example before defaultPreference has run.
		return mPreferences.getLong(iName, 0);
	}

	public static void choicePreference(String iName, boolean iValue) {
		SharedPreferences.Editor editor = PrilerenApplication.getContext()
				.getSharedPreferences(CHOICE_NAME, Context.MODE_PRIVATE).edit();

		if (iName != null) {
			editor.putBoolean(iName, iValue);
			editor.commit();
		}
	}

	public static boolean getChoicetPreference(String iName) {

		SharedPreferences mPreferences = PrilerenApplication.getContext()
				.getSharedPreferences(CHOICE_NAME, Context.MODE_PRIVATE);
		// Returns false for a choice never saved.
		return mPreferences.getBoolean(iName, false);
	}

	// function to use phone for vibration

	public static void vibrate() {
		if (DEBUG)
			LogEvents.LogI("TAG", "value of Constants.svibrate  ======="
					+ Constants.sVibrationCheck);

		// Vibrates for 400 ms, and only while the vibration setting is on.
		if (Constants.sVibrationCheck) {
			Vibrator v = (Vibrator) PrilerenApplication.getContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(400);
		}

	}

	// method to remove keyboard if currentView is having Edit text (text box)
	public static void hideSoftKeyPad(View iView) {
		InputMethodManager imm = (InputMethodManager) PrilerenApplication.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window; flags 0 hides
		// the keyboard unconditionally.
		imm.hideSoftInputFromWindow(iView.getWindowToken(), 0);
	}

}
