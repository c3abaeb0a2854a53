/*
 * Lists store customers through StoreApi, 30 per page, with name, phone and email, and reports a
 * tapped row to itemClickListener. The query object customerRequest starts empty and can be
 * replaced through setCustomer. getObservable fills in paging before each call. Rows can be swiped
 * because of the touch listener added in setupDecoration.
 */
package app.member;

import android.os.Bundle;
import android.view.View;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.my.bean.MyStoreUser;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.fragment.ListFragment;

import app.pos.config.PosSettings;
import app.store.tax.api.StoreApi;
import widget.adapter.ViewHolder;

import rx.Observable;

public class StoreUserFragment extends ListFragment<ListPresenter, MyStoreUser> {
    public ReqCustomer customerRequest;
    public CurrencyInfo currency;
    public boolean isFiltered;

    public StoreUserFragment() {
        customerRequest = new ReqCustomer();
    }

    public static StoreUserFragment newInstance(String text) {
        StoreUserFragment fragment = new StoreUserFragment();
        Bundle args = new Bundle();
        args.putString(emptyText, text);
        args.putSerializable("currency", PosSettings.getInstance().getBaseCurrency());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Observable getObservable() {
        // A null or empty search word is sent as an empty string. The page sent is one above the
        // base class counter, so a counter of 0 requests page 1.
        customerRequest.sw = StringUtils.isEmpty(customerRequest.sw) ? "" : customerRequest.sw;
        customerRequest.limit = 30;
        customerRequest.page = page + 1;
        return new StoreApi().listStoreUsers(customerRequest);
    }

    @Override
    public void beforeInit() {
        // Reads the base currency stored by newInstance; without those arguments getArguments has
        // nothing to read, so create the fragment through newInstance.
        currency = (CurrencyInfo) getArguments().getSerializable("currency");
    }

    @Override
    public void setupDecoration() {
        super.setupDecoration();
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Replaces the whole query, search word included; its limit and page are overwritten on the
     * next load.
     */
    public void setCustomer(ReqCustomer customer) {
        this.customerRequest = customer;
    }

    @Override
    public void bindItem(ViewHolder holder, final MyStoreUser customer, final int position) {
        holder.setText(R.id.tv_vip_name, StringUtils.isEmpty(customer.nickname) ? "" : customer.nickname);
        holder.setText(R.id.tv_vip_phone, StringUtils.isEmpty(customer.cellphone) ? "" : customer.cellphone);
        holder.setText(R.id.tv_email, StringUtils.isEmpty(customer.email) ? "" : customer.email);
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched from the adapter at the bound position only when tapped, and
                // nothing happens without a listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(adapter.getItem(position), position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_store_user;
    }
}
