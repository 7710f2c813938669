/*
 * Lets the user edit sit time, stand time and weight, plus the snooze and skip flags, with each
 * time shown in both an EditText and a SeekBar that are kept in step. Initial values come from
 * stored strings when Constants.sFirstTime is set; otherwise they come from default preferences
 * divided by 60000. The watchers, listeners and input filters are attached only after those values
 * are written, so the initial writes trigger none of them. Typing moves the seek bar through
 * EditTextWatcher and settingProgress, and dragging rewrites the text through onProgressChanged
 * and settingEditText; each side detaches the other's listener while it writes. On back, an empty
 * or zero time gets its default, the change flags are computed against the stored values, and then
 * the fields are saved.
 */
package com.prileren.generalsettings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.prileren.base.BaseActionBarActivity;
import com.prileren.constants.Constants;
import com.prileren.main.R;
import com.prileren.utils.AppUtils;

public class GeneralSettings extends BaseActionBarActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

	public static final String TAG = GeneralSettings.class.getSimpleName();

	private EditText mEditSitTime = null, mEditStandTime = null, mEditWeight = null;

	private SeekBar mSeekSit, mSeekStand;
	private Boolean mCheck = false;
	private RelativeLayout mParentLayout;

	private CheckBox mSnoozeCheck, mSkipCheck;
	/**
	 * Kept as fields so settingEditText can remove and re-add the exact watcher instance that is
	 * registered on each time field.
	 */
	private EditTextWatcher mSitWatcher, mStandWatcher;
	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		LayoutInflater inflator = getLayoutInflater();
		// Passing mParentContainer as root attaches the layout inside the base activity's
		// container, and findViewById on the returned root still finds the inflated children.
		View view = inflator.inflate(R.layout.general, mParentContainer);
		initializaGenral(view);
	}

	private void initializaGenral(View aRootView) {
		setActionBarTitle("General");
		mActionNextImv.setVisibility(View.INVISIBLE);
		initializaView(aRootView);
		// When the flag is true the stored strings are read; otherwise the default preferences are
		// read. onBackPressed sets the flag to true after saving, so the next opening reads what
		// was saved here.
		if (Constants.sFirstTime == true) {
			setData();
		} else {
			loadpreferences();
		}
		editTextWatcher();
		seekBarChange();
		editFilters();
		checkBoxSetting();
		checkBoxChange();
		mParentLayout.setOnClickListener(GeneralSettings.this);
		mEditSitTime.setOnFocusChangeListener(GeneralSettings.this);
		mEditStandTime.setOnFocusChangeListener(GeneralSettings.this);
	}

	private void initializaView(View aRootView) {
		mEditSitTime = (EditText) aRootView.findViewById(R.id.sittseekedit);
		mEditStandTime = (EditText) aRootView.findViewById(R.id.standseekedit);
		mEditWeight = (EditText) aRootView.findViewById(R.id.weight);
		mSeekSit = (SeekBar) aRootView.findViewById(R.id.sitseek);
		mSeekStand = (SeekBar) aRootView.findViewById(R.id.standseek);
		mSnoozeCheck = (CheckBox) aRootView.findViewById(R.id.snoozebutton);
		mSkipCheck = (CheckBox) aRootView.findViewById(R.id.skipcheck);
		mParentLayout = (RelativeLayout) aRootView.findViewById(R.id.parentrelative);
	}

	private void setData() {
		mEditWeight.setText(AppUtils.loadPreference(Constants.WEIGHT));
		mEditSitTime.setText(AppUtils.loadPreference(Constants.SITTIME));
		mEditStandTime.setText(AppUtils.loadPreference(Constants.STANDTIME));
		// Integer.parseInt throws if the stored sit or stand string is empty or not a plain
		// integer. onBackPressed puts the default into an empty or zero field before saving it.
		mSeekSit.setProgress(Integer.parseInt(AppUtils.loadPreference(Constants.SITTIME)));
		mSeekStand.setProgress(Integer.parseInt(AppUtils.loadPreference(Constants.STANDTIME)));
	}

	private void loadpreferences() {
		// Values are integer-divided by 60000, so 1,800,000 shows as 30 and any remainder is
		// dropped. checkDataChange uses the same division so its comparisons match.
		mEditSitTime.setText(String.valueOf(AppUtils.getDefaultPreference(Constants.SITTIME) / 60000));
		mEditStandTime.setText(String.valueOf(AppUtils.getDefaultPreference(Constants.STANDTIME) / 60000));
		mSeekSit.setProgress((int) (AppUtils.getDefaultPreference(Constants.SITTIME) / 60000));
		mSeekStand.setProgress((int) (AppUtils.getDefaultPreference(Constants.STANDTIME) / 60000));
	}

	/**
	 * EdittextValue Changes
	 * 
	 */
	private void editTextWatcher() {
		mSitWatcher = new EditTextWatcher(mEditSitTime);
		mStandWatcher = new EditTextWatcher(mEditStandTime);
		mEditSitTime.addTextChangedListener(mSitWatcher);
		mEditStandTime.addTextChangedListener(mStandWatcher);
	}

	/**
	 * Seekbarvalue change
	 * 
	 */
	private void seekBarChange() {
		mSeekSit.setOnSeekBarChangeListener(this);
		mSeekStand.setOnSeekBarChangeListener(this);
	}

	/**
	 * Filter of EditTextfield
	 * 
	 */
	private void editFilters() {

		// The sit and stand fields are capped at their seek bar's maximum, so typed text always
		// maps to a reachable progress. Weight has a fixed cap of 3600.
		mEditSitTime.setFilters(new InputFilter[] {new NumInputFilter(mSeekSit.getMax())});
		mEditStandTime.setFilters(new InputFilter[] {new NumInputFilter(mSeekStand.getMax())});
		mEditWeight.setFilters(new InputFilter[] {new NumInputFilter(3600)});
	}

	/**
	 * Setting skip check and Snooze check data
	 */
	private void checkBoxSetting() {
		mSkipCheck.setChecked(Constants.sSkipCheckBool);
		mSnoozeCheck.setChecked(Constants.sSnoozeCheckBool);
	}

	/**
	 * Skip check and SnoozeCheck change listener
	 */
	private void checkBoxChange() {
		mSnoozeCheck.setOnCheckedChangeListener(this);
		mSkipCheck.setOnCheckedChangeListener(this);
	}

	/**
	 * Saves the entered sit time, stand time and weight to preferences
	 */
	private void savePreferences() {
		// An empty or zero sit or stand value was already replaced by its default in
		// onBackPressed. An empty weight is saved as "0" instead.
		AppUtils.savePreference(Constants.SITTIME, mEditSitTime.getText().toString().trim());
		AppUtils.savePreference(Constants.STANDTIME, mEditStandTime.getText().toString().trim());
		AppUtils.savePreference(Constants.WEIGHT, mEditWeight.getText().toString().trim().length() == 0 ? "0" : mEditWeight.getText().toString().trim());
	}
	/**
	 * Parses the trimmed value, falling back to the default when it is null or empty
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	private int parseToInt(String value, int defaultValue) {

		// For example, " 42 " gives 42, and null, "" or "   " return defaultValue unchanged.
		// Non-numeric text still makes Integer.parseInt throw.
		if (value != null) {
			String temp = value.trim();
			if (temp.isEmpty() == false) {
				defaultValue = Integer.parseInt(temp);
			}
		}

		return defaultValue;
	}

	protected void settingProgress(CharSequence aS, int aMax, SeekBar aSeekBar) {
		// The seek listener is removed while progress is set, so onProgressChanged does not call
		// setText on the field being typed into. The listener is restored at the end.
		aSeekBar.setOnSeekBarChangeListener(null);
		// Empty text, as after deleting every digit, leaves the progress where it was.
		if (!aS.toString().isEmpty()) {
			int progress = Integer.parseInt(aS.toString());
			// With a seek bar maximum of 120, "45" sets progress 45 and "130" is ignored.
			// NumInputFilter normally stops such text from being entered at all.
			if (progress <= aMax) {
				aSeekBar.setProgress(progress);
			} else if (progress == 0) {
				aSeekBar.setProgress(10);
			}
		}
		aSeekBar.setOnSeekBarChangeListener(GeneralSettings.this);
	}

	protected void seekBarProgress(CharSequence aS, SeekBar aSeekBar, String aMessage, EditText aEditText) {

		int percentage = parseToInt(aS.toString(), 0);
		if (percentage < 121 && mCheck) {
			aSeekBar.setProgress(percentage);
			mCheck = false;
		} else {
			if (percentage == 0) {
				AppUtils.showToast(aMessage);
				aEditText.setText("10");
				aSeekBar.setProgress(10);
			}
		}
	}

	/**
	 * Seekbar value change user interface handler
	 */
	@Override
	public void onProgressChanged(SeekBar aSeekBar, int aProgress, boolean aFromUser) {
		// This fires for both user drags and programmatic setProgress calls. settingProgress
		// detaches this listener during its own writes, so those writes never arrive here.
		switch (aSeekBar.getId()) {
			case R.id.sitseek:
				settingEditText(mEditSitTime, mSitWatcher, aProgress);
			break;
			case R.id.standseek:
				settingEditText(mEditStandTime, mStandWatcher, aProgress);
			break;
			default:
		}
	}

	private void settingEditText(EditText aEditText, TextWatcher aEditTextWatch, int aProgress) {
		// The watcher is removed for this write so the new text does not run settingProgress
		// against the bar that is already moving.
		aEditText.removeTextChangedListener(aEditTextWatch);
		aEditText.setText(String.valueOf(aProgress));
		aEditText.addTextChangedListener(aEditTextWatch);
	}

	@Override
	public void onStartTrackingTouch(SeekBar aSeekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar aSeekBar) {}

	/**
	 * Bounds are inclusive and may come in either order. isInRange(0, 120, 120) and isInRange(120,
	 * 0, 5) are both true, and when aMin equals aMax only that single value passes.
	 */
	private boolean isInRange(int aMin, int aMax, int aValue) {
		Boolean isValueInRange = true;
		if (aMax > aMin) {
			if (aValue < aMin || aValue > aMax) {
				isValueInRange = false;
			}
		} else {
			if (aValue < aMax || aValue > aMin) {
				isValueInRange = false;
			}
		}

		return isValueInRange;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.parentrelative:
				// A tap anywhere on the background layout hides the soft keyboard.
				AppUtils.hideSoftKeyPad(mParentLayout);
				break;
			default:
		}
	}
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		setDefaultData(mEditSitTime, Constants.DEFAULT_SIT_TIME);
		setDefaultData(mEditStandTime, Constants.DEFAULT_STAND_TIME);
		// The change check must run before savePreferences. In the first-time branch it compares
		// the fields with the stored strings, and after saving those strings would equal the
		// fields, so every flag would read false.
		checkDataChange();
		savePreferences();
		// Clearing sSettings undoes the flag that SettingsScreen sets in its onCreate.
		Constants.sFirstTime = true;
		Constants.sSettings = false;
		AppUtils.exitAnimation(GeneralSettings.this);
	}

	private void checkDataChange() {
		if (Constants.sFirstTime == true) {
			// The comparison is case-insensitive on trimmed text, so "30" against a stored "30" is
			// no change, while "030" counts as changed.
			Constants.sSitChangeBool = !mEditSitTime.getText().toString().trim().equalsIgnoreCase(AppUtils.loadPreference(Constants.SITTIME));
			Constants.sStandChangeBool = !mEditStandTime.getText().toString().trim().equalsIgnoreCase(AppUtils.loadPreference(Constants.STANDTIME));
			Constants.sWeightChange = !mEditWeight.getText().toString().trim().equalsIgnoreCase(AppUtils.loadPreference(Constants.WEIGHT));
		} else {
			// Here the reference is the default preference in minutes, as in loadpreferences. The
			// weight flag is set only in the branch above.
			Constants.sSitChangeBool = !mEditSitTime.getText().toString().trim().equalsIgnoreCase(String.valueOf(AppUtils.getDefaultPreference(Constants.SITTIME) / 60000));
			Constants.sStandChangeBool = !mEditStandTime.getText().toString().trim().equalsIgnoreCase(String.valueOf(AppUtils.getDefaultPreference(Constants.STANDTIME) / 60000));
		}
	}

	private void setDefaultData(EditText aTimeDataField, String aTime) {
		// The length check short-circuits, so an empty field never reaches Integer.parseInt.
		// Values such as "0" or "00" parse to zero and are also replaced.
		if (aTimeDataField.length() == 0 || Integer.parseInt(aTimeDataField.getText().toString()) == 0) {
			aTimeDataField.setText(aTime);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton aButtonView, boolean aIsChecked) {
		// The checkbox states live only in static Constants flags, which checkBoxSetting reads
		// back when this screen is next created. This class does not write them to preferences.
		switch (aButtonView.getId()) {
			case R.id.snoozebutton:
				Constants.sSnoozeCheckBool = aIsChecked;

			break;
			case R.id.skipcheck:
				Constants.sSkipCheckBool = aIsChecked;

			break;
			default:
		}

	}

	@Override
	public void onFocusChange(View aView, boolean hasFocus) {
		switch (aView.getId()) {
			case R.id.sittseekedit:
				setFocus(hasFocus, mEditSitTime, Constants.DEFAULT_SIT_TIME);
			break;
			case R.id.standseekedit:
				setFocus(hasFocus, mEditStandTime, Constants.DEFAULT_STAND_TIME);
			break;
			default:
		}

	}

	private void setFocus(boolean aHasFocus, EditText aEditText, String aTime) {
		// This acts only on losing focus. Replacing an empty or zero time runs the field's
		// watcher, so the seek bar moves to the default as well.
		if (!aHasFocus) {
			if (aEditText.length() == 0 || Integer.parseInt(aEditText.getText().toString()) == 0) {
				aEditText.setText(aTime);
			}
		}
	}

	/**
	 * Holds the field it watches so one class can serve both time fields, dispatching on that
	 * field's id to the matching seek bar.
	 */
	private class EditTextWatcher implements TextWatcher {

		private View mView;
		public EditTextWatcher(View aView) {
			mView = aView;
		}
		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void beforeTextChanged(CharSequence aS, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence aS, int start, int before, int count) {
			switch (mView.getId()) {
				case R.id.sittseekedit:
					settingProgress(aS, mSeekSit.getMax(), mSeekSit);
				break;
				case R.id.standseekedit:
					settingProgress(aS, mSeekStand.getMax(), mSeekStand);
				break;
				default:
			}
		}
	}

	public class NumInputFilter implements InputFilter {

		int mMax = 0;
		public NumInputFilter(int aMax) {
			mMax = aMax;
		}

		@Override
		public CharSequence filter(CharSequence aSource, int aStart, int aEnd, Spanned aDest, int aDstart, int aDend) {

			// Rebuilds the text the edit would produce: delete aDest from aDstart to aDend, then
			// insert aSource at aDstart. For example, aDest "12" with the cursor at 2 and "5"
			// typed gives "125".
			String newVal = aDest.toString().substring(0, aDstart) + aDest.toString().substring(aDend, aDest.toString().length());
			newVal = newVal.substring(0, aDstart) + aSource.toString() + newVal.substring(aDstart, newVal.length());
			int input;
			try {
				// An empty result counts as 0, so clearing the whole field is accepted.
				input = newVal.length() != 0 ? Integer.parseInt(newVal) : 0;
			} catch (NumberFormatException e) {
				// Too many digits for an int, so above every limit here.
				return Constants.FILTER_RETURN;
			}
			// Returning null keeps the edit as typed, while returning Constants.FILTER_RETURN
			// replaces the inserted text with it. Negative numbers and values above mMax, such as
			// 125 with a maximum of 120, are refused.
			return isInRange(0, mMax, input) ? null : Constants.FILTER_RETURN;
		}
	}

}
