/*
 * Shows the order on the current dine-in table and drives its actions through an OrderPresenter.
 * The presenter reports results back through the OrderView methods. initViews reads the table from
 * PosSettings and fills the header. Pull-to-refresh and the pay button both ask the presenter to
 * fetch the order. showOrder renders totals, tax and discount lines, syncs the customer and, when
 * asked, opens the pay dialog. A PayResultListener sets the shared paid flag, which then blocks
 * the pay button and lets the clear-table prompt appear. Moving the table, toggling the urged
 * state and picking a customer all start a presenter call and finish in one of the callbacks.
 */
package com.priratix.meal.fragment;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.config.PreferenceManager;
import app.fiscal.OrderConverter;
import app.enums.PayOperaType;
import app.enums.TableStatus;
import app.base.BaseMvpFragment;
import app.sync.callback.OrderListener;
import app.sync.callback.TableListener;
import app.dialogs.TablesDialog;
import app.pos.sale.OrderPresenter;
import app.pos.tableview.OrderView;
import app.callback2.OrderCallback;
import app.pay.dialog.PayDialog;
import app.pay.dialog.PayDialog2;
import app.pos.config.PosSettings;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.meal.activity.TableActivity;
import com.priratix.pos.R;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.bean.SaleStat;

public class TableFragment extends BaseMvpFragment<OrderPresenter> implements OrderView {


