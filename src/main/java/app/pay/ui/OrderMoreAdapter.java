/*
 * renders order summary lines in a recycler, with one layout registered per type key (0, 1, 2, 3
 * and 100) and convert filling the fields each type uses. Name/value rows, payment rows with an
 * icon and optional voucher id, and centered rows with an optional font size are handled; type 100
 * only gets the color pass. Colors are applied after the type switch, an adapter-wide color first
 * and then any per-item color on the main text.
 */
package app.pay.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.OrderMore;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;
import app.enums.PaymentMethod;

import java.util.List;

public class OrderMoreAdapter extends BaseRecyclerAdapter<OrderMore> {
    public int textColorRes;
    public boolean selectable;

    public OrderMoreAdapter(List<OrderMore> items) {
        super(items);
        putLayoutId(0, R.layout.item_order_more);
        putLayoutId(1, R.layout.item_order_more2);
        putLayoutId(2, R.layout.item_order_pay);
        putLayoutId(3, R.layout.item_order_center);
        putLayoutId(100, R.layout.item_order_line);
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @SuppressLint("ResourceType")
    @Override
    public void convert(BaseViewHolder2 holder, OrderMore item, int position) {
        TextView tv = holder.getView(R.id.tv);
        TextView tv1 = holder.getView(R.id.tv1);

        // types 0 and 1 fill the same fields and differ only in layout.
        switch (item.type()) {
            case 0:
            case 1:
                tv.setText(item.value);
                tv1.setText(item.name);
                break;
            case 2:
                // setPayInfo is called before the name, icon and key are read from payInfo.
                OrderHelper.getInstance().setPayInfo(getContext(), item.payInfo, true);
                // the formatted amount has value2 appended directly, with no separator.
                tv.setText(NumericFormat.formatDouble(item.payInfo.value) + item.value2);
                tv1.setText(item.payInfo.name);
                ((ImageView) holder.getView(R.id.iv)).setImageResource(item.payInfo.icon);

                TextView tv2 = holder.getView(R.id.tv2);
                // only voucher payments show the voucher id; tv2 is hidden otherwise so a recycled
                // row does not keep an earlier id.
                if (item.payInfo.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                    tv2.setText(item.payInfo.voucherId);
                    tv2.setVisibility(View.VISIBLE);
                } else {
                    tv2.setVisibility(View.GONE);
                }
                break;
            case 3:
                tv.setText(item.value);
                if (item.param != null) {
                    tv.setTextSize(item.param.fontSize);
                }
                break;
            default:
                break;
        }
        // 0 is the default, so no adapter color is applied unless setTextColorRes was given a
        // resource id; the null checks let layouts without tv or tv1 pass.
        if (textColorRes > 0) {
            if (tv != null) {
                tv.setTextColor(getContext().getResources().getColor(textColorRes));
            }
            if (tv1 != null) {
                tv1.setTextColor(getContext().getResources().getColor(textColorRes));
            }
        }
        // this runs last, so a per-item color overrides the adapter color, and only on tv.
        if (item.param != null && item.param.colorId > 0) {
            if (tv != null) {
                tv.setTextColor(getContext().getResources().getColor(item.param.colorId));
            }
        }
    }
}
