/*
 * Holds app-wide constants for the POS client. These are preference key strings (plus the printer,
 * scale, display and fiscal keys inherited from PrefKeys), server host names, request codes,
 * broadcast action names, a few fixed values and some mutable static flags. A key is only a name;
 * the value is whatever a preference store such as one from PreferenceManager holds under that
 * exact string, so changing a key's text leaves data saved under the old text unread. The volatile
 * cancel fields let one thread set a stop request that a loop on another thread sees without
 * locking.
 */
package app.config;

import android.content.Context;

/**
 * 应用常量，相关key
 */

public class AppConstants extends PrefKeys {
    public static final String SERVER_URL = "https://server.example";
    /** Set to stop a running label print job. */
    public static volatile boolean stopPrinting;
    /**
     * Because these cancel fields are volatile, a write from the thread that requests the stop is
     * seen by a worker thread on its next read, with no synchronization needed.
     */
    public static volatile boolean uploadCancelled; // set by the user to stop an order upload run
    public static volatile boolean cancelSyncProduct; // set by the user to stop a product sync
    public static final String ERP_ENV = "erp_env";
    public static final String ERP_ENV_SSO = "erp_env_sso";
    public static final String ERP_ENV_DEF = "erp_env_def";
    /**
     * PreferenceManager reads this key from the app store and keeps the part before the first dot
     * when naming the sale store, so a stored host of "eu.cloud.example" yields "eu".
     */
    public static final String HOST = "Host";//区域域名
    public static final String SSO_HOST_PROD  = "sso.cloud.example";
    public static final String SSO_HOST_TEST = "shop-sso.test.example";
    public static final String CN_HOST_TEST = "shop-cn.test.example";
    public static final String EU_HOST = "eu.cloud.example";
    public static final String SITE_TYPE = "SiteType";
    public static final String HOST_NAME = "HostName";//区域域名
    public static final String AREA = "Area";//区域代码
    public static final String USERNAME = "Username";//用户名
    public static final String PHONE = "Phone";//手机号
    public static final String EMAIL = "Email";//邮箱
    public static final String PASSWORD = "Password";//密码
    public static final String USER_ID = "UserId";
    public static final String NICKNAME = "Nickname";//昵称
    public static final String USER_JSON = "UserJson";//用户信息
    public static final String IS_LOGIN = "IsLogin";//本地是否登录标识
    /**
     * PreferenceManager reads this as a long, defaulting to 0 when absent. Together with HOST it
     * picks the per-store sale preference file, so changing either one switches which sale
     * settings are read.
     */
    public static final String POS_STORE_ID = "PosStoreId";//门店id
    public static final String POS_STORE_NAME = "PosStoreName";//门店名称
    public static final String POS_STORE = "PosStore"; //当前门店json
    public static final String POS_STORE_SERVER = "PosStoreServer";//门店服务器
    public static final String POS_STORE_TYPE = "PosStoreType";//门店类型
    public static final String CODE_D = "D";//幂等单据类型
    public static final String CODE_H = "H";//幂等单据类型
    public static final String LEGACY_KEY = "2046pp";
    public static final String ACCESS_TOKEN = "AccessToken"; //token
    public static final String AUTH_TYPE = "AuthType"; //认证类型
    public static final String REMEMBER = "Remember"; //记住登录
    /**
     * A process-wide Context reference that this class never assigns; it stays null until some
     * code sets it.
     */
    public static Context appContext;

    public static final String MY_STORE = "MyStore"; //我的门店
    public static final String EXPIRE_TIME = "ExpireTime";//到期时间
    public static final String MAC_ADDRESS = "MacAddress"; //mac地址

    //版本标识
    public static final String POS_VERSION = "POS2.0";
    //版本型号
    public static final String POS_FISCAL = "POS_Fiscal";
    //已注销设备
    public static final String WASTE_EQUIPMENT = "WASTE_EQUIPMENT";
    //POS编号
    public static final String POS_ID = "PosId";
    /**
     * 是否刷新表格
     */
    public static final String REFRESH_TABLE = "RefreshTable";

