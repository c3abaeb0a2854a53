/*
 * Builds one unit of work over the database: it takes the master's shared DAO configs, clones each
 * one, gives each clone an identity scope of the requested type, and builds one DAO per entity on
 * that clone. It then maps each entity class to its DAO so the session's generic calls can find
 * the right DAO from an object's class. The per-session configs hold the entity caches, which
 * clear empties without touching stored rows. Because of the cloning, sessions from the same
 * master never share a cache.
 */
package com.priratix.db.greendao.generate;

import com.priratix.db.greendao.Album;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.HoldItem;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.Settings;
import com.priratix.db.greendao.TaxRecord;
import com.priratix.db.greendao.TaxSerial;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * This session's own copies of the master's configs; each holds its own identity scope, so
     * caching here affects no other session.
     */
    public final DaoConfig orderDaoConfig;
    public final DaoConfig orderItemDaoConfig;
    public final DaoConfig taxRecordDaoConfig;
    public final DaoConfig albumDaoConfig;
    public final DaoConfig dailyCashBoxDaoConfig;
    public final DaoConfig taxSerialDaoConfig;
    public final DaoConfig couponReleaseDaoConfig;
    public final DaoConfig holdItemDaoConfig;
    public final DaoConfig dROrderDaoConfig;
    public final DaoConfig holdOrderDaoConfig;
    public final DaoConfig dROrderItemDaoConfig;
    public final DaoConfig settingsDaoConfig;
    public final DaoConfig dailyDaoConfig;
    public final DaoConfig saleItemDaoConfig;

    /**
     * DAOs bound to this session's configs; the getters below return these same instances.
     */
    public final OrderDao orderDao;
    public final OrderItemDao orderItemDao;
    public final TaxRecordDao taxRecordDao;
    public final AlbumDao albumDao;
    public final DailyCashBoxDao dailyCashBoxDao;
    public final TaxSerialDao taxSerialDao;
    public final CouponReleaseDao couponReleaseDao;
    public final HoldItemDao holdItemDao;
    public final DROrderDao dROrderDao;
    public final HoldOrderDao holdOrderDao;
    public final DROrderItemDao dROrderItemDao;
    public final SettingsDao settingsDao;
    public final DailyDao dailyDao;
    public final SaleItemDao saleItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session a private config so the scope created next is its alone;
        // without it, sessions from one master would share a cache. get returns null for a DAO
        // class the master never registered, and clone then throws.
        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        // This must happen before the DAO is constructed below, because the DAO reads its identity
        // scope from the config when it is built; with IdentityScopeType.None no cache is created.
        orderDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        taxRecordDaoConfig = daoConfigMap.get(TaxRecordDao.class).clone();
        taxRecordDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        dailyCashBoxDaoConfig = daoConfigMap.get(DailyCashBoxDao.class).clone();
        dailyCashBoxDaoConfig.initIdentityScope(type);

        taxSerialDaoConfig = daoConfigMap.get(TaxSerialDao.class).clone();
        taxSerialDaoConfig.initIdentityScope(type);

        couponReleaseDaoConfig = daoConfigMap.get(CouponReleaseDao.class).clone();
        couponReleaseDaoConfig.initIdentityScope(type);

        holdItemDaoConfig = daoConfigMap.get(HoldItemDao.class).clone();
        holdItemDaoConfig.initIdentityScope(type);

        dROrderDaoConfig = daoConfigMap.get(DROrderDao.class).clone();
        dROrderDaoConfig.initIdentityScope(type);

        holdOrderDaoConfig = daoConfigMap.get(HoldOrderDao.class).clone();
        holdOrderDaoConfig.initIdentityScope(type);

        dROrderItemDaoConfig = daoConfigMap.get(DROrderItemDao.class).clone();
        dROrderItemDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        dailyDaoConfig = daoConfigMap.get(DailyDao.class).clone();
        dailyDaoConfig.initIdentityScope(type);

        saleItemDaoConfig = daoConfigMap.get(SaleItemDao.class).clone();
        saleItemDaoConfig.initIdentityScope(type);

        // Each DAO is built on its cloned config, so its loads go through this session's cache,
        // and it also holds a reference to this session.
        orderDao = new OrderDao(orderDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        taxRecordDao = new TaxRecordDao(taxRecordDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        dailyCashBoxDao = new DailyCashBoxDao(dailyCashBoxDaoConfig, this);
        taxSerialDao = new TaxSerialDao(taxSerialDaoConfig, this);
        couponReleaseDao = new CouponReleaseDao(couponReleaseDaoConfig, this);
        holdItemDao = new HoldItemDao(holdItemDaoConfig, this);
        dROrderDao = new DROrderDao(dROrderDaoConfig, this);
        holdOrderDao = new HoldOrderDao(holdOrderDaoConfig, this);
        dROrderItemDao = new DROrderItemDao(dROrderItemDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        dailyDao = new DailyDao(dailyDaoConfig, this);
        saleItemDao = new SaleItemDao(saleItemDaoConfig, this);

        // Maps each entity class to its DAO so the generic methods, such as insert(entity) or
        // load(Class, key), can pick the DAO from the object's class; an entity class left out
        // here has no DAO.
        registerDao(Order.class, orderDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(TaxRecord.class, taxRecordDao);
        registerDao(Album.class, albumDao);
        registerDao(DailyCashBox.class, dailyCashBoxDao);
        registerDao(TaxSerial.class, taxSerialDao);
        registerDao(CouponRelease.class, couponReleaseDao);
        registerDao(HoldItem.class, holdItemDao);
        registerDao(DROrder.class, dROrderDao);
        registerDao(HoldOrder.class, holdOrderDao);
        registerDao(DROrderItem.class, dROrderItemDao);
        registerDao(Settings.class, settingsDao);
        registerDao(Daily.class, dailyDao);
        registerDao(SaleItem.class, saleItemDao);
    }
    
    /**
     * Empties the entity cache of all fourteen configs, so later loads read rows from the database
     * again instead of returning earlier objects; stored data is untouched, and a config with no
     * scope is skipped.
     */
    public void clear() {
        orderDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        taxRecordDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        dailyCashBoxDaoConfig.clearIdentityScope();
        taxSerialDaoConfig.clearIdentityScope();
        couponReleaseDaoConfig.clearIdentityScope();
        holdItemDaoConfig.clearIdentityScope();
        dROrderDaoConfig.clearIdentityScope();
        holdOrderDaoConfig.clearIdentityScope();
        dROrderItemDaoConfig.clearIdentityScope();
        settingsDaoConfig.clearIdentityScope();
        dailyDaoConfig.clearIdentityScope();
        saleItemDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, the same object as the public field,
     * so a session has exactly one DAO per entity.
     */
    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public TaxRecordDao getTaxRecordDao() {
        return taxRecordDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public DailyCashBoxDao getDailyCashBoxDao() {
        return dailyCashBoxDao;
    }

    public TaxSerialDao getTaxSerialDao() {
        return taxSerialDao;
    }

    public CouponReleaseDao getCouponReleaseDao() {
        return couponReleaseDao;
    }

    public HoldItemDao getHoldItemDao() {
        return holdItemDao;
    }

    public DROrderDao getDROrderDao() {
        return dROrderDao;
    }

    public HoldOrderDao getHoldOrderDao() {
        return holdOrderDao;
    }

    public DROrderItemDao getDROrderItemDao() {
        return dROrderItemDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public DailyDao getDailyDao() {
        return dailyDao;
    }

    public SaleItemDao getSaleItemDao() {
        return saleItemDao;
    }

}
