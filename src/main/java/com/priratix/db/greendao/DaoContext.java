/*
 * Wraps an Android Context so database files go to a per-store folder supplied by DBStorage rather
 * than the default database directory. getDatabasePath picks the file, creating the folder and an
 * empty file when needed. It falls back to the default path whenever the storage root is null, the
 * folder cannot be written or the file cannot be created. Both openOrCreateDatabase overrides open
 * whatever File it returns.
 */
package com.priratix.db.greendao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lorvatia.core.utils.Logger;
import com.priratix.db.DBStorage;

import java.io.File;
import java.io.IOException;

public class DaoContext extends ContextWrapper {

    public Context mContext;
    public String mStore;

    public DaoContext(Context base, String store) {
        super(base);
        mContext = base;
        mStore = store;
    }

    @Override
    public File getDatabasePath(String name) {
        File dbFile = null;
        File targetFile = null;
        // With a null root the default path is returned and no folder is touched.
        if (DBStorage.getRoot(mContext) != null) {
            String databasePath = "/" + mContext.getPackageName() + "/files/";
            databasePath = databasePath + "/databases/";
            databasePath = databasePath + "/db_" + mStore;
            // The folder depends on mStore, so each store name gets its own database files.
            targetFile = DBStorage.getStoreFolder(mContext, mStore);

            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            if (targetFile.exists() && targetFile.canWrite()) {
                boolean isfExist = false;
                dbFile = new File(targetFile, name);
                if (!dbFile.exists()) {
                    try {
                        // An IOException leaves the flag false, which leads to the default path
                        // rather than a failure.
                        isfExist = dbFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    isfExist = true;
                }

                if (isfExist) {
                    Logger.e("TEST_MOVE", "INIT DB:" + dbFile.getPath());
                    return dbFile;
                } else {
                    Logger.e("TEST_MOVE", "默认路径");
                    return super.getDatabasePath(name);
                }

            } else {
                Logger.e("TEST_MOVE", "默认路径");
                return super.getDatabasePath(name);
            }
        } else {
            Logger.e("TEST_MOVE：", "默认路径");
            return super.getDatabasePath(name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Only the factory is passed on with the chosen File, so the result of getDatabasePath
        // alone decides where the database opens.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
