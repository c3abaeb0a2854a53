package app.base.tinker;

import app.config2.AppConfig;

/**
 * Build info of the base apk that a Tinker patch leaves unchanged: a patched app still reports the base message.
 */
public final class BaseBuildInfo {
    public static final String MESSAGE = AppConfig.BASE_APK_MESSAGE;

    private BaseBuildInfo() {
    }
}
