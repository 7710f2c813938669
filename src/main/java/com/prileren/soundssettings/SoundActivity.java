/*
 * Settings screen for reminder sounds. A toggle shows or hides the sound options and stores
 * Constants.sConfirm, and a checkbox stores Constants.sVibrationCheck. Two rows open the system
 * ringtone picker for the start and end sounds. Picked URIs come back through onActivityResult
 * into the Constants fields and the default preferences under START_SOUND and END_SOUND. While
 * Constants.sSoundCheck is false, opening the screen resets both stored sounds to the default
 * ringtone before loadRingTones copies them into Constants.
 */
package com.prileren.soundssettings;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prileren.base.BaseActionBarActivity;
import com.prileren.constants.Constants;
import com.prileren.main.R;
import com.prileren.utils.AppUtils;

public class SoundActivity extends BaseActionBarActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    private RelativeLayout mSoundsParent;
    private TextView mStandSound;
    private TextView mSitSound;
    /**
     * Request codes for startActivityForResult. They also select which current URI seeds the
     * picker and which field the result updates.
     */
    public static final int START_RING = 999;
    public static final int END_RING = 1000;
    private CheckBox mVibrationCheck;
    private ToggleButton mSoundToggle;

    @Override
    protected void onCreate(Bundle iSavedInstanceState) {
        super.onCreate(iSavedInstanceState);
        // inflate with a root attaches the layout and returns that root, so iView is
        // mParentContainer from the base activity.
        initializaeSoundActivity(getLayoutInflater().inflate(R.layout.sounds, mParentContainer));
    }

    private void initializaeSoundActivity(View iView) {
        setActionBarTitle("Sounds");
        mActionNextImv.setVisibility(View.INVISIBLE);
        // The toggle is found through the activity's whole view hierarchy, unlike the other views,
        // which are found under iView.
        mSoundToggle = (ToggleButton) findViewById(R.id.toggle);
        mSoundsParent = (RelativeLayout) iView.findViewById(R.id.parentlayout);
        mStandSound = (TextView) iView.findViewById(R.id.start);
        mSitSound = (TextView) iView.findViewById(R.id.end);
        mVibrationCheck = (CheckBox) iView.findViewById(R.id.vibrationcheck);
        // setViews runs before listeners, so setting the initial checked states does not fire
        // onCheckedChanged. If the order were swapped, opening the screen with vibration on would
        // vibrate.
        setViews();
        listeners();

        if(!Constants.sSoundCheck)
        {
        AppUtils.savePreference(Constants.START_SOUND,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
        AppUtils.savePreference(Constants.END_SOUND,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
        loadRingTones();
        }else// a picked ringtone has already been stored
            {
            loadRingTones();
        }
    }

    private void setViews() {
        mSoundsParent.setVisibility(Constants.sConfirm ? View.VISIBLE : View.GONE);
        mSoundToggle.setChecked(Constants.sConfirm);
        mVibrationCheck.setChecked(Constants.sVibrationCheck);
    }

    private void listeners() {
        mStandSound.setOnClickListener(this);
        mSitSound.setOnClickListener(this);
        mSoundToggle.setOnCheckedChangeListener(this);
        mVibrationCheck.setOnCheckedChangeListener(this);

    }

    /**
     * Copies the stored URIs into Constants.
     */
    private void loadRingTones() {
        Constants.sStartRingUri = Uri.parse(AppUtils.loadPreference(Constants.START_SOUND));
        Constants.sEndRinguri = Uri.parse(AppUtils.loadPreference(Constants.END_SOUND));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.exitAnimation(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton iButton, boolean isChecked) {
        int id = iButton.getId();

        switch (id) {
        case R.id.toggle:
            // Hiding the options with GONE also removes their space from the layout.
            mSoundsParent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            Constants.sConfirm = isChecked;
            break;

        case R.id.vibrationcheck:
            // The flag must be set before vibrate(), which reads Constants.sVibrationCheck and
            // does nothing while it is false.
            Constants.sVibrationCheck = isChecked;

            if (isChecked) { // to check for vibrator
                AppUtils.vibrate();
            }

            break;

        default:
            break;
        }

    }

    @Override
    public void onClick(View iView) {

        switch (iView.getId()) {
        case R.id.start:
            intentData(START_RING);
            break;

        case R.id.end:
            intentData(END_RING);
            break;

        default:
            break;
        }

    }

    private void intentData(int iCode) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Showing the Default entry lets the user pick the system default.
        // EXTRA_RINGTONE_EXISTING_URI pre-selects the sound currently chosen.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

        switch (iCode) {

        case START_RING:
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Constants.sStartRingUri);
            break;

        case END_RING:
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Constants.sEndRinguri);
            break;
        default:
            break;
        }
        startActivityForResult(intent, iCode);
    }

    @Override
    protected void onActivityResult(int iRequestCode, int iResultCode, Intent iData) {
        super.onActivityResult(iRequestCode, iResultCode, iData);
        // Any sound preview still playing is stopped on return, whatever the result.
        AppUtils.mediaCheck();

        // A cancelled picker leaves both URIs unchanged, but sSoundCheck below still becomes true,
        // so later visits stop resetting to the default.
        if (iResultCode == RESULT_OK) {
            switch (iRequestCode) {

            case START_RING:
                // PICKED_URI is null when the user picks Silent; updateRingtone stores that case.
                Constants.sStartRingUri = iData.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                updateRingtone(Constants.START_SOUND, Constants.sStartRingUri);
                break;

            case END_RING:
                Constants.sEndRinguri = iData.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                updateRingtone(Constants.END_SOUND, Constants.sEndRinguri);
                break;
            }
        }
        Constants.sSoundCheck = true;

    }

    private void updateRingtone(String iKey, Uri iRingtoneUri) {
        // A null pick (Silent) is stored as an empty string, which plays nothing.
        AppUtils.savePreference(iKey, iRingtoneUri != null ? iRingtoneUri.toString() : "");
    }
}
