package com.ixbenix.xiaoyinewsreader;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
