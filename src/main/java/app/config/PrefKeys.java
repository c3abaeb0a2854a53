/*
 * Defines string keys for system settings: receipt, kitchen and label printing, serial port
 * parameters, scale models and commands, display modes, settings groups, print templates and
 * country-specific fiscal options. AppConstants extends this class, so every key here can also be
 * reached as AppConstants.X. Naming styles differ: many keys are lower-case and begin with "app_"
 * as APP_PREFIX does, while others such as "SerialPath" or "EScale_Enable" do not. The stored key
 * is the literal string, so values saved under a key are only found again under the exact same
 * text.
 */
package app.config;

/**
 * 系统参数定义
 */

public class PrefKeys {
    //前缀
    public static final String APP_PREFIX = "app_";

    //app打印机纸张宽度
    public static final String APP_PRINT_AREA = "app_print_area";
    //app打印机每行最大长度
    public static final String APP_PRINT_LINE_MAX = "app_print_line_max";
    //app打印机蜂鸣次数
    public static final String APP_PRINT_BEEP_TIMES = "app_print_beep_times";
    //app打印机print copy
    public static final String APP_PRINT_COPY = "app_print_copy";
    //app打印机print font size
    public static final String APP_PRINT_FONT_SIZE = "app_print_font_size";
    //打印机换行最大值
    public static final String APP_PRINT_FEED = "app_print_feed";
    //app打印每行是否画上下边框
    public static final String APP_PRINT_SPLIT_LINE = "app_print_split_line";
    //app打印启用图片打印
    public static final String APP_PRINT_ENABLE_IMAGE = "app_print_enable_image";
    //app打印使用新USB打印
    public static final String APP_NEW_USB_PRINT = "app_new_usb_print";
    //app打印自动弹开钱箱
    public static final String APP_AUTO_DRAWER = "app_auto_drawer";
    //app隐藏POS号
    public static final String APP_HIDE_POS_NO = "app_hide_pos_no";
    //app打印编码
    public static final String APP_PRINT_CHARSET = "app_print_charset";
    //app打印页码
    public static final String APP_PRINT_PAGER = "app_print_pager";
    //app厨房打印编码
    public static final String APP_KITCHEN_PRINT_CHARSET = "app_kitchen_print_charset";
    //app厨房打印纸张
    public static final String APP_KITCHEN_PAPER = "app_kitchen_paper";
    //app厨房打印copy
    public static final String APP_KITCHEN_PRINT_COPY = "app_kitchen_print_copy";
    //app厨房宽度
    public static final String APP_KITCHEN_AREA_WIDTH = "app_kitchen_area_width";
    //app厨房启用图片
    public static final String APP_KITCHEN_ENABLE_IMAGE = "app_kitchen_enable_image";
    //app是否开启后厨打印
    public static final String APP_KITCHEN_ENABLE_PRINT = "app_kitchen_enable_print";
    //app是否开启按键音
    public static final String APP_KITCHEN_ENABLE_PRESS = "app_kitchen_enable_press";

    //串口名
    public static final String SERIAL_PATH = "SerialPath";
    //串口波特率
    public static final String BAUDRATE = "Baudrate";
    //串口校验位
    public static final String PARITY = "Parity";
    //数据位
    public static final String DATA_BITS = "DataBits";
    //停止位
    public static final String STOP_BITS = "StopBits";
    //打印指令编码
    public static final String CHARSET = "Charset";
    /**
     * A value, not a key: a standard charset name that java.nio.charset.Charset.forName accepts.
     */
    public static final String CHARSET_UTF8 = "UTF-8";


