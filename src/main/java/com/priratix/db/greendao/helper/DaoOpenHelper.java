/*
 * Upgrades the greenDAO schema when the database version on the device is behind the app's
 * version. onUpgrade is a chain of independent checks on oldVersion in ascending threshold order:
 * every block whose threshold is above oldVersion runs, in source order, so one upgrade can touch
 * the same table many times. Each block either creates a newly added table through that DAO's
 * createTable with ifNotExists set, hands a DAO class to MigrationHelper.migrate through the
 * private upgrade method, or runs a direct SQL update. newVersion is not read; only oldVersion
 * selects the steps.
 */
package com.priratix.db.greendao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.priratix.db.greendao.generate.CouponReleaseDao;
import com.priratix.db.greendao.generate.DROrderDao;
import com.priratix.db.greendao.generate.DROrderItemDao;
import com.priratix.db.greendao.generate.DailyCashBoxDao;
import com.priratix.db.greendao.generate.DailyDao;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.generate.HoldItemDao;
import com.priratix.db.greendao.generate.HoldOrderDao;
import com.priratix.db.greendao.generate.OrderDao;
import com.priratix.db.greendao.generate.OrderItemDao;
import com.priratix.db.greendao.generate.SaleItemDao;
import com.priratix.db.greendao.generate.SettingsDao;
import com.priratix.db.greendao.generate.TaxRecordDao;
import com.priratix.db.greendao.generate.TaxSerialDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 *
 * describe：OpenHelper together with the Migrate tool to upgrade the database , easy to use
 */

