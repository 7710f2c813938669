/*
 * Keeps the application context in a static field set in onCreate, so getContext returns null
 * until the Application has been created.
 */
package com.prileren.application;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context that AppUtils uses everywhere.
 */
public class PrilerenApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
