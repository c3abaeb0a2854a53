package app.base.tinker;

import app.config2.AppConfig;

/**
 * Build constants of the base apk that the Tinker build step adds (shown with the patch info in CommonActivity).
 * The base apk is tagged with its version name; the message is the one the build gives the base apk.
 */
public final class BuildConfig {
    public static final String TINKER_ID = AppConfig.VERSION_NAME;
    public static final String MESSAGE = AppConfig.BASE_APK_MESSAGE;

    private BuildConfig() {
    }
}
