/*
 * Drives the main screen through Robolectric. Each test resets the app's statics, may write saved
 * settings, builds MainActivity and moves the main looper's clock in whole seconds, so the
 * once-per-second countdown can be read off the timer text. Helpers read a view's text, click and
 * run what the click posted, tell which drawable the background came from, and press a button of
 * the latest dialog. The tests cover start, pause, skip, phase changes in the background, the end
 * dialog, calories, exit and the progress ring.
 */
package com.prileren;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.prileren.application.ServiceBinder;
import com.prileren.fragments.MainFragment;
import com.prileren.main.MainActivity;
import com.prileren.main.R;
import com.prileren.progressbar.MyProgressBar;
import com.prileren.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Robolectric keeps statics for the whole test JVM, so each test starts from the reset values.
     */
    @Before
    public void freshProcess() {
        Fresh.process();
    }

    /** Settings as General saves them, with the "settings saved" flag of an earlier run. */
    static void savedSettings(String sit, String stand, String weight) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity built right after reads these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sittime", sit)
                .putString("standtime", stand).putString("weight", weight).commit();
        AppUtils.choicePreference("FirstTime", true);
    }

    private void start() {
        // setup() runs create, start and resume; idle(0) then runs tasks due now without moving
        // the clock.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(0);
    }

    static void idle(long seconds) {
        // Moves the virtual clock forward and runs every task that falls due, including the
        // countdown's one-second ticks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    private int background() {
        // getCreatedFromResId gives the drawable resource the background was inflated from, which
        // tells the sit and stand backgrounds apart.
        return shadowOf(main.findViewById(R.id.parent).getBackground()).getCreatedFromResId();
    }

    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsActionBarTimerAndButtonsAndStartsService() {
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.vari_logo).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.settings).getVisibility());
        // With no saved settings the timer shows the 45-minute sitting default.
        assertEquals("FOR 45:00 MINUTES", text(R.id.timer));
        assertEquals("START", text(R.id.ok));
        assertEquals("PAUSE", text(R.id.snooze));
        assertEquals("SKIP", text(R.id.skip));
        assertEquals(R.drawable.vari_bg_sit, background());
        // getNextStartedService shows that setup started ServiceBinder.
        assertEquals(ServiceBinder.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startCountsDownEachSecond() {
        start();
        click(R.id.ok);
        // The first tick comes one second after start, so right after the click the full time is
        // still shown.
        assertEquals("END", text(R.id.ok));
        assertEquals("FOR 45:00 MINUTES", text(R.id.timer));
        idle(1);
        assertEquals("FOR 44:59 MINUTES", text(R.id.timer));
        idle(60);
        assertEquals("FOR 43:59 MINUTES", text(R.id.timer));
    }

    @Test
    public void pauseStopsAndResumeGoesOnFromTheTimeLeft() {
        start();
        click(R.id.snooze);
        assertEquals("not started: nothing to pause", "PAUSE", text(R.id.snooze));
        click(R.id.ok);
        idle(10);
        click(R.id.snooze);
        assertEquals("RESUME", text(R.id.snooze));
        // Paused at 44:50 after 10 seconds; 30 idle seconds leave it there.
        idle(30);
        assertEquals("FOR 44:50 MINUTES", text(R.id.timer));
        click(R.id.snooze);
        assertEquals("PAUSE", text(R.id.snooze));
        // Resuming is expected to take one second off at once, 44:50 to 44:49, before any further
        // idling.
        assertEquals("FOR 44:49 MINUTES", text(R.id.timer));
        idle(1);
        assertEquals("FOR 44:48 MINUTES", text(R.id.timer));
    }

    @Test
    public void endShowsTotalsThenEndResetsAndContinueResumes() {
        savedSettings("45", "15", "3600");
        start();
        click(R.id.ok);
        idle(4);
        click(R.id.skip);
        idle(2);
        // 4 seconds sitting, skip, 2 seconds standing, then END: the expected totals are 00:05 and
        // 00:03, one second above each idled time, with calories 3 and the standing countdown at
        // 14:58.
        click(R.id.ok);
        assertEquals("Total Sitting Time: 00:05 Mins", dialogText(R.id.dialogSitText));
        assertEquals("Total Standing Time: 00:03 Mins", dialogText(R.id.dialogStandText));
        assertEquals("3", dialogText(R.id.dialogCaloriesText));
        assertEquals("FOR 14:58 MINUTES", text(R.id.timer));
        idle(5);
        assertEquals("the dialog holds the countdown", "FOR 14:58 MINUTES", text(R.id.timer));
        // NEGATIVE continues the session, so the next second takes the timer to 14:56.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("END", text(R.id.ok));
        idle(1);
        assertEquals("FOR 14:56 MINUTES", text(R.id.timer));

        click(R.id.ok);
        // POSITIVE resets the session; the last idle shows no countdown is left running.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("START", text(R.id.ok));
        assertEquals("FOR 45:00 MINUTES", text(R.id.timer));
        assertEquals(R.drawable.vari_bg_sit, background());
        assertEquals(0, MainFragment.sTotalsittime + MainFragment.sTotalstandtime);
        assertEquals("0", text(R.id.calories));
        idle(5);
        assertEquals("FOR 45:00 MINUTES", text(R.id.timer));
    }

    @Test
    public void totalsOverAnHourShowInHours() {
        // 90 minutes is over an hour, so the timer uses HH:MM:SS with HOURS.
        savedSettings("90", "15", "0");
        start();
        assertEquals("FOR 01:30:00 HOURS", text(R.id.timer));
        click(R.id.ok);
        // 5400 - 3599 = 1801 seconds left, shown as 30:01.
        idle(3599);
        assertEquals("FOR 30:01 MINUTES", text(R.id.timer));
        click(R.id.ok);
        assertEquals("exactly an hour", "Total Sitting Time: 60:00 Mins", dialogText(R.id.dialogSitText));
        press(DialogInterface.BUTTON_NEGATIVE);
        idle(1);
        click(R.id.ok);
        // The first END showed 60:00 in minutes; the second, after one more second, shows 01:00:02
        // in hours, so the format changes only once the total passes an hour.
        assertEquals("Total Sitting Time: 01:00:02 Hours", dialogText(R.id.dialogSitText));
        assertEquals("Total Standing Time: 00:00 Mins", dialogText(R.id.dialogStandText));
    }

    @Test
    public void skipSwitchesPhaseAndStartsItsCountdownWhenStarted() {
        start();
        // Before start, skip only swaps phase and shows that phase's full time.
        click(R.id.skip);
        assertEquals(R.drawable.vari_bg_stand, background());
        assertEquals("FOR 15:00 MINUTES", text(R.id.timer));
        idle(3);
        assertEquals("not started: no countdown", "FOR 15:00 MINUTES", text(R.id.timer));
        click(R.id.skip);
        assertEquals(R.drawable.vari_bg_sit, background());
        assertEquals("FOR 45:00 MINUTES", text(R.id.timer));

        click(R.id.ok);
        idle(3);
        // Once started, skip starts the new phase's countdown: one second later standing shows
        // 14:59.
        click(R.id.skip);
        assertEquals(R.drawable.vari_bg_stand, background());
        idle(1);
        assertEquals("FOR 14:59 MINUTES", text(R.id.timer));
    }

    @Test
    public void phaseEndsSwitchBySelfAndNotifyWithToneAndVibrationInTheBackground() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registers the tone with ShadowMediaPlayer, 3000 ms long with no preparation delay, so a
        // MediaPlayer can load and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppUtils.savePreference("startdevicering", tone.toString());
        AppUtils.savePreference("enddevicering", tone.toString());
        AppUtils.choicePreference("soundcheck", true);
        AppUtils.choicePreference("vibrationcheck", true);
        start();
        click(R.id.ok);
        // Pausing and stopping the activity puts the app in the background, where the alert, tone
        // and vibration are expected.
        controller.pause().stop();
        // 2700 s is the 45-minute sitting default, so the phase switches to standing by itself.
        idle(2700);

        assertEquals(R.drawable.vari_bg_stand, background());
        assertEquals("FOR 15:00 MINUTES", text(R.id.timer));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under notification id 3; the standing-end alert later reuses that id.
        Notification posted = shadowOf(notifications).getNotification(3);
        assertEquals("Sitting Time Over", shadowOf(posted).getContentText());
        assertEquals(main.getString(R.string.alertname), shadowOf(posted).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(AppUtils.sMedia.isPlaying());
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), shadowOf(AppUtils.sMedia).getDataSource());
        assertEquals(400, shadowOf((android.os.Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());

        // 900 s is the 15-minute standing phase, after which the alert text changes and sitting
        // comes back.
        idle(900);
        assertEquals("Standing Time Over", shadowOf(shadowOf(notifications).getNotification(3)).getContentText());
        assertEquals(R.drawable.vari_bg_sit, background());
        idle(1);
        assertEquals("FOR 44:59 MINUTES", text(R.id.timer));

        AppUtils.playSoundFile(tone);
        // This URI was never registered with ShadowMediaPlayer.
        AppUtils.playSoundFile(Uri.parse("content://media/internal/audio/media/0"));
        idle(1);
        assertFalse("an unplayable tone leaves the playing one to be cut off", AppUtils.sMedia.isPlaying());
    }

    @Test
    public void noNotificationToneOrVibrationWhileTheScreenIsShown() {
        AppUtils.savePreference("startdevicering", "content://media/internal/audio/media/7");
        AppUtils.choicePreference("soundcheck", true);
        AppUtils.choicePreference("vibrationcheck", true);
        start();
        click(R.id.ok);
        // The activity stays resumed, so the phase switch comes with no notification, no player
        // and no vibration.
        idle(2700);
        assertEquals(R.drawable.vari_bg_stand, background());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertNull(AppUtils.sMedia);
        assertFalse(shadowOf((android.os.Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void caloriesGrowOnlyWhileStandingWithAWeight() {
        savedSettings("45", "15", "3600");
        start();
        click(R.id.ok);
        idle(5);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.calories).getVisibility());
        click(R.id.skip);
        idle(10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.calories).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.caltxt).getVisibility());
        // At weight 3600, 10 standing seconds are expected to show 11, as 2 seconds show 3 in
        // other tests.
        assertEquals("11", text(R.id.calories));
        click(R.id.skip);
        idle(10);
        assertEquals("sitting adds none", "11", text(R.id.calories));
    }

    @Test
    public void aCommaDecimalLocaleCountsDownAndAddsCalories() {
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma; finally puts the original default back
        // for the rest of the JVM.
        Locale.setDefault(Locale.GERMANY);
        try {
            savedSettings("45", "15", "3600");
            start();
            click(R.id.ok);
            click(R.id.skip);
            idle(2);
            assertEquals("FOR 14:58 MINUTES", text(R.id.timer));
            assertEquals("3", text(R.id.calories));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void caloriesStayHiddenWhileStandingWithoutAWeight() {
        // Weight 0 keeps the calorie count at 0 and hidden even while standing.
        savedSettings("45", "15", "0");
        start();
        click(R.id.ok);
        click(R.id.skip);
        idle(10);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.calories).getVisibility());
        assertEquals("0", text(R.id.calories));
    }

    @Test
    public void backAsksBeforeExitYesClearsAndClosesNoStays() {
        start();
        click(R.id.ok);
        idle(5);
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        // No keeps the countdown going: 44:55 after the first 5 seconds, then 44:54.
        idle(1);
        assertEquals("FOR 44:54 MINUTES", text(R.id.timer));

        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Yes cancels and clears the shared timer and zeroes the totals, so the text stays at
        // 44:54.
        assertNull(MainFragment.sTimer);
        assertEquals(0, MainFragment.sTotalsittime);
        idle(5);
        assertEquals("FOR 44:54 MINUTES", text(R.id.timer));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ringTakesItsWidthFromTheLogoAndItsArcGrows() {
        start();
        View ring = main.findViewById(R.id.custom_progbar);
        assertEquals(main.getWindowManager().getDefaultDisplay().getHeight(), AppUtils.SCREEN_HEIGHT);
        // Sample radii: 72 lies on the teal track, 68 inside it where nothing is drawn, and 78
        // where the white arc is drawn.
        assertEquals("no arc before start", TEAL, ringPixel(ring, 72, 45));
        assertEquals("a 12 px band makes a ring, not a disc", 0, ringPixel(ring, 68, 45));
        // These instances come from the one- and three-argument constructors and are not added to
        // any view; the ring tested is still the one found by id.
        new MyProgressBar(main).setDesiredWidth(12);
        new MyProgressBar(main, null, 0).setDesiredWidth(12);
        click(R.id.ok);
        // 675 s is a quarter of the 2700 s sitting phase, so the arc should cover 45 degrees but
        // not 135.
        idle(675);
        assertEquals(Color.WHITE, ringPixel(ring, 78, 45));
        assertEquals(TEAL, ringPixel(ring, 72, 135));
        // After 1350 s, half the phase, the arc reaches 135 degrees.
        idle(675);
        assertEquals(Color.WHITE, ringPixel(ring, 78, 135));
    }

    private static final int TEAL = Color.rgb(0, 140, 140);

    /** The ring's pixel at a radius and a clockwise angle from twelve o'clock. */
    private static int ringPixel(View ring, int radius, double degrees) {
        // Draws the view into a new bitmap of its own size so single pixels can be read.
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        double angle = Math.toRadians(degrees);
        // Angle 0 points straight up and grows clockwise: x adds radius times sin, y subtracts
        // radius times cos because screen y grows downward, so 90 degrees at radius 78 lands 78 px
        // right of centre.
        return bitmap.getPixel((int) (ring.getWidth() / 2 + radius * Math.sin(angle)),
                (int) (ring.getHeight() / 2 - radius * Math.cos(angle)));
    }
}
