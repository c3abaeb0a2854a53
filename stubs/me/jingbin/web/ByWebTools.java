// Stand-in for ByWebView's ByWebTools (me.jingbin.web, youlookwhat/ByWebView, served only by JitPack).
package me.jingbin.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class ByWebTools {

    /**
     * Web addresses load in the WebView (false); any other scheme (tel:, mailto:, app deep links) is opened by
     * the app that handles it (true, also when no app does).
     */
    public static boolean handleThirdApp(Activity activity, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
