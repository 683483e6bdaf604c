package jp.co.velralio.advop.stopwidget;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
