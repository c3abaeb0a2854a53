/*
 * Builds the rows that a point-of-sale settings screen can list, one list per section: kitchen
 * printing, label printing, base and customer-display options, the sale page, receipt printing,
 * and fiscal plus voice playback. Each builder reads every preference's current value from the
 * SharePreferenceUtils passed in, falls back to a hard-coded default, and stores the value as a
 * string in a SysSettings row. Each row also carries an input type, a group code, a section title
 * and a label resolved through the shared Context. The sale and fiscal builders add extra rows
 * only when PosSettings reports a manager role. Apart from these, loadSettings maps a bundled JSON
 * asset to Settings beans.
 */
package com.priratix.pos.helper;

import android.content.Context;

import com.lorvatia.core.utils.AssetsUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.greendao.Settings;
import com.priratix.db.litepal.SysSettings;
import com.priratix.pos.R;

import app.pos.config.PosSettings;
import app.pos.types.MergeMode;
import app.enums.SettingType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state except the Context, so one instance can serve any number of calls. Every builder
 * creates a new ArrayList and reads the cache again, so each result holds the values saved at the
 * moment of that call.
 */
public class SettingsHelper {

    /**
     * Every label and section title is resolved through this field, so it must be non-null before
     * any builder or loadSettings runs. It is public and not final, so assigning another Context
     * changes where later calls look up resources.
     */
    public Context context;
    public SettingsHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads json/json_settings.json from the app assets as text through AssetsUtil and turns it
     * into Settings beans with Json2Bean. It takes no cache and reads no preferences, so its
     * result does not depend on the builders below.
     */
    public List<Settings> loadSettings() {
        String fileName = "json/json_settings.json";
        String json = new AssetsUtil().getJson(context, fileName);
        List<Settings> list = Json2Bean.getList(json, Settings.class);
        return list;
    }

