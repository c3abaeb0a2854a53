/*
 * LitePal table of price reduction rules per store, with a price range, a value and an active
 * flag.
 */
package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

public class MarketReduction extends LitePalSupport {
    @SerializedName("id")
    public long sid;
    /**
     * Defaults to "Reduction" when the server omits the type.
     */
    public String type ="Reduction";
    public double minPrice;
    public double maxPrice;
    public double value;
    public long storeId;
    public String memo;
    public boolean active;
}
