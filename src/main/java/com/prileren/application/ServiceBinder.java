/*
 * Runs a started, unbound service that keeps a background thread sleeping in 3-second steps until
 * the service is destroyed. The thread and onDestroy share the volatile mContinue flag, which is
 * the only way the loop ends. When the task is removed, five preference keys from Constants are
 * passed to AppUtils.choicePreference with their matching static values.
 */
package com.prileren.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prileren.constants.Constants;
import com.prileren.utils.AppUtils;
import com.prileren.utils.LogEvents;

public class ServiceBinder extends Service {

    private static final String TAG = ServiceBinder.class.getSimpleName();
    /**
     * Volatile, so the onDestroy write is seen by the looping threads; one false write stops every
     * thread started here.
     */
    private volatile boolean mContinue = true;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent iIntent, int iFlags, int iStartId) {
        // Keeps the service alive until it is destroyed
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while(mContinue){
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                    	// The loop goes on after an interrupt, so only mContinue can end it.
                    	AppUtils.showToast("exception ocuured");
                    }
                }
            }
        });
        thread.start();
        // START_STICKY asks the system to recreate the service after it kills it.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Each key is paired with the matching static flag, for example SOUND_CHECK with sConfirm.
        AppUtils.choicePreference(Constants.FIRST_TIME, Constants.sFirstTime);
        AppUtils.choicePreference(Constants.SOUND_CHECK, Constants.sConfirm);
        AppUtils.choicePreference(Constants.VIBRATION_CHECK, Constants.sVibrationCheck);
        AppUtils.choicePreference(Constants.DEFAULT_CHECK, Constants.sRestoreCheck);
        AppUtils.choicePreference(Constants.DEFAULT_SOUND, Constants.sSoundCheck);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent iIntent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onDestroy() {
        mContinue = false;
        super.onDestroy();
        LogEvents.LogE(TAG, "App Destroed");
    }


}
