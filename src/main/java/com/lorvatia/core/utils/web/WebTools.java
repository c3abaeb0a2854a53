package com.lorvatia.core.utils.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;

public class WebTools {

    /**
     * Opens the url (web page, APK download) in the system browser; false when nothing can open it.
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showToast(context, url);
            return false;
        }
    }
}
