package com.lorvatia.core.utils;

import android.content.Context;

/**
 * Resource ids looked up by name (0 when there is none).
 */
public class ResourceUtils {

    /** id of the string resource of that name */
    public static int getResId(Context context, String name) {
        return getId(context, name, "string");
    }

    /** id of the mipmap (or, failing that, drawable) of that name */
    public static int getMipmapId(Context context, String name) {
        int id = getId(context, name, "mipmap");
        return id != 0 ? id : getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || StringUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
