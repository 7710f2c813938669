/*
 * Robolectric tests of the settings screens reached from the main screen. follow stands in for a
 * tap by taking the intent the current screen started, stopping that screen and building the next
 * one from the same intent; backToMain unwinds the stack in lifecycle order. Tests change values
 * in General and Sounds, go back to the main screen, and check saved preferences, the shared
 * Constants flags and how the main timer reacts.
 */
package com.prileren;

import static com.prileren.MainScreenTest.idle;
import static com.prileren.MainScreenTest.press;
import static com.prileren.MainScreenTest.savedSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prileren.application.ServiceBinder;
import com.prileren.constants.Constants;
import com.prileren.generalsettings.GeneralSettings;
import com.prileren.main.MainActivity;
import com.prileren.main.R;
import com.prileren.main.SettingsScreen;
import com.prileren.soundssettings.SoundActivity;
import com.prileren.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<MainActivity> mainController;
    private ActivityController<SettingsScreen> settingsController;
    private MainActivity main;
    private SettingsScreen settings;

    @Before
    public void freshProcess() {
        Fresh.process();
    }

    private void startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        idle(0);
    }

    /** Leaves one screen for the one it started, as a user's tap does. */
    private static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> next) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is followed once.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The old screen is paused and stopped so only the new one ends up resumed.
        from.pause().stop();
        // Building from the started intent passes along any extras it carries.
        ActivityController<T> controller = Robolectric.buildActivity(next, intent).setup();
        idle(0);
        return controller;
    }

    private void openSettings() {
        main.findViewById(R.id.settings).performClick();
        settingsController = follow(mainController, SettingsScreen.class);
        settings = settingsController.get();
    }

    private <T extends Activity> ActivityController<T> openRow(int row, Class<T> screen) {
        settings.findViewById(row).performClick();
        return follow(settingsController, screen);
    }

    /** Back from a sub-screen to Settings, and from Settings to the main screen. */
    private void backToMain(ActivityController<?> screen) {
        // onBackPressed runs the screen's own Back handling, where the tests expect General to
        // save; the controller then destroys it and brings Settings back.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        settingsController.restart().resume();
        // Settings is backed out of the same way, then the main screen is restarted and resumed,
        // where the tests expect it to pick up changed settings.
        settings.onBackPressed();
        settingsController.pause().stop().destroy();
        mainController.restart().resume();
        idle(0);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsIconOpensSettingsWithItsRowsAndConfirmToggle() {
        startMain();
        openSettings();
        assertEquals("Settings", text(settings, R.id.header_action_title));
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.settings).getVisibility());
        // The Settings toggle sets Constants.sRestoreCheck.
        settings.findViewById(R.id.toggle).performClick();
        assertTrue(Constants.sRestoreCheck);
        settings.findViewById(R.id.general).performClick();
        // Only the started intent is checked; the row screens are not built here.
        assertEquals(GeneralSettings.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.sounds).performClick();
        assertEquals(SoundActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void generalKeepsFieldsAndBarsInStepSavesOnBackAndRestartsTheCountdown() {
        startMain();
        main.findViewById(R.id.ok).performClick();
        // 10 seconds into a running sitting countdown, so the change below lands mid-phase.
        idle(10);
        openSettings();
        ActivityController<GeneralSettings> general = openRow(R.id.general, GeneralSettings.class);
        GeneralSettings screen = general.get();
        EditText sit = (EditText) screen.findViewById(R.id.sittseekedit);
        SeekBar standBar = (SeekBar) screen.findViewById(R.id.standseek);
        assertEquals("45", sit.getText().toString());
        // Typing a value moves the matching seek bar, and moving a bar rewrites its field.
        sit.setText("30");
        assertEquals(30, ((SeekBar) screen.findViewById(R.id.sitseek)).getProgress());
        standBar.setProgress(20);
        assertEquals("20", text(screen, R.id.standseekedit));
        ((EditText) screen.findViewById(R.id.weight)).setText("3600");

        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(sit, 0);
        // A click on the parent layout is expected to hide the soft keyboard shown for the sit
        // field.
        screen.findViewById(R.id.parentrelative).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        backToMain(general);
        assertEquals("30", AppUtils.loadPreference("sittime"));
        assertEquals("20", AppUtils.loadPreference("standtime"));
        assertEquals("3600", AppUtils.loadPreference("weight"));
        // The sit time went from 45 to 30, so the countdown starts over from 30:00 and already
        // shows 29:59 on return.
        assertEquals("FOR 29:59 MINUTES", text(main, R.id.timer));
        idle(1);
        assertEquals("FOR 29:58 MINUTES", text(main, R.id.timer));
        // Standing now uses the new 20 minutes: 19:58 after 2 seconds, and weight 3600 gives
        // calories 3.
        main.findViewById(R.id.skip).performClick();
        idle(2);
        assertEquals("FOR 19:58 MINUTES", text(main, R.id.timer));
        assertEquals("3", text(main, R.id.calories));
    }

    @Test
    public void anUnchangedTimeKeepsTheRunningCountdown() {
        savedSettings("45", "15", "0");
        startMain();
        main.findViewById(R.id.ok).performClick();
        idle(10);
        openSettings();
        ActivityController<GeneralSettings> general = openRow(R.id.general, GeneralSettings.class);
        ((EditText) general.get().findViewById(R.id.standseekedit)).setText("25");
        backToMain(general);
        assertEquals("FOR 44:50 MINUTES", text(main, R.id.timer));
        // The change flags record which phase time was changed.
        assertTrue(Constants.sStandChangeBool);
        assertFalse(Constants.sSitChangeBool);
    }

    @Test
    public void fieldsRefuseValuesAboveTheirLimitAndEmptyOrZeroTimesBecomeDefaults() {
        startMain();
        openSettings();
        ActivityController<GeneralSettings> general = openRow(R.id.general, GeneralSettings.class);
        GeneralSettings screen = general.get();
        EditText sit = (EditText) screen.findViewById(R.id.sittseekedit);
        EditText stand = (EditText) screen.findViewById(R.id.standseekedit);
        EditText weight = (EditText) screen.findViewById(R.id.weight);
        sit.setText("12");
        // Edits on the Editable are checked too: appending gives 121 and is refused, inserting at
        // the front gives 112 and is kept, so the limit lies between them.
        sit.getText().append("1");
        assertEquals("121 refused", "12", sit.getText().toString());
        sit.getText().insert(0, "1");
        assertEquals("112", sit.getText().toString());
        // A whole too-large weight set with setText leaves the field empty, while 3600 is kept.
        weight.setText("3601");
        assertEquals("", weight.getText().toString());
        weight.setText("3600");
        assertEquals("3600", weight.getText().toString());
        // Eleven more digits would go far past the limit and past an int's range; the text stays
        // 3600.
        weight.getText().append("99999999999");
        assertEquals("a pasted long number refused", "3600", weight.getText().toString());

        // Emptying the sit field and moving focus away puts back 45; a stand time of 0 is saved as
        // 15.
        sit.requestFocus();
        sit.setText("");
        stand.requestFocus();
        assertEquals("45", sit.getText().toString());
        stand.setText("0");
        backToMain(general);
        assertEquals("45", AppUtils.loadPreference("sittime"));
        assertEquals("15", AppUtils.loadPreference("standtime"));
    }

    @Test
    public void snoozeAndSkipCheckboxesHideAndShowPauseAndSkip() {
        startMain();
        openSettings();
        ActivityController<GeneralSettings> general = openRow(R.id.general, GeneralSettings.class);
        general.get().findViewById(R.id.snoozebutton).performClick();
        general.get().findViewById(R.id.skipcheck).performClick();
        backToMain(general);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.snooze).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.skip).getVisibility());

        openSettings();
        general = openRow(R.id.general, GeneralSettings.class);
        general.get().findViewById(R.id.snoozebutton).performClick();
        backToMain(general);
        assertEquals(View.VISIBLE, main.findViewById(R.id.snooze).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.skip).getVisibility());
    }

    @Test
    public void restoreAsksWhenConfirmIsOnAndOtherwiseRestoresAtOnce() {
        savedSettings("30", "15", "3600");
        startMain();
        assertEquals("FOR 30:00 MINUTES", text(main, R.id.timer));
        openSettings();
        // With the toggle on, Restore asks first.
        settings.findViewById(R.id.toggle).performClick();
        settings.findViewById(R.id.restore).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        // sFirstTime marks saved settings; No leaves it and the saved weight as they were.
        assertTrue("No keeps the settings", Constants.sFirstTime);
        assertEquals(3600f, Constants.sWeight, 0f);
        settings.findViewById(R.id.restore).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Constants.sFirstTime);

        // With the toggle off again, Restore acts at once without a dialog.
        settings.findViewById(R.id.toggle).performClick();
        Constants.sFirstTime = true; // as General's Back sets it
        // Clears the last recorded dialog, so the null check below proves none was shown.
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.restore).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Constants.sFirstTime);
        settings.onBackPressed();
        settingsController.pause().stop().destroy();
        mainController.restart().resume();
        idle(0);
        // After the restore the main screen uses defaults: the 45-minute timer, weight 0 and
        // calories GONE.
        assertEquals("FOR 45:00 MINUTES", text(main, R.id.timer));
        assertEquals(0f, Constants.sWeight, 0f);
        assertEquals(View.GONE, main.findViewById(R.id.calories).getVisibility());
    }

    /**
     * Clicks a tone row, checks it launched the ringtone picker for a result, and hands resultCode
     * with picked as EXTRA_RINGTONE_PICKED_URI back to the activity; the picker intent is returned
     * so its extras can be checked.
     */
    private Intent pickTone(SoundActivity sounds, int row, int resultCode, Uri picked) {
        sounds.findViewById(row).performClick();
        Intent picker = shadowOf(sounds).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(sounds).receiveResult(picker, resultCode,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        return picker;
    }

    @Test
    public void soundsToggleVibrationAndTonePickerWork() {
        startMain();
        openSettings();
        ActivityController<SoundActivity> soundsController = openRow(R.id.sounds, SoundActivity.class);
        SoundActivity sounds = soundsController.get();
        View tones = sounds.findViewById(R.id.parentlayout);
        assertEquals(View.GONE, tones.getVisibility());
        sounds.findViewById(R.id.toggle).performClick();
        // The toggle shows the tone rows and sets Constants.sConfirm.
        assertEquals(View.VISIBLE, tones.getVisibility());
        assertTrue(Constants.sConfirm);

        Vibrator vibrator = (Vibrator) sounds.getSystemService(Context.VIBRATOR_SERVICE);
        // Ticking vibration is expected to vibrate once for 400 ms.
        sounds.findViewById(R.id.vibrationcheck).performClick();
        assertTrue(Constants.sVibrationCheck);
        assertEquals(400, shadowOf(vibrator).getMilliseconds());

        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Uri picked = Uri.parse("content://media/internal/audio/media/12");
        Intent picker = pickTone(sounds, R.id.start, Activity.RESULT_OK, picked);
        // Before any pick the picker is handed the default ringtone as current; picking a start
        // tone saves it and leaves the end preference at that default.
        assertEquals(ringtone, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        assertEquals(picked.toString(), AppUtils.loadPreference("startdevicering"));
        assertEquals(ringtone.toString(), AppUtils.loadPreference("enddevicering"));

        // The next picker shows the earlier pick as current; an OK with no URI then saves an empty
        // start tone.
        picker = pickTone(sounds, R.id.start, Activity.RESULT_OK, null);
        assertEquals(picked, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        pickTone(sounds, R.id.end, Activity.RESULT_CANCELED, picked);
        assertEquals("silent is kept", "", AppUtils.loadPreference("startdevicering"));
        assertEquals("cancel keeps the tone", ringtone.toString(), AppUtils.loadPreference("enddevicering"));

        sounds.findViewById(R.id.toggle).performClick();
        assertEquals(View.GONE, tones.getVisibility());
        assertFalse(Constants.sConfirm);
    }

    @Test
    public void optionFlagsAndSavedSettingsSurviveARestart() {
        savedSettings("30", "15", "3600");
        startMain();
        Constants.sConfirm = true;
        Constants.sVibrationCheck = true;
        Constants.sRestoreCheck = true;
        Constants.sSoundCheck = true;
        // After destroy and reset the flags are forced false, yet startMain brings them back true,
        // so they are read from storage on start.
        mainController.pause().stop().destroy();
        Fresh.process();
        Constants.sFirstTime = false;
        Constants.sConfirm = false;
        Constants.sRestoreCheck = false;
        Constants.sSoundCheck = false;
        startMain();
        assertTrue(Constants.sFirstTime && Constants.sConfirm && Constants.sVibrationCheck
                && Constants.sRestoreCheck && Constants.sSoundCheck);
        assertEquals("FOR 30:00 MINUTES", text(main, R.id.timer));

        Constants.sConfirm = false;
        Constants.sVibrationCheck = false;
        // onTaskRemoved runs on a directly built ServiceBinder; after a reset and restart the two
        // flags set false before it stay false and the others stay true, so it is expected to
        // store the flags' current values.
        Robolectric.buildService(ServiceBinder.class).create().get().onTaskRemoved(new Intent());
        Fresh.process();
        startMain();
        assertFalse(Constants.sConfirm || Constants.sVibrationCheck);
        assertTrue(Constants.sRestoreCheck && Constants.sSoundCheck);
        openSettings();
        // The Settings toggle reflects sRestoreCheck, still true.
        assertTrue(((android.widget.ToggleButton) settings.findViewById(R.id.toggle)).isChecked());
    }
}
