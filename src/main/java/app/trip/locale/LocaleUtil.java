/*
 * Maps a stored language code to a Locale and applies it. setLocale updates the given Context's
 * resources in place. From Android 7.0 on, attachBaseContext builds a new context carrying the
 * locale and otherwise returns the context as given.
 */
package app.trip.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {
    public static final String TAG = "LanguageUtil";

    /**
     * 根据当前选择的语言获取一个合适的locale
     */
    public static Locale getLocale(String language) {

        // Codes other than zh, en and th fall back to simplified Chinese; for example, "fr" yields
        // SIMPLIFIED_CHINESE. A null code throws on equals.
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        if (language.equals(Language.CHINESE.getLanguage())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(Language.ENGLISH.getLanguage())) {
            locale = Locale.ENGLISH;
        } else if (language.equals(Language.THAILAND.getLanguage())) {
            locale = Locale.forLanguageTag(language);
        }
        return locale;
    }

    /**
     * 动态设置语言
     */
    public static void setLocale(Context context, String language) {
        // An empty or null language leaves the current configuration untouched.
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Android 7.0以后动态设置语言
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context createLocaleContext(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocale(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Sets the locale list to contain only the chosen locale.
        configuration.setLocales(new LocaleList(locale));
        // The locale applies through the returned context, so callers must use that context as the
        // base.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Android 7.0及以上返回带语言配置的Context，否则原样返回
     */
    public static Context attachBaseContext(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        } else {
            return context;
        }
    }
}
