/*
 * click handler that carries one sale row's item, position and three text views, and on click
 * passes them with the clicked view to the owning adapter's increaseQtyClick.
 */
package app.pay.ui;

import android.view.View;
import android.widget.TextView;

import com.priratix.db.greendao.SaleItem;

public final class SaleItemClickListener implements View.OnClickListener {
    /**
     * all fields are final, so the listener keeps the values it was created with.
     */
    private final SaleItemAdapter owner;
    private final SaleItem item;
    private final int position;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView totalView;

    public SaleItemClickListener(SaleItemAdapter owner, SaleItem item, int position, TextView nameView, TextView priceView, TextView totalView) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.nameView = nameView;
        this.priceView = priceView;
        this.totalView = totalView;
    }

    @Override
    public final void onClick(View v) {
        owner.increaseQtyClick(this.item, this.position, this.nameView, this.priceView, this.totalView, v);
    }
}
