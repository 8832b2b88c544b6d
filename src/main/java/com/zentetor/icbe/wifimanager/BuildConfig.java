package com.zentetor.icbe.wifimanager;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
