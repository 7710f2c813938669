package com.prileren.main;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
