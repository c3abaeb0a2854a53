/*
 * Saves an edited sale item as the map step of onItemSaved. It plays the success sound, rounds
 * soPrice to the currency's decimals, recomputes total and discount, and then merges a new item
 * into the sale or updates a stored one.
 */
package app.sale.presenter;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;

import app.enums.FeedbackSound;
import app.feedback.SoundPlayer;
import app.pos.config.PosSettings;
import app.pos.login.SaleItemMerger;

import rx.functions.Func1;

class SaveSaleItemFunc implements Func1<String, Integer> {
    final SaleDialogListener listener;
    final SaleItem saleItem;

    public SaveSaleItemFunc(SaleDialogListener listener, SaleItem saleItem) {
        this.listener = listener;
        this.saleItem = saleItem;
    }

    @Override
    public Integer call(String string) {
        int decimals = PosSettings.getInstance().readCurrencyInfo().decimals;

        SoundPlayer player = new SoundPlayer();
        player.play(FeedbackSound.SUCCESS);

        // Rounding must come first because resetTotal uses soPrice.
        saleItem.soPrice = NumericFormat.formatDigit(saleItem.soPrice, decimals);
        // 重新计算总价 会受soPrice影响
        saleItem.resetTotal(decimals);
        saleItem.resetDiscount();

        // A null or non-positive id means the item is not stored yet, so it is merged through
        // SaleItemMerger, which reports back through SaleResultCallback.
        if (saleItem.id == null || saleItem.id <= 0) {
            new SaleItemMerger().mergeSaleItem(listener.result.mPriceOption, listener.result.mAppendMode,
                    listener.saleItem, listener.result.last,
                    new SaleResultCallback(this));
        } else {
            GreenManager.updateSaleItem(saleItem);
        }
        // The emitted value is null; SaleSubscriber does not read it.
        return null;
    }
}
