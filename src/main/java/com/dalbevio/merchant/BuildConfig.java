package com.dalbevio.merchant;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
