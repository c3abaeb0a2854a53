/*
 * compares old and new sale line lists for the quick adapter's diff.
 */
package app.pos.frontlist.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.priratix.db.greendao.SaleItem;

import java.util.List;

public class SaleItemDiffCallback extends BaseQuickDiffCallback<SaleItem> {
    public SaleItemDiffCallback(@Nullable List<SaleItem> oldList) {
        super(oldList);
    }

    @Override
    public boolean areItemsTheSame(@NonNull SaleItem oldItem, @NonNull SaleItem newItem) {
        // identity includes price and quantity, so a changed price or quantity makes the rows
        // count as different items rather than one changed item.
        return oldItem.productId == newItem.productId
                && oldItem.color == newItem.color
                && oldItem.size == newItem.size
                && oldItem.soPrice == newItem.soPrice
                && oldItem.number == newItem.number;
    }

    @Override
    public boolean areContentsTheSame(@NonNull SaleItem oldItem, @NonNull SaleItem newItem) {
        // content equality falls back to SaleItem.equals.
        return oldItem.equals(newItem);
    }
}