public class DaoOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Public, non-static field holding the fully qualified class name.
     */
    public String TAG =  DaoOpenHelper.class.getName();

    /**
     * The name goes to the parent greenDAO helper as the database name.
     */
    public DaoOpenHelper(Context context, String name){
        super(context, name);
    }

    /**
     * Accepts any number of DAO classes, but every call in onUpgrade passes exactly one, so each
     * table is migrated in a separate call.
     */
    private void upgrade(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        MigrationHelper.migrate(db, daoClasses);
    }

    /**
     * database update policy
     *
     * @param db        database
     * @param oldVersion old version
     * @param newVersion new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Trace: oldVersion 1 runs every block below; oldVersion 20 skips all blocks with a
        // threshold of 20 or lower, and the first block it runs is the one for 21.
        if(oldVersion < 2){
            upgrade(db, OrderDao.class);
        }
        if(oldVersion < 2){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 7){
            // Within a block, the tables are migrated in the order written.
            upgrade(db, OrderDao.class);
            upgrade(db, OrderItemDao.class);
            upgrade(db, SaleItemDao.class);
        }

        if(oldVersion < 8){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 11){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 13){

            upgrade(db, HoldOrderDao.class);
            upgrade(db, HoldItemDao.class);

            upgrade(db, SaleItemDao.class);
            upgrade(db, OrderDao.class);
            upgrade(db, OrderItemDao.class);

            upgrade(db, DailyDao.class);
        }

        if(oldVersion < 15){
            // createTable takes greenDAO's Database type, so the raw SQLiteDatabase is wrapped in
            // a StandardDatabase; with ifNotExists true, running this on a database that already
            // has the table does not fail.
            SettingsDao.createTable(new StandardDatabase(db), true);
        }

        if(oldVersion < 17){
            upgrade(db, SettingsDao.class);
        }

        // True for any oldVersion below 19, because the second test covers every value the first
        // does.
        if(oldVersion < 18 || oldVersion < 19){

            upgrade(db, SaleItemDao.class);
            upgrade(db, OrderItemDao.class);
            upgrade(db, HoldItemDao.class);

        }

        if(oldVersion < 20){
            upgrade(db, SettingsDao.class);
        }

        if(oldVersion < 21){
            upgrade(db, SaleItemDao.class);
            upgrade(db, OrderDao.class);
            upgrade(db, OrderItemDao.class);
            upgrade(db, HoldOrderDao.class);
            upgrade(db, HoldItemDao.class);
            upgrade(db, SettingsDao.class);
            upgrade(db, DailyDao.class);

        }

        if(oldVersion < 22){
            upgrade(db, SaleItemDao.class);
            upgrade(db, HoldItemDao.class);
        }

        if(oldVersion < 23){
            // The DailyCashBox table is created rather than migrated, and it is not migrated by
            // any later block.
            DailyCashBoxDao.createTable(new StandardDatabase(db), true);
        }

        if(oldVersion < 24){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 25){
            upgrade(db, SaleItemDao.class);
            upgrade(db, OrderItemDao.class);
        }

        if(oldVersion < 27){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 28){
            upgrade(db, SaleItemDao.class);
            upgrade(db, HoldItemDao.class);
        }

        if(oldVersion < 29){
            upgrade(db, SaleItemDao.class);
        }

        if(oldVersion < 30){
            upgrade(db, SaleItemDao.class);
            upgrade(db, OrderItemDao.class);
        }

        if(oldVersion < 32){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 33){
            upgrade(db, SaleItemDao.class);
        }

        if(oldVersion < 36){
            upgrade(db, SaleItemDao.class);
        }

        if(oldVersion < 37){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 38){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 39 || oldVersion < 40){
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 41){
            upgrade(db,  CouponReleaseDao.class);
        }
        if(oldVersion < 42){
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 45){
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 48){
            upgrade(db,  CouponReleaseDao.class);
        }
        if(oldVersion < 50){
            upgrade(db,  HoldItemDao.class);
        }

        if(oldVersion < 56){
            // The DR order tables are created here and then migrated by the block for 58, so order
            // matters: oldVersion 50 first creates both tables, then migrates them in the same
            // run.
            DROrderDao.createTable(new StandardDatabase(db), true);
            DROrderItemDao.createTable(new StandardDatabase(db), true);
        }
        if(oldVersion < 58){
            upgrade(db,  DROrderDao.class);
            upgrade(db,  DROrderItemDao.class);
        }


        if(oldVersion < 59){
            upgrade(db, SaleItemDao.class);
        }

        if(oldVersion < 61){
            upgrade(db,  HoldItemDao.class);
        }

        if(oldVersion < 62){
            upgrade(db,  DROrderDao.class);
        }

        if(oldVersion < 63){
            upgrade(db,  DROrderDao.class);
        }

        // True for any oldVersion below 67, so DailyDao is migrated once here rather than once per
        // listed version.
        if(oldVersion < 64 || oldVersion < 65 || oldVersion < 66 || oldVersion < 67){
            upgrade(db,  DailyDao.class);
        }

        if(oldVersion < 68){
            upgrade(db, DROrderItemDao.class);
        }


        // Equivalent to oldVersion below 72; both classes are migrated once when it holds.
        if(oldVersion < 70 || oldVersion < 71 || oldVersion < 72){
            upgrade(db,  SaleItemDao.class);
            upgrade(db,  DROrderItemDao.class);
        }

        if(oldVersion < 74){
            upgrade(db,  DROrderDao.class);
        }

        if(oldVersion < 75){
            upgrade(db,  DROrderDao.class);
        }

        if(oldVersion < 78){
            upgrade(db,  DROrderDao.class);
        }

        if(oldVersion < 80){
            upgrade(db,  DROrderDao.class);
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 81){
            upgrade(db,  DROrderDao.class);
        }

        if(oldVersion < 82){
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 83){
            upgrade(db,  DailyDao.class);
        }
        if(oldVersion < 85){
            upgrade(db,  DailyDao.class);
        }

        if(oldVersion < 86){
            upgrade(db,  DailyDao.class);
        }

        if(oldVersion < 90){
            upgrade(db,  SaleItemDao.class);
            upgrade(db,  OrderItemDao.class);
            upgrade(db,  HoldItemDao.class);
            upgrade(db,  DROrderItemDao.class);
        }

        if(oldVersion < 91){
            upgrade(db,  SaleItemDao.class);
        }

        if(oldVersion < 93){
            // Creates both tax tables, which the block for 94 migrates straight afterwards; for
            // example, oldVersion 90 creates them here and then migrates them in that block.
            TaxSerialDao.createTable(new StandardDatabase(db), true);
            TaxRecordDao.createTable(new StandardDatabase(db), true);
        }

        if(oldVersion < 94){
            upgrade(db,  TaxSerialDao.class);
            upgrade(db,  TaxRecordDao.class);
        }

        if(oldVersion < 95){
            upgrade(db,  TaxRecordDao.class);
        }

        if(oldVersion < 96){
            upgrade(db,  TaxRecordDao.class);
        }


        if(oldVersion < 97){
            upgrade(db,  SaleItemDao.class);
            upgrade(db,  OrderItemDao.class);
        }

        if(oldVersion < 99){
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 103){
            upgrade(db,  TaxRecordDao.class);
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 104){
            upgrade(db,  SaleItemDao.class);
            upgrade(db,  OrderItemDao.class);
        }


        if(oldVersion < 105){
            upgrade(db,  OrderItemDao.class);
            upgrade(db,  SaleItemDao.class);
        }

        if(oldVersion < 106){
            upgrade(db,  SaleItemDao.class);
        }

        if(oldVersion < 107){
            upgrade(db,  TaxRecordDao.class);
        }

        if(oldVersion < 108){
            upgrade(db,  TaxRecordDao.class);
        }


        if(oldVersion < 109){
            upgrade(db,  TaxRecordDao.class);
        }

        if(oldVersion < 110){
            upgrade(db,  TaxRecordDao.class);
        }

        if(oldVersion < 111){
            upgrade(db,  TaxRecordDao.class);
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 112){
            upgrade(db,  TaxRecordDao.class);
        }
        if(oldVersion < 113){
            upgrade(db,  TaxRecordDao.class);
        }


        // Raw SQL that sets IS_SYNC to 1 on TAX_RECORD rows whose TAX_TYPE is 0. It runs after
        // every earlier TaxRecord migration in the same pass, and any exception is caught so the
        // blocks after it still run.
        if(oldVersion < 117){
            try {
                String sql = "update TAX_RECORD set IS_SYNC = 1 where TAX_TYPE = 0 ";
                db.execSQL(sql);
            }catch (Exception e){
                e.getMessage();
            }
        }

        if(oldVersion < 118){
            upgrade(db,  SaleItemDao.class);
        }

        if(oldVersion < 121){
            upgrade(db,  SaleItemDao.class);
        }

        if(oldVersion < 122){
            upgrade(db,  OrderDao.class);
        }

        if(oldVersion < 124){
            upgrade(db,  DailyDao.class);
        }

        if(oldVersion < 125){
            upgrade(db,  SaleItemDao.class);
        }

        if(oldVersion < 126){
            upgrade(db,  DailyDao.class);
        }

        if(oldVersion < 127){
            upgrade(db,  DailyDao.class);
        }
        if(oldVersion < 128){
            upgrade(db,  SaleItemDao.class);
        }
        if(oldVersion < 129){
            upgrade(db,  DROrderItemDao.class);
        }
        if(oldVersion < 134) {
            upgrade(db, SaleItemDao.class);
            upgrade(db, HoldItemDao.class);
        }

        if(oldVersion < 135) {
            upgrade(db, OrderDao.class);
        }

        if(oldVersion < 136)
        {
            upgrade(db, SaleItemDao.class);

        }

        if(oldVersion < 147) {
            upgrade(db, SaleItemDao.class);
        }

        if(oldVersion < 148) {
            upgrade(db, SaleItemDao.class);
        }
        if(oldVersion < 149) {
            upgrade(db, SaleItemDao.class);
        }
        // Highest threshold in the chain, so a database at version 149 runs only this block; the
        // check for the next schema change has to be added after it so the ascending order is
        // kept.
        if(oldVersion < 150) {
            upgrade(db, OrderDao.class);
        }

    }

}