    //扫描登陆权限
    public static final String SCAN_AUTH = "ScanAuth";
    /**
     * Key for a stored counter; only the name is fixed here, not how it is incremented or reset.
     */
    public static final String UN_AUTH_TIMES = "UnAuthTimes";

    public static final String STOCK_SHOW_WAREHOUSE = "StockShowWarehouse";
    /**
     * 区域里店员记录
     */
    public static final String SP_AREA_AUTH = "SP_Area_auth";
    public static final String SP_USERNAME_AUTH = "SP_Username_auth";

    /**
     * Key for a stored upload failure counter; the limits below are plain numbers and nothing in
     * this class ties them to it.
     */
    public static final String UPLOAD_ORDER_ERROR_TIMES = "UploadOrderErrorTimes";
    public static final String LOGIN_TYPE = "LoginType"; //登录类型

    public static final String LOGIN_DAILY = "LoginDaily";// 是否是日常模式登录

    /**
     * The names spell out the values, so changing a number without renaming the constant makes its
     * name misleading at every call site.
     */
    public static final int LIMIT_7 = 7;
    public static final int LIMIT_5 = 5;
    public static final int LIMIT_3 = 3;

    public static final String APK_DOWNLOAD_URL = "https://vendor.example/download/pos_v2.apk";

    /**
     * This is a non-static inner class, but its fields are compile-time String constants, so they
     * are read as AppConstants.BroadcastActions.X without any instance. Before Java 16, a
     * non-constant static member added here would not compile.
     */
    public class BroadcastActions {
        public static final String SYNC_TIME_ACTION = "action.SYNC_TIME";
        public static final String DOWNLOAD_APK_ACTION = "action.download.apk";
        public static final String DOWN_APK_COMPLETE_ACTION = "action.DOWN_APK_COMPLETE";
        public static final String BUY_PACKAGE_ACTION = "action.buy.package";
        public static final String UPLOAD_CRASH_ACTION = "action.UPLOAD_CRASH";
        public static final String REFRESH_CATEGORY_ACTION = "action.refresh.category";
        public static final String PLAY_MONEY_ACTION = "action.play.money";
        public static final String SWITCH_STORE_ACTION = "action.SWITCH_STORE";
        /**
         * Action prefixes are mixed ("action." and "act."). Intent matching compares the whole
         * string, so senders and receivers must use the same constant rather than retyping the
         * text.
         */
        public static final String LOGOUT_ACTION = "act.action.logout";
        public static final String OFFLINE_SALE_ACTION = "act.action.sale.offline";
        public static final String SALE_ADD_ACTION = "action.sale.add";

        public static final String REFRESH_SALE_ACTION = "action.refresh.sale";
        public static final String REFRESH_SALE_OPTION_ACTION = "act.refresh.sale.option";
        public static final String TEST_MSG_ACTION = "action.test.MSG"; //test
        public static final String DRAWER_OPEN_ACTION = "action.drawer.open";

        public static final String DR_ADD_SALE_ACTION = "action.DR_ADD_SALE";
        public static final String DR_REFRESH_TABLE_ACTION = "action.DR_REFRESH_TABLE";

        public static final String READ_DATA_ACTION = "act.read.data";
    }

    /**
     * 客户端使用内部版本号
     */
    public static final String ROUTER_VER = "RouterVer";

    public static final String SALE_USER_ID = "SaleUserId";
    public static final String SALE_USERNAME = "SaleUsername";
    public static final String SALE_RECHARGE_PRINT = "SaleRechargePrint";//会员充值时打印小票
    public static final String SALE_OFFLINE = "SaleOffline";//离线模式
    @Deprecated
    public static final String SALE_SEARCH_ONLINE = "SaleSearchOnline";//商品查询时，是否在线查询最新的数据


