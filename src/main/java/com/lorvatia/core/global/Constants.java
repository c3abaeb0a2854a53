/*
 * Holds shared keys and names for preferences, fragment arguments and app actions, plus the list
 * of languages the app offers and the code that applies the chosen one. setLocale stores a
 * language code and display name in the SP_AppGlobal preference file. getLocale reads that code
 * back, maps a few codes onto Java language codes and builds a Locale. setLanguage pushes that
 * Locale into the context's Resources configuration. Both getLocale and getLocaleStr also
 * overwrite the static LOCALE field with the code they read.
 */
package com.lorvatia.core.global;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.lorvatia.core.R;
import com.lorvatia.core.bean.LangBean;
import com.lorvatia.core.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Constants {
    public final static boolean HTTP_PRINT_LOG = true;

    public final static String KEY_OrderDailySerialNumber = "KEY_OrderDailySerialNumber";
    /**
     * The SP_ names with Global in them are preference file names, while SP_AppLocale and
     * SP_AppLocaleName are keys inside the SP_AppGlobal file, as the methods below use them.
     */
    public final static String SP_AppGlobal = "SP_AppGlobal";
    public final static String SP_DeviceGlobal = "SP_DeviceGlobal";
    public final static String SP_UserGlobal = "SP_UserGlobal";
    public final static String SP_ServiceGlobal = "SP_ServiceGlobal";
    public final static String SP_StoreGlobal = "SP_StoreGlobal";
    public final static String SP_SaleGlobal = "SP_SaleGlobal";

    public final static String SP_X_StoreId = "X-StoreId";
    public final static String SP_AccessToken = "AccessToken";
    public final static String SP_AppLocale = "AppLocale";
    public final static String SP_AppLocaleName = "AppLocaleName";
    public final static String SP_AppLocaleIndex = "AppLocaleIndex";

    public final static String PREFS_IGNORE_VERSION = "IgnoreVersion";
    public final static String PREFS_LATEST_VERSION = "LatestVersion";
    public final static String PREFS_IGNORE_APK_CODE = "IgnoreApkCode";
    public final static String PREFS_LAST_APK_CODE = "LastApkCode";
    public final static String PREFS_MIN_APK_CODE = "MinApkCode";
    public final static String PREFS_APK_NAME = "pos2.0_auto.apk";
    public final static String PREFS_APK_URL = "ApkUrl";
    public final static String PREFS_LAST_APK_INFO = "LastApkInfo";
    public final static String PREFS_TINKER_ID = "TinkerId";
    public final static String PREFS_SHOW_UPGRADE_DIALOG = "ShowUpgradeDialog";

    public final static String Fragment_Id = "FragmentId";
    public final static String Fragment_ItemId = "FragmentItemId";
    public final static String Fragment_Title = "FragmentTitle";
    public final static String Fragment_Subtitle = "FragmentSubtitle";
    public final static String Fragment_Text = "FragmentText";
    public final static String Fragment_Hint = "FragmentHint";
    public final static String Fragment_ForResult = "FragmentForResult";
    public final static String Fragment_Search = "FragmentSearch";
    public final static String Fragment_ScanType = "FragmentScanType";
    public final static String Fragment_Tag = "FragmentTag";

    //Activities - Normal
    public final static String ACT_USB_CHANGE = "UsbChange";
    public final static String ACT_TINKER_PATCH = "TinkerPatch";

    public final static String TAG = "FGY";
    /**
     * Holds the raw code last read by getLocale or getLocaleStr. It is null until one of them runs
     * and is replaced on every call.
     */
    public static String LOCALE;

    /**
     * Built once in the static initializer when the class loads. Each entry pairs a flag icon, a
     * display name and a code in language_COUNTRY form, which getLocale splits on the underscore.
     */
    public static List<LangBean> Languages = new ArrayList<>();

    static {
        // The empty code passes through getLocale as "".split("_"), which gives one empty element,
        // so it yields new Locale("", ""), the root locale.
        Languages.add(new LangBean(R.mipmap.lang_sys, "跟随系统", ""));
        Languages.add(new LangBean(R.mipmap.lang_zh_cn, "简体中文", "zh_CN"));
        Languages.add(new LangBean(R.mipmap.lang_en, "English", "en"));

        Languages.add(new LangBean(R.mipmap.lang_hu_hu, "Magyar", "hu_HU"));          //匈牙利语
        Languages.add(new LangBean(R.mipmap.lang_es_es, "Español", "es_ES"));          //西班牙语
        Languages.add(new LangBean(R.mipmap.lang_bg_bg, "български", "bg_BG"));         //保加利亚
        Languages.add(new LangBean(R.mipmap.lang_it_it, "Italiano", "it_IT"));         //意大利语
        Languages.add(new LangBean(R.mipmap.lang_de_de, "Deutsch", "de_DE"));         //德国
        Languages.add(new LangBean(R.mipmap.lang_pl_pl, "Polski", "pl_PL"));          //波兰
        Languages.add(new LangBean(R.mipmap.lang_fr_fr, "Français", "fr_FR"));         //法国
        Languages.add(new LangBean(R.mipmap.lang_vi_vn, "Tiếng Việt", "vi_VN"));         //越南语
        Languages.add(new LangBean(R.mipmap.lang_pt_pt, "Portugál", "pt_PT"));          //葡萄牙
        Languages.add(new LangBean(R.mipmap.lang_ru_ru, "Россия", "ru_RU"));            //俄罗斯
        // The stored code cz_CZ becomes cs_CZ in getLocale, giving Locale("cs", "CZ").
        Languages.add(new LangBean(R.mipmap.lang_cs_cz, "Čeština", "cz_CZ"));           //捷克
        Languages.add(new LangBean(R.mipmap.lang_sr_rs, "Srbija", "sr_RS"));            //塞尔维亚
        Languages.add(new LangBean(R.mipmap.lang_sk_sk, "Slovenská", "sk_SK"));           //斯洛伐克
        Languages.add(new LangBean(R.mipmap.lang_hr_hr, "Hrvatski", "hr_HR"));            //克罗地亚
        Languages.add(new LangBean(R.mipmap.lang_uk_ua, "УКРАЇНА", "uk_UA"));          //乌克兰
        Languages.add(new LangBean(R.mipmap.lang_ro_ro, "Romania", "ro_RO"));           //罗马尼亚
        // gr_gr is rewritten to el_gr, giving Locale("el", "gr"), since only the language part is
        // remapped.
        Languages.add(new LangBean(R.mipmap.lang_gr_gr, "Ελληνικά", "gr_gr"));           //希腊
        Languages.add(new LangBean(R.mipmap.lang_ko_kr, "태극기", "ko_KR"));             //韩国
        Languages.add(new LangBean(R.mipmap.lang_ba_ba, "Bosnia", "ba_BA"));           //波斯尼亚
        Languages.add(new LangBean(R.mipmap.lang_lt_lt, "Lietuvos", "lt_LT"));           //立陶宛
        Languages.add(new LangBean(R.mipmap.lang_tr_tr, "Türkçe", "tr_TR"));            //土耳其语
        Languages.add(new LangBean(R.mipmap.lang_kk_kz, "قازاقشا", "kk_KZ"));          //哈萨克

    }

    public static Locale getLocale(Context xContext){
        // zh_CN is passed as the default for the preference read.
        LOCALE = new SharePreferenceUtils(xContext, SP_AppGlobal).getString(SP_AppLocale, "zh_CN");
        if(LOCALE != null){
            // The replace calls turn the cz, gr and ba prefixes into cs, el and bs before
            // splitting. For example, ba_BA becomes bs_BA and splits into {"bs", "BA"}.
            String[] lang = LOCALE.replace("cz_", "cs_").replace("gr_", "el_").replace("ba_", "bs_").split("_");
            // A code with no underscore, such as en, splits into one element and takes the
            // language-only branch, giving Locale("en", "").
            if(lang.length > 1) return new Locale(lang[0], lang[1]);
            return new Locale(lang[0], "");
        }
        // Reached only when the preference read returns null.
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static String getLocaleStr(Context xContext){
        LOCALE = new SharePreferenceUtils(xContext, SP_AppGlobal).getString(SP_AppLocale, "zh_CN");
        return LOCALE;
    }

    /**
     * 配置语言
     * @param xContext xContext
     */
    public static void setLanguage(Context xContext){
        // Reads the stored code again on each call, so a value just written by setLocale takes
        // effect here.
        Locale xLocale = getLocale(xContext);
        Resources resources = xContext.getResources();
        Configuration xConfig = resources.getConfiguration();
        // Below API 17 Configuration has no setLocale method, so the public locale field is
        // assigned directly.
        if (Build.VERSION.SDK_INT >= 17) {
            xConfig.setLocale(xLocale);
        } else {
            xConfig.locale = xLocale;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the configuration carries a LocaleList, so the single locale is set
            // there as well as through setLocale.
            xConfig.setLocales(new LocaleList(xLocale));
            xContext.createConfigurationContext(xConfig);
            // Both branches update the context's shared Resources in place, so strings fetched
            // through it after this call use the new locale.
            resources.updateConfiguration(xConfig, resources.getDisplayMetrics());
        } else {
            resources.updateConfiguration(xConfig, resources.getDisplayMetrics());
        }
    }

    /**
     * Stores the code and its display name together but does not apply them. The UI keeps its
     * language until setLanguage runs and reads the new code.
     */
    public static void setLocale(Context xContext, String locale, String name){
        new SharePreferenceUtils(xContext, SP_AppGlobal).put(SP_AppLocale, locale)
                .put(SP_AppLocaleName, name)
                .commit();
    }
}
