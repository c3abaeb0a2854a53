/*
 * Recognises database failures by their message text and rebuilds the database connections when
 * one matches. error(Exception) sends LitePalSupportException messages to error(String), which
 * reacts to missing tables and locks, and IllegalStateException messages to error2, which reacts
 * to missing tables and reuse of closed objects. resetDB then closes LitePal and GreenDao on a new
 * thread and reinitialises them for the current store.
 */
package com.priratix.db;

import com.lorvatia.core.utils.Logger;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.litepal.exceptions.LitePalSupportException;
import org.litepal.tablemanager.Connector;

public class DBErrorHelper {

    public static void clearDB() {
        try {
            // An exception from either close is logged and swallowed; if the LitePal step throws,
            // GreenDao is not closed, yet the reset still reinitialises afterwards.
            Connector.clearLitePalOpenHelperInstance();
            GreenDaoManager.getInstance().close();
        } catch (Exception e) {
            Logger.e("LocalDB", "关闭SQLite库异常：" + e.getMessage());
        }
    }

    public static void error(String msg) {
        if (msg.contains("no such table")) {
            resetDB();
        } else if (msg.contains("database is locked")) {
            resetDB();
        }
    }

    public static void error2(String msg) {
        if (msg.contains("no such table")) {
            resetDB();
        } else if (msg.contains("attempt to re-open an already-closed object")) {
            resetDB();
        }
    }

    public static void error(Exception e) {
        if (e instanceof LitePalSupportException) {
            error(e.getMessage());
        } else if (e instanceof IllegalStateException) {
            error2(e.getMessage());
        }
    }

    public static void resetDB() {
        // Each call starts its own thread, so several matching errors start several resets.
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDB();
                DBInitHelper helper = new DBInitHelper();
                helper.init(TinkerApplication.getInstance());
            }
        }).start();
    }
}
