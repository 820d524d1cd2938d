package com.zalderel.watchtrade;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