    /**
     * These fields are filled by TableFragment_ViewBinding and set back to null by its unbind, so
     * they are usable only while the binding is live.
     */
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_table)
    public TextView tv_table;
    @BindView(R.id.tv_saler)
    public TextView tv_saler;
    @BindView(R.id.tv_datetime)
    public TextView tv_datetime;
    @BindView(R.id.tv_customerNumber)
    public TextView tv_customerNumber;
    @BindView(R.id.tv_seatNumber)
    public TextView tv_seatNumber;
    @BindView(R.id.tv_selectCustomer)
    public TextView tv_selectCustomer;
    @BindView(R.id.iv_clearCustomer)
    public ImageView iv_clearCustomer;
    @BindView(R.id.tv_totalPrice)
    public TextView tv_totalPrice;
    @BindView(R.id.tv_totalBasePrice)
    public TextView tv_totalBasePrice;
    @BindView(R.id.tv_totalTaxPrice)
    public TextView tv_totalTaxPrice;
    @BindView(R.id.tv_number)
    public TextView tv_number;

    @BindView(R.id.iv_remind)
    public ImageView iv_remind;

    /**
     * Holds the last order passed to showOrder; it is null before the first fetch and again
     * whenever a fetch yields none. pay reads it.
     */
    public DROrder order;

    /**
     * Holds the customer from the picker or from the order. When it is set, showOrder writes it
     * into the order rather than the other way round.
     */
    public CustomerInfo customer;

    /**
     * Optional host callback; every use checks it for null first.
     */
    public OrderListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_table;
    }

    @Override
    public void initViews() {
        // activity and table must be set before refreshOrderInfo runs, because it reads table and
        // the swipe handler uses activity.
        activity = getActivity();
        preferenceUtils = PreferenceManager.getInstance().getSalePrefs();
        table = PosSettings.getInstance().getDrTable();
        refreshOrderInfo();
        swipe.setOnRefreshListener(() -> {
            // Of the code shown, only showOrder turns the spinner off again.
            swipe.setRefreshing(true);
            presenter.fetchOrder(activity, false);
        });
    }

    /**
     * Redraws the header from table, both at start and after a move. table.status must be
     * non-null; the urged check ignores case.
     */
    private void refreshOrderInfo() {
        boolean isUrged = table.status.equalsIgnoreCase(TableStatus.Urged.getName()) ? true : false;
        tryLoadData(isUrged);
        tv_title.setText(table.name);
        tv_table.setText(table.name);
        tv_seatNumber.setText(table.seatNumber + "");
        tv_customerNumber.setText(table.customerNumber + "");
        tv_saler.setText(table.salerName);
        // The date is the order's own timestamp when the table has an order, else the current time
        // in the given pattern. Any exception while setting it is ignored.
        try {
            if (table.order != null) {
                tv_datetime.setText(table.order.orderDateTime);
            } else {
                tv_datetime.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Set only through setPaid, from PayResultListener, and never reset in the code shown.
     */
    public SharePreferenceUtils preferenceUtils;
    public Activity activity;
    public boolean paid;
    /**
     * Replaced by showError after a move, and its status is overwritten by showLoading.
     */
    public DRTable table;
    /**
     * Set by showTableDialog; showError dismisses it, so a move result must not arrive before the
     * dialog has been created.
     */
    public TablesDialog tableDialog;

    // Accessors used by the pay result listeners, which live outside this class.
    public static boolean isPaid(TableFragment fragment) {
        return fragment.paid;
    }

    /**
     * Returns the value it has just stored.
     */
    public static boolean setPaid(TableFragment fragment, boolean paid) {
        fragment.paid = paid;
        return paid;
    }

    public static DRTable getTable(TableFragment fragment) {
        return fragment.table;
    }

    /**
     * Returns the same presenter as getPresenterForCancel; the two names only separate the callers
     * of the two dialog buttons.
     */
    public static OrderPresenter getPresenterForConfirm(TableFragment fragment) {
        return fragment.presenter;
    }

    public static OrderPresenter getPresenterForCancel(TableFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Only these seven ids reach the switch; back and add go to the host listener as onComplete
     * and onDismiss.
     */
    @OnClick({R.id.iv_back, R.id.iv_trans, R.id.iv_add, R.id.btn_pay, R.id.tv_selectCustomer, R.id.iv_clearCustomer,
            R.id.iv_remind})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (null != listener) {
                    listener.onComplete();
                }
                break;
            case R.id.iv_add:
                if (null != listener) {
                    listener.onDismiss();
                }
                break;
            case R.id.btn_pay:
                // Once paid, pressing pay only shows a toast. Otherwise it fetches the order with
                // the flag true, whereas refreshes pass false.
                if (paid) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.settled));
                } else {
                    presenter.fetchOrder(activity, true);
                }
                break;
            case R.id.iv_trans:
                showTableDialog();
                break;
            case R.id.tv_selectCustomer:
                presenter.showCustomerPicker(activity, getChildFragmentManager());
                break;
            case R.id.iv_clearCustomer:
                clearCustomer();
                break;
            case R.id.iv_remind:
                // Toggles the state: an urged table requests false and any other status requests
                // true. showLoading(isUrged) is the callback that writes the status back.
                if (table.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
                    presenter.updateOrderState(activity, false);
                } else {
                    presenter.updateOrderState(activity, true);
                }
                break;
        }
    }

    /**
     * Only styles the remind icon, red when urged and the plain image otherwise. Below API 21 it
     * does nothing, because setImageTintList needs API 21.
     */
    private void tryLoadData(boolean isUrged) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (isUrged) {
                iv_remind.setImageTintList(ColorStateList.valueOf(Color.parseColor("#d62119")));
            } else {
                iv_remind.setImageTintList(null);
                iv_remind.setImageResource(R.mipmap.ml_remind);
            }
        }
    }

    private void showTableDialog() {
        tableDialog = new TablesDialog();
        tableDialog.setCallback(new TableListener() {
            @Override
            public void onTableLoaded(DRTable t) {
                // The source id is read from PosSettings when a table is picked, not from the
                // table field; the result of the move comes back through showError.
                long srcId = PosSettings.getInstance().getDrTableId();
                presenter.moveTable(activity, srcId, t);
            }
        });
        tableDialog.show(getActivity().getSupportFragmentManager(), "tables");
    }

    public void onRefresh() {
        presenter.fetchOrder(activity, false);
    }

    /**
     * Clears the local customer, the saved VIP and the label, but leaves iv_clearCustomer visible.
     */
    private void clearCustomer() {
        customer = null;
        PosSettings.getInstance().clearVip();
        tv_selectCustomer.setText("");
    }

    /**
     * Returns early on a null order, after stopping the spinner and clearing this.order but before
     * touching the listener or the views.
     */
    @Override
    public void showOrder(DROrder order, boolean trySettle) {

        swipe.setRefreshing(false);
        this.order = order;
        if (null == order) {
            return;
        }
        if (null != listener) {
            listener.onOrderSaved(order);
        }
        // The currency name and decimals are copied onto the order before any amount below is
        // formatted.
        if (null != order.currency) {
            order.currencyName = order.currency.name;
            order.currencyDecimals = order.currency.decimals;
        }

        tv_totalPrice.setText(NumericFormat.formatDigitToStr(order.totalPrice, order.currencyDecimals) + order.currencyName);
        // This is an exact double comparison, so any difference shows the tax line. For example,
        // total 10.0 with after-tax 11.0 shows "+", the formatted tax and currency name, then the
        // VAT label in brackets.
        boolean hasTax = !(order.totalPriceAfterTax == order.totalPrice);
        String totalTaxPriceStr = NumericFormat.formatDigitToStr(order.totalTaxPrice, order.currencyDecimals) + order.currencyName;
        String totalTaxPrice = "";
        tv_totalTaxPrice.setVisibility(View.GONE);
        if (hasTax) {
            totalTaxPrice = "+" + totalTaxPriceStr + "(" + getString(R.string.vat) + ")";
            tv_totalTaxPrice.setVisibility(View.VISIBLE);
        }
        tv_totalTaxPrice.setText(totalTaxPrice);
        tv_number.setText(getString(R.string.stat_number, NumericFormat.formatDouble(order.totalNumber)));
        // The base price is shown only when the order is discounted, for example a total of 8
        // against a base of 10.
        if (order.totalPrice < order.totalBasePrice) {
            tv_totalBasePrice.setVisibility(View.VISIBLE);
            tv_totalBasePrice.setText(NumericFormat.formatDigitToStr(order.totalBasePrice, order.currencyDecimals) + order.currencyName);
        } else {
            tv_totalBasePrice.setVisibility(View.GONE);
        }

        // The order's customer is adopted only when none is chosen locally and its sid is
        // positive; otherwise the local choice overwrites the order's.
        if (null == customer && order.customer != null && order.customer.sid > 0) {
            customer = order.customer;
        }
        if (customer != null) {
            order.customer = customer;
            PosSettings.getInstance().saveVip(customer);
            tv_selectCustomer.setText(customer.name);
        } else {
            clearCustomer();
        }
        // pay needs this.order, which was assigned above.
        if (trySettle) {
            pay(activity);
        }

    }


    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void showCustomer(CustomerInfo customerInfo) {
        // A null customer hides the clear icon and wipes the saved VIP as well.
        customer = customerInfo;
        if (customer != null) {
            iv_clearCustomer.setVisibility(View.VISIBLE);
            tv_selectCustomer.setText(customer.name);
        } else {
            iv_clearCustomer.setVisibility(View.GONE);
            clearCustomer();
        }
    }


    @Override
    public void showError(ErrData errData, long srcId, DRTable dstTable) {
        tableDialog.dismiss();
        ToastUtil.getInstance().showToast(activity, getString(R.string.switching_succeeded));
        for (SaleItem saleItem : GreenManager.getSaleItemsByTable(srcId)) {
            saleItem.tableId = dstTable.sid;
            GreenManager.updateSaleItem(saleItem);
        }
        table = dstTable;
        PosSettings.getInstance().saveDrTable(table);
        refreshOrderInfo();
    }

    @Override
    public void showLoading(boolean isUrged) {
        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));

        if (isUrged) {
            table.status = TableStatus.Urged.getName();
        } else {
            table.status = TableStatus.Ordered.getName();
        }
        tryLoadData(isUrged);
    }

    @Override
    public void showTableStatus(DRTable table, int status) {
        PosSettings.getInstance().sendRefreshTableBroadcast(activity);
        ((TableActivity) getActivity()).terminate(null);
    }

    /**
     * Converts the current order to sale totals; order must already be loaded by showOrder.
     */
    public void pay(Activity a) {
        SaleStat stat = new OrderConverter().toSaleStat(order);
        showPayDialog(a, stat);
    }

    private void showPayDialog(Activity activity, SaleStat stat) {
        PayOption payOption = new PayOption();
        // The pay option carries the order itself and marks the payment as a web-online operation.
        payOption.payOperaType = PayOperaType.WebOnline;
        payOption.mDROrder = order;
        PayDialog dialog = new PayDialog();
        dialog.setPayOption(payOption);
        dialog.setSaleStat(stat);
        dialog.show(getChildFragmentManager(), "pay");
        // The callback is attached after show, binding the paid flag and the clear prompt to this
        // fragment and the given activity.
        dialog.setPayCallback(new PayResultListener(this, activity));
    }

    /**
     * Opens PayDialog2 with the totals and a callback whose every method is empty.
     */
    private void showSettlementDialog(Activity activity, SaleStat stat) {
        PayDialog2 payDialog = new PayDialog2();
        payDialog.setSaleStat(stat);
        payDialog.show(getChildFragmentManager(), "pay");
        payDialog.setPayCallback(new OrderCallback() {
            @Override
            public void onOrderRemove(Order dbOrder) {
            }

            @Override
            public void onIndexSelected(int pos) {
            }

            @Override
            public void onIndexOrder(int pos, Order order) {
            }

            @Override
            public void onOrderSelected(Order order) {
            }

            @Override
            public void onOrderSettle(Order order) {
            }

            @Override
            public void onOrderEdit(Order order) {
            }
        });
    }

}
