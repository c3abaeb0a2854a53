/*
 * Binds each cart SaleItem to a swipeable row showing its index, title, unit count, price,
 * thumbnail and memo. It also handles the row's plus, minus, delete and thumbnail taps. Each
 * change updates the item, writes it through GreenManager, plays a feedback sound and asks the
 * fragment's presenter to reload stats or items. Fragment state is reached through SaleFragment's
 * static accessors, so activity, titleHelper and soundPlayer must be set before rows are bound. A
 * quantity at zero or below opens a dialog whose buttons hand off to ResetItemListener and
 * RemoveItemListener.
 */
package com.priratix.meal.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.R;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.enums.FeedbackSound;
import app.pos.sale.SalePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SaleItemAdapter extends BaseRecyclerAdapter<SaleItem> {
    public final SaleFragment fragment;

    public SaleItemAdapter(SaleFragment fragment, int layoutId) {
        super(layoutId);
        this.fragment = fragment;
    }

    /**
     * Used by RemoveItemListener; it deletes the item through removeItem rather than changing it.
     */
    public static void editItem(SaleItemAdapter adapter, SaleItem item, int position) {
        adapter.removeItem(item, position);
    }

    private void saveItem(SaleItem item, int position) {
        // Quantity and total are recomputed from the changed unitNumber before the item is written
        // to the database.
        item.resetQty();
        item.resetTotal();
        GreenManager.updateSaleItem(item);
    }

    private void minusQty(SaleItem item, int position) {
        item.resetQty();
        item.resetTotal();
        // A quantity of zero or less is not saved; the user chooses between deleting the item and
        // resetting it to one.
        if (item.number <= 0) {
            showResetDialog(item, position);
        } else {
            GreenManager.updateSaleItem(item);
            SaleFragment.getSoundPlayer(fragment).play(FeedbackSound.BEEP);
            ((SalePresenter) SaleFragment.getPresenter(fragment)).loadSaleStat(fragment.activity, false);
        }
    }

    @Override
    public void convert(ViewHolder holder, final SaleItem item, int position) {
        TextView tv_idx = (TextView) holder.getView(R.id.tv_idx);
        // Rows are numbered in reverse. With 5 items, position 0 shows 5 and position 4 shows 1.
        int idx = getItemCount() - position;
        tv_idx.setText(idx + "");

        // cart item
        holder.setText(R.id.tv_name, SaleFragment.getTitleHelper(fragment).getSaleItemTitle(item, SaleFragment.getPriceMode(fragment)))
                .setText(R.id.tv_number, "x" + NumericFormat.formatDouble(item.unitNumber));
        String soPrice = NumericFormat.formatDouble(item.soPrice) + item.currencyName;
        SpannableString spannableString = new SpannableString(soPrice);
        // A sale price below the base price adds the base price on a second line, struck through,
        // grey and at 70% size.
        if (item.soPrice < item.basePrice) {
            String basePrice = NumericFormat.formatDouble(item.basePrice) + item.currencyName;
            String totalPrice = soPrice + "\n" + basePrice;
            spannableString = new SpannableString(totalPrice);
            // The span starts at the newline. With a 5-character sale price and a 5-character base
            // price, it covers 5 to 11, which is the newline plus the base price and equals
            // totalPrice's length.
            int start = soPrice.length(), end = soPrice.length() + basePrice.length() + 1;
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), start, totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_soPrice, spannableString);

        // 1.缩略图
        final ImageView iv = (ImageView) holder.getView(R.id.iv);
        String thumbnailUrl = item.thumbnailUrl;
        if (!StringUtils.isEmpty(thumbnailUrl)) {
            Glide.with(fragment.activity).load(thumbnailUrl).centerCrop()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
        // Fetches the item at this position from the fragment's adapter when tapped, then opens
        // SaleFragment's edit dialog.
        iv.setOnClickListener(v -> SaleFragment.editSaleItem(fragment, (SaleItem) SaleFragment.getAdapter(fragment).getItem(position), position));

        // 2.+/-
        holder.getView(R.id.iv_plus).setOnClickListener(v -> {
            // Adds one unit; saveItem then recomputes quantity and total and saves before stats
            // are reloaded.
            item.unitNumber++;
            notifyItemChanged(position);
            saveItem(item, position);
            SaleFragment.getSoundPlayer(fragment).play(FeedbackSound.SUCCESS);
            ((SalePresenter) SaleFragment.getPresenterAdd(fragment)).loadSaleStat(fragment.activity, false);
        });
        holder.getView(R.id.iv_minus).setOnClickListener(v -> {
            // Removes one unit; minusQty decides whether to save the item or ask about removing
            // it.
            item.unitNumber--;
            notifyItemChanged(position);
            minusQty(item, position);
        });

        // 3.swipe
        final SwipeItemLayout swipeLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
        holder.getView(R.id.delete).setOnClickListener(v -> {
            // Closes the swiped row before it is removed.
            swipeLayout.close();
            removeItem(item, position);
        });

        // 备注
        TextView tv_memo = (TextView) holder.getView(R.id.tv_memo);
        String memo = "";
        if (!StringUtils.isEmpty(item.memo)) memo = item.memo;
        // Attribute names are appended directly after the memo with no separator; the memo line is
        // hidden when both are empty.
        if (!StringUtils.isEmpty(item.attributeNames)) {
            memo += String.format("%s", item.attributeNames);
        }
        if (StringUtils.isEmpty(memo)) {
            tv_memo.setVisibility(View.GONE);
        } else {
            tv_memo.setVisibility(View.VISIBLE);
            tv_memo.setText(memo);
        }
    }

    /**
     * Removes the row, deletes the item by id, then onRefresh reloads items and stats through the
     * presenter.
     */
    private void removeItem(SaleItem item, int position) {
        SaleFragment.getAdapter(fragment).remove(position);
        GreenManager.deleteSaleItem(item.id);
        SaleFragment.getSoundPlayer(fragment).play(FeedbackSound.BEEP);
        fragment.onRefresh();
    }

    private void showResetDialog(SaleItem item, int position) {
        MyDialog dialog = new MyDialog(fragment.activity);
        View view = fragment.activity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        dialog.setCustomView(view);
        dialog.setTitleAndMessage("", fragment.getString(R.string.confirm_cancel));
        dialog.setIconResource(R.mipmap.ic_launcher);

        // Cancel resets the item to one unit and confirm deletes it; both listeners close this
        // dialog.
        dialog.setCancelButton((View.OnClickListener) new ResetItemListener(this, item, position, dialog));
        dialog.setConfirmButton((View.OnClickListener) new RemoveItemListener(this, item, position, dialog));
        // The dialog cannot be dismissed without a choice, so the item is not left at zero or
        // below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