    /*1.获取厨房打印设置*/
    public List<SysSettings> getKitchenPrintSettings(SharePreferenceUtils cache) {
        // The list keeps insertion order and holds nine rows: a GROUP header, six print rows, a
        // second GROUP header and one press-order row. The first header's title comes from
        // kitchen_settings, while the print rows carry the kitchen_print_settings text as their
        // section title.
        List<SysSettings> list = new ArrayList<>();
        String key = getStringRes(R.string.kitchen_print_settings);
        list.add(new SysSettings(SettingType.GROUP, getStringRes(R.string.kitchen_settings)));
        // Spinner rows keep the cached string unchanged; with nothing saved under
        // app_kitchen_print_charset the row holds "UTF-8".
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", key, getStringRes(R.string.print_charset), "app_kitchen_print_charset", cache.getString("app_kitchen_print_charset", "UTF-8")));
        // Integer and boolean values become strings by concatenation with an empty string, so an
        // unset paper size yields the row value "80".
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_page_size), "app_kitchen_paper", cache.getInt("app_kitchen_paper", 80) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_area_width), "app_kitchen_area_width", cache.getInt("app_kitchen_area_width", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_copy), "app_kitchen_print_copy", cache.getInt("app_kitchen_print_copy", 1) + ""));
        // Kitchen printing defaults to "true", while image printing in the next row defaults to
        // "false".
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, getStringRes(R.string.enable_kitchen_print), "app_kitchen_enable_print", cache.getBoolean("app_kitchen_enable_print", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, getStringRes(R.string.enable_image_print), "app_kitchen_enable_image", cache.getBoolean("app_kitchen_enable_image", false) + ""));

        //催单厨打
        list.add(new SysSettings(SettingType.GROUP, getStringRes(R.string.press_order_settings)));
        // The press-order row falls under the second header's title in the list order, yet its own
        // section title is still key.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, getStringRes(R.string.enable_press_print), "app_kitchen_enable_press", cache.getBoolean("app_kitchen_enable_press", true) + ""));

        return list;
    }

    /*2.获取标签打印设置*/
    public List<SysSettings> getLabelPrintSettings(SharePreferenceUtils cache) {
        // No GROUP row is added here, so all fourteen rows are setting rows: nine carry the
        // label_print_settings title and five carry the other_settings title.
        List<SysSettings> list = new ArrayList<>();
        String key = getStringRes(R.string.label_print_settings);
        // The print-command protocol spinner falls back to "TSC" when nothing is cached.
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", key, getStringRes(R.string.enable_label_cmd), "app_label_protocol", cache.getString("app_label_protocol", "TSC")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", key, getStringRes(R.string.print_charset), "app_label_print_charset", cache.getString("app_label_print_charset", "UTF-8")));
        // The page-type default follows the "<index>:<label>" form also used by the spinner
        // defaults in the base settings, here index 0.
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", key, getStringRes(R.string.label_page_type), "app_label_page_type", cache.getString("app_label_page_type", "0:间隙纸")));
        // The label is read with context.getString directly, which gives the same text as
        // getStringRes; the direction flag defaults to "true".
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, context.getString(R.string.label_direction), "app_label_direction", cache.getBoolean("app_label_direction", true) + ""));
        // Width and height default to 40 and 30, the gap to 2 and both offsets to 0, each stored
        // as its decimal string, for example "40".
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.label_width), "app_label_width", cache.getInt("app_label_width", 40) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.label_height), "app_label_height", cache.getInt("app_label_height", 30) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.label_gap2), "app_label_gap", cache.getInt("app_label_gap", 2) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.label_offset_left), "app_label_left_offset", cache.getInt("app_label_left_offset", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.label_offset_top), "app_label_top_offset", cache.getInt("app_label_top_offset", 0) + ""));

        // Rows from here on carry the other_settings title, but no header row is added for them.
        String key2 = getStringRes(R.string.other_settings);
        // The label font size defaults to 24, stored as "24".
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key2, context.getString(R.string.label_font_size), "app_label_font_size", cache.getInt("app_label_font_size", 24) + ""));
        // The three currency text rows keep whatever string is cached and default to empty when
        // unset.
        list.add(new SysSettings(SettingType.STRING, "settings_print", key2, context.getString(R.string.price_custom_currency), "app_label_custom_currency", cache.getString("app_label_custom_currency", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", key2, context.getString(R.string.currency_prefix), "app_label_currency_prefix", cache.getString("app_label_currency_prefix", "")));
        list.add(new SysSettings(SettingType.STRING, "settings_print", key2, context.getString(R.string.currency_suffix), "app_label_currency_suffix", cache.getString("app_label_currency_suffix", "")));
        // The currency placement flag defaults to "false".
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key2, context.getString(R.string.currency_front), "app_label_currency_place", cache.getBoolean("app_label_currency_place", false) + ""));
        return list;
    }

    /*3.系统基础设置*/
    public List<SysSettings> getBaseSettings(SharePreferenceUtils cache) {
        // Thirteen rows in two sections: a header and nine rows under settings_base, then a second
        // header and two rows under settings_front.
        List<SysSettings> list = new ArrayList<>();

        String key = getStringRes(R.string.settings_base);
        list.add(new SysSettings(SettingType.GROUP, key));
        // Display-title spinners default to "0:System", an index and a label joined by a colon.
        list.add(new SysSettings(SettingType.SPINNER, "settings_base", key, getStringRes(R.string.sale_display_title), "sale_display_title", cache.getString("sale_display_title", "0:System")));
        list.add(new SysSettings(SettingType.SPINNER, "settings_base", key, getStringRes(R.string.front_display_title), "front_display_title", cache.getString("front_display_title", "0:System")));

        list.add(new SysSettings(SettingType.SPINNER, "settings_base", key, getStringRes(R.string.receipt_print_title), "receipt_print_title", cache.getString("receipt_print_title", "0:System")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_base", key, context.getString(R.string.quick_display_title1), "quick_show_title1", cache.getBoolean("quick_show_title1", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_base", key, context.getString(R.string.quick_display_title2), "quick_show_title2", cache.getBoolean("quick_show_title2", false) + ""));
        // Hiding the hold button defaults to "false", so the button stays enabled on a fresh
        // install.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_base", key, context.getString(R.string.close_hold_btn), "hide_hold_btn", cache.getBoolean("hide_hold_btn", false) + ""));

        // resetMemo is called inside add, so whatever it returns is what gets stored. It attaches
        // a memo to the row. The separator defaults to ",".
        list.add(new SysSettings(SettingType.STRING, "settings_base", key, getStringRes(R.string.custom_thousand_separator), "base_thousand_separator", cache.getString("base_thousand_separator", ","))
                .resetMemo("收银小票尾部总额千分位显示"));
        // This label is a literal rather than a string resource, so it does not change with the
        // app's resource locale. The interval defaults to 60, stored as "60".
        list.add(new SysSettings(SettingType.INTEGER, "settings_base", key, "相同单号上传间隔(单位：秒)", "SameOrderUploadInterval", cache.getInt("SameOrderUploadInterval", 60) + ""));
        // This is another literal label with a memo. The flag defaults to "false".
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_base", key, "显示扫码识别的Unicode", "ShowUnicodeByScan", cache.getBoolean("ShowUnicodeByScan", false) + "").resetMemo("验证扫码识别"));

        String key2 = getStringRes(R.string.settings_front);
        // The header title is fetched again with the same resource id as key2, so both hold the
        // same text.
        list.add(new SysSettings(SettingType.GROUP, getStringRes(R.string.settings_front)));
        // The default "1:表格" starts with index 1, which is the second of the four modes 0 to 3
        // listed in the memo.
        list.add(new SysSettings(SettingType.SPINNER, "settings_front", key2, getStringRes(R.string.front_screen_mode), "app_front_screen_mode", cache.getString("app_front_screen_mode", "1:表格"))
                .resetMemo("0轮播、1表格、2列表、3单产品"));
        // The front display duration defaults to 5, stored as "5".
        list.add(new SysSettings(SettingType.INTEGER, "settings_front", key2, getStringRes(R.string.front_duration), "app_front_duration", cache.getInt("app_front_duration", 5) + ""));
        return list;
    }

    /*4.销售页面设置*/
    public List<SysSettings> getSaleSettings(SharePreferenceUtils cache) {
        // The list has seven rows for a non-manager and nine for a manager, because two rows
        // depend on the role check below.
        List<SysSettings> list = new ArrayList<>();

        String key = getStringRes(R.string.sale_settings);
        list.add(new SysSettings(SettingType.GROUP, key));
        list.add(new SysSettings(SettingType.SPINNER, "settings_sale", key, context.getString(R.string.store_industry), "SaleStoreIndustryType", cache.getString("SaleStoreIndustryType", "0:零售"))
                .resetMemo(""));
        // Without a cached value, the default comes from MergeMode.LastMerge.getValue() rather
        // than a literal. The memo describes the codes 0, 1 and 2.
        list.add(new SysSettings(SettingType.INTEGER, "settings_sale", key, getStringRes(R.string.sale_add_mode), "SaleAddMode", cache.getInt("SaleAddMode", MergeMode.LastMerge.getValue()) + "")
                .resetMemo("0合并最近、1合并所有、2追加记录"));

        //启用打印客户地址
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, getStringRes(R.string.enable_print_customer_address), "EnablePrintAddress", cache.getBoolean("EnablePrintAddress", false) + ""));
        // The role is read from the PosSettings singleton on each call. For a non-manager the
        // customer-cache and cash-box rows are absent, so every later row sits two positions
        // earlier.
        if (PosSettings.getInstance().isManagerRole()) {
            //启用自动缓存客户
            list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, context.getString(R.string.enable_auto_cache_customer), "EnableCustomerCache", cache.getBoolean("EnableCustomerCache", false) + ""));
            //启用开钱箱需要权限验证
            list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, context.getString(R.string.open_cashbox_required_auth), "EnableCashBoxAuth", cache.getBoolean("EnableCashBoxAuth", false) + ""));
        }
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, context.getString(R.string.sales_display_tax_rate), "EnableShowVatRate", cache.getBoolean("EnableShowVatRate", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, context.getString(R.string.print_sale_spec), "EnablePrintSaleSpecQTY", cache.getBoolean("EnablePrintSaleSpecQTY", false) + ""));
        // The decimals row defaults to 0, and its memo marks 0 as the default.
        list.add(new SysSettings(SettingType.INTEGER, "settings_sale", key, context.getString(R.string.custom_currency_decimals), "CustomCurrencyDecimals", cache.getInt("CustomCurrencyDecimals", 0) + "")
                .resetMemo("0默认。仅客显总额支持"));
        return list;
    }

    /*5.获取小票打印配置*/
    public List<SysSettings> getCashierPrintSettings(SharePreferenceUtils cache) {
        // No GROUP row is added; the list always has thirteen rows, all carrying the
        // cashier_print_settings title.
        List<SysSettings> list = new ArrayList<>();
        String key = context.getString(R.string.cashier_print_settings);
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", key, getStringRes(R.string.print_charset), "app_print_charset", cache.getString("app_print_charset", "UTF-8")));
        // Paper size defaults to 80 and the next row's line maximum to 46.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_page_size), "app_print_pager", cache.getInt("app_print_pager", 80) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_line_max), "app_print_line_max", cache.getInt("app_print_line_max", 46) + ""));
        // The print area defaults to 560, the value the memo pairs with 80 mm paper; it gives 380
        // for 58 mm.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_area_width), "app_print_area", cache.getInt("app_print_area", 560) + "")
                .resetMemo("80mm推荐560、58mm推荐380。默认560"));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_copy), "app_print_copy", cache.getInt("app_print_copy", 1) + ""));
        // Beep count and split-line rows default to 0, feed lines to 2.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_beep_times), "app_print_beep_times", cache.getInt("app_print_beep_times", 0) + ""));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, context.getString(R.string.ticket_print_feed), "app_print_feed", cache.getInt("app_print_feed", 2) + ""));
        // Opening the drawer after printing defaults to "true", image printing to "false".
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, getStringRes(R.string.print_auto_drawer), "app_auto_drawer", cache.getBoolean("app_auto_drawer", true) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, getStringRes(R.string.enable_image_print), "app_print_enable_image", cache.getBoolean("app_print_enable_image", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, context.getString(R.string.hide_pos_no), "app_hide_pos_no", cache.getBoolean("app_hide_pos_no", false) + ""));
        // Unlike the literal memos elsewhere, this memo text comes from a string resource.
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, getStringRes(R.string.print_font_size), "app_print_font_size", cache.getInt("app_print_font_size", 24) + "")
                .resetMemo(context.getString(R.string.image_mode_support)));
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, context.getString(R.string.ticket_split_line), "app_print_split_line", cache.getInt("app_print_split_line", 0) + ""));
        // The label is a literal string, and the flag defaults to "true".
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key, "启用新USB打印", "app_new_usb_print", cache.getBoolean("app_new_usb_print", true) + ""));
        return list;
    }

    /*6.获取电子发票设置*/
    public List<SysSettings> getFiscalSettings(SharePreferenceUtils cache) {
        // The first section has ten rows for a non-manager and eleven for a manager, with no
        // header of its own. It is followed by a voice header and four voice rows, so the list has
        // fifteen or sixteen rows.
        List<SysSettings> list = new ArrayList<>();

        //基础设置
        String key = context.getString(R.string.fiscal);
        // This is the only row in the class typed SettingType.FISCAL; it holds the raw cached
        // string and defaults to empty.
        list.add(new SysSettings(SettingType.FISCAL, "settings_fiscal", key, getStringRes(R.string.fiscal_type), "fiscal_type", cache.getString("fiscal_type", "")));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, getStringRes(R.string.fiscal_print_title1), "fiscal_print_title1", cache.getBoolean("fiscal_print_title1", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, getStringRes(R.string.fiscal_print_title2), "fiscal_print_title2", cache.getBoolean("fiscal_print_title2", true) + ""));
        // The row carries the fiscal title but the settings_print group code. Its memo maps 0 to
        // yyyyMM and 1 to yyyyMMdd, and the value defaults to "0".
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key, context.getString(R.string.invoice_number_format), "fiscal_serial_format_type", cache.getInt("fiscal_serial_format_type", 0) + "")
                .resetMemo("0:yyyyMM、1:yyyyMMdd"));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, context.getString(R.string.combined_fiscal_and_pay), "fiscal_auto_pay", cache.getBoolean("fiscal_auto_pay", false) + "").resetMemo(context.getString(R.string.fiscal_auto_pay)));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, context.getString(R.string.fiscal_auto_close_dialog), "fiscal_auto_close_dialog", cache.getBoolean("fiscal_auto_close_dialog", false) + ""));
        // As in the sale list, the hide-pay-button row exists only for a manager role, which
        // shifts the rows that follow.
        if (PosSettings.getInstance().isManagerRole()) {
            list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, context.getString(R.string.hide_pay_btn), "fiscal_close_pay_btn", cache.getBoolean("fiscal_close_pay_btn", false) + ""));
        }
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, context.getString(R.string.enable_5cent), "fiscal_enable_5cent", cache.getBoolean("fiscal_enable_5cent", false) + ""));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, context.getString(R.string.sk_enable_copy), "fiscal_sk_enable_copy", cache.getBoolean("fiscal_sk_enable_copy", false) + ""));
        // The label is a literal string; the memo limits the row to one kind of fiscal device.
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, "打印税控折扣", "fiscal_enable_print_discount", cache.getBoolean("fiscal_enable_print_discount", false) + "").resetMemo("仅支持波兰税控"));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_fiscal", key, context.getString(R.string.title_mark_tax_type), "fiscal_title_mark_tax_type", cache.getBoolean("fiscal_title_mark_tax_type", false) + "").resetMemo("仅支持波兰税控"));

        //语音播报
        String key2 = getStringRes(R.string.voice_play);
        // The voice header and its four rows use the voice_play text as their section title but
        // the settings_print group code.
        list.add(new SysSettings(SettingType.GROUP, key2));
        list.add(new SysSettings(SettingType.BOOLEAN, "settings_print", key2, getStringRes(R.string.enable_voice_play), "APP_EnablePlay", cache.getBoolean("APP_EnablePlay", false) + ""));
        list.add(new SysSettings(SettingType.SPINNER, "settings_print", key2, getStringRes(R.string.play_language), "APP_PlayLanguage", cache.getString("APP_PlayLanguage", "")));
        // Volume defaults to 100, stored as "100".
        list.add(new SysSettings(SettingType.INTEGER, "settings_print", key2, getStringRes(R.string.play_volume), "APP_PlayVolume", cache.getInt("APP_PlayVolume", 100) + ""));
        // The only DECIMAL row reads a float, so the default 1.0f becomes the string "1.0", not
        // "1".
        list.add(new SysSettings(SettingType.DECIMAL, "settings_print", key2, getStringRes(R.string.play_speed), "APP_PlaySpeed", cache.getFloat("APP_PlaySpeed", 1.0f) + ""));

        return list;
    }

    /**
     * Resolves a string resource through the shared Context; rows that call context.getString
     * directly get the same text.
     */
    private String getStringRes(int resId) {
        return context.getString(resId);
    }
}
