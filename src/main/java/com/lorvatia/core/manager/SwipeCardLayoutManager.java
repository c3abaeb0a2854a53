/*
 * Lays out a RecyclerView as a stack of cards, showing only the last three adapter items, all
 * centred in the parent. The last item is the top card; each card behind it is shifted down and
 * right and scaled down according to how far it is from the top. The shift and scale values come
 * from stackOffset and CardConfig.
 */
package com.lorvatia.core.manager;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.CardConfig;

public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {

    public int stackOffset;
    public Context context;

    public SwipeCardLayoutManager(Context context) {
        // The 15dp offset is converted to pixels once, so at a display density of 2 each level is
        // offset by 30px.
        stackOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

        // Scrapping all attached views first lets every pass rebuild the stack from recycled views
        // without duplicates.
        detachAndScrapAttachedViews(recycler);

        int itemCount = getItemCount();
        // With 5 items, start is 2, so indices 2, 3 and 4 are laid out at levels 2, 1 and 0; fewer
        // than 3 items lays out all of them.
        int start = itemCount < 3 ? 0 : itemCount - 3;
        for (int index = start; index < itemCount; index++) {

            View view = recycler.getViewForPosition(index);
            // Views are added in adapter order, so the last item is added last and is drawn above
            // the others.
            addView(view);
            measureChildWithMargins(view, 0, 0);

            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

            // Half of the leftover space on each side centres the card both ways.
            layoutDecorated(view, widthSpace / 2, heightSpace / 2, widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // level 0 is the top card; higher levels are stacked behind it
            int level = itemCount - index - 1;
            if (level > 0) {
                // Cards at or beyond MAX_SHOW_COUNT keep whatever transform they already had.
                if (level < CardConfig.MAX_SHOW_COUNT) {
                    view.setTranslationY(stackOffset * level);
                    view.setTranslationX(stackOffset * level);
                    view.setScaleX(1 - CardConfig.SCALE_GAP * level);
                    view.setScaleY(1 - CardConfig.SCALE_GAP * level);
                }
            } else {
                // At level 0 this sets translation 0 and scale 1, clearing any stacking transform
                // left on a reused view.
                view.setTranslationY(stackOffset * level);
                view.setTranslationX(stackOffset * level);
                view.setScaleX(1 - CardConfig.SCALE_GAP * level);
                view.setScaleY(1 - CardConfig.SCALE_GAP * level);
            }
        }
    }

}
