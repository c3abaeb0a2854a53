/*
 * Serves as the single read/write point for POS settings, kept in the preference stores that
 * PreferenceManager hands out (app, sale, device and service) plus two separately named preference
 * files. Most getters read one key and fall back to a fixed default, while many values are stored
 * as "index:name" strings that are split here and reduced to the index or the name. Save methods
 * write groups of related keys in one commit so that the cheaper getters can later read single
 * fields, for example the currency id, instead of parsing JSON. Some getters feed others: sale
 * defaults flow into resetSaleState, currency JSON into the active-currency keys, and label
 * preferences into a PrintConfig used by printTestLabel. The class holds no state apart from the
 * shared instance; all data lives in preferences.
 */
package app.pos.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.pos.bean.SettingsCommon;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.fiscal.pl.PLNip;
import com.priratix.fiscal.sk.SKInfo;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleSpecOption;
import com.priratix.pos.print.BaseReceipt;
import com.priratix.pos.print.ReceiptChile;
import com.priratix.pos.print.ReceiptDefault2;
import com.priratix.pos.print.ReceiptMexco;
import com.priratix.pos.print.ReceiptVatRates;
import com.priratix.pos.print.ReceiptVatRates2;
import com.priratix.pos.print.label.LabelHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.device.printer.PrinterDevice;
import app.hardware.board.chip.ChipPlatform;
import app.profile.ProfileApi;
import pos.api.PosApi;
import app.enums.CommandType;
import app.enums.CurrencyType;
import app.enums.DrSaleMode;
import app.enums.DrawerType;
import app.enums.OrderType;
import app.enums.PaymentMethod;
import app.enums.PosSaleType;
import app.enums.PriceGroup;
import app.enums.StoreType;
import app.enums.ThemeMode;
import app.enums.UnitType;
import app.fiscal.PrintSettings;
import app.fiscal.FiscalType;
import app.util.codec.Base64Codec;
import app.format.SoIdValidator;
import app.model.MenuItem2;
import app.config.PreferenceManager;
import app.print.receipt.LabelPrinter;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrinterSender;
import app.printer.job.LabelTemplate;
import app.pos.types.MergeMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stateless settings facade; every call goes back to the preference stores, so a value written by
 * one method is visible to the next call at once.
 */
public class PosSettings {
    /**
     * Shared instance filled lazily by getInstance; several methods call getInstance() internally
     * instead of using this.
     */
    public static PosSettings instance;

    // ==================== 单例 & 基础 ====================

    public static PosSettings getInstance() {
        if (instance == null) {
            synchronized (PosSettings.class) {
                if (instance == null) {
                    instance = new PosSettings();
                }
            }
        }
        return instance;
    }

    public Context getAppContext() {
        // Uses the running application object as the Context, so preference files opened through
        // it do not depend on any Activity's lifetime.
        return TinkerApplication.getInstance();
    }

    public boolean isFeatureDisabled() {
        return false;
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    // ==================== 站点 & 环境 ====================

    public void saveSite(ServiceInfo site) {
        String host = site.server.toLowerCase().replace("https://", "").replace("http://", "");
        // With no slash the whole string is the host, so the index is moved to the end and the
        // substring calls below stay in range.
        int slashIndex = host.indexOf("/");
        if (slashIndex < 0) {
            slashIndex = host.length();
        }
        String hostName = host.substring(0, slashIndex);
        // Example: "host.test/v2" gives slashIndex 9 and length 12, 11 > 9, so routerVer is "/v2".
        // A lone trailing slash, "host.test/", gives 9 > 9, which is false, so routerVer stays
        // empty.
        String routerVer = host.length() - 1 > slashIndex ? host.substring(slashIndex) : "";

        PreferenceManager.getInstance().getAppPrefs()
                .put("SiteType", site.code)
                .put("Host", hostName)
                .put("HostName", site.title)
                .put("RouterVer", routerVer)
                .commit();

        // Resets the API clients and the preference cache after the new host is committed, so
        // later requests are built from the new site values instead of cached ones.
        ProfileApi.reset();
        PosApi.clearInstance();
        PreferenceManager.getInstance().clearCache();
    }

    public String getSiteType() {
        return PreferenceManager.getInstance().getAppPrefs().getString("SiteType", "CN");
    }

    public String getHost() {
        // When no site has been saved, falls back to the default host held in the separate
        // "erp_env" preference file.
        return PreferenceManager.getInstance().getAppPrefs().getString("Host", getInstance().getDefaultErpHost());
    }

    public String getAdminHost() {
        // Inserts "admin" in front of the first dot: "api.host.test" becomes "apiadmin.host.test".
        // The stored host must contain a dot, because indexOf returns -1 otherwise and
        // substring(0, -1) throws.
        String host = getHost();
        int idx = host.indexOf(".");
        return host.substring(0, idx) + "admin" + host.substring(idx);
    }

    public String getDeviceModel() {
        String model = Build.MODEL;
        // Build.MODEL is passed through StringUtils.isEmpty, so callers such as getKeyboardXml and
        // getChipPlatform always get a string to work with.
        return StringUtils.isEmpty(model) ? "" : model;
    }

    public String getChipPlatform() {
        // Matches the upper-cased model against each ChipPlatform name in turn; the first match
        // wins, and a model matching none of them gives an empty string.
        String model = getInstance().getDeviceModel().toUpperCase();
        String platform = "";
        if (model.contains(ChipPlatform.RK3399.getName().toUpperCase())) {
            platform = "r3399";
        } else if (model.contains(ChipPlatform.RK3288.getName().toUpperCase())) {
            platform = "r3288";
        } else if (model.contains(ChipPlatform.J356801.getName().toUpperCase())) {
            platform = "r3568";
        }
        return platform.toLowerCase();
    }

    public String getErpSsoHost() {
        // Reads from the separate "erp_env" preference file rather than from the app prefs, so
        // these endpoints survive saveSite and preference cache clears.
        SharePreferenceUtils sp = new SharePreferenceUtils(getAppContext(), "erp_env");
        return sp.getString("erp_env_sso", "auth.cloud-pos.example");
    }

    public String getDefaultErpHost() {
        SharePreferenceUtils sp = new SharePreferenceUtils(getAppContext(), "erp_env");
        return sp.getString("erp_env_def", "api.cloud-pos.example");
    }

    // ==================== 显示配置 ====================

    public boolean isAccurate() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("SP_Accurate", false);
    }

    public int getKeyboardXml() {
        // Picks the alternative keyboard layout only when the device model contains "J356801";
        // every other model uses the classic layout.
        return getDeviceModel().contains("J356801")
                ? R.xml.keyboard_key_classic_zq
                : R.xml.keyboard_key_classic;
    }

