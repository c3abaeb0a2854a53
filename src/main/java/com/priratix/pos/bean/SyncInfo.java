/*
 * Status of one sync category: type, title, record count and last sync time, flags for sync,
 * synced and loaded, and progress measured against progressMax.
 */
package com.priratix.pos.bean;

public class SyncInfo {
    public String type;
    public String title;

    public int count;
    public String lastDatetime;
    public boolean sync;
    public boolean synced;

    public boolean loaded;
    public int progress;
    /**
     * Starts at 100, so progress reads as a percentage unless changed.
     */
    public int progressMax = 100;

    public SyncInfo(String type, String title, String lastDatetime) {
        this.type = type;
        this.title = title;
        this.lastDatetime = lastDatetime;
    }

    public SyncInfo() {
    }
}
