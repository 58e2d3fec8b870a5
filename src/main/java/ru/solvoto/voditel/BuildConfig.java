package ru.solvoto.voditel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
