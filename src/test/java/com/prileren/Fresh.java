package com.prileren;

import com.prileren.constants.Constants;
import com.prileren.fragments.MainFragment;
import com.prileren.progressbar.MyProgressBar;
import com.prileren.utils.AppUtils;

/**
 * Sets the app's statics back the way a new process has them: Robolectric keeps them for the
 * whole test JVM, as a phone keeps them for the whole process.
 */
final class Fresh {

    static void process() {
        if (MainFragment.sTimer != null) {
            MainFragment.sTimer.cancel();
        }
        MainFragment.sTimer = null;
        MainFragment.sTotalsittime = 0;
        MainFragment.sTotalstandtime = 0;
        MyProgressBar.startTime = 0;
        AppUtils.SCREEN_HEIGHT = 0;
        new MyProgressBar(org.robolectric.RuntimeEnvironment.getApplication()).resetSweepAngle();
        Constants.sVibrationCheck = true;
        Constants.sSnoozeCheckBool = true;
        Constants.sSkipCheckBool = true;
        Constants.sPause = false;
        Constants.sHome = false;
        Constants.sSettings = false;
        Constants.sSitChangeBool = false;
        Constants.sStandChangeBool = false;
        Constants.sWeightChange = false;
        Constants.sStartBool = false;
        Constants.sPauseCheckBool = false;
        Constants.sSitorStandBool = false;
        Constants.sWeight = 0f;
        Constants.sCaloriesCounter = 0f;
        Constants.sTotalCalories = 0;
        Constants.remain = 0;
        Constants.sStartRingUri = null;
        Constants.sEndRinguri = null;
    }
}
