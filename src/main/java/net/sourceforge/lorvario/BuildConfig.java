package net.sourceforge.lorvario;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
