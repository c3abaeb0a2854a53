package app.ui.listener;

import android.view.View;

/**
 * Row callback of the recycler adapters (BaseViewHolder2): the view and the item's position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
