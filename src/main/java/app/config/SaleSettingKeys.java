/*
 * Names keys for the sale-side settings: database sync name and time, permission groups, per-kind
 * sync times, the current table and its order, cart price group, warehouses, whole-order discount
 * and reduction, member data and currency. Because this class extends SettingKeys, inherited keys
 * are also reachable through it. Each constant is the literal key text, so renaming a value leaves
 * entries saved under the old text unread.
 */
package app.config;

/**
 * 零售端文件参数定义
 */

public class SaleSettingKeys extends SettingKeys{

    public static final String DB_SYNC_NAME = "db_sync_name";
    public static final String DB_LAST_TIME = "db_last_time";

    /**
     * The constant name and its value differ; the stored key is the value "SK_INFO".
     */
    public static final String SY_INFO = "SK_INFO";

    public static final String SETTINGS_COMMON     = "settings_common";    //通用权限
    public static final String SETTINGS_PRIVILEGE  = "settings_privilege"; //功能权限
    public static final String SETTINGS_PAGE_PRIVILEGE  = "settings_pagePrivilege"; //页面权限
    /**
     * One sync-time key per data kind, so each kind keeps its own last-sync record.
     */
    public static final String SYNC_TIME_CATEGORY = "sync_time_category";
    public static final String SYNC_TIME_PRODUCT = "sync_time_product";
    public static final String SYNC_TIME_WAREHOUSE = "sync_time_warehouse";
    public static final String SYNC_TIME_SETTINGS = "sync_time_settings";

    public static final String SK_HOST = "SK_HOST"; //SK主机
    public static final String SK_NEW_IP_ADDRESS = "SK_NEW_IP_ADDRESS"; //SK新IP地址
    public static final String CUSTOMER_DATA = "CUSTOMER_DATA";//客户数据
    public static final String CUSTOMER_VAT_NUM = "CUSTOMER_VAT_NUM";//客户税号
    public static final String HOLD_ORDER_MEMO = "HoldOrderMemo";//挂单备注配置

    public static final String DR_TABLE = "DR_table"; //保存当前桌号
    public static final String DR_TABLE_ID = "DR_tableId"; //保存当前桌号编码
    public static final String DR_TABLE_NAME = "DR_tableName"; //保存当前桌号名称
    public static final String DR_TABLE_ORDER = "DR_tableOrder"; //保存当前桌号订单对象
    public static final String DR_TABLE_ORDER_ID = "DR_tableOrderId"; //保存当前桌号订单编号
    public static final String DR_TABLE_ORDER_NO = "DR_tableOrderNo"; //保存当前桌号主订单
    public static final String DR_ADD_GOODS = "DR_addGoods";
    public static final String DR_SALE_MODE = "DR_saleMode";
    /**
     * Same text as AppConstants.DR_OPEN_CMD, so both constants address one entry in a given store.
     */
    public static final String DR_OPEN_CMD = "DR_OPEN_CMD";

    public static final String USER_ROLE = "UserRole"; //当前用户身份名称
    public static final String SPEC_TYPE = "SpecType"; //规格批次
    public static final String SPEC_NAME = "SpecName"; //批次名称

    //保存购物车价格组
    public static final String PRICE_GROUP_TYPE = "PriceGroupType";
    /**
     * The price group type, id and name are separate entries, and nothing here keeps them
     * consistent.
     */
    public static final String PRICE_GROUP = "PriceGroup";
    public static final String PRICE_GROUP_NAME = "PriceGroupName";

    public static final String RETURN_GOODS = "ReturnGoods";
    public static final String WAREHOUSE_ID = "WarehouseId";
    public static final String WAREHOUSE_NAME = "WarehouseName";
    public static final String STOCK_WAREHOUSE_ID = "StockWarehouseId";
    public static final String STOCK_WAREHOUSE_NAME = "StockWarehouseName";
    public static final String RETURN_GOODS_MEMO = "ReturnGoodsMemo";
    public static final String DISCOUNT = "Discount";//整单折扣
    public static final String REDUCE = "Reduce";//整单减免

    public static final String VIP_ID = "VipId";
    public static final String VIP_NAME = "VipName";
    public static final String VIP_PHONE = "VipPhone";
    public static final String VIP_PRICE_GROUP = "VipPriceGroup";
    public static final String VIP_USE_PROMO = "VipUsePromo";

    public static final String CURRENCY_ID = "CurrencyId";
    public static final String CURRENCY_CODE = "CurrencyCode";
    public static final String CURRENCY_NAME = "CurrencyName";
    /**
     * Key for a currency's decimal count. This class does not limit its range.
     */
    public static final String CURRENCY_DECIMALS = "CurrencyDecimals";
    public static final String CURRENCY_EXCHANGE_RATE = "CurrencyExchangeRate";
    public static final String CURRENCY_TYPE = "CurrencyType";
    public static final String MULTIPLE = "Multiple";
    public static final String VAT_RATE = "VatRate";
    /**
     * These LAST_ keys are separate entries from PRICE_GROUP_TYPE, PRICE_GROUP and CURRENCY_TYPE,
     * so writing the current value does not change the last one.
     */
    public static final String LAST_PRICE_GROUP_TYPE = "LastPriceGroupType";
    public static final String LAST_PRICE_GROUP = "LastPriceGroup";
    public static final String LAST_CURRENCY_TYPE = "LastCurrencyType";
}
