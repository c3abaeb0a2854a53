/*
 * LitePal table of warehouses, with the server id in sid and a flag marking stock available for
 * sale.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class Warehouse extends LitePalSupport implements Serializable {
    /**
     * Gson maps the JSON "id" field to sid.
     */
    @SerializedName("id")
    public long sid;
    public String name;
    public String code;
    public long ID;
    public boolean forSale;

    public Warehouse() {

    }
    /**
     * Sets only sid and name, so forSale stays false.
     */
    public Warehouse(long sid, String name){
        this.sid=sid;
        this.name=name;
    }
}
