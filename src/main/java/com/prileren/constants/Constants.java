/*
 * Holds app-wide state as public static fields next to fixed keys, labels and dialog text. The
 * non-final fields act as shared mutable flags, counters and times that any class can read or
 * change. They are reset to these initial values whenever the class is loaded again in a new
 * process. The final strings serve as preference keys, notification titles and restore-defaults
 * dialog text, so changing one changes every place that uses it.
 */
package com.prileren.constants;

import android.net.Uri;

public class Constants {
    public static long START_HOURS = 0;
    public static long END_HOURS = 0;
    /**
     * Fixed id, so posting a new notification with it replaces the old one.
     */
    public final static int NOTIFICATION_ID = 3;
    public final static String END_SOUND = "enddevicering";
    public final static String START_SOUND = "startdevicering";
    /**
     * Paired with the FIRST_TIME key in ServiceBinder.onTaskRemoved.
     */
    public static boolean sFirstTime = false;
    public static boolean sVibrationCheck = true;
    public static boolean sSnoozeCheckBool = true;
    public static boolean sSkipCheckBool = true;
    public static boolean sPause = false;
    public static boolean sSoundCheck = false;
    public static boolean sConfirm = false;
    public static boolean sRestoreCheck = false;
    public static boolean sSoundConfirm = false;
    public static boolean sStartCheck = false;
    public static boolean sHome = false;
    public static boolean sSettings = false;
    public static boolean sSitChangeBool = false;
    public static boolean sStandChangeBool = false;
    public static boolean sStartBool = false;
    public static boolean sPauseCheck = false;
    public static boolean sfinishSitCheck = false;
    public static boolean sfinishStandCheck = false;
    public static boolean sPauseCheckBool = false;
    public static boolean sWeightChange = false;
    public static boolean sAngleCheck = false;
    /**
     * Stored as strings, not numbers, so callers parse them when needed.
     */
    public static final String DEFAULT_STAND_TIME = "15";
    public static final String DEFAULT_SIT_TIME = "45";

    /**
     * Name of the shared preferences file; renaming it loses access to values saved under the old
     * name.
     */
    public static final String MYPREFERENCES = "MyPrefs";
    public final static String START = "START";
    public final static String END = "END";
    public static Uri sStartRingUri = null;
    public static Uri sEndRinguri = null;
    /**
     * Starts at 1, not 0.
     */
    public static int sCounter = 1;
    /**
     * These four keys plus DEFAULT_SOUND are passed to AppUtils.choicePreference, each with its
     * matching static flag.
     */
    public static final String FIRST_TIME = "FirstTime";
    public static final String SOUND_CHECK = "soundcheck";
    public static final String VIBRATION_CHECK = "vibrationcheck";
    public static final String DEFAULT_CHECK = "defaultscheck";
    public static final String DEFAULT_SOUND = "sound";
    public static long sTimeSwap = 0L;
    public static long sFinalTime = 0L;
    public static long remain;
    public static float sAngle = 360000f;
    public static float sCalculatedAngle = 0f;
    public static String sStr;
    /* Used for identifying the time being handled */
    public static final String STANDTIME = "standtime";
    public static final String SITTIME = "sittime";
    public static final String SWEEPANGLESTAND = "sweepstand";


    public static final String SIT_NOTIFICATION = "Sitting Time Over";
    public static final String STAND_NOTIFICATION = "Standing Time Over";

    /**
     * The two dialog ids must stay distinct so a handler can tell which dialog was shown.
     */
    public final static int TIME_DIALOG_START = 1;
    public final static int TIME_DIALOG_END = 2;


    public static long sTime;

    public static boolean sSitorStandBool = false;
    public static long sSitResume = 0L;
    public static long sStandResume = 0L;
    public static long sSnoozeResume = 0L;

    /*For Saving Weight*/
    public static final String WEIGHT = "weight";

    public static float sCaloriesCounter = 0;
    public static float sWeight = 0f;
    public static int sTotalCalories = 0;
    public static long sSnoozeTime = 0;
    public static float sAddAngle = 0f;

    /*
    * Restore Default Dialog
    * */
    public static final String TITLE = "PrileRen - Restore Defaults";
    /**
     * The string is joined with a newline, so the warning shows on a second line.
     */
    public static final String MESSAGE = "Are you sure you want to restore defaults?"
            + "\nThe calories burned information will be lost.";
    public static final String POSITIVE = "Yes";
    public static final String NEGATIVE = "No";
    public static final String NEUTAL = "Cancel";


    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long TOTAL_TIME = 86400000;

    /**Service Constants*/
    public static final String RESUME = "RESUME";
    public static final String PAUSE = "PAUSE";
    public static final String FILTER_RETURN = "";
}
