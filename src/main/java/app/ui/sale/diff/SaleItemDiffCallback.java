/*
 * Drives list diffing for sale items. Two items count as the same row when their id fields match
 * with ==, and a row is redrawn when equals reports different contents.
 */
package app.ui.sale.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.priratix.db.greendao.SaleItem;

import java.util.List;

public class SaleItemDiffCallback extends BaseQuickDiffCallback<SaleItem> {
    public SaleItemDiffCallback(@Nullable List<SaleItem> mOldList) {
        super(mOldList);
    }

    @Override
    public boolean areItemsTheSame(@NonNull SaleItem oldItem, @NonNull SaleItem newItem) {
        // Matching ids let the list treat an edited item as a change rather than a remove and an
        // insert.
        return oldItem.id == newItem.id;
    }

    @Override
    public boolean areContentsTheSame(@NonNull SaleItem oldItem, @NonNull SaleItem newItem) {
        return oldItem.equals(newItem);
    }
}
