/*
 * Opens the current store's database, named by PosSettings, in both LitePal and GreenDao, then
 * calls GreenManager.init; resetDB reuses this after closing both.
 */
package com.priratix.db;

import android.content.Context;

import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.LitePalManager;

import app.pos.config.PosSettings;

public class DBInitHelper {

    public void init(Context context) {
        String dbName = PosSettings.getInstance().getStoreDbName();
        LitePalManager.getInstance().useDB(dbName);
        GreenDaoManager.getInstance().init(dbName);
        GreenManager.init();
    }
}
