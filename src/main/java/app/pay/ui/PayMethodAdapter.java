/*
 * Lists payment methods with header and footer support. Each bind first passes the item to
 * OrderHelper.setPayInfo with false, then shows the item's icon, so the icon is read after that
 * call.
 */
package app.pay.ui;

import android.widget.ImageView;

import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayInfo;

import app.ui.adapter.BaseViewHolder2;
import app.ui.adapter.HeaderFooterAdapter;

import java.util.List;

public class PayMethodAdapter extends HeaderFooterAdapter<PayInfo> {

    public PayMethodAdapter(int layoutResId, List<PayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, PayInfo item, int layoutPosition) {
        OrderHelper.getInstance().setPayInfo(getContext(), item, false);
        ImageView iv = (ImageView) helper.getView(R.id.iv);
        iv.setImageResource(item.icon);
    }
}