    //标签设备类型
    public static final String APP_LABEL_DEVICE_TYPE = "app_label_device_type";
    //标签使用协议
    public static final String APP_LABEL_PROTOCOL = "app_label_protocol";
    //标签打印指令编码
    public static final String APP_LABEL_PRINT_CHARSET = "app_label_print_charset";
    //标签页面类型
    public static final String APP_LABEL_PAGE_TYPE = "app_label_page_type";
    //标签纸张宽度
    public static final String APP_LABEL_WIDTH = "app_label_width";
    //标签纸张高度
    public static final String APP_LABEL_HEIGHT = "app_label_height";
    //标签纸张间隙
    public static final String APP_LABEL_GAP = "app_label_gap";
    //标签纸张横向偏移
    public static final String APP_LABEL_LEFT_OFFSET = "app_label_left_offset";
    //标签纸张纵向偏移
    public static final String APP_LABEL_TOP_OFFSET = "app_label_top_offset";
    //标签打印方向
    public static final String APP_LABEL_DIRECTION = "app_label_direction";
    //标签字体大小
    public static final String APP_LABEL_FONT_SIZE = "app_label_font_size";
    //标签打印份数
    public static final String APP_LABEL_COPY = "app_label_copy";
    //标签是否自定义货币
    public static final String APP_LABEL_CUSTOM_CURRENCY = "app_label_custom_currency";
    //标签自定义货币符号前缀
    public static final String APP_LABEL_CURRENCY_PREFIX = "app_label_currency_prefix";
    //标签自定义货币符号后缀
    public static final String APP_LABEL_CURRENCY_SUFFIX = "app_label_currency_suffix";
    //标签货币位置
    public static final String APP_LABEL_CURRENCY_PLACE = "app_label_currency_place";
    //标签条码宽度
    public static final String APP_LABEL_BARCODE_W = "app_label_barcode_w";
    //标签条码高度
    public static final String APP_LABEL_BARCODE_HEIGHT = "app_label_barcode_height";
    //标签条码缩放
    public static final String APP_LABEL_BARCODE_SCALE = "app_label_barcode_scale";
    //标签打印换行空行数
    public static final String APP_LABEL_FEED_LINE = "app_label_feed_line";
    //标签打印标题最大长度
    public static final String APP_LABEL_TITLE_MAX_LENGTH = "app_label_title_max_length";
    //标签使用使用大量打印
    public static final String APP_LABEL_PRINT_BULK = "app_label_print_bulk";
    //标签价格类型
    public static final String APP_LABEL_PRICE_TYPE = "app_label_price_type";
    //标签启用图形打印
    public static final String APP_LABEL_ENABLE_IMAGE = "app_label_enable_image";
    //标签使用温度打印
    public static final String APP_LABEL_TEMP = "app_label_temp";
    //标签是否启用打印
    public static final String APP_LABEL_ENABLE_PRINT = "app_label_enable_print";

    //电子秤
    public static final String ESCALE_ENABLE = "EScale_Enable";
    /**
     * The model and its index are kept under separate keys, and nothing here links them. Any code
     * that writes one decides whether the other must change too.
     */
    public static final String ESCALE_MODEL = "EScaleModel";
    /**
     * The index key is its own entry. Reading it does not validate it against ESCALE_MODEL.
     */
    public static final String ESCALE_MODEL_INDEX = "EScaleModel_Index";

    //伊利沙白电子秤使用称重指令
    public static final String ESCALE_ELZAB_CMD_WT = "EScale_ELZAB_CMD_WT";
    /**
     * Like the model keys above, the weigh command and its index are stored under separate keys.
     */
    public static final String ESCALE_ELZAB_CMD_WT_INDEX = "EScale_ELZAB_CMD_WT_INDEX";
    /**
     * Switch or selection key for this scale type; only its name is defined here.
     */
    public static final String ESCALE_ELZAB = "EScale_ELZAB";

    //日精UNIX电子称
    public static final String ESCALE_RJ = "EScale_RJ";
    /**
     * A command string of hex digits rather than a preference key name. This class does not
     * interpret its bytes.
     */
    public static final String ESCALE_RJ_CMD_1 = "1B4D03610A";
    /**
     * Stored as a String, so a caller needing a number must parse it.
     */
    public static final String ESCALE_RJ_DEFAULT = "50";

    //显示模式
    public static final String GOODS_SHOW_MODE = "GOODS_SHOW_MODE";
    /**
     * Display-mode key for the tables view, parallel to GOODS_SHOW_MODE.
     */
    public static final String TABLES_SHOW_MODE = "TABLES_SHOW_MODE";
    /**
     * Key for a table sort option; the name suggests a date-time sort, but the order itself is
     * decided wherever the value is read.
     */
    public static final String TABLES_SORT_OPERATE_DATETIME = "TABLES_SORT_OPERATE_DATETIME";

    /**
     * Group keys for the base, sale, print, front-screen and fiscal settings sections. Each has
     * its own key, so a section can be stored or replaced on its own.
     */
    public static final String SETTINGS_BASE = "settings_base"; //基础设置
    public static final String SETTINGS_SALE = "settings_sale"; //零售设置
    public static final String SETTINGS_PRINT = "settings_print"; //打印设置
    public static final String SETTINGS_FRONT = "settings_front"; //副屏设置
    public static final String SETTINGS_FISCAL = "settings_fiscal"; //税控设置

    //打印机
    public static final String CASH_PRINTERS = "CashPrinters";
    /**
     * Receipt, label and kitchen printers each have their own list key, so one printer type's
     * configuration can change without touching the others.
     */
    public static final String LABEL_PRINTERS = "LabelPrinters";
    public static final String KITCHEN_PRINTERS = "KitchenPrinters";

    //前端显示
    public static final String FRONT_SCREEN_MODE = "app_front_screen_mode";
    /**
     * Key for the front-screen duration. No time unit is fixed here, so the reading code defines
     * it.
     */
    public static final String FRONT_DURATION = "app_front_duration";

