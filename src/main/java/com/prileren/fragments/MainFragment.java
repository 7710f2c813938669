/*
 * Runs a repeating sit/stand countdown: startTimer drives a CountDownTimer that ticks each second,
 * shrinks the MyProgressBar arc, updates the remaining-time text and adds one second to the
 * sitting or standing total. When a countdown finishes, skipChanges flips the phase, and while a
 * session is started sitOrStandTime starts the next countdown. Almost all state lives in static
 * fields of Constants and of this class, so the timer, the totals and the pause flags outlive a
 * single fragment instance. The buttons start or stop, pause or resume, and skip; stopping shows a
 * dialog of totals that either resets everything or resumes. onResume reloads preferences and
 * restarts the timer when a duration has changed.
 */
package com.prileren.fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileren.constants.Constants;
import com.prileren.main.MainActivity;
import com.prileren.main.R;
import com.prileren.progressbar.MyProgressBar;
import com.prileren.utils.AppUtils;
import com.prileren.utils.LogEvents;

import java.util.Locale;

/*
 * Main screen with the sit/stand timer.
 */
public class MainFragment extends Fragment implements
		View.OnClickListener {
	
	/**
	 * Clock formats: the timer text uses the hours form from 3600 seconds up, while the stop
	 * dialog uses it only above 3600.
	 */
	public static final String FORMAT_HOURS = "%02d:%02d:%02d";
	public static final String FORMAT_MINS = "%02d:%02d";
	public static final String TIMER ="FOR %s MINUTES";
	public static final String TIMER_HOURS ="FOR %s HOURS";
	public static final String TOTAL_SIT_HOURS ="Total Sitting Time: %s Hours";
	public static final String TOTAL_SIT_MIN ="Total Sitting Time: %s Mins";
	public static final String TOTAL_STAND_HOURS ="Total Standing Time: %s Hours";
	public static final String TOTAL_STAND_MIN ="Total Standing Time: %s Mins";

	public static final String TAG = MainFragment.class.getSimpleName();
	private TextView mCaloriesText, mCaloriesValue, mTimerText;
	private Button mStartTimeButton, mPauseButton, mSkipButton;
	private RelativeLayout mParentLayout;
	private ImageView mLogoImage;
	/**
	 * Static so that a later fragment instance can still cancel a countdown created by an earlier
	 * one; null means no countdown is running.
	 */
	public static CountDownTimer sTimer = null;
	private String mFormat = null;
	private int mSeconds = 0;
	/**
	 * Height in pixels of the first white band in the logo's middle column, handed to the progress
	 * bar; stays 0 until the scan finds such a band.
	 */
	protected int desiredWidth = 0;
	public MyProgressBar mProgressBar = null;
	/**
	 * Seconds counted in each phase since the last reset, one per timer tick plus one for the
	 * final onFinish call, shown in the stop dialog.
	 */
	public static int sTotalsittime = 0, sTotalstandtime = 0;
	/**
	 * Sweep value last passed to setSweep, reused when a paused or stopped countdown resumes so
	 * the arc keeps the same rate.
	 */
	public static float sResumeAngle=0;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_new, null);
		initializaView(rootView);
		return rootView;
	}

	/*
	 * Method to initialize the views
	 */
	private void initializaView(View iRootView) {

		mProgressBar = (MyProgressBar) iRootView
				.findViewById(R.id.custom_progbar);
		mSkipButton = (Button) iRootView.findViewById(R.id.skip);
		mParentLayout = (RelativeLayout) iRootView.findViewById(R.id.parent);
		mStartTimeButton = (Button) iRootView.findViewById(R.id.ok);
		mPauseButton = (Button) iRootView.findViewById(R.id.snooze);
		mCaloriesText = (TextView) iRootView.findViewById(R.id.caltxt);
		mCaloriesValue = (TextView) iRootView.findViewById(R.id.calories);
		mLogoImage = (ImageView) iRootView.findViewById(R.id.imageView1);
		mTimerText = (TextView) iRootView.findViewById(R.id.timer);
		// The drawing cache must be on before whitePixelCalculate reads the logo through
		// getDrawingCache.
		mLogoImage.setDrawingCacheEnabled(true);
		whitePixelCalculate();
		listeners();
		AppUtils.defaultPreference();
		skipVisibility();
 
		// On the first-run path with the sit phase active, the display starts from the SITTIME
		// preference in minutes: "30" gives 60000*30/1000 = 1800 seconds, shown as FOR 30:00
		// MINUTES. setTimeFormat runs even in the stand phase, with whatever mSeconds holds.
		if(Constants.sFirstTime){
			if (!Constants.sSitorStandBool)
			mSeconds = (int) (60000L * Long.parseLong(AppUtils
					.loadPreference(Constants.SITTIME)) / 1000);
			setTimeFormat(mSeconds);
			
		}
		
		// Cancels any countdown left in the static sTimer so the new view starts idle.
		resetTimerinstance();
	}

	/*
	 * Method to calculate focus width
	 */
	private void whitePixelCalculate() {
		// Posted so that the scan runs after layout, when the drawing cache has a bitmap.
		mLogoImage.post(new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = mLogoImage.getDrawingCache();
				int height = bitmap.getHeight();
				int width = bitmap.getWidth();
				int firstWhite = 0;
				int lastWhite = 0;
				int pixel;

				// Walks down the middle column: the first white row starts the band and the first
				// non-white row after it ends it, e.g. white rows 40 to 59 give 60 - 40 = 20. A
				// white row 0 leaves firstWhite at 0, which the checks treat as not yet found, and
				// a band that never ends leaves desiredWidth unchanged.
				for (int y = 0; y < height; y++) {
					pixel = bitmap.getPixel(width / 2, y);
					if (firstWhite == 0 && pixel == Color.WHITE)
					{
						firstWhite = y;
					}
					if (lastWhite == 0 && firstWhite != 0
							&& pixel != Color.WHITE) {
						lastWhite = y;
						desiredWidth = lastWhite - firstWhite;
						mProgressBar.setDesiredWidth(desiredWidth);
						break;
					}
				}
			}
		});

	}

	/*
	 * Implementing onclick listeners to buttons
	 */
	private void listeners() {
		mSkipButton.setOnClickListener(this);
		mStartTimeButton.setOnClickListener(this);
		mPauseButton.setOnClickListener(this);

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View iView) {
		switch (iView.getId()) {
		case R.id.ok:
			// Not started: begin the current phase. The duration is the default preference when
			// sFirstTime is false, otherwise the milliseconds loaded by PreferenceData. A stand
			// phase with a weight set also zeroes and shows the calorie count.
			if (!Constants.sStartBool) {
				resetTimerinstance();
				mStartTimeButton.setText(Constants.END);

				if (!Constants.sFirstTime) {

					Constants.sTimeSwap = Constants.sSitorStandBool ? AppUtils
							.getDefaultPreference(Constants.STANDTIME) : AppUtils
							.getDefaultPreference(Constants.SITTIME);

				} else {
					if (Constants.sSitorStandBool) {
						if (Constants.sWeight != 0) {
							resetCalories();
							setCaloriesVisibility(View.VISIBLE);
						}
					}
					Constants.sTimeSwap = Constants.sSitorStandBool ? Constants.sStandResume
							: Constants.sSitResume;

				}
				// Computes the sweep rate for this duration and starts the countdown.
				setSweepAngle(Constants.sTimeSwap);
				Constants.sStartBool = true;

			} else {
				// Already started: stop while keeping the arc, then ask whether to end the session
				// or continue.
				mPauseButton.setText(Constants.PAUSE);
				Constants.sPauseCheckBool = false;
				pause();
				showStopDialog();
			}
			break;
        
		case R.id.snooze:
			// Pause only applies to a started session. The resume branch restarts from one second
			// below the last tick's remaining time, using the saved sweep rate.
			if(!Constants.sPauseCheckBool)
			{
			
			 if(Constants.sStartBool)	{
				 
				 	mPauseButton.setText(Constants.RESUME);
					Constants.sPauseCheckBool = true;
					pause();
				}
			}else{	
				 	mPauseButton.setText(Constants.PAUSE);
					Constants.sPauseCheckBool = false;
					Constants.remain = Constants.remain - 1000;
					startTimer(Constants.remain,sResumeAngle);
			}
			break;

		case R.id.skip:

			// Skip abandons the current countdown, clears the pause state and the arc, then
			// switches phase; the next phase's timer starts only if the session is started.
			resetTimerinstance();
			Constants.sPauseCheckBool = false;
			mPauseButton.setText(Constants.PAUSE);
			mProgressBar.resetSweepAngle();
			setCaloriesVisibility((Constants.sWeight != 0 && Constants.sCaloriesCounter != 0) ? View.VISIBLE
					: View.INVISIBLE);
			skipChanges();
			break;

		default:
			break;
		}

	}

	/*
	 * Method to reset data
	 */

	private void resetData() {
		// Returns to the idle sit phase with flags, totals and calories cleared. Because
		// sStartBool is set false first, sitOrStandTime only shows the sit duration and does not
		// start a timer.
		resetTimerinstance();
		mProgressBar.resetSweepAngle();
		mProgressBar.invalidate();
		Constants.sStartBool = false;
		Constants.sfinishSitCheck = false;
		Constants.sfinishStandCheck = false;
		Constants.sPauseCheckBool = false;
		mPauseButton.setText(Constants.PAUSE);
		setCaloriesVisibility(View.INVISIBLE);
		mStartTimeButton.setText(Constants.START);
		sTotalsittime = 0;
		sTotalstandtime = 0;
		resetCalories();
		sitOrStandTime(false, R.drawable.vari_bg_sit, Constants.SITTIME,
				Constants.STAND_NOTIFICATION);

	}

	/*
	 * Method to set total sitting and standing calculations
	 */
	private void showStopDialog() {
		AlertDialog.Builder stopDialog = new AlertDialog.Builder(
				getActivity());
		final LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.dialog, null);
		final TextView dialogSit = (TextView) dialogView
				.findViewById(R.id.dialogSitText);
		final TextView dialogStand = (TextView) dialogView
				.findViewById(R.id.dialogStandText);
		final TextView dialogCalories = (TextView) dialogView
				.findViewById(R.id.dialogCaloriesText);
		// Totals are in seconds: 3725 gives 01:02:05 in the hours form, while exactly 3600 stays
		// in the minutes form as 60:00.
		if(sTotalsittime>3600){
		dialogSit.setText(String.format(TOTAL_SIT_HOURS,String.format(FORMAT_HOURS,
				(sTotalsittime / 3600), (sTotalsittime % 3600) / 60,
				(sTotalsittime % 60))));
		}else{
			dialogSit.setText(String.format(TOTAL_SIT_MIN,String.format(FORMAT_MINS,
					sTotalsittime / 60,(sTotalsittime % 60))));	
		}
		if(sTotalstandtime>3600){
		dialogStand.setText(String.format(TOTAL_STAND_HOURS,String.format(FORMAT_HOURS,
				(sTotalstandtime / 3600), (sTotalstandtime % 3600) / 60,
				(sTotalstandtime % 60))));
		}else{
			dialogStand.setText(String.format(TOTAL_STAND_MIN,String.format(FORMAT_MINS,
					sTotalstandtime / 60, (sTotalstandtime % 60))));
		}
		dialogCalories.setText(String.valueOf(Constants.sTotalCalories));
		stopDialog.setView(dialogView);
		// Ending resets all session data; continuing restarts the paused countdown the same way as
		// the resume branch in onClick.
		stopDialog.setPositiveButton(R.string.en,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						resetData();
					}
				});
		stopDialog.setNegativeButton(R.string.con,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						Constants.remain = Constants.remain - 1000;
						startTimer(Constants.remain,sResumeAngle);
					}
				});
		stopDialog.show();
	}

	/*
	 * Method to set visibility of calories
	 */
	private void setCaloriesVisibility(int iVisibility) {

		mCaloriesValue.setVisibility(iVisibility);
		mCaloriesText.setVisibility(iVisibility);

	}

	/**
	 * Operations carry out once the activity is skipped
	 */
	private void skipChanges() {

		// Sound and vibration run before the phase flips, so they follow the phase being left:
		// leaving stand plays END_SOUND, leaving sit plays START_SOUND.
		playsound();
		vibrate();

		// setting sitorstand drawable
		if (!Constants.sSitorStandBool) {

			// Sitting becomes standing, with the stand duration and background; calories are shown
			// only when a weight is set.
			sitOrStandTime(true, R.drawable.vari_bg_stand, Constants.STANDTIME,
					Constants.SIT_NOTIFICATION);
			if (Constants.sWeight != 0) {
				setCaloriesVisibility(View.VISIBLE);

			}

		} else {
			sitOrStandTime(false, R.drawable.vari_bg_sit, Constants.SITTIME,
					Constants.STAND_NOTIFICATION);
		}
		Constants.sTime = 0;
	}

	/*
	 * Method to play sound according to sit or stand
	 */
	private void playsound() {

		// Plays only when both sConfirm and sPause are set. The chosen constant is a preference
		// key whose stored string is parsed as the sound URI.
		if (Constants.sConfirm && Constants.sPause) {
			String sound;
			if (Constants.sSitorStandBool) {
				sound = Constants.END_SOUND;
			} else {
				sound = Constants.START_SOUND;
			}
			if (sound != null && sound.length() > 0) {
				AppUtils.playSoundFile(Uri.parse(AppUtils
						.loadPreference(sound)));
			}

		}
	}

	/*
	 * Method to call device vibration
	 */
	private void vibrate() {
		if (Constants.sVibrationCheck && Constants.sPause) {
			AppUtils.vibrate();
		}
	}

	/*
	 * Method to set drawables and real time
	 */
	private void sitOrStandTime(Boolean iStanding, int iImageId, String iTime,
			String iNotification) {
		// Sets the new phase's duration in milliseconds. It is the default preference, or on the
		// first-run path the sit or stand value from PreferenceData, picked by matching iTime
		// against SITTIME.
		if (!Constants.sFirstTime) {
			Constants.sTimeSwap = AppUtils.getDefaultPreference(iTime);
		} else {
			Constants.sTimeSwap = iTime.equalsIgnoreCase(
					Constants.SITTIME) ? Constants.sSitResume
					: Constants.sStandResume;
		}
		// The notification is posted only while sPause is set; onResume clears that flag.
		if (Constants.sPause) {
			notifications(iNotification);
		}

		mParentLayout.setBackgroundResource(iImageId);
		Constants.sSitorStandBool = iStanding;
		mSeconds = (int) Constants.sTimeSwap / 1000;
		setTimeFormat(mSeconds);
		// Starting the next countdown here is what chains the phases after onFinish and after
		// skip.
		if (Constants.sStartBool)
			setSweepAngle(Constants.sTimeSwap);
	}

	/*
	 * Visibility of snooze and skip
	 */

	private void skipVisibility() {
		mSkipButton.setVisibility(Constants.sSkipCheckBool ? View.VISIBLE
				: View.INVISIBLE);
		mPauseButton.setVisibility(Constants.sSnoozeCheckBool ? View.VISIBLE
				: View.INVISIBLE);

	}

	/*
	 * Method to set the angle
	 */
	private void setSweepAngle(long iTimeSwap) {

		// Locale.US keeps a dot decimal separator so that parseFloat can read the string back. The
		// ratio is rounded to four places, so a ratio below 0.00005 becomes 0.
		Constants.sStr = String.format(Locale.US, "%.4f",
				Constants.sAngle / iTimeSwap);
		Constants.sCalculatedAngle = Float.parseFloat(Constants.sStr);
		startTimer(iTimeSwap, Constants.sCalculatedAngle);

	}

	/*
	 * Method to pause the timer
	 */
	private void pause() {
		// Unlike resetTimerinstance, this leaves the arc as it is, so a paused session still shows
		// its progress. The text comes from the last remaining time recorded by onTick.
		if (sTimer != null) {
			MyProgressBar.startTime = 0;
			sTimer.cancel();
			sTimer = null;
		}
		mSeconds = (int) Constants.remain / 1000;
		setTimeFormat(mSeconds);

	}

	/*
	 * Method to reset calories
	 */
	protected void resetCalories() {
		Constants.sCaloriesCounter = 0f;
		Constants.sTotalCalories = 0;
		mCaloriesValue.setText("0");

	}

	/*
	 * Method to start timer
	 */
	private void startTimer(long iTimeSwap, float iAngle) {

		mProgressBar.setSweep(iAngle);
		// Saved so that resuming after pause or after the stop dialog keeps the same sweep rate.
		sResumeAngle=iAngle;

		// Stops the previous countdown before the new one replaces it in sTimer.
		resetTimerinstance();
		MyProgressBar.startTime = iTimeSwap;
		sTimer = new CountDownTimer(iTimeSwap, 1000) {

			// Each tick records the remaining milliseconds that pause and resume rely on, and adds
			// one second to the current phase's total.
			public void onTick(long millisUntilFinished) {
				mProgressBar.recalculateSweepAngle();
				Constants.remain = millisUntilFinished;
				mProgressBar.invalidate();
				Constants.sCounter++;

				mSeconds = (int) (millisUntilFinished / 1000);
				setTimeFormat(mSeconds);

				setCaloriesAndTime();

			}

			// The final call adds one more second. skipChanges then switches phase and, because
			// the session is still started, starts the next countdown.
			public void onFinish() {
				setCaloriesAndTime();

				Constants.sCounter = 0;
				mProgressBar.resetSweepAngle();
				mProgressBar.invalidate();
				skipChanges();

			}
		}.start();

	}

	/*
	 * Method to set calories and time
	 */
	protected void setCaloriesAndTime() {
		// Called once per second; calories accrue only while standing with a non-zero weight.
		if (Constants.sSitorStandBool) {
			sTotalstandtime++;
			if (Constants.sWeight != 0) {

				calculateCaloriesBurned();
			}
		} else {
			sTotalsittime++;
		}
	}

	/*
	 * Method to calculate calories burned
	 */

	protected void calculateCaloriesBurned() {
		// Each standing second adds sWeight/3600 rounded to two decimals; for example, weight 72
		// adds 0.02. The displayed value is the integer part, so a counter of 0.98 still shows 0.
		// The rounded value is written to sCalculatedAngle, the same field setSweepAngle writes.
		if (Constants.sSitorStandBool) {

			// Calories with respect to weight

			Constants.sStr = String.format(Locale.US, "%2.02f", Constants.sWeight/3600);
			Constants.sCalculatedAngle = Float.parseFloat(Constants.sStr);
			Constants.sCaloriesCounter += Constants.sCalculatedAngle;
			Constants.sTotalCalories = (int) Constants.sCaloriesCounter;

		}
		mCaloriesValue.setText(String.valueOf(Constants.sTotalCalories));
		LogEvents.LogI(TAG,
				"cal burned is" + Constants.sCaloriesCounter);

	}

	/**
	 * Method to notify user
	 * @param iMessage
	 *            message which has to be displayed on the notification
	 */
	protected void notifications(String iMessage) {

		LogEvents.LogI(TAG, "in notifications");
		// Skipped when the fragment is not attached to an activity.
		if (getActivity() != null) {

			// the intent that has to be called while clicked on notification
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a new
			// copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// creating notification
			NotificationManager notificationManager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// building notification
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					getActivity())
					.setSmallIcon(R.drawable.ic_launcher)

					// Setting alert name
					.setContentTitle(
							getResources().getString(R.string.alertname))
					.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(iMessage))

					// message
					.setContentText(iMessage);

			if (intent != null) {
				// Request code 0 with FLAG_UPDATE_CURRENT and the fixed NOTIFICATION_ID make each
				// phase notification replace the previous one; auto-cancel removes it when it is
				// tapped.
				PendingIntent contentIntent = PendingIntent.getActivity(
						getActivity(), 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(contentIntent);
				mBuilder.setAutoCancel(true);
				notificationManager.notify(Constants.NOTIFICATION_ID, mBuilder.build());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {

		super.onResume();
		// The screen is visible again, so later phase changes post no notification, sound or
		// vibration.
		Constants.sPause = false;
		// First-run path: reload the durations and weight. If the active phase's duration changed,
		// cancel that phase and restart it with the new full duration.
		if (Constants.sFirstTime) {
			PreferenceData();
			if (Constants.sSitorStandBool) {

				if (Constants.sStandChangeBool) {
					mSeconds = (int) Constants.sStandResume / 1000;
					timerChange();
				}
				setCaloriesVisibility(Constants.sWeight != 0 ? View.VISIBLE
						: View.INVISIBLE);
			}

			else {
				if (Constants.sWeight == 0) {
					setCaloriesVisibility(View.INVISIBLE);
				}
				if (Constants.sSitChangeBool) {
					mSeconds = (int) Constants.sSitResume / 1000;
					timerChange();
				}
			}
			setTimeResetCalories(mSeconds);
		} else {
			// Otherwise fall back to defaults: no weight, hidden calories and the default sit
			// duration.
			defaultData();
		}

		LogEvents.LogE(TAG, "in resume");
		// Cleared only after timerInstance and setTimeResetCalories above have read it.
		Constants.sHome = false;
		// Reapplies the skip and pause button visibility settings.
		skipVisibility();
	}

	/*
	 * Method to set defaults
	 */
	private void defaultData() {
		Constants.sWeight = 0f;
		setCaloriesVisibility(View.GONE);
		timerInstance();
		resetCalories();
		mSeconds = (int) (AppUtils.getDefaultPreference(Constants.SITTIME) / 1000);
		setTimeFormat(mSeconds);

	}

	/*
	 * Method to reset calories and time
	 */
	private void setTimeResetCalories(int iSeconds) {

		if (Constants.sWeightChange) {
			resetCalories();
		}
		// The time text is redrawn only on return from home and only when not paused, so a paused
		// display keeps its remaining time.
		if(Constants.sHome)
		{
			if(!Constants.sPauseCheckBool)
			setTimeFormat(iSeconds);
			
		}
	}

	/*
	 * Method to get preference data
	 */
	private void PreferenceData() {
		// Preferences hold minutes as strings; multiplying by 60000 gives milliseconds, so "20"
		// becomes 1200000. A non-numeric string makes parseLong or parseFloat throw
		// NumberFormatException.
		Constants.sSitResume = Long.parseLong(AppUtils
				.loadPreference(Constants.SITTIME)) * 60000;
		Constants.sStandResume = Long.parseLong(AppUtils
				.loadPreference(Constants.STANDTIME)) * 60000;
		Constants.sWeight = Float.parseFloat(AppUtils
				.loadPreference(Constants.WEIGHT));

	}

	/*
	 * Method to change timer
	 */
	private void timerChange() {

		// A paused timer is left alone. Otherwise the countdown is cancelled only when returning
		// from home and not from settings.
		if (!Constants.sPauseCheckBool) {
			timerInstance();
		}
		// A running session restarts the active phase from its full new duration.
		if (Constants.sStartBool && !Constants.sPauseCheckBool) {
			setSweepAngle(Constants.sSitorStandBool ? Constants.sStandResume
					: Constants.sSitResume);
		}

	}

	/*
	 * Method to reset the running timer when coming back from home
	 */
	private void timerInstance() {
		if (sTimer != null) {
			if (Constants.sHome && !Constants.sSettings)
				resetTimerinstance();
		}

	}

	/**
	 * Methods to set proper time formats
	 * @param iTime
	 *            Time in seconds
	 */
	private void setTimeFormat(int iTime) {
		// Under an hour shows minutes and seconds, e.g. 1500 gives FOR 25:00 MINUTES; from 3600
		// up, 5400 gives FOR 01:30:00 HOURS.
		if (iTime < 3600) {
			mFormat = String.format(TIMER,String.format(FORMAT_MINS,
					(iTime % 3600) / 60, (iTime % 60)));
		} else {
			mFormat = String.format(TIMER_HOURS,String.format(FORMAT_HOURS, iTime / 3600,
					(iTime % 3600) / 60, (iTime % 60)));
		}
		mTimerText.setText(mFormat);
	}

	/*
	 * Method to reset timer
	 */
	public void resetTimerinstance() {
		LogEvents.LogV(TAG, "timer destroyed");
		// Does nothing when no countdown exists. Otherwise it clears the arc, when a progress bar
		// exists, then cancels the timer and drops it.
		if (sTimer != null) {
			MyProgressBar.startTime = 0;
			if (mProgressBar != null) {
				mProgressBar.resetSweepAngle();
				mProgressBar.invalidate();
			}
			sTimer.cancel();
			sTimer = null;
		}
	}
}
