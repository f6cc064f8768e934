package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
