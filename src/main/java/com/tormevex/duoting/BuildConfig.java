package com.tormevex.duoting;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
