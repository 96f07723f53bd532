package com.zenderex.realm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