    //关于页面地址
    public static final String ABOUT_URL = "https://vendor.example/version/pos/about.html";

    //小票、厨打模板
    public static final String RECEIPT_PRINT_TITLE = "receipt_print_title";
    /**
     * Each template kind (receipt, kitchen, label, front display, sale display) has its own key
     * ending in "_title".
     */
    public static final String KITCHEN_PRINT_TITLE = "kitchen_print_title";
    public static final String LABEL_PRINT_TITLE = "label_print_title";
    public static final String FRONT_DISPLAY_TITLE = "front_display_title";
    public static final String SALE_DISPLAY_TITLE = "sale_display_title";

    //双标题
    public static final String QUICK_SHOW_TITLE1 = "quick_show_title1"; //双标题一
    public static final String QUICK_SHOW_TITLE2 = "quick_show_title2"; //双标题二

    //隐藏挂单按钮
    public static final String HIDE_HOLD_BTN = "hide_hold_btn";
    public static final String BASE_THOUSAND_SEPARATOR = "base_thousand_separator"; //千分位分割符
    /**
     * Key for an interval. Its unit and default come from the code that reads it, not from here.
     */
    public static final String SAME_ORDER_UPLOAD_INTERVAL = "SameOrderUploadInterval";
    //扫码时显示Unicode
    public static final String SHOW_UNICODE_BY_SCAN = "ShowUnicodeByScan";

    //PDA触发
    public static final String PDA_S60_INIT = "PDA_S60_INIT";
    /**
     * A distance value and its "back" counterpart are stored as two independent keys.
     */
    public static final String PDA_S60_DISTANCE = "PDA_S60_DISTANCE";
    /**
     * Kept separate from PDA_S60_DISTANCE, so one can be changed without the other.
     */
    public static final String PDA_S60_DISTANCE_BACK = "PDA_S60_DISTANCE_BACK";

    //税控类型
    public static final String ENABLE_FISCAL = "enable_fiscal";
    /**
     * ENABLE_FISCAL turns fiscal mode on, and FISCAL_TYPE selects which country's fiscal handling
     * applies.
     */
    public static final String FISCAL_TYPE = "fiscal_type";

    /* 波兰税控 start */
    //波兰税控标题
    public static final String FISCAL_PRINT_TITLE1 = "fiscal_print_title1";
    /**
     * Second of the two fiscal title keys; each title line has its own entry.
     */
    public static final String FISCAL_PRINT_TITLE2 = "fiscal_print_title2";
    //收现后自动支付
    public static final String FISCAL_AUTO_PAY = "fiscal_auto_pay";
    //收现业务自动紧凑金额
    public static final String FISCAL_ENABLE_5CENT = "fiscal_enable_5cent";
    //税控自动关闭对话框
    public static final String FISCAL_AUTO_CLOSE_DIALOG = "fiscal_auto_close_dialog";
    //波兰税控启用名称过滤
    public static final String FISCAL_PL_ENABLE_FILTER_NAME = "fiscal_pl_enable_filter_name";
    //波兰系列号格式
    public static final String FISCAL_SERIAL_FORMAT_TYPE = "fiscal_serial_format_type";
    //完成制发票前缀
    public static final String FISCAL_SERIAL_START_INVOICE = "fiscal_serial_start_invoice";
    //完成制小票前缀
    public static final String FISCAL_SERIAL_START_TICKET = "fiscal_serial_start_ticket";

    //税控手动发送
    @Deprecated
    public static final String FISCAL_SEND_BY_HAND = "fiscal_send_by_hand";
    //税控关闭支付按钮
    public static final String FISCAL_CLOSE_PAY_BTN = "fiscal_close_pay_btn";
    //标记订单开票
    @Deprecated
    public static final String FISCAL_MARK_ORDER_INVOICING = "fiscal_mark_order_invoicing";
    //收现是否打印折扣金额
    @Deprecated
    public static final String FISCAL_ENABLE_PRINT_DISCOUNT = "fiscal_enable_print_discount";
    //是否打开钱箱
    @Deprecated
    public static final String FISCAL_ENABLE_DRAWER = "fiscal_enable_drawer";
    /* 波兰税控 end */

    /* 斯洛伐克税控 start */
    //斯洛伐克业务启别复制业务
    public static final String FISCAL_SK_ENABLE_COPY = "fiscal_sk_enable_copy";
    //斯洛伐克业务启用折扣业务
    public static final String FISCAL_SK_ENABLE_DISCOUNT = "fiscal_sk_enable_discount";
    //斯洛伐克免税
    public static final String FISCAL_SK_FREE_VAT = "fiscal_sk_free_vat";
    /* 斯洛伐克税控 end */

    //标题标记税种
    public static final String FISCAL_TITLE_MARK_TAX_TYPE = "fiscal_title_mark_tax_type";
}
