/*
 * Loads vouchers page by page from VoucherApi, searching by the keyword kept in the fragment
 * arguments. Each row shows the voucher id, creation time, order numbers, used state and price
 * with the currency name.
 */
package app.member;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;

import app.util.TimeUtils;
import app.store.tax.api.VoucherApi;
import widget.adapter.ViewHolder;

import rx.Observable;

public class VoucherListFragment extends ListFragment<ListPresenter,Voucher> {

    public TimeUtils dateFormatter;

    /**
     * The keyword is stored under the emptyText key, and getObservable reads it back from there as
     * the search text.
     */
    public static VoucherListFragment newInstance(String keyword){
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Observable getObservable() {
        ReqCommon reqCommon = new ReqCommon();
        // getArguments() must not be null here, which newInstance and setKeyword both ensure. The
        // page is sent 1-based, so page 0 requests page 1.
        reqCommon.sw = getArguments().getString(ListFragment.emptyText);
        reqCommon.page = page + 1;
        VoucherApi api = new VoucherApi();
        return api.listVouchers(reqCommon);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Voucher item, int position) {
        // Created once on the first bind and reused for every later row.
        if(dateFormatter == null){
            dateFormatter = new TimeUtils();
        }
        // createTime is in seconds; appending "000" turns it into milliseconds
        int createTime = (int) item.createTime;
        viewHolder.setText(R.id.text1, item.voucherId)
                .setText(butterknife.R.id.text2, dateFormatter.formatTimestamp(createTime + "000"))
                .setText(R.id.tv_orderNo, item.useOrderNo)
                .setText(R.id.tv_releaseOrderNo, item.releaseOrderNo)
                .setText(R.id.tv_use, getString(item.used ? R.string.used : R.string.unused));

        TextView tv = (TextView)viewHolder.getView(R.id.tv);
        // The price is formatted with currency.decimals digits, and the currency name is appended
        // with no space. currency must not be null.
        tv.setText(NumericFormat.formatDigitToStr(item.price, item.currency.decimals) + item.currency.name);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_voucher;
    }

    /**
     * Replaces the whole arguments bundle. Fragment.setArguments throws IllegalStateException once
     * the fragment's state has been saved.
     */
    public void setKeyword(String keyword){
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, keyword);
        this.setArguments(args);
    }
}
