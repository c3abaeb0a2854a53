/*
 * Persists a sale item as the map step of SaleEditListener's stream. It plays the success sound,
 * rounds soPrice to the currency's decimals, and resets the discount and then the total. It then
 * updates an existing row, or merges a new item into the sale list through SaleItemMerger with
 * ItemAddCallback.
 */
package app.sale.edit;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;

import app.enums.FeedbackSound;
import app.pos.config.PosSettings;
import app.pos.login.SaleItemMerger;
import app.feedback.SoundPlayer;

import rx.functions.Func1;

public class SaleEditMapper implements Func1<String, Integer> {
    public final SaleEditListener listener;
    public final SaleItem item;

    public SaleEditMapper(SaleEditListener listener, SaleItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public Integer call(String s) {
        int scale = PosSettings.getInstance().readCurrencyInfo().decimals;
        new SoundPlayer().play(FeedbackSound.SUCCESS);
        // Rounding first means the discount and total are recomputed from the rounded price.
        this.item.soPrice = NumericFormat.formatDigit(this.item.soPrice, scale);
        this.item.resetDiscount();
        this.item.resetTotal(scale);
        // A null or non-positive id takes the merge path. Stored bottle items also record a bottle
        // sale by their bottle product number.
        if (this.item.id != null && this.item.id > 0L) {
            GreenManager.updateSaleItem(this.item);
            if (this.item.bottle && !StringUtils.isEmpty(this.item.bottleProductNumber)) {
                GreenManager.bottleSale(this.item.bottleProductNumber, null);
            }
        } else {
            new SaleItemMerger().mergeSaleItem(this.listener.result.mPriceOption, this.listener.result.mAppendMode, this.listener.item, this.listener.result.last, new ItemAddCallback(this));
        }
        // Returns null as the emitted value; SaleEditSaveSubscriber never reads it.
        return null;
    }
}
