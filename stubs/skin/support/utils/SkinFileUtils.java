// Stand-in for skin-support's SkinFileUtils (skin.support.utils), which no Maven registry serves.
package skin.support.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {
    /** Folder for skin files: "skins" under the app's external cache (internal cache when there is none). */
    public static String getSkinDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) base = context.getCacheDir();
        File dir = new File(base, "skins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
