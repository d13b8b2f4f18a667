package com.jaltavio.itaka;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
