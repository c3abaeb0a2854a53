// Stand-in for LitePal's org.litepal.LitePalDB (LitePal is not served by any registry).
// Describes one database: its file name, version, where it is stored and the classes mapped into it.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {

    private final String dbName;
    private final int version;
    private boolean externalStorage;
    private String storage;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public boolean isExternalStorage() {
        return externalStorage;
    }

    public void setExternalStorage(boolean externalStorage) {
        this.externalStorage = externalStorage;
    }

    public String getStorage() {
        return storage;
    }

    /** "internal", "external", or a folder (absolute, or relative to the app's external files folder). */
    public void setStorage(String storage) {
        this.storage = storage;
    }

    public List<String> getClassNames() {
        return classNames;
    }

    public void addClassName(String className) {
        if (!classNames.contains(className)) {
            classNames.add(className);
        }
    }
}
