package com.priratix.pos.activity.order;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;

import java.util.List;

import app.member.OrderDetailFragment;
import app.member.OrderListFragment;
import app.pos.config.PosSettings;
import app.pos.login.OrderUploadHelper;
import app.sale.presenter.PrintPresenter;
import rx.Observable;

/**
 * Order history of this POS (menu "PosOrder"): the local orders (search by order number, only the ones not
 * uploaded yet), the lines of the chosen order, upload again an order that is not uploaded, and print it again.
 */
public class OrderActivity extends BaseTitleActivity<PrintPresenter> {
    public EditText searchInput;
    public CheckBox notUploadedCheck;
    public OrderListFragment listFragment;
    public OrderDetailFragment detailFragment;
    public Order selectedOrder;

    @Override
    public int getLayoutId() {
        return R.layout.act_order;
    }

    @Override
    public int getTitleId() {
        return R.string.order;
    }

    @Override
    public void initView() {
        super.initView();
        searchInput = findViewById(R.id.et_search);
        notUploadedCheck = findViewById(R.id.cb_not_upload);

        listFragment = OrderListFragment.newInstance("");
        listFragment.setItemClickListener((item, position) -> {
            listFragment.adapter.setSelectedPosition(position);
            listFragment.adapter.notifyDataSetChanged();
            showOrder((Order) item);
        });
        listFragment.setActionListener(this::uploadOrder);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();

        searchInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                    && event.getAction() == KeyEvent.ACTION_UP) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        notUploadedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> search());
        findViewById(R.id.btn_print).setOnClickListener(v -> printOrder());
        findViewById(R.id.btn_upload).setOnClickListener(v -> {
            if (selectedOrder != null) {
                uploadOrder(selectedOrder);
            }
        });
        updateActions();
    }

    /** Lists the orders again with the keyword and the "not uploaded" filter. */
    public void search() {
        UIHelper.hideSystemKeyBoard(searchInput);
        listFragment.setKeyword(searchInput.getText().toString().trim());
        listFragment.setShowNotUpload(notUploadedCheck.isChecked());
        listFragment.adapter.setSelectedPosition(-1);
        listFragment.loadHomePage();
        showOrder(null);
    }

    /** Shows the lines of an order (none: clears the detail pane). */
    public void showOrder(Order order) {
        selectedOrder = order;
        if (order == null) {
            if (detailFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
                detailFragment = null;
            }
        } else {
            detailFragment = OrderDetailFragment.newInstance(mActivity, order);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, detailFragment).commitAllowingStateLoss();
        }
        updateActions();
    }

    public void updateActions() {
        findViewById(R.id.btn_print).setEnabled(selectedOrder != null);
        findViewById(R.id.btn_upload).setVisibility(selectedOrder != null && selectedOrder.isSync == 0 ? View.VISIBLE : View.GONE);
    }

    /** Prints the receipt of the chosen order again on the receipt printers. */
    public void printOrder() {
        if (selectedOrder == null) {
            return;
        }
        List<String> printers = PosSettings.getInstance().getCashPrinters();
        if (ListUtils.isEmpty(printers)) {
            showToast(getString(R.string.no_printer));
            return;
        }
        mPresenter.printOrder(mActivity, 1, selectedOrder, printers, null);
    }

    /** Uploads an order that is not uploaded yet, then lists the orders again. */
    public void uploadOrder(final Order order) {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(getString(R.string.no_network));
            return;
        }
        mRxManager.add(Observable.just(order.orderNo)
                .map(orderNo -> {
                    Order current = OrderHelper.getInstance().getOrderByOrderNo(orderNo);
                    return new OrderUploadHelper().uploadOrder(mActivity, current != null ? current : order);
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity, getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ErrData error, int fetchMode) {
                        if (error == null || error.code == 0) {
                            showToast(getString(R.string.success));
                        } else {
                            showToast(error);
                        }
                        listFragment.loadHomePage();
                        showOrder(OrderHelper.getInstance().getOrderByOrderNo(order.orderNo));
                    }
                }));
    }
}
