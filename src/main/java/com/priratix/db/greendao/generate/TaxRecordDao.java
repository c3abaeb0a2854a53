package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.TaxRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAX_RECORD".
 */
public class TaxRecordDao extends AbstractDao<TaxRecord, Long> {

    public static final String TABLENAME = "TAX_RECORD";

    /**
     * Properties of entity TaxRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property PosId = new Property(2, long.class, "posId", false, "POS_ID");
        public final static Property StoreFlag = new Property(3, String.class, "storeFlag", false, "STORE_FLAG");
        public final static Property SerialFlag = new Property(4, String.class, "serialFlag", false, "SERIAL_FLAG");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property InvoiceType = new Property(6, int.class, "invoiceType", false, "INVOICE_TYPE");
        public final static Property SerialNumber = new Property(7, int.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property ErpNumber = new Property(8, String.class, "erpNumber", false, "ERP_NUMBER");
        public final static Property OrderType = new Property(9, int.class, "orderType", false, "ORDER_TYPE");
        public final static Property TaxType = new Property(10, int.class, "taxType", false, "TAX_TYPE");
        public final static Property PosOrderNo = new Property(11, String.class, "posOrderNo", false, "POS_ORDER_NO");
        public final static Property OrderNo = new Property(12, String.class, "orderNo", false, "ORDER_NO");
        public final static Property TaxId = new Property(13, String.class, "taxId", false, "TAX_ID");
        public final static Property TaxJson = new Property(14, String.class, "taxJson", false, "TAX_JSON");
        public final static Property ReqJson = new Property(15, String.class, "reqJson", false, "REQ_JSON");
        public final static Property UserName = new Property(16, String.class, "userName", false, "USER_NAME");
        public final static Property CreateTime = new Property(17, String.class, "createTime", false, "CREATE_TIME");
        public final static Property ExpireTime = new Property(18, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property IsSync = new Property(19, int.class, "isSync", false, "IS_SYNC");
        public final static Property SaleOrderId = new Property(20, long.class, "saleOrderId", false, "SALE_ORDER_ID");
        public final static Property SerId = new Property(21, long.class, "serId", false, "SER_ID");
        public final static Property UploadTime = new Property(22, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property ErrCode = new Property(23, int.class, "errCode", false, "ERR_CODE");
        public final static Property ErrMsg = new Property(24, String.class, "errMsg", false, "ERR_MSG");
    }


    public TaxRecordDao(DaoConfig config) {
        super(config);
    }

    public TaxRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAX_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"POS_ID\" INTEGER NOT NULL ," + // 2: posId
                "\"STORE_FLAG\" TEXT," + // 3: storeFlag
                "\"SERIAL_FLAG\" TEXT," + // 4: serialFlag
                "\"TYPE\" TEXT," + // 5: type
                "\"INVOICE_TYPE\" INTEGER NOT NULL ," + // 6: invoiceType
                "\"SERIAL_NUMBER\" INTEGER NOT NULL ," + // 7: serialNumber
                "\"ERP_NUMBER\" TEXT," + // 8: erpNumber
                "\"ORDER_TYPE\" INTEGER NOT NULL ," + // 9: orderType
                "\"TAX_TYPE\" INTEGER NOT NULL ," + // 10: taxType
                "\"POS_ORDER_NO\" TEXT," + // 11: posOrderNo
                "\"ORDER_NO\" TEXT," + // 12: orderNo
                "\"TAX_ID\" TEXT," + // 13: taxId
                "\"TAX_JSON\" TEXT," + // 14: taxJson
                "\"REQ_JSON\" TEXT," + // 15: reqJson
                "\"USER_NAME\" TEXT," + // 16: userName
                "\"CREATE_TIME\" TEXT," + // 17: createTime
                "\"EXPIRE_TIME\" TEXT," + // 18: expireTime
                "\"IS_SYNC\" INTEGER NOT NULL ," + // 19: isSync
                "\"SALE_ORDER_ID\" INTEGER NOT NULL ," + // 20: saleOrderId
                "\"SER_ID\" INTEGER NOT NULL ," + // 21: serId
                "\"UPLOAD_TIME\" TEXT," + // 22: uploadTime
                "\"ERR_CODE\" INTEGER NOT NULL ," + // 23: errCode
                "\"ERR_MSG\" TEXT);"); // 24: errMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAX_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TaxRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPosId());
 
        String storeFlag = entity.getStoreFlag();
        if (storeFlag != null) {
            stmt.bindString(4, storeFlag);
        }
 
        String serialFlag = entity.getSerialFlag();
        if (serialFlag != null) {
            stmt.bindString(5, serialFlag);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getInvoiceType());
        stmt.bindLong(8, entity.getSerialNumber());
 
        String erpNumber = entity.getErpNumber();
        if (erpNumber != null) {
            stmt.bindString(9, erpNumber);
        }
        stmt.bindLong(10, entity.getOrderType());
        stmt.bindLong(11, entity.getTaxType());
 
        String posOrderNo = entity.getPosOrderNo();
        if (posOrderNo != null) {
            stmt.bindString(12, posOrderNo);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(13, orderNo);
        }
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(14, taxId);
        }
 
        String taxJson = entity.getTaxJson();
        if (taxJson != null) {
            stmt.bindString(15, taxJson);
        }
 
        String reqJson = entity.getReqJson();
        if (reqJson != null) {
            stmt.bindString(16, reqJson);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(19, expireTime);
        }
        stmt.bindLong(20, entity.getIsSync());
        stmt.bindLong(21, entity.getSaleOrderId());
        stmt.bindLong(22, entity.getSerId());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(23, uploadTime);
        }
        stmt.bindLong(24, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(25, errMsg);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TaxRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getPosId());
 
        String storeFlag = entity.getStoreFlag();
        if (storeFlag != null) {
            stmt.bindString(4, storeFlag);
        }
 
        String serialFlag = entity.getSerialFlag();
        if (serialFlag != null) {
            stmt.bindString(5, serialFlag);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        stmt.bindLong(7, entity.getInvoiceType());
        stmt.bindLong(8, entity.getSerialNumber());
 
        String erpNumber = entity.getErpNumber();
        if (erpNumber != null) {
            stmt.bindString(9, erpNumber);
        }
        stmt.bindLong(10, entity.getOrderType());
        stmt.bindLong(11, entity.getTaxType());
 
        String posOrderNo = entity.getPosOrderNo();
        if (posOrderNo != null) {
            stmt.bindString(12, posOrderNo);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(13, orderNo);
        }
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(14, taxId);
        }
 
        String taxJson = entity.getTaxJson();
        if (taxJson != null) {
            stmt.bindString(15, taxJson);
        }
 
        String reqJson = entity.getReqJson();
        if (reqJson != null) {
            stmt.bindString(16, reqJson);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(19, expireTime);
        }
        stmt.bindLong(20, entity.getIsSync());
        stmt.bindLong(21, entity.getSaleOrderId());
        stmt.bindLong(22, entity.getSerId());
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(23, uploadTime);
        }
        stmt.bindLong(24, entity.getErrCode());
 
        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(25, errMsg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TaxRecord readEntity(Cursor cursor, int offset) {
        TaxRecord entity = new TaxRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getLong(offset + 2), // posId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // storeFlag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serialFlag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.getInt(offset + 6), // invoiceType
            cursor.getInt(offset + 7), // serialNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // erpNumber
            cursor.getInt(offset + 9), // orderType
            cursor.getInt(offset + 10), // taxType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // posOrderNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // orderNo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // taxId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // taxJson
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reqJson
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // expireTime
            cursor.getInt(offset + 19), // isSync
            cursor.getLong(offset + 20), // saleOrderId
            cursor.getLong(offset + 21), // serId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // uploadTime
            cursor.getInt(offset + 23), // errCode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // errMsg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaxRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setPosId(cursor.getLong(offset + 2));
        entity.setStoreFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialFlag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInvoiceType(cursor.getInt(offset + 6));
        entity.setSerialNumber(cursor.getInt(offset + 7));
        entity.setErpNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrderType(cursor.getInt(offset + 9));
        entity.setTaxType(cursor.getInt(offset + 10));
        entity.setPosOrderNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrderNo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTaxId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTaxJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReqJson(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExpireTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsSync(cursor.getInt(offset + 19));
        entity.setSaleOrderId(cursor.getLong(offset + 20));
        entity.setSerId(cursor.getLong(offset + 21));
        entity.setUploadTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setErrCode(cursor.getInt(offset + 23));
        entity.setErrMsg(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }

    @Override
    protected final Long updateKeyAfterInsert(TaxRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaxRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaxRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
