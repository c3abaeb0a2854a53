/*
 * LitePal table of rooms, with the server's JSON "id" read into sid and a store id.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DRRoom extends LitePalSupport implements Serializable {
    @SerializedName("id")
    public int sid;
    public String name;
    public String memo;
    public long ID;
    public int storeId;
}
