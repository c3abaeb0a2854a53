/*
 * Sets up the database schema for fourteen entity tables and opens sessions on it. Each DAO's
 * static createTable and dropTable do the table work, and the open helpers choose when to call
 * them by comparing the stored version with SCHEMA_VERSION. The constructor registers a config per
 * DAO class in daoConfigMap. Each newSession call passes the wrapped database and that shared map
 * to a fresh DaoSession.
 */
package com.priratix.db.greendao.generate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helper stores this in the database file; a file with a lower stored number, e.g. 152,
     * triggers onUpgrade(db, 152, 153), and a fresh file triggers onCreate.
     */
    public static final int SCHEMA_VERSION = 153;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each table gets a plain CREATE TABLE, which fails if the table
        // already exists; true lets the call be repeated.
        OrderDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        TaxRecordDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        DailyCashBoxDao.createTable(db, ifNotExists);
        TaxSerialDao.createTable(db, ifNotExists);
        CouponReleaseDao.createTable(db, ifNotExists);
        HoldItemDao.createTable(db, ifNotExists);
        DROrderDao.createTable(db, ifNotExists);
        HoldOrderDao.createTable(db, ifNotExists);
        DROrderItemDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        DailyDao.createTable(db, ifNotExists);
        SaleItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // onUpgrade passes true so dropping succeeds even when some table was never created.
        OrderDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        TaxRecordDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        DailyCashBoxDao.dropTable(db, ifExists);
        TaxSerialDao.dropTable(db, ifExists);
        CouponReleaseDao.dropTable(db, ifExists);
        HoldItemDao.dropTable(db, ifExists);
        DROrderDao.dropTable(db, ifExists);
        HoldOrderDao.dropTable(db, ifExists);
        DROrderItemDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        DailyDao.dropTable(db, ifExists);
        SaleItemDao.dropTable(db, ifExists);
    }

    /** Opens the database with a DevOpenHelper and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade as needed before returning, so tables exist by
        // the time the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    /**
     * Pins the version to SCHEMA_VERSION and creates every table on a new database; it does not
     * override onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate only runs on a database with no schema yet, so no table can already exist
            // and false is enough.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks each DAO up in daoConfigMap, so every DAO it builds must be registered
        // here or building the session fails.
        registerDaoClass(OrderDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(TaxRecordDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(DailyCashBoxDao.class);
        registerDaoClass(TaxSerialDao.class);
        registerDaoClass(CouponReleaseDao.class);
        registerDaoClass(HoldItemDao.class);
        registerDaoClass(DROrderDao.class);
        registerDaoClass(HoldOrderDao.class);
        registerDaoClass(DROrderItemDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(DailyDao.class);
        registerDaoClass(SaleItemDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading one row twice in a session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