    public boolean isNightTheme() {
        // Compares case-insensitively against the Night theme name; since getAppTheme defaults to
        // Night, a device with no stored theme counts as night.
        return getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName());
    }

    public String getAppTheme() {
        return PreferenceManager.getInstance().getAppPrefs().getString("AppTheme", ThemeMode.Night.getName());
    }

    public boolean isNotManager() {
        // True for every role except Boss, so a Manager also counts as "not manager" here, while
        // isManagerRole treats Boss and Manager alike.
        return !isBossRole();
    }

    public boolean isBossRole() {
        String userRole = PreferenceManager.getInstance().getSalePrefs().getString("UserRole", "");
        // The role is read from the sale prefs, not the app prefs, and the comparison ignores
        // case.
        return !StringUtils.isEmpty(userRole) && userRole.equalsIgnoreCase("Boss");
    }

    public boolean isManagerRole() {
        String userRole = PreferenceManager.getInstance().getSalePrefs().getString("UserRole", "");
        return !StringUtils.isEmpty(userRole) &&
                (userRole.equalsIgnoreCase("Boss") ||
                        userRole.equalsIgnoreCase("Manager"));
    }

    public boolean isScanAuth() {
        return PreferenceManager.getInstance().getDevicePrefs().getBoolean("ScanAuth", false);
    }

    public int getPosId() {
        return PreferenceManager.getInstance().getDevicePrefs().getInt("PosId", 0);
    }

    public String getMacAddress() {
        // Trims surrounding whitespace off a stored MAC address; a missing or empty value comes
        // back as "".
        String macAddress = PreferenceManager.getInstance().getDevicePrefs().getString("MacAddress", "");
        if (!StringUtils.isEmpty(macAddress)) {
            return macAddress.trim();
        }
        return "";
    }

    public int getAppVolume() {
        return PreferenceManager.getInstance().getAppPrefs().getInt("AppVolume", 10);
    }

    public int getFrontDisplayTitle() {
        // Reads an "index:name" preference and returns the index, or 0 when it is unset or has no
        // colon.
        return getPrefIndex("front_display_title");
    }

    public int getKitchenPrintTitle() {
        return getPrefIndex("kitchen_print_title");
    }

    public String getPlayLanguage() {
        try {
            // The stored value is expected to be "index:label name" with a space; the part after
            // the first space is returned, so the default gives "Poland".
            String playVoice = PreferenceManager.getInstance().getAppPrefs()
                    .getString("APP_PlayLanguage", "0:波兰 Poland");
            return playVoice.split(" ")[1];
        } catch (Exception e) {
            // A value with no space makes split return one element, and the [1] access throws; the
            // catch turns that into the same "Poland" fallback.
            return "Poland";
        }
    }

    public int getLabelPageType() {
        String value = "0";
        try {
            // Default "0:..." yields 0. A value without a colon is parsed whole.
            value = PreferenceManager.getInstance().getAppPrefs().getString("app_label_page_type", "0:间隙纸");
            if (value.contains(":")) {
                value = value.split(":")[0];
            }
        } catch (Exception ignored) {
        }
        // parseInt sits outside the try, so a stored prefix that is not a number throws
        // NumberFormatException to the caller instead of falling back to 0.
        return Integer.parseInt(value);
    }

    public boolean isSaleOffline() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("SaleOffline", false);
    }

    public boolean isTokenValid() {
        // Checks the stored offline-session expiry against the current time and clears the offline
        // flags when the session is missing or expired.
        SharePreferenceUtils appSp = PreferenceManager.getInstance().getAppPrefs();
        String expireTime = appSp.getString("ExpireTime", "");
        if (!StringUtils.isEmpty(expireTime)) {
            // Both sides are parsed with "yyyy-MM-dd HH:mm:ss"; any compareDate result other than
            // -1 (expiry not earlier than now) keeps the token valid.
            if (DateUtil.compareDate(DateUtil.str2Date(expireTime, "yyyy-MM-dd HH:mm:ss"),
                    DateUtil.str2Date(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"))) != -1) {
                return true;
            } else {
                // Removes SaleOffline, ExpireTime and UploadOrderErrorTimes together in one
                // commit, so isSaleOffline reads false afterwards.
                appSp.remove("SaleOffline")
                        .remove("ExpireTime")
                        .remove("UploadOrderErrorTimes")
                        .commit();
            }
        } else {
            // Same cleanup as for an expired token: no expiry stored means offline sale mode is
            // switched off.
            appSp.remove("SaleOffline")
                    .remove("ExpireTime")
                    .remove("UploadOrderErrorTimes")
                    .commit();
        }
        return false;
    }

    // ==================== 业务 / 角色 / 用户 ====================

    public String getUsername() {
        return PreferenceManager.getInstance().getAppPrefs().getString("Username", "");
    }

    public long getUserId() {
        return PreferenceManager.getInstance().getAppPrefs().getLong("UserId", 0L);
    }

    public String getNickname() {
        SharePreferenceUtils appSp = PreferenceManager.getInstance().getAppPrefs();
        String nickname = appSp.getString("Nickname", "");
        // Falls back to the login username when no nickname is stored, so a display name is always
        // present once a user has logged in.
        return StringUtils.isEmpty(nickname)
                ? appSp.getString("Username", "")
                : nickname;
    }

    public int getSaleId() {
        // Stored as a long and narrowed to int; ids above Integer.MAX_VALUE would wrap.
        return (int) PreferenceManager.getInstance().getAppPrefs().getLong("SaleUserId", 0L);
    }

    public String getSaleName() {
        return PreferenceManager.getInstance().getAppPrefs().getString("SaleUsername", "");
    }

    public void saveSaleUser() {
        // Copies the logged-in user id and display name into the sale-user keys that getSaleId and
        // getSaleName read; resetSaleState calls this after every sale reset.
        PreferenceManager.getInstance().getAppPrefs().put("SaleUserId", getUserId())
                .put("SaleUsername", getNickname())
                .commit();
    }

    public void saveSaleUserInfo(long userId, String userName) {
        PreferenceManager.getInstance().getAppPrefs().put("SaleUserId", userId)
                .put("SaleUsername", userName)
                .commit();
    }

    public String getPosSaleType() {
        return PreferenceManager.getInstance().getSalePrefs().getString("PosSaleType", PosSaleType.Retail.getName());
    }

    public void setPosSaleType(PosSaleType type) {
        PreferenceManager.getInstance().getSalePrefs().put("PosSaleType", type.getName()).commit();
    }

    public void setOrderType(String orderType) {
        // Unknown names fall back to Retail. Matching ignores case, and only Sale, Retail and
        // Restaurant can be set this way; Webshop can still be read back by getRetailTypeName if
        // stored by other means.
        OrderType type = OrderType.Retail;
        if (orderType.equalsIgnoreCase(OrderType.Sale.getName())) {
            type = OrderType.Sale;
        } else if (orderType.equalsIgnoreCase(OrderType.Retail.getName())) {
            type = OrderType.Retail;
        } else if (orderType.equalsIgnoreCase(OrderType.Restaurant.getName())) {
            type = OrderType.Restaurant;
        }
        // Stores the enum's numeric value, not its name, which is why getOrderType and
        // getRetailTypeName compare integers.
        PreferenceManager.getInstance().getSalePrefs().put("OrderType", type.getValue()).commit();
    }

    public int getOrderType() {
        // Note the default here is Sale, while setOrderType falls back to Retail for names it does
        // not recognise.
        return PreferenceManager.getInstance().getSalePrefs().getInt("OrderType", OrderType.Sale.getValue());
    }

    public String getRetailTypeName(Context context) {
        // Maps the stored numeric order type to a localised label; Webshop uses the literal "Web",
        // and an unknown value gives "".
        int orderType = getOrderType();
        String retailType = "";
        if (orderType == OrderType.Retail.getValue()) {
            retailType = context.getString(R.string.retail);
        } else if (orderType == OrderType.Sale.getValue()) {
            retailType = context.getString(R.string.wholesale);
        } else if (orderType == OrderType.Webshop.getValue()) {
            retailType = "Web";
        } else if (orderType == OrderType.Restaurant.getValue()) {
            retailType = context.getString(R.string.restaurant);
        }
        return retailType;
    }

    public String getPriceGroup() {
        // The stored group is only honoured when group pricing is enabled; otherwise Unit is
        // always reported.
        return isGroupPriceEnabled()
                ? PreferenceManager.getInstance().getSalePrefs().getString("PriceGroup", PriceGroup.Unit.getName())
                : PriceGroup.Unit.getName();
    }

    public int getPriceGroupType() {
        return PreferenceManager.getInstance().getSalePrefs().getInt("PriceGroupType", PriceGroup.Unit.getValue());
    }

    public String getPriceGroupName(Context context, String priceGroup) {
        String result = "";
        // Returns "" for any group name not listed here, including Promo, which savePriceGroup can
        // still select.
        if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
            result = context.getString(R.string.price4);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            result = context.getString(R.string.price3);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            result = context.getString(R.string.price2);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            result = context.getString(R.string.price1);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            result = context.getString(R.string.price5);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            result = context.getString(R.string.price6);
        }
        return result;
    }

    /**
     * Copies the configured DefaultPriceGroup into the active PriceGroup, PriceGroupType and
     * PriceGroupName keys and returns the numeric group.
     */
    public int savePriceGroup() {
        int priceGroup = 0;
        String priceGroupSetting = PreferenceManager.getInstance().getSalePrefs()
                .getString("DefaultPriceGroup", PriceGroup.Unit.getName());
        // Name-to-value mapping ignores case; a name not matched by any branch leaves priceGroup
        // at 0 while the raw name is still saved.
        if (priceGroupSetting.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            priceGroup = PriceGroup.Unit.getValue();
        } else if (priceGroupSetting.equalsIgnoreCase(PriceGroup.Box.getName())) {
            priceGroup = PriceGroup.Box.getValue();
        } else if (priceGroupSetting.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            priceGroup = PriceGroup.BigBag.getValue();
        } else if (priceGroupSetting.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            priceGroup = PriceGroup.Bag.getValue();
        } else if (priceGroupSetting.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            priceGroup = PriceGroup.Price5.getValue();
        } else if (priceGroupSetting.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            priceGroup = PriceGroup.Price6.getValue();
        } else if (priceGroupSetting.equalsIgnoreCase(PriceGroup.Promo.getName())) {
            priceGroup = PriceGroup.Promo.getValue();
        }

        // The label for Promo, or any name getPriceGroupName does not know, is stored as "".
        String priceGroupName = getPriceGroupName(
                TinkerApplication.getInstance(), priceGroupSetting);

        PreferenceManager.getInstance().getSalePrefs()
                .put("PriceGroup", priceGroupSetting)
                .put("PriceGroupType", priceGroup)
                .put("PriceGroupName", priceGroupName)
                .commit();

        return priceGroup;
    }

    public int applySpecType() {
        // Resolves the configured default package type into an option whose value is always a
        // numeric string ("0" for unknown names), so the parseInt below does not fail for option
        // values built by buildSaleOption.
        SaleOption saleOption = getDefaultSaleOption();
        int specType = Integer.parseInt(saleOption.value);
        // SpecName and DefaultSalePackageTypeName receive the same unit name; SpecType holds the
        // parsed number read back by getSpecType.
        PreferenceManager.getInstance().getSalePrefs()
                .put("SpecType", specType)
                .put("SpecName", saleOption.name)
                .put("DefaultSalePackageTypeName", saleOption.name)
                .commit();
        return specType;
    }

    public int getSpecType() {
        return PreferenceManager.getInstance().getSalePrefs()
                .getInt("SpecType", UnitType.Unit.getValue());
    }

    public int getIntFromPrefs(SharePreferenceUtils sp, String saleKey) {
        // Same "index:name" parsing as getPrefIndex, but against a caller-supplied preference
        // store: "3:Food" gives 3, while "", "3" or any value without a colon gives 0.
        String value = sp.getString(saleKey, "");
        int result = 0;
        if (!StringUtils.isEmpty(value)) {
            String[] arr = value.split(":");
            if (arr.length > 1) {
                result = Integer.parseInt(arr[0]);
            }
        }
        return result;
    }

    // 读取 "序号:名称" 格式的配置并返回序号
    public int getPrefIndex(String key) {
        String value = PreferenceManager.getInstance().getAppPrefs().getString(key, "");
        // Example: "2:Logo" splits into ["2", "Logo"], length 2, so 2 is returned. A prefix that
        // is not a number throws NumberFormatException.
        if (!StringUtils.isEmpty(value)) {
            String[] arr = value.split(":");
            if (arr.length > 1) {
                return Integer.parseInt(arr[0]);
            }
        }
        return 0;
    }

    public List<String> getKitchenPrinters() {
        return getStringList("KitchenPrinters");
    }

    public List<String> getStringList(String printerType) {
        // The preference holds a JSON array of strings; an empty preference yields a new empty
        // list instead of parsing.
        String items = PreferenceManager.getInstance().getAppPrefs().getString(printerType, "");
        List<String> results = new ArrayList<>();
        if (!StringUtils.isEmpty(items)) {
            results = Json2Bean.getList(items, String.class);
        }
        if (results.size() > 0) {
            PrinterDevice printerDevice = PrinterDevice.values()[Integer.parseInt(results.get(0))];
        }
        return results;
    }

    // ==================== 货币 / 销售参数 ====================

    public String getCurrencyType() {
        // Returns the currency slot name (base, second or third), not the currency code; the code
        // lives under CurrencyCode.
        return PreferenceManager.getInstance().getSalePrefs().getString("CurrencyType", CurrencyType.BaseCurrency.getName());
    }

    public int getCurrencyId() {
        return PreferenceManager.getInstance().getSalePrefs().getInt("CurrencyId", 0);
    }

    public String getCurrencyName() {
        return PreferenceManager.getInstance().getSalePrefs().getString("CurrencyName", "");
    }

    public int getCurrencyDecimals() {
        return PreferenceManager.getInstance().getSalePrefs().getInt("CurrencyDecimals", 2);
    }

    /**
     * Chooses which "ShowCurrencyNAhead" flag to read from the slot name; a blank or unrecognised
     * slot uses the first currency's flag.
     */
    public boolean isCurrencyAhead(String currencyType) {
        if (StringUtils.isEmpty(currencyType)) {
            currencyType = CurrencyType.BaseCurrency.getName();
        }

        String key;
        if (currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName())) {
            key = "ShowCurrency1Ahead";
        } else if (currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) {
            key = "ShowCurrency2Ahead";
        } else if (currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) {
            key = "ShowCurrency3Ahead";
        } else {
            key = "ShowCurrency1Ahead";
        }

        // A true flag means the currency symbol is placed before the amount; the default places it
        // after.
        return PreferenceManager.getInstance().getSalePrefs().getBoolean(key, false);
    }

    public boolean isBaseCurrencyAhead() {
        return isCurrencyAhead(getCurrencyType());
    }

    public CurrencyInfo getBaseCurrency() {
        // Starts from an empty CurrencyInfo, so callers such as buildLabelConfig get an object
        // even when no base currency JSON is stored.
        CurrencyInfo currencyInfo = new CurrencyInfo();
        String currencyJson = PreferenceManager.getInstance().getSalePrefs().getString("BaseCurrency", "");

        if (!SoIdValidator.isBlank(currencyJson)) {
            currencyInfo = Json2Bean.getT(currencyJson, CurrencyInfo.class);
        }
        return currencyInfo;
    }

    /**
     * Reads one currency slot's JSON and stamps the slot key into type, so the option knows which
     * slot it came from; a blank slot gives null.
     */
    private CurrencyOption buildCurrencyOption(String currencyType) {
        String base1Currency = PreferenceManager.getInstance().getSalePrefs().getString(currencyType, "");

        if (SoIdValidator.isBlank(base1Currency)) {
            return null;
        }

        CurrencyOption retCurrencyOption = Json2Bean.getT(base1Currency, CurrencyOption.class);
        retCurrencyOption.type = currencyType;

        return retCurrencyOption;
    }

    /**
     * Builds at most three options in the order base, second, third and skips any whose currency
     * code was already added, so the same currency configured in two slots appears once under the
     * earlier slot.
     */
    public List<CurrencyOption> buildCurrencyOptions() {
        List<CurrencyOption> options = new ArrayList<>();
        Set<String> ids = new HashSet<>();

        CurrencyOption baseCurrency1 = buildCurrencyOption("BaseCurrency");
        if (baseCurrency1 != null) {
            ids.add(baseCurrency1.code);
            options.add(baseCurrency1);
        }

        CurrencyOption baseCurrency2 = buildCurrencyOption("SecondCurrency");
        if (baseCurrency2 != null && !ids.contains(baseCurrency2.code)) {
            ids.add(baseCurrency2.code);
            options.add(baseCurrency2);
        }

        CurrencyOption baseCurrency3 = buildCurrencyOption("ThirdCurrency");
        if (baseCurrency3 != null && !ids.contains(baseCurrency3.code)) {
            ids.add(baseCurrency3.code);
            options.add(baseCurrency3);
        }

        return options;
    }

    /**
     * Flattens a currency into separate sale-pref keys; the exchange rate is stored as a string so
     * readCurrencyInfo and getCurrencyExchangeRate can parse it back as a double without float
     * rounding.
     */
    public void saveCurrency(CurrencyInfo currencyInfo) {
        PreferenceManager.getInstance().getSalePrefs()
                .put("CurrencyId", currencyInfo.id)
                .put("CurrencyCode", currencyInfo.code)
                .put("CurrencyName", currencyInfo.name)
                .put("CurrencyDecimals", currencyInfo.decimals)
                .put("CurrencyExchangeRate", currencyInfo.exchangeRate + "")
                .commit();
    }

    public void setCurrencyType(String currencyType) {
        // Does nothing if the requested slot has no stored currency, so the active currency keys
        // keep their previous values.
        CurrencyOption currencyOption = buildCurrencyOption(currencyType);
        if (currencyOption == null) {
            return;
        }
        // CurrencyOption is passed where a CurrencyInfo is expected, so its id, code, name,
        // decimals and rate become the active currency.
        saveCurrency(currencyOption);
        PreferenceManager.getInstance().getSalePrefs().put("CurrencyType", currencyOption.type).commit();
    }

    public double getCurrencyExchangeRate() {
        String currencyExchangeRate = PreferenceManager.getInstance().getSalePrefs()
                .getString("CurrencyExchangeRate", "1");
        // Defaults to "1", so with no active currency amounts convert at a rate of one.
        return Double.parseDouble(currencyExchangeRate);
    }

    public void ensureCurrency() {
        // Confirms that the active currency id and slot still match one of the configured options,
        // and falls back to the base currency otherwise.
        boolean ensure = false;
        int activeExchangeId = getCurrencyId();
        String currencyType = getCurrencyType();

        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();

        List<CurrencyOption> currencyOptions = buildCurrencyOptions();
        if (!ListUtils.isEmpty(currencyOptions)) {
            for (CurrencyOption option : currencyOptions) {
                // Both the id and the slot name must match; the same id under another slot does
                // not count, because buildCurrencyOptions keeps only the first slot for a repeated
                // code.
                if (option.id == activeExchangeId && option.type.equalsIgnoreCase(currencyType)) {
                    ensure = true;
                }
            }
        }

        if (!ensure) {
            // Reapplies the base slot's currency values; if the base slot is empty,
            // setCurrencyType returns early and only the slot name below is written.
            setCurrencyType("BaseCurrency");
            // Writes the slot name even when setCurrencyType returned early, so CurrencyType
            // always points at the base slot after a failed check.
            salePrefs.put("CurrencyType", CurrencyType.BaseCurrency.getName());
            salePrefs.commit();
        }
    }

    // ==================== 折扣 / 扣减 / VIP 等销售参数 ====================

    public int getWipedZeroMode() {
        return PreferenceManager.getInstance().getSalePrefs().getInt("WipedZeroMode", 0);
    }

    public boolean isSaleDiscountEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableSaleDiscount", false);
    }

    public boolean isSaleNotLessCostPrice() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("SaleNotLessCostPrice", false);
    }

    public boolean isChangeSaleDiscountEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableChangeSaleDiscount", false);
    }

    public float getSaleDiscount() {
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // The default discount is only used when the sale discount switch is on; otherwise 0 is
        // returned whatever is stored.
        boolean hasDiscount = isSaleDiscountEnabled();
        float discount = 0.0f;
        if (hasDiscount) {
            float defaultSaleDiscount = salePrefs.getFloat("DefaultSaleDiscount", 0.0f);
            float maxSaleDiscount = salePrefs.getFloat("MaxSaleDiscount", 0.0f);
            // 如果有限制折扣且默认折扣大于限制折扣则用限制折扣
            if (maxSaleDiscount > 0 && defaultSaleDiscount > maxSaleDiscount) {
                defaultSaleDiscount = maxSaleDiscount;
            }
            discount = defaultSaleDiscount;
        }
        return discount;
    }

    public float getSaleMinus() {
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // Same rule as getSaleDiscount, applied to the fixed amount off: a switch, a default and
        // an optional positive cap.
        boolean hasReduce = salePrefs.getBoolean("EnableSaleMinus", false);
        float reduce = 0.0f;
        if (hasReduce) {
            float defaultSaleReduce = salePrefs.getFloat("DefaultSaleMinus", 0.0f);
            float maxSaleReduce = salePrefs.getFloat("MaxSaleMinus", 0.0f);
            // 如果有限制金额且默认折扣金额大于限制金额则用限制金额
            if (maxSaleReduce > 0 && defaultSaleReduce > maxSaleReduce) {
                defaultSaleReduce = maxSaleReduce;
            }
            reduce = defaultSaleReduce;
        }
        return reduce;
    }

    public boolean isPriceChangeable() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("priceChangeability", true);
    }

    public boolean isGrantPrivilegesEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("enableGrantPrivileges", false);
    }

    public boolean isSaleOrderTaxEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableSaleOrderTax", false);
    }

    public int getDefaultTaxRateType() {
        return PreferenceManager.getInstance().getSalePrefs().getInt("DefaultTaxRateType", 0);
    }

    public float getTaxRate() {
        // The stored default rate only applies when order tax is enabled; otherwise 0 is returned.
        boolean hasVatRate = isSaleOrderTaxEnabled();
        float vatRate = 0.0f;
        if (hasVatRate) {
            vatRate = PreferenceManager.getInstance().getSalePrefs().getFloat("DefaultTaxRate", 0.0f);
        }
        return vatRate;
    }

    public double getSaleServiceRate() {
        // Goes through the float's decimal string so the double keeps the short form: 0.1f becomes
        // "0.1" and then 0.1, instead of 0.10000000149 from a direct widening.
        String serviceRate = PreferenceManager.getInstance().getSalePrefs().getFloat("SaleServiceRate", 0) + "";
        return Double.parseDouble(serviceRate);
    }

    public float getMaxSaleDiscount() {
        return PreferenceManager.getInstance().getSalePrefs().getFloat("MaxSaleDiscount", 0);
    }

    public SaleMore getSaleMore() {
        // Reads the per-sale Discount, Reduce and VatRate values that resetSaleState writes; has
        // is true when either the discount or the reduction is positive, and the tax rate plays no
        // part in it.
        SharePreferenceUtils spUtils = PreferenceManager.getInstance().getSalePrefs();

        SaleMore saleMore = new SaleMore();
        saleMore.discount = spUtils.getFloat("Discount", 0);
        saleMore.reduce = spUtils.getFloat("Reduce", 0);
        saleMore.has = saleMore.discount > 0 || saleMore.reduce > 0;
        saleMore.vatRate = spUtils.getFloat("VatRate", 0);

        return saleMore;
    }

    public long getVipId() {
        return PreferenceManager.getInstance().getSalePrefs().getLong("VipId", 0L);
    }

    public String getVipName() {
        return PreferenceManager.getInstance().getSalePrefs().getString("VipName", "");
    }

    public boolean isVipUsePromo() {
        // Defaults to true, so clearing the key in resetSaleState turns promotions back on for the
        // next customer.
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("VipUsePromo", true);
    }

    public void saveVip(CustomerInfo customerInfo) {
        // A missing phone is stored as "" so later string reads never meet a null.
        PreferenceManager.getInstance().getSalePrefs()
                .put("VipName", customerInfo.name)
                .put("VipPhone", StringUtils.isEmpty(customerInfo.phone) ? "" : customerInfo.phone)
                .put("VipId", customerInfo.sid)
                .commit();
    }

    public void clearVip() {
        PreferenceManager.getInstance().getSalePrefs()
                .remove("VipName")
                .remove("VipPhone")
                .remove("VipId")
                .commit();
    }

    public void resetSaleState() {
        // Reads the tax, discount and reduction defaults before the write below; those come from
        // other keys, so removing the VIP keys does not change them.
        float taxRate = getInstance().getTaxRate();
        float discount = getInstance().getSaleDiscount();
        float reduce = getInstance().getSaleMinus();

        // Clears the customer-specific keys and seeds the next sale's VatRate, Discount and Reduce
        // in one commit, the same keys getSaleMore reads back.
        PreferenceManager.getInstance().getSalePrefs()
                .remove("VipId")
                .remove("VipName")
                .remove("VipPhone")
                .remove("VipPriceGroup")
                .remove("VipUsePromo")
                .remove("ReturnGoodsMemo")
                .put("VatRate", taxRate)
                .put("Discount", discount)
                .put("Reduce", reduce)
                .commit();

        // Runs after the commit so the current login user becomes the sale user for the new sale.
        getInstance().saveSaleUser();
    }

    public int getSaleDisplayTitle() {
        return getPrefIndex("sale_display_title");
    }

    public int getReceiptPrintTitle() {
        return getPrefIndex("receipt_print_title");
    }

    // ==================== 打印 / 标签 ====================

    public PrintConfig buildLabelConfig() {
        // Assembles label printer settings from app prefs into one PrintConfig; LabelHelper and
        // LabelPrinter both take the same object in printTestLabel.
        SharePreferenceUtils appPref = PreferenceManager.getInstance().getAppPrefs();
        PrintConfig config = new PrintConfig();

        config.paperWidth = appPref.getInt("app_print_pager", 80);
        config.printWidth = appPref.getInt("app_print_area", 560);
        // A stored 0 is treated as unset, so the label print width falls back to 560
        // (getPrintAreaWidth uses 576 for the same case).
        if (config.printWidth == 0) {
            config.printWidth = 560;
        }

        config.commandMode = getLabelProtocol();
        config.label = getPrintCharsetOf("app_label_print_charset");
        config.gap = 1;

        // Each config field is filled from the preference key named on its line; several keys do
        // not share the config field's name, so keep the key/field pairs together when editing.
        config.originX = appPref.getInt("app_label_width", 40);
        config.originY = appPref.getInt("app_label_height", 30);
        config.marginTop = appPref.getInt("app_label_gap", 2);
        config.offsetY = appPref.getInt("app_label_left_offset", 0);
        config.offsetX = appPref.getInt("app_label_top_offset", 0);
        // Both print extents are the label size times charSpacing, taken from whatever value
        // PrintConfig holds, since this method does not set it.
        config.printX = config.originX * config.charSpacing;
        config.printY = config.originY * config.charSpacing;

        config.marginLeft = appPref.getInt("app_label_barcode_w", 3);
        config.marginRight = appPref.getInt("app_label_barcode_height", 40);

        config.ratio = appPref.getInt("app_label_barcode_scale", 10);
        // Scales printX by ratio tenths: with printX 320 and ratio 10, heightDots is 320 * 10 *
        // 0.1 = 320; ratio 5 gives 160.
        config.heightDots = (int) ((double) config.printX * config.ratio * 0.1);

        CurrencyInfo currencyInfo = getBaseCurrency();
        // The currency name is used as the default label header and the currency's decimal count
        // is copied into bold.
        config.header = " " + currencyInfo.name;
        config.bold = currencyInfo.decimals;

        config.mirror = appPref.getBoolean("app_label_enable_image", false);
        config.singleMode = getLabelPageType();
        config.alignment = appPref.getBoolean("app_label_direction", true) ? 1 : 0;
        config.copiesPerLabel = getPrefIndex("label_print_title");
        config.maxLines = appPref.getInt("app_label_title_max_length", 30);

        // A stored label width of exactly 35 overrides the configured max to 20, whatever
        // app_label_title_max_length holds.
        if (config.originX == 35) {
            config.maxLines = 20;
        }

        config.widthDots = appPref.getInt("app_label_feed_line", 0);
        config.printBulk = appPref.getBoolean("app_label_print_bulk", true);
        config.lineCount = appPref.getInt("app_label_price_type", 0);

        config.maxChars = appPref.getInt("app_label_font_size", 24);

        // 标签打印货币
        config.prefix = appPref.getString("app_label_custom_currency", "");
        config.suffix = appPref.getString("app_label_currency_prefix", "");
        config.title = appPref.getString("app_label_currency_suffix", "");

        if (!StringUtils.isEmpty(config.prefix)) {
            config.header = config.prefix; // 自定义货币名称替换默认货币名称
        }
        // Runs after the header override, so the flag read here is independent of whether a custom
        // currency was set.
        config.autoFeed = appPref.getBoolean("app_label_currency_place", false);

        return config;
    }

    public CommandType getLabelProtocol() {
        // Reads the protocol name from an "index:name" preference; any name other than TSC, ZPL or
        // EPL keeps the ESC default.
        Map<String, Object> resultMap = getProtocolInfo("app_label_protocol");
        String protocol = (String) resultMap.get("name");
        CommandType commandType = CommandType.ESC;
        switch (protocol) {
            case "TSC":
                commandType = CommandType.TSC;
                break;
            case "ZPL":
                commandType = CommandType.ZPL;
                break;
            case "EPL":
                commandType = CommandType.EPL;
                break;
        }
        return commandType;
    }

    public String getPrintCharset() {
        return getPrintCharsetOf("app_print_charset");
    }

    public String getPrintCharsetOf(String printType) {
        // Only a value containing a colon changes the result; "3:GBK" returns "GBK", while a bare
        // "GBK" or the "UTF-8" default returns "UTF-8".
        String result = "UTF-8";
        try {
            String printCharset = PreferenceManager.getInstance().getAppPrefs().getString(printType, "UTF-8");
            if (printCharset.contains(":")) {
                result = printCharset.split(":")[1];
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public Map<String, Object> getProtocolInfo(String protocolKey) {
        // Returns both parts of an "index:name" protocol setting: "1:TSC" gives name "TSC" and key
        // 1. Without a colon, name stays null and key 0.
        Map<String, Object> resultMap = new HashMap<>();
        String name = null;
        int key = 0;
        try {
            String printerProtocol = "0:ESC";
            printerProtocol = PreferenceManager.getInstance().getAppPrefs().getString(protocolKey, printerProtocol);
            if (printerProtocol.contains(":")) {
                name = printerProtocol.split(":")[1];
                key = Integer.parseInt(printerProtocol.split(":")[0]);
            }
        } catch (Exception ignored) {
            // The name is set before the key is parsed, so a non-numeric index overwrites the name
            // with "ESC" while key stays 0.
            name = "ESC";
        }
        resultMap.put("name", name);
        resultMap.put("key", key);
        return resultMap;
    }

    public int getSaleAddMode() {
        // Defaults to the LastMerge mode; isSaleAddModeValid only rejects AllMerge.
        return PreferenceManager.getInstance().getSalePrefs().getInt("SaleAddMode", MergeMode.LastMerge.getValue());
    }

    public boolean isNewUsbPrint() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("app_new_usb_print", true);
    }

    public int getPrintLineMax() {
        return PreferenceManager.getInstance().getAppPrefs().getInt("app_print_line_max", 46);
    }

    public int getPrintAreaWidth() {
        // Receipt area width; 0 or unset becomes 576 dots, unlike the 560 fallback in
        // buildLabelConfig.
        int width = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_area", 0);
        if (width == 0) {
            width = 576;
        }
        return width;
    }

    public int getSameOrderUploadInterval() {
        return PreferenceManager.getInstance().getAppPrefs().getInt("SameOrderUploadInterval", 60);
    }

    public boolean hasSameOrderUploadInterval() {
        // A configured interval of 0 or less turns the same-order upload interval off.
        return getSameOrderUploadInterval() > 0;
    }

    public List<MenuItem2> getTemplateList() {
        // Item ids are LabelTemplate ordinals, so reordering that enum changes which id each
        // template is saved under; three of the four entries share the same drawable.
        List<MenuItem2> menuItemList = new ArrayList<>();
        menuItemList.add(new MenuItem2(LabelTemplate.TEMP_DEFAULT.ordinal(), "默认", R.drawable.temp_4));
        menuItemList.add(new MenuItem2(LabelTemplate.TEMP_1.ordinal(), "价格翻倍", R.drawable.temp_7));
        menuItemList.add(new MenuItem2(LabelTemplate.TEMP_2.ordinal(), "SK标签", R.drawable.temp_4));
        menuItemList.add(new MenuItem2(LabelTemplate.TEMP_3.ordinal(), "PT标签", R.drawable.temp_4));
        return menuItemList;
    }

    public boolean isColorEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableColor", false);
    }

    // ==================== 收据 / 小票 ====================

    public String getTicketLogoZoom() {
        return PreferenceManager.getInstance().getSalePrefs().getString("TicketLogo_zoom", "");
    }

    public BaseReceipt createReceipt(Context context) {
        // Format 0 to 3 select the receipt layout, and format 2 has a second variant chosen by the
        // VAT-rate display switch.
        int ticketFormat = PreferenceManager.getInstance().getSalePrefs().getInt("TicketFormat", 0);
        BaseReceipt receipt = null;
        if (ticketFormat == 0) {
            receipt = new ReceiptDefault2(context);
        } else if (ticketFormat == 1) {
            receipt = new ReceiptChile(context);
        } else if (ticketFormat == 2) {
            if (isVatRateShown()) {
                receipt = new ReceiptVatRates2(context);
            } else {
                receipt = new ReceiptVatRates(context);
            }
        } else if (ticketFormat == 3) {
            receipt = new ReceiptMexco(context);
        }
        // Every receipt gets the thousand separator from app prefs, with "," by default.
        receipt.setThousandSeparator(PreferenceManager.getInstance().getAppPrefs().getString("base_thousand_separator", ","));
        return receipt;
    }

    public boolean isVatRateShown() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableShowVatRate", false);
    }

    public boolean isMustInputPayValue() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableMustInputPayValue", true);
    }

    public boolean isAutoDrawer() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("app_auto_drawer", true);
    }

    public void openCashBox(Context context) {
        // Opening the drawer is a broadcast with a custom action and a boolean extra; a receiver
        // on the device must handle it, and nothing here waits for or checks the result.
        Intent intent = new Intent("android.intent.action.CASHBOX");
        intent.putExtra("cashbox_open", true);
        context.sendBroadcast(intent);
    }

    public boolean isPosSearchOnline() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("PosSearchOnline", false);
    }

    public int getFrontScreenMode() {
        // Same "index:name" parsing as getPrefIndex, but an unset or colon-free value yields 1
        // instead of 0.
        String frontScreenMode = PreferenceManager.getInstance().getAppPrefs().getString("app_front_screen_mode", "");
        if (!StringUtils.isEmpty(frontScreenMode)) {
            String[] arr = frontScreenMode.split(":");
            if (arr.length > 1) {
                return Integer.parseInt(arr[0]);
            }
        }
        return 1;
    }

    // ==================== 打印机 ====================

    public List<String> getCashPrinters() {
        // Shares the JSON list parsing of getStringList; KitchenPrinters and LabelPrinters use the
        // same format.
        return getStringList("CashPrinters");
    }

    // ==================== 商家 & 门店 ====================

    public MyStore getMyStore() {
        String myStoreJson = PreferenceManager.getInstance().getSalePrefs().getString("MyStore", "");
        // With no stored JSON a new, empty MyStore is returned, so callers never receive null from
        // an empty preference.
        if (!StringUtils.isEmpty(myStoreJson)) {
            return Json2Bean.getT(myStoreJson, MyStore.class);
        }
        return new MyStore();
    }

    public String getStoreDbName() {
        String storeDbName = "";
        try {
            SharePreferenceUtils appSp = PreferenceManager.getInstance().getAppPrefs();
            String host = appSp.getString("Host", "");
            long posStoreId = appSp.getLong("PosStoreId", 0L);
            // Takes the first label of the stored host and lower-cases it, then adds the store id
            // and a fixed suffix: host "Shop.host.test" with store 42 starts with "shop/store_42".
            String hostName = host.split("\\.")[0].toLowerCase();
            storeDbName = hostName + "/store_" + posStoreId + "_B220410";
        } catch (Exception ignored) {
        }
        return storeDbName;
    }

    public MyStore buildPosStore() {
        // Reads the POS store from app prefs under PosStore, while getMyStore reads a different
        // key, MyStore, from the sale prefs.
        String posMyStoreJson = PreferenceManager.getInstance().getAppPrefs().getString("PosStore", "");
        if (!StringUtils.isEmpty(posMyStoreJson)) {
            return Json2Bean.getT(posMyStoreJson, MyStore.class);
        } else {
            return new MyStore();
        }
    }

    public MenuInfo buildMenuInfo(Context context, String posSaleType) {
        // Retail and Restaurant both keep the retail icon; only Sale switches the icon. An unknown
        // type gets the retail icon and label.
        int type = R.drawable.selector_shop_retail;
        String posSaleTypeName = context.getString(R.string.retail);
        if (posSaleType.equalsIgnoreCase(StoreType.Retail.getName())) {
            posSaleTypeName = context.getString(R.string.retail);
        } else if (posSaleType.equalsIgnoreCase(StoreType.Sale.getName())) {
            type = R.drawable.selector_shop_sale;
            posSaleTypeName = context.getString(R.string.wholesale);
        } else if (posSaleType.equalsIgnoreCase(StoreType.Restaurant.getName())) {
            posSaleTypeName = context.getString(R.string.restaurant);
        }
        MenuInfo menuInfo = new MenuInfo();
        menuInfo.icon = type;
        menuInfo.name = posSaleTypeName;
        return menuInfo;
    }

    public String getPosStoreType() {
        return PreferenceManager.getInstance().getAppPrefs().getString("PosStoreType", StoreType.Retail.getName());
    }

    public long getPosStoreId() {
        return PreferenceManager.getInstance().getAppPrefs().getLong("PosStoreId", 0L);
    }

    public int getSaleStoreIndustryType() {
        // SaleStoreIndustryType is stored as "index:name" in the sale prefs; an unset or
        // colon-free value gives 0.
        return getIntFromPrefs(PreferenceManager.getInstance().getSalePrefs(), "SaleStoreIndustryType");
    }

    public boolean isSaleStore() {
        return getInstance().getPosStoreType().equalsIgnoreCase(StoreType.Sale.getName());
    }

    public long getWarehouseId() {
        return PreferenceManager.getInstance().getSalePrefs().getLong("WarehouseId", 0L);
    }

    public SettingsCommon getStorePosSettings() {
        String settingsJson = PreferenceManager.getInstance().getSalePrefs().getString("StorePosSettings", "");
        if (!StringUtils.isEmpty(settingsJson)) {
            return Json2Bean.getT(settingsJson, SettingsCommon.class);
        }
        return new SettingsCommon();
    }

    // ==================== 餐桌 ====================

    public DRTable getDrTable() {
        // Rebuilds the table from the JSON written by saveDrTable, or returns an empty DRTable
        // when none is stored.
        String tableJson = PreferenceManager.getInstance().getSalePrefs().getString("DR_table", "");
        if (!StringUtils.isEmpty(tableJson)) {
            return Json2Bean.getT(tableJson, DRTable.class);
        } else {
            return new DRTable();
        }
    }

    public long getDrTableId() {
        return PreferenceManager.getInstance().getSalePrefs().getLong("DR_tableId", 0L);
    }

    public long getDrTableOrderId() {
        return PreferenceManager.getInstance().getSalePrefs().getLong("DR_tableOrderId", 0L);
    }

    public int getDrSaleMode() {
        int drSaleMode = PreferenceManager.getInstance().getSalePrefs().getInt("DR_saleMode", DrSaleMode.Default.getValue());
        drSaleMode = 1;
        return drSaleMode;
    }

    public void saveDrTable(DRTable table) {
        // Stores the full table as JSON plus its id and name as separate keys, so getDrTableId can
        // read the id without parsing JSON.
        PreferenceManager.getInstance().getSalePrefs().put("DR_table", Json2Bean.toJsonFromBean(table))
                .put("DR_tableId", table.sid)
                .put("DR_tableName", table.name)
                .commit();
    }

    public void saveDrOrder(DROrder tableOrder) {
        // Same pattern for the table order: full JSON plus id and order number, one commit.
        PreferenceManager.getInstance().getSalePrefs().put("DR_tableOrder", Json2Bean.toJsonFromBean(tableOrder))
                .put("DR_tableOrderId", tableOrder.sid)
                .put("DR_tableOrderNo", tableOrder.orderNo)
                .commit();
    }

    public void sendRefreshTableBroadcast(Context context) {
        // The broadcast carries no extras; receivers listening for this action must reload table
        // state on their own.
        Intent tableUpdate = new Intent("action.DR_REFRESH_TABLE");
        context.sendBroadcast(tableUpdate);
    }

    public String getDrawerType() {
        return PreferenceManager.getInstance().getAppPrefs().getString("DR_OPEN_TYPE", DrawerType.Printer.getName());
    }

    // ==================== 服务列表 ====================

    public void saveServices(List<ServiceInfo> items) {
        SharePreferenceUtils servicePrefs = PreferenceManager.getInstance().getServicePrefs();
        // Each service is stored under its lower-cased code, so a later entry with the same code
        // in any case replaces the earlier one.
        for (ServiceInfo item : items) {
            servicePrefs.put(item.code.toLowerCase(), Json2Bean.toJsonFromBean(item));
        }
        servicePrefs.commit();
    }

    public ServiceInfo getService(String code) {
        SharePreferenceUtils servicePrefs = PreferenceManager.getInstance().getServicePrefs();
        // Looks the code up exactly as given; since saveServices lower-cases keys, callers must
        // pass a lower-case code to find a saved service.
        String serviceJson = servicePrefs.getString(code, "");
        if (!StringUtils.isEmpty(serviceJson)) {
            return Json2Bean.getT(serviceJson, ServiceInfo.class);
        }
        return null;
    }

    // ==================== Fiscal ====================

    public boolean isFiscalEnabled() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("enable_fiscal", false);
    }

    public int getFiscalType() {
        int fiscalType = 0;
        try {
            String type = PreferenceManager.getInstance().getAppPrefs().getString("fiscal_type", "");
            // Reads the index part of the "index:name" fiscal type; an empty or non-numeric value
            // makes parseInt throw and the catch leaves 0.
            String[] arr = type.split(":");
            fiscalType = Integer.parseInt(arr[0]);
        } catch (Exception ignored) {
        }
        return fiscalType;
    }

    public boolean isFiscalSerialPort(int fiscalType) {
        String fiscalTypeSerialPort = "fiscal_type_" + fiscalType + "_serialPort";
        // Per-type key, for example fiscal type 3 reads "fiscal_type_3_serialPort"; it defaults to
        // true, so serial is assumed until switched off.
        return PreferenceManager.getInstance().getAppPrefs().getBoolean(fiscalTypeSerialPort, true);
    }

    public boolean isFiscalClosePayButton() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_close_pay_btn", false);
    }

    public String getSerialFormatPattern() {
        int fiscalSerialType = PreferenceManager.getInstance().getAppPrefs().getInt("fiscal_serial_format_type", 0);
        // Type 1 selects a day-level pattern; every other value, including the default 0, uses
        // year and month only.
        String formatPattern = "yyyyMM";
        if (fiscalSerialType == 1) {
            formatPattern = "yyyyMMdd";
        }
        return formatPattern;
    }

    private boolean isFiscalPrintDiscountEnabled() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_enable_print_discount", false);
    }

    @Deprecated
    public boolean isSendByHand() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_send_by_hand", false);
    }

    public boolean isTitleMarkTaxType() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_title_mark_tax_type", false);
    }

    public boolean isFiscalPrintTitle1() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_print_title1", false);
    }

    public boolean isFiscalPrintTitle2() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_print_title2", true);
    }

    public boolean isFiscal5Cent() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_enable_5cent", false);
    }

    public boolean isFiscalAutoPay() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_auto_pay", false);
    }

    public int getFiscalConnType(int fiscalType) {
        String sFiscalType = "fiscal_type_" + fiscalType;
        String fiscalTypeSerialPort = sFiscalType + "_serialPort";
        String fiscalTypeSerialPortOnlyUsb = sFiscalType + "_serialPortOnlyUsb";
        // With type 3, reads "fiscal_type_3_serialPort" (default true) and
        // "fiscal_type_3_serialPortOnlyUsb" (default false).
        boolean bSerialPort = PreferenceManager.getInstance().getAppPrefs().getBoolean(fiscalTypeSerialPort, true);
        boolean bSerialPortOnlyUsb = PreferenceManager.getInstance().getAppPrefs().getBoolean(fiscalTypeSerialPortOnlyUsb, false);
        // 仅 USB 为 2，串口为 0，其余为 1
        int connectType = 1;
        // USB-only is checked first, so it wins even when the serial flag is also true; with
        // neither flag set, 1 is returned.
        if (bSerialPortOnlyUsb) {
            connectType = 2;
        } else if (bSerialPort) {
            connectType = 0;
        }
        return connectType;
    }

    public Map<String, Object> getFiscalTypeInfo(Context context) {
        int fiscalType = 0;
        String fiscalName = "";
        Map<String, Object> resultMap = new HashMap<>();

        try {
            String type = PreferenceManager.getInstance().getAppPrefs().getString("fiscal_type", "");
            // The type number is parsed from the "index:name" value and then mapped to a localised
            // display name; PL-POSNET has a literal name instead of a resource.
            fiscalType = Integer.parseInt(type.split(":")[0]);
            if (fiscalType == FiscalType.FISCAL_HU.getValue()) {
                fiscalName = context.getString(R.string.hu_hu);
            } else if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
                fiscalName = context.getString(R.string.sk_sk);
            } else if (fiscalType == FiscalType.FISCAL_PL.getValue()) {
                fiscalName = context.getString(R.string.pl_pl);
            } else if (fiscalType == FiscalType.FISCAL_RO.getValue()) {
                fiscalName = context.getString(R.string.ro_ro);
            } else if (fiscalType == FiscalType.FISCAL_BG.getValue()) {
                fiscalName = context.getString(R.string.bg_bg);
            } else if (fiscalType == FiscalType.FISCAL_GR.getValue()) {
                fiscalName = context.getString(R.string.gr_gr);
            } else if (fiscalType == FiscalType.FISCAL_CL.getValue()) {
                fiscalName = context.getString(R.string.cl_cl);
            } else if (fiscalType == FiscalType.FISCAL_PR.getValue()) {
                fiscalName = context.getString(R.string.pr_pr);
            } else if (fiscalType == FiscalType.FISCAL_PL_POSNET.getValue()) {
                fiscalName = "PL-POSNET";
            }
        } catch (Exception ignored) {
        }

        resultMap.put("name", fiscalName);
        resultMap.put("type", fiscalType);

        return resultMap;
    }

    public SKInfo getSkInfo() {
        String skInfoJson = PreferenceManager.getInstance().getSalePrefs().getString("SK_INFO", "");
        SKInfo skInfo = null;
        if (!StringUtils.isEmpty(skInfoJson)) {
            skInfo = Json2Bean.getT(skInfoJson, SKInfo.class);
        }
        // Also guards against the JSON parser returning null, so callers always get an SKInfo.
        return skInfo == null ? new SKInfo() : skInfo;
    }

    public String encodeSkAuth(SKInfo skInfo) {
        // Joins user and password with a colon and Base64-encodes the pair, the same layout as an
        // HTTP Basic credential.
        return Base64Codec.encodeString(skInfo.user + ":" + skInfo.password);
    }

    public boolean isSkDiscountEnabled() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_sk_enable_discount", false);
    }

    public boolean isSkCopyEnabled() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_sk_enable_copy", false);
    }

    public boolean isSkFreeVat() {
        return PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_sk_free_vat", false);
    }

    public int getZfConnType(Context context) {
        // Reads from its own "ZFP_SETTINGS" preference file through the caller's Context, with 2
        // as the default connection type.
        return new SharePreferenceUtils(context, "ZFP_SETTINGS").getInt("ZFTLAB_CONN_TYPE", 2);
    }

    public PrintSettings createPrintConfig(int fiscalType) {
        // Builds fiscal print settings with the given type; isTest is filled from the fiscal
        // print-discount preference.
        PrintSettings fiscalContext = new PrintSettings();
        fiscalContext.taxType = fiscalType;
        fiscalContext.isTest = isFiscalPrintDiscountEnabled();
        return fiscalContext;
    }

    public String formatNip(PLNip plNip) {
        // Street text plus the property number, separated by a space.
        return getStreet(plNip) + " " + plNip.getNrNieruchomosci();
    }

    public String formatNipFull(PLNip plNip) {
        String nipAddress = getStreet(plNip) + " " + plNip.getNrNieruchomosci();
        // Type and silo id are each appended with a leading space only when present.
        nipAddress += StringUtils.isEmpty(plNip.Typ) ? "" : " " + plNip.Typ;
        nipAddress += StringUtils.isEmpty(plNip.SilosID) ? "" : " " + plNip.SilosID;
        return nipAddress;
    }

    public String getStreet(PLNip plNip) {
        String street = "";
        try {
            if (plNip.Ulica != null) {
                // Ulica may arrive from parsed JSON as a single string or as a list of strings, so
                // both shapes are handled.
                if (plNip.Ulica instanceof String) {
                    street = (String) plNip.Ulica;
                } else if (plNip.Ulica instanceof List) {
                    // List parts are joined with a trailing space each: ["Main", "North"] gives
                    // "Main North ", and formatNip then adds another space before the number.
                    for (String s : (ArrayList<String>) plNip.Ulica) {
                        street += s.toString() + " ";
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return street;
    }

    // ==================== 销售设置 ====================

    public SaleSpecOption buildSpecOptions(int spanType) {
        // Builds the unit choices with Box, BigBag, Bag, then Unit, skipping any unit whose name
        // preference is empty, and marks the one whose value equals spanType as selected.
        SaleSpecOption spec = new SaleSpecOption();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        List<SaleOption> specOptions = new ArrayList<>();
        // Map from unit value to the same option objects held in the list, so marking one as
        // selected shows through both views.
        Map<Integer, SaleOption> specMap = new HashMap<>();

        String boxUnit = salePrefs.getString("BoxUnit", "");
        SaleOption saleOption;

        if (!StringUtils.isEmpty(boxUnit)) {
            saleOption = new SaleOption(UnitType.Box.getName(),
                    boxUnit,
                    UnitType.Box.getValue() + "")
                    .setSelected(spanType == UnitType.Box.getValue());
            specOptions.add(saleOption);
            specMap.put(UnitType.Box.getValue(), saleOption);
        }

        String bigBagUnit = salePrefs.getString("BigBagUnit", "");
        if (!StringUtils.isEmpty(bigBagUnit)) {
            saleOption = new SaleOption(UnitType.BigBag.getName(),
                    bigBagUnit,
                    UnitType.BigBag.getValue() + "")
                    .setSelected(spanType == UnitType.BigBag.getValue());
            specOptions.add(saleOption);
            specMap.put(UnitType.BigBag.getValue(), saleOption);
        }

        String bagUnit = salePrefs.getString("BagUnit", "");
        if (!StringUtils.isEmpty(bagUnit)) {
            saleOption = new SaleOption(UnitType.Bag.getName(),
                    bagUnit,
                    UnitType.Bag.getValue() + "")
                    .setSelected(spanType == UnitType.Bag.getValue());
            specOptions.add(saleOption);
            specMap.put(UnitType.Bag.getValue(), saleOption);
        }

        // Unit is always added, falling back to the enum's own name when no label is stored, so
        // the list is never empty.
        String unitUnit = salePrefs.getString("UnitUnit", UnitType.Unit.getName());
        saleOption = new SaleOption(UnitType.Unit.getName(),
                unitUnit,
                UnitType.Unit.getValue() + "")
                .setSelected(spanType == UnitType.Unit.getValue());
        specOptions.add(saleOption);
        specMap.put(UnitType.Unit.getValue(), saleOption);

        spec.specOptions = specOptions;
        spec.specMap = specMap;

        return spec;
    }

    /**
     * Same unit choices as buildSpecOptions but in the opposite order, Unit first and Box last,
     * and returned as a list only.
     */
    public List<SaleOption> buildUnitOptions(int specType) {
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        List<SaleOption> saleOptions = new ArrayList<>();

        String unitUnit = salePrefs.getString("UnitUnit", UnitType.Unit.getName());
        SaleOption saleOption = new SaleOption(UnitType.Unit.getName(),
                unitUnit,
                UnitType.Unit.getValue() + "");
        saleOptions.add(saleOption.setSelected(specType == UnitType.Unit.getValue()));

        String bagUnit = salePrefs.getString("BagUnit", "");
        if (!StringUtils.isEmpty(bagUnit)) {
            saleOption = new SaleOption(UnitType.Bag.getName(),
                    bagUnit,
                    UnitType.Bag.getValue() + "");
            saleOptions.add(saleOption.setSelected(specType == UnitType.Bag.getValue()));
        }

        String bigBagUnit = salePrefs.getString("BigBagUnit", "");
        if (!StringUtils.isEmpty(bigBagUnit)) {
            saleOption = new SaleOption(UnitType.BigBag.getName(),
                    bigBagUnit,
                    UnitType.BigBag.getValue() + "");
            saleOptions.add(saleOption.setSelected(specType == UnitType.BigBag.getValue()));
        }

        String boxUnit = salePrefs.getString("BoxUnit", "");
        if (!StringUtils.isEmpty(boxUnit)) {
            saleOption = new SaleOption(UnitType.Box.getName(),
                    boxUnit,
                    UnitType.Box.getValue() + "");
            saleOptions.add(saleOption.setSelected(specType == UnitType.Box.getValue()));
        }

        return saleOptions;
    }

    public SaleOption getDefaultSaleOption() {
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        // Reads the default package type name, Unit when unset, and resolves it to a full option
        // with its label and numeric value.
        String key = prefs.getString("DefaultSalePackageType", UnitType.Unit.getName());
        return buildSaleOption(key);
    }

    public List<SaleOption> buildPriceOptions(Context context, boolean hasCurrency) {
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        // getPriceGroup already forces Unit when group pricing is disabled, so only Unit can be
        // selected in that case.
        String priceGroupName = getPriceGroup();
        List<SaleOption> priceOptions = new ArrayList<>();
        SaleOption saleOption;
        // Unit price is always offered; Bag, BigBag and Box prices appear only when the matching
        // unit name is configured, tying price groups to available units.
        saleOption = new SaleOption(PriceGroup.Unit.getName(),
                context.getString(R.string.price1),
                PriceGroup.Unit.getValue() + "")
                .setSelected(priceGroupName.equals(PriceGroup.Unit.getName()));
        priceOptions.add(saleOption);

        String bagUnit = salePrefs.getString("BagUnit", "");
        if (!StringUtils.isEmpty(bagUnit)) {
            saleOption = new SaleOption(PriceGroup.Bag.getName(),
                    context.getString(R.string.price2),
                    PriceGroup.Bag.getValue() + "")
                    .setSelected(priceGroupName.equals(PriceGroup.Bag.getName()));
            priceOptions.add(saleOption);
        }

        String bigBagUnit = salePrefs.getString("BigBagUnit", "");
        if (!StringUtils.isEmpty(bigBagUnit)) {
            saleOption = new SaleOption(PriceGroup.BigBag.getName(),
                    context.getString(R.string.price3),
                    PriceGroup.BigBag.getValue() + "")
                    .setSelected(priceGroupName.equals(PriceGroup.BigBag.getName()));
            priceOptions.add(saleOption);
        }

        String boxUnit = salePrefs.getString("BoxUnit", "");
        if (!StringUtils.isEmpty(boxUnit)) {
            saleOption = new SaleOption(PriceGroup.Box.getName(),
                    context.getString(R.string.price4),
                    PriceGroup.Box.getValue() + "")
                    .setSelected(priceGroupName.equals(PriceGroup.Box.getName()));
            priceOptions.add(saleOption);
        }

        // Price5 and Price6 are offered only when the second or third currency slot holds the same
        // currency id as the base slot; buildSaleOptions passes false and skips this block.
        if (hasCurrency) {
            CurrencyInfo currencyInfo1 = getInstance().buildCurrencyOption("BaseCurrency");
            CurrencyInfo currencyInfo2 = getInstance().buildCurrencyOption("SecondCurrency");
            if (currencyInfo2 != null && currencyInfo1.id == currencyInfo2.id) {
                saleOption = new SaleOption(PriceGroup.Price5.getName(),
                        context.getString(R.string.price5),
                        PriceGroup.Price5.getValue() + "")
                        .setSelected(priceGroupName.equals(PriceGroup.Price5.getName()));
                priceOptions.add(saleOption);
            }

            CurrencyInfo currencyInfo3 = getInstance().buildCurrencyOption("ThirdCurrency");
            if (currencyInfo3 != null && currencyInfo1.id == currencyInfo3.id) {
                saleOption = new SaleOption(PriceGroup.Price6.getName(),
                        context.getString(R.string.price6),
                        PriceGroup.Price6.getValue() + "")
                        .setSelected(priceGroupName.equals(PriceGroup.Price6.getName()));
                priceOptions.add(saleOption);
            }
        }

        return priceOptions;
    }

    public SaleOption buildSaleOption(String saleOptionName) {
        // A blank name is resolved as Unit, but code below still keeps the caller's original
        // string.
        String spanType = saleOptionName;
        if (SoIdValidator.isBlank(saleOptionName)) {
            spanType = UnitType.Unit.getName();
        }
        SaleOption saleOption = new SaleOption();
        SharePreferenceUtils salePrefs = PreferenceManager.getInstance().getSalePrefs();
        String spanName = "";
        String spanValue = "0";
        // Comparison ignores case; an unknown name leaves value "0" and an empty name.
        if (spanType.equalsIgnoreCase(UnitType.Unit.getName())) {
            spanValue = UnitType.Unit.getValue() + "";
            spanName = salePrefs.getString("UnitUnit", "");
        } else if (spanType.equalsIgnoreCase(UnitType.Box.getName())) {
            spanValue = UnitType.Box.getValue() + "";
            spanName = salePrefs.getString("BoxUnit", "");
        } else if (spanType.equalsIgnoreCase(UnitType.BigBag.getName())) {
            spanValue = UnitType.BigBag.getValue() + "";
            spanName = salePrefs.getString("BigBagUnit", "");
        } else if (spanType.equalsIgnoreCase(UnitType.Bag.getName())) {
            spanValue = UnitType.Bag.getValue() + "";
            spanName = salePrefs.getString("BagUnit", "");
        }
        saleOption.code = saleOptionName;
        saleOption.name = spanName;
        saleOption.value = spanValue;
        return saleOption;
    }

    public SaleOption findSaleOption(Context context, String code) {
        // Searches the price options (built without currency-only prices) for a case-insensitive
        // code match; returns null when nothing matches.
        List<SaleOption> saleOptions = getInstance().buildSaleOptions(context);
        SaleOption saleOption = null;
        if (!ListUtils.isEmpty(saleOptions)) {
            for (SaleOption option : saleOptions) {
                if (option.code.equalsIgnoreCase(code)) {
                    saleOption = option;
                    break;
                }
            }
        }
        return saleOption;
    }

    public List<SaleOption> buildSaleOptions(Context context) {
        return buildPriceOptions(context, false);
    }

    public boolean isChangeSaleDiscountAllowed() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("enableChangeSaleDiscount", false);
    }

    public boolean isCustomerCacheEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableCustomerCache", false);
    }

    public boolean isGroupPriceEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableGroupPrice", false);
    }

    public boolean isSizeEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableSize", false);
    }

    public boolean isHelixPriceEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableHelixPrice", false);
    }

    public boolean isSaleAddModeValid() {
        return isNotAllMerge(getSaleAddMode());
    }

    public boolean isNotAllMerge(int saleMergeMode) {
        // Every mode except AllMerge counts as valid.
        return saleMergeMode != MergeMode.AllMerge.getValue();
    }

    public boolean isScanBarcode3Enabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableScanProductBarcode3", false);
    }

    public String getProductOrderDirection() {
        // ProductOrderBy is stored as "field_direction": "price_desc" gives "desc" here and
        // "price" from getProductOrderField; an empty value gives "".
        String orderByType = PreferenceManager.getInstance().getAppPrefs().getString("ProductOrderBy", "");
        String direction = "";
        if (!StringUtils.isEmpty(orderByType)) {
            String[] arr = orderByType.split("_");
            direction = arr[1];
        }
        return direction;
    }

    public String getProductOrderField() {
        String orderByType = PreferenceManager.getInstance().getAppPrefs().getString("ProductOrderBy", "");
        String filed = "";
        if (!StringUtils.isEmpty(orderByType)) {
            String[] arr = orderByType.split("_");
            filed = arr[0];
        }
        return filed;
    }

    // ==================== 订单 & 支付 ====================

    public String getAccessToken() {
        return PreferenceManager.getInstance().getAppPrefs().getString("AccessToken", "");
    }

    public List<MenuInfo> getPayMenus(Context context, String alipayName) {
        return buildPayMenus(context, alipayName, 0.0);
    }

    public List<MenuInfo> buildPayMenus(Context context, String alipayName, double pointsAmount) {
        SharePreferenceUtils salePref = PreferenceManager.getInstance().getSalePrefs();
        // Cash is always the first entry; every other payment method is added in a fixed order
        // when its sale-pref switch is on, and debit is the only optional one shown by default.
        List<MenuInfo> payMenuList = new ArrayList<>();

        payMenuList.add(new MenuInfo(R.mipmap.pay_cash,
                PaymentMethod.Cash.getName(),
                context.getString(R.string.pay_cash)));

        if (salePref.getBoolean("PosShowDebitPay", true)) {
            payMenuList.add(new MenuInfo(R.mipmap.pay_credit,
                    PaymentMethod.Debit.getName(),
                    context.getString(R.string.pay_debit)));
        }

        if (salePref.getBoolean("PosShowCreditPay", false)) {
            payMenuList.add(new MenuInfo(R.mipmap.pay_debit,
                    PaymentMethod.Credit.getName(),
                    context.getString(R.string.pay_credit)));
        }

        if (salePref.getBoolean("PosShowWXPay", false)) {
            payMenuList.add(new MenuInfo(R.mipmap.pay_wxpay,
                    PaymentMethod.WXPay.getName(),
                    context.getString(R.string.pay_wxpay)));
        }

        if (salePref.getBoolean("PosShowAlipay", false)) {
            // A non-empty name passed by the caller replaces the localised label for this method.
            String paymentName = StringUtils.isEmpty(alipayName)
                    ? context.getString(R.string.pay_alipay)
                    : alipayName;
            payMenuList.add(new MenuInfo(R.mipmap.pay_alipay,
                    PaymentMethod.Alipay.getName(),
                    paymentName));
        }

        if (salePref.getBoolean("PosShowVipCardPay", false)) {
            payMenuList.add(new MenuInfo(R.mipmap.pay_vip,
                    PaymentMethod.VipCard.getName(),
                    context.getString(R.string.pay_vip)));

            // The points entry depends on both the VIP card switch and a positive points amount,
            // and carries the amount as its value; getPayMenus passes 0.0, so it never shows
            // there.
            if (pointsAmount > 0) {
                // The label is the localised points text followed by the formatted amount in
                // parentheses.
                String name = context.getString(R.string.pay_points) + String.format("(%s)",
                        NumericFormat.formatDouble(pointsAmount));
                payMenuList.add(new MenuInfo(R.mipmap.pay_vip,
                        PaymentMethod.Points.getName(),
                        name).setValue(pointsAmount));
            }
        }

        if (salePref.getBoolean("EnableVoucher", false)) {
            payMenuList.add(new MenuInfo(R.mipmap.pay_voucher,
                    PaymentMethod.Voucher.getName(),
                    context.getString(R.string.pay_voucher)));
        }

        if (salePref.getBoolean("PosShowPIXPay", false)) {
            payMenuList.add(new MenuInfo(R.mipmap.pay_pix,
                    PaymentMethod.PIX.getName(),
                    context.getString(R.string.pay_pix)));
        }

        return payMenuList;
    }

    public boolean isSaleAuthorizeEnabled() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableSaleAuthorize", false);
    }

    public int getOrderDisplayMinutes() {
        return PreferenceManager.getInstance().getSalePrefs().getInt("OrderDisplayMinutes", 0);
    }

    public boolean isLinkCustomerToSaler() {
        return PreferenceManager.getInstance().getSalePrefs().getBoolean("LinkCustomerToSaler", false);
    }

    // ==================== 其他 ====================

    public float getFontScale() {
        return PreferenceManager.getInstance().getAppPrefs().getFloat("FontScale", 1.25f);
    }

    public CurrencyInfo getCurrencyInfoWithAhead() {
        // Combines the active currency fields with the symbol-position flag of the active slot.
        String currencyType = getCurrencyType();
        CurrencyInfo currencyInfo = readCurrencyInfo();
        currencyInfo.ahead = isCurrencyAhead(currencyType);
        return currencyInfo;
    }

    public CurrencyInfo readCurrencyInfo() {
        // Rebuilds the active currency from the flat keys that saveCurrency writes; missing keys
        // give id 0, two decimals and a rate of 1.
        SharePreferenceUtils spUtils = PreferenceManager.getInstance().getSalePrefs();

        CurrencyInfo currencyInfo = new CurrencyInfo();
        currencyInfo.code = spUtils.getString("CurrencyCode", "");
        currencyInfo.id = spUtils.getInt("CurrencyId", 0);
        currencyInfo.name = spUtils.getString("CurrencyName", "");
        currencyInfo.decimals = spUtils.getInt("CurrencyDecimals", 2);
        currencyInfo.exchangeRate = Double.parseDouble(
                spUtils.getString("CurrencyExchangeRate", "1"));

        return currencyInfo;
    }

    public void printTestLabel(Activity activity) {
        // Uses the printers saved under LabelPrinters together with the current label config for
        // both rendering and sending, so the test shows the saved settings.
        List<String> printerNames = getInstance().getStringList("LabelPrinters");
        PrinterSender printerSend = new PrinterSender(activity, printerNames);
        PrintConfig config = getInstance().buildLabelConfig();

        // A sample item with a long title and memo, so the label's title length limit and wrapping
        // can be checked on paper.
        OrderItem testItem = new OrderItem();
        testItem.title1 = "果鲜奶果鲜奶果鲜奶果";
        testItem.memo = "加冰；加糖；加料；加料；加料";
        LabelHelper labelHelper = new LabelHelper(activity);
        // Renders the item to a bitmap with the same config first; LabelPrinter then sends that
        // bitmap rather than text commands.
        Bitmap bitmapToPrint = labelHelper.createOrderItemBitmap(testItem, config);
        LabelPrinter labelPrinter = new LabelPrinter(activity, printerSend, config);
        labelPrinter.printBitmap(config, bitmapToPrint);
    }
}
