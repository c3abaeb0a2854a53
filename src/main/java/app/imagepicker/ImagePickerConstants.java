/*
 * Shared constants for the image picker: a debug switch, package and build-type strings, and
 * placeholders for an absent string or integer value.
 */
package app.imagepicker;

public final class ImagePickerConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.lzy.imagepicker";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.lzy.imagepicker";
    public static final String BUILD_TYPE = "release";

    public static final String EMPTY_VALUE = "";
    public static final int NO_VALUE = -1;

    public static final String DEFAULT_TEXT = EMPTY_VALUE;
}
