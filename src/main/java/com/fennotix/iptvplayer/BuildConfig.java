package com.fennotix.iptvplayer;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