    public static final String PRODUCT_ORDER_BY = "ProductOrderBy";

    public static final String SEARCH_ORDER_BY_SB = "SearchOrderBySB";

    public static final String QUICK_PRODUCT_PREFIX = "QuickProductPrefix";
    public static final String RENEWAL_REMIND = "RenewalRemind";
    public static final String RENEWAL_REMIND_DAYS = "RenewalRemindDays";
    public static final String SP_AUTO_CLOSE_AFTER_PAY = "SP_AutoCloseAfterPay";
    public static final String SP_PREVIEW = "SP_Preview";
    public static final String SP_PAPER = "SP_Paper";
    public static final String SP_PAGE_MODE = "SP_PageMode";
    public static final String SP_ACCURATE = "SP_Accurate";
    public static final String SP_PRO_SPAN_COUNT = "SP_ProSpanCount";
    public static final String SP_PRO_IMAGE_WIDTH = "SP_ProImageWidth";
    public static final String SP_PRO_IMAGE_HEIGHT = "SP_ProImageHeight";
    public static final String SP_PL_NIP = "SP_PlNip";
    public static final String SP_PL_NIP_DATA = "SP_PlNipData";
    public static final String SP_PL_BONO_COPY = "SP_PlBonoCopy";

    /**
     * Process-wide flags that reset to these initial values when the process restarts. flagFour
     * starts false by the Java default. Unlike the volatile cancel fields, these carry no
     * cross-thread visibility guarantee.
     */
    public static boolean flagDefaultTrue = true;
    public static boolean flagFour;
    public static boolean autoCloseFlag = false;


    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    public static boolean flagThree = false;

    //app主题
    public static final String APP_THEME = "AppTheme";
    //app语音开关
    public static final String APP_VOLUME = "AppVolume";
    public static final String APP_THEME_SUN = "AppTheme_sun";
    public static final String FONT_SCALE = "FontScale";

    public static final String APP_ENABLE_PLAY = "APP_EnablePlay";
    public static final String APP_PLAY_LANGUAGE = "APP_PlayLanguage";
    public static final String APP_PLAY_VOLUME = "APP_PlayVolume";
    public static final String APP_PLAY_SPEED = "APP_PlaySpeed";
    /**
     * 60 * 24 * 3 = 4320 minutes.
     */
    public static final int SYNC_LIMIT_MINUTES = 60 * 24 * 3;//同步限制分钟数(3天)

    /**
     * 默认高宽为160像素
     */
    public static final int DEFAULT_PIXEL_SIZE_A = 160;//默认大小
    /**
     * Same value as DEFAULT_PIXEL_SIZE_A. The two are separate constants, so each can be changed
     * without affecting the other.
     */
    public static final int DEFAULT_PIXEL_SIZE_B =  160;//默认大小
    public static final int DEFAULT_LIMIT_20 =  20;

    /**
     * Activity request codes must be distinct so that each returned result can be matched to its
     * request. 2001 is declared out of numeric order but is still unique.
     */
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;
    public static final int REQUEST_CODE_1003 = 1003;
    public static final int REQUEST_CODE_2001 = 2001;
    public static final int REQUEST_CODE_1004 = 1004;
    public static final int REQUEST_CODE_1005 = 1005;
    public static final int REQUEST_CODE_1006 = 1006;
    public static final int REQUEST_CODE_1007 = 1007;
    public static final int REQUEST_CODE_1008 = 1008;
    public static final int REQUEST_CODE_1009 = 1009;
    public static final int REQUEST_CODE_1010 = 1010;
    public static final int REQUEST_CODE_1200 = 1200;
    public static final int REQUEST_CODE_1300 = 1300;

    /**
     * Has the same text as SaleSettingKeys.DR_OPEN_CMD, so in any one store both constants address
     * the same entry.
     */
    public static final String DR_OPEN_CMD = "DR_OPEN_CMD";
    public static final String DR_OPEN_TYPE = "DR_OPEN_TYPE";



}
