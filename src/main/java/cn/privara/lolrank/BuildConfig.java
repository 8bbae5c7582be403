package cn.privara.lolrank;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
