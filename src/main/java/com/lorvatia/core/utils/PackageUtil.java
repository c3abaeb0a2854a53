package com.lorvatia.core.utils;

import android.content.Context;

public class PackageUtil {

    public String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
