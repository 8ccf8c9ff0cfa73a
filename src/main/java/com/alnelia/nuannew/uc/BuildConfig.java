package com.alnelia.nuannew.uc;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    }
