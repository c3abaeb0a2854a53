/*
 * Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.Tinker (tinker-android-lib).
 * Called members only: with, isTinkerLoaded, getTinkerLoadResultIfPresent, getTinkerRomSpace, cleanPatch.
 * Hot patching is not rebuilt: no patch is ever loaded, so isTinkerLoaded() is false; the patch
 * folder (<data dir>/tinker) is still measured and cleaned.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.io.File;

public class Tinker {

    private static Tinker sInstance;
    private final Context context;

    private Tinker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context);
        }
        return sInstance;
    }

    public File getPatchDirectory() {
        return new File(context.getApplicationInfo().dataDir, "tinker");
    }

    /** no patch is loaded by this stand-in */
    public boolean isTinkerLoaded() {
        return false;
    }

    /** null: nothing was loaded */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }

    /** size of the patch folder in KB */
    public long getTinkerRomSpace() {
        return size(getPatchDirectory()) / 1024;
    }

    /** deletes the patch folder */
    public void cleanPatch() {
        delete(getPatchDirectory());
    }

    private static long size(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += size(c);
            }
        }
        return total;
    }

    private static void delete(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
