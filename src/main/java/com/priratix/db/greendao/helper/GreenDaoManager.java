/*
 * Keeps one greenDAO session per store database and reopens it on demand. getSession looks up the
 * session for the current dbKey in the static sessionMap. On a miss it calls init with the store
 * name from PosSettings, which opens pos.db through a DaoContext built for that key and records
 * the new session. close clears the session, drops its map entry and releases the database and
 * helper, so the next getSession reopens. moveDatabase is a one-time migration that copies the
 * app's default pos.db into the store folder and switches to a session on the copy; it reads
 * mContext, so init must have run first.
 */
package com.priratix.db.greendao.helper;

import android.content.Context;

import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.format.SoIdValidator;

import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.db.DBStorage;
import com.priratix.db.greendao.DaoContext;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.generate.DaoSession;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * The type Green dao manager.
 */
public class GreenDaoManager {

    public DaoMaster mDaoMaster;
    public DaoSession mDaoSession;
    public static GreenDaoManager mInstance;
    public DaoOpenHelper mDaoHelper;
    public Context mContext;
    public Database mDb;

    /**
     * Sessions keyed by dbKey, shared by every instance because the map is static; it stays null
     * until the first init creates it.
     */
    public static Map<String, DaoSession> sessionMap;
    public String dbKey;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    /**
     * Close.
     */
    public void close() {
        // mDb and mDaoHelper are set together with mDaoSession in init and moveDatabase, so a
        // non-null session means both can be closed here.
        if (mDaoSession != null) {
            mDaoSession.clear();
            // a closed session must not be handed out again: getSession() reopens the store instead
            if (sessionMap != null && sessionMap.get(dbKey) == mDaoSession) {
                sessionMap.remove(dbKey);
            }
            mDb.close();
            mDaoHelper.close();
            // All three are nulled so that a repeated close does nothing and stale handles are not
            // reused.
            mDaoSession = null;
            mDb = null;
            mDaoHelper = null;

        }
    }

    /**
     * Gets session.
     *
     * @return the session
     */
    public DaoSession getSession() {

        DaoSession session = null;
        try {
            // Before any init, sessionMap is null and the lookup throws; the exception is
            // swallowed and session stays null, so the first call falls through to init.
            session = sessionMap.get(dbKey);
        } catch (Exception e) {

        }
        if (session == null) {
            // The reopen always uses the store name from PosSettings rather than the current
            // dbKey.
            init(PosSettings.getInstance().getStoreDbName());
            session = mDaoSession;
        }

        return session;
    }


    /**
     * Init.
     *
     * @param dbKey the db key
     */
    public void init(String dbKey) {
        try {
            if (sessionMap == null) {
                sessionMap = new HashMap<>();
            }
            // The previous key is dropped and its session closed only when that key fails
            // SoIdValidator.isValid and still has a map entry; a key that passes keeps its entry.
            if (!SoIdValidator.isValid(this.dbKey) && sessionMap.containsKey(this.dbKey)) {
                sessionMap.remove(this.dbKey);
                close();
            }
            this.dbKey = dbKey;

            mContext = TinkerApplication.getInstance();
            mDaoHelper = new DaoOpenHelper(new DaoContext(mContext, dbKey), "pos.db");
            mDb = mDaoHelper.getWritableDb();
            mDaoMaster = new DaoMaster(mDb);
            mDaoSession = mDaoMaster.newSession();
            // An existing entry for the key is not replaced, so getSession keeps returning the
            // earlier session stored for that key.
            if (!sessionMap.containsKey(this.dbKey)) {
                sessionMap.put(this.dbKey, mDaoSession);
            }
        } catch (Exception e) {
            Logger.e("DaoManager", "init pos db:" + e.getMessage());
            // Any failure is logged and rethrown unchecked, so callers of getSession see it as an
            // IllegalArgumentException.
            throw new IllegalArgumentException("please initialize the database. error message:" + e.getMessage());
        }
    }

    public boolean moveDatabase(String dbKey) {
        try {
            SharePreferenceUtils appPrefs = PreferenceManager.getInstance().getAppPrefs();

            String key = "MoveDB" + "650_240108";
            // A stored value of 0 under this fixed key means the migration has not yet succeeded;
            // it becomes 1 only after a successful copy, so the migration completes at most once.
            int anInt = appPrefs.getInt(key, 0);
            if (anInt == 0) {
                File file = mContext.getDatabasePath("pos.db");
                if (file.exists()) {
                    Logger.e("TEST_MOVE", "DB存在。" + file.getPath());
                    String filePath = new File(DBStorage.getStoreFolder(mContext, dbKey), "pos.db").getPath();
                    String filePath2 = new File(DBStorage.getStoreFolder(mContext, dbKey), "pos_650_240108.db").getPath();
                    File original = new File(filePath);
                    File originalTemp = new File(filePath + "-journal");
                    // The copy runs only when the store folder already has a pos.db; that file and
                    // its journal are first renamed aside to pos_650_240108.db, so they are kept
                    // next to the replacement.
                    if (original.exists()) {
                        Logger.e("TEST_MOVE", "存在" + filePath);
                        File rename = new File(filePath2);
                        File renameTemp = new File(filePath2 + "-journal");
                        if (original.renameTo(rename)) {
                            Logger.e("TEST_MOVE", "重命名" + rename.getPath());
                        }
                        if (originalTemp.renameTo(renameTemp)) {
                            Logger.e("TEST_MOVE", "重命名" + rename.getPath());
                        }
                        // Only the main file copy decides success; the result of the journal copy
                        // is ignored.
                        if (!copyFile(file.getPath(), filePath)) {
                            return false;
                        }
                        copyFile(file.getPath() + "-journal", filePath + "-journal");
                        mDaoHelper = new DaoOpenHelper(new DaoContext(mContext, dbKey), "pos.db");
                        mDb = mDaoHelper.getWritableDb();
                        mDaoMaster = new DaoMaster(mDb);
                        mDaoSession = mDaoMaster.newSession();
                        // The new session replaces the map entry only when the current dbKey
                        // already has one.
                        if (sessionMap.containsKey(this.dbKey)) {
                            sessionMap.remove(this.dbKey);
                            sessionMap.put(this.dbKey, mDaoSession);
                        }
                        // The source is deleted and the flag committed only after the reopen
                        // succeeded; any exception along the way is swallowed and yields false.
                        file.delete();
                        appPrefs.put(key, 1).commit();
                        return true;
                    }
                    Logger.e("TEST_MOVE", "不存在。" + original.getPath());
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Copies src to desc in 2048-byte chunks, overwriting desc, and returns true only when every
     * read, write and the flush succeed; an error on close is printed and leaves the result
     * unchanged.
     */
    private boolean copyFile(String src, String desc) {
        boolean flag = false;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            File file = new File(src);
            fi = new FileInputStream(file);
            fo = new FileOutputStream(desc);
            byte[] buffer = new byte[2048];
            int len = 0;
            while (-1 != (len = fi.read(buffer))) {
                fo.write(buffer, 0, len);
            }
            fo.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }
}
