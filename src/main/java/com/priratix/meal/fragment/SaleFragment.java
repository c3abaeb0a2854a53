/*
 * Shows the cart for the current dining table, with item rows, the total amount and count, a
 * customer selector and a pay or place-order button. Items and stats come from the presenter
 * through showSaleItems into SaleItemAdapter and the total labels. Row edits made in the adapter
 * and its dialogs write through GreenManager and then ask the presenter to reload. updateSaleState
 * reads the table and industry type from PosSettings and labels the button. A tap then either
 * submits an order through PayProcessor or reloads items with true; showSaleItems opens the pay
 * dialog when the returned stat has goPay set. initViews sets activity, preferences, adapter and
 * table, and the click handlers and adapter depend on them.
 */
package com.priratix.meal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.meal.bean.ReqShipping;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.DRTable;
import com.priratix.meal.activity.MealActivity;
import com.priratix.meal.activity.TableActivity;
import com.priratix.pda.dialog.SaleShippingDialog2;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.SaleDialog;
import com.priratix.pos.helper.TitleHelper;

import app.core.ui.widget.dialog.DialogHelper;
import widget.adapter.BaseRecyclerAdapter;
import app.common.util.click.ClickGuard;
import app.callback.Callback;
import app.enums.FeedbackSound;
import app.enums.PayOperaType;
import app.enums.ShopType;
import app.base.BaseMvpFragment;
import app.base.BasePresenter2;
import app.dialogs.TablesDialog;
import app.sync.callback.TableListener;
import app.net.pay.PayErrorListener;
import app.net.pay.PayProcessor;
import app.pos.sale.SalePresenter;
import app.pos.tableview.SaleStatView;
import app.config.PreferenceManager;
import app.callback2.OrderCallback;
import app.pos.config.PosSettings;
import app.pay.dialog.PayDialog;
import app.pay.dialog.PayDialog2;
import app.pay.dialog.QuickSaleDialog;
import app.feedback.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class SaleFragment extends BaseMvpFragment<SalePresenter> implements SaleStatView {
    @BindView(R.id.iv_clearCustomer)
    public ImageView iv_clearCustomer;
    @BindView(R.id.iv_recharge)
    public ImageView iv_recharge;
    @BindView(R.id.tv_selectCustomer)
    public TextView tv_selectCustomer;
    @BindView(R.id.tv_number)
    public TextView tv_number;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_table)
    public TextView tv_table;
    @BindView(R.id.btn_pay)
    public TextView btn_pay;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.rl_empty)
    public RelativeLayout rl_empty;


    /**
     * Set in initViews; rows, dialogs and callbacks all use it.
     */
    public Activity activity;
    public SharePreferenceUtils preferences;
    public TitleHelper titleHelper;
    public SoundPlayer soundPlayer;
    /**
     * Display mode read from PosSettings and passed with each item to TitleHelper to build its row
     * title.
     */
    public int priceMode;
    public CurrencyInfo currencyInfo;

    /**
     * Current dining table, reloaded from PosSettings on every updateSaleState. Its directPay flag
     * chooses between the shipping-then-pay path and the industry check.
     */
    public DRTable table;
    /**
     * Store industry type from PosSettings. Tea and FastMeal pay right away; other types place an
     * order unless the table is directPay.
     */
    public int industryType;
    /**
     * Delivery details from the shipping dialog. They are cleared for Tea and FastMeal payments
     * and copied onto the table and stat in payWithWebOnline when set.
     */
    public ReqShipping shipping;

    /**
     * Holds the SaleItemAdapter created in initViews; the adapter and listeners reach it through
     * getAdapter.
     */
    public BaseRecyclerAdapter<SaleItem> adapter;
    public CustomerInfo customer;
    public FragmentListener listener;
    /**
     * Last stat given to showSaleItems, which pay passes on to the pay dialog.
     */
    public SaleStat saleStat;

    // accessors used by the item adapter and its dialog listeners
    public static int getPriceMode(SaleFragment fragment) {
        return fragment.priceMode;
    }

    public static TitleHelper getTitleHelper(SaleFragment fragment) {
        return fragment.titleHelper;
    }

    public static SharePreferenceUtils getPreferences(SaleFragment fragment) {
        return fragment.preferences;
    }

    public static DRTable getTable(SaleFragment fragment) {
        return fragment.table;
    }

    public static SoundPlayer getSoundPlayer(SaleFragment fragment) {
        return fragment.soundPlayer;
    }

    /**
     * The three presenter accessors return the same presenter; callers cast it to SalePresenter.
     */
    public static BasePresenter2 getPresenter(SaleFragment fragment) {
        return fragment.presenter;
    }

    public static BaseRecyclerAdapter getAdapter(SaleFragment fragment) {
        return fragment.adapter;
    }

    public static BasePresenter2 getPresenterAdd(SaleFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter2 getPresenterUpdate(SaleFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Reloads the table, items, table name and button label, for example after another table is
     * picked.
     */
    public static void refreshSale(SaleFragment fragment) {
        fragment.updateSaleState();
    }

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_sale;
    }

    @OnClick({R.id.iv_quick, R.id.iv_back, R.id.iv_clearCustomer, R.id.iv_recharge, R.id.btn_pay,
            R.id.iv_cancel, R.id.tv_selectCustomer, R.id.tv_table})
    public void clickEvent(View view) {
        switch (view.getId()) {
        case R.id.iv_quick:
            // Opens the quick-sale keypad with no preset product number; SaleProductListener
            // handles the confirmed product.
            showNumberKeyboard(activity, "");
            break;
        case R.id.iv_back:
            if (listener != null) listener.onBack();
            break;
        case R.id.btn_pay:
            // Ignores a repeated fast tap, so one press cannot start two payments or orders.
            if (ClickGuard.isFastClick()) return;
            // An empty cart only shows a toast; nothing is submitted.
            if (adapter.getCount() <= 0) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.no_data));
                return;
            }
            // A directPay table first asks for shipping details; their listener then reloads items
            // with true to go on to payment.
            if (table.directPay) {
                showShippingDialog();
            } else {
                // Tea and FastMeal pay without a shipping step. Shipping is cleared so details
                // chosen for an earlier payment are not sent again.
                if (industryType == ShopType.Tea.getValue() || industryType == ShopType.FastMeal.getValue()) {
                    shipping = null;
                    presenter.loadSaleItems(activity, true);
                } else {
                    // Any other industry on a non-directPay table submits the order for the table
                    // instead of paying.
                    placeOrder();
                }
            }
            break;
        case R.id.iv_clearCustomer:
            clearCustomer();
            break;
        case R.id.tv_table:
            showTablePicker();
            break;
        case R.id.iv_cancel:
            confirmCancel();
            break;
        case R.id.tv_selectCustomer:
            presenter.showCustomerPicker(activity, getChildFragmentManager());
            break;
        case R.id.iv_recharge:
            // Recharges the selected customer; the button is only visible while a customer is
            // shown. The callback only confirms completion with a toast.
            presenter.rechargeCustomer(preferences, activity, "0", customer, new Callback() {
                @Override
                public void onComplete() {
                    ToastUtil.getInstance().showToast(activity, "充值成功");
                }
            });
            break;
        }
    }

    @Override
    public void initViews() {
        activity = getActivity();
        preferences = PreferenceManager.getInstance().getSalePrefs();
        titleHelper = new TitleHelper(activity);
        soundPlayer = new SoundPlayer();
        priceMode = PosSettings.getInstance().getSaleDisplayTitle();
        currencyInfo = PosSettings.getInstance().readCurrencyInfo();

        // The adapter gets this fragment so it can reach the fragment's state through the static
        // accessors; those fields are set just above.
        recyclerView.setAdapter(adapter = new SaleItemAdapter(this, R.layout.ml_item_sale));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(activity));
        adapter.setEnabled(false);

        // Pull-to-refresh reloads with false, so it never opens payment.
        swipe.setOnRefreshListener(() -> presenter.loadSaleItems(activity, false));
        // Loads the table and the first list of items.
        updateSaleState();

        // Restores the customer saved in PosSettings. A stored id of 0 or less means there is
        // none, and clearCustomer then also clears the saved VIP.
        if (PosSettings.getInstance().getVipId() > 0) {
            CustomerInfo customer = new CustomerInfo();
            customer.sid = PosSettings.getInstance().getVipId();
            customer.name = PosSettings.getInstance().getVipName();
            showCustomer(customer);
        } else {
            clearCustomer();
        }
    }

    public void onRefresh() {
        presenter.loadSaleItems(activity, false);
    }

    public static void editSaleItem(SaleFragment fragment, SaleItem item, int position) {
        fragment.showEditDialog(item, position);
    }

    @Override
    public void showCustomer(CustomerInfo customer) {
        this.customer = customer;
        // Saving the customer to PosSettings lets initViews restore it next time.
        if (this.customer != null) {
            PosSettings.getInstance().saveVip(this.customer);

            iv_clearCustomer.setVisibility(View.VISIBLE);
            iv_recharge.setVisibility(View.VISIBLE);
            tv_selectCustomer.setText(customer.name);
        } else {
            iv_clearCustomer.setVisibility(View.GONE);
            iv_recharge.setVisibility(View.GONE);
            // A null customer clears the saved VIP as well as the label.
            clearCustomer();
        }
    }

    private void clearCustomer() {
        PosSettings.getInstance().clearVip();

        this.customer = null;
        tv_selectCustomer.setText("");

        iv_clearCustomer.setVisibility(View.GONE);
        iv_recharge.setVisibility(View.GONE);
    }

    @Override
    public void showSaleItems(List<SaleItem> items, SaleStat stat) {
        // A null list becomes an empty one, so the empty view, adapter and listener never receive
        // null.
        if (ListUtils.isEmpty(items)) items = new ArrayList<>();

        saleStat = stat;
        rl_empty.setVisibility(ListUtils.isEmpty(items) ? View.VISIBLE : View.GONE);
        swipe.setRefreshing(false);
        adapter.setData(items);
        showSaleStat(stat);
        // Payment opens only after the new items and totals are on screen, and it uses this same
        // stat.
        if (stat.goPay) {
            pay(activity);
        }
        // The host gets every list shown here, including empty ones.
        if (listener != null) listener.onItemsChanged(items, stat);
    }

    @Override
    public void showSaleStat(SaleStat saleStat) {
        // The total is formatted with the currency's decimal places and the currency name is
        // appended; the count line is built from the sum of quantities.
        tv_total.setText(NumericFormat.formatDigitToStr(saleStat.total, currencyInfo.decimals) + currencyInfo.name);
        tv_number.setText(getString(R.string.stat_number, NumericFormat.formatDouble(saleStat.sumNumber)));
    }

    private void showEditDialog(SaleItem item, int position) {
        SaleDialog dialog = new SaleDialog(activity);
        dialog.setSaleItem(item);
        dialog.setListener(new SaleDialog.SaleUpdateListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onItemSaved(SaleItem item) {
                // The price is rounded to the currency decimals before total and discount are
                // recomputed, so both use the rounded price.
                int decimals = PosSettings.getInstance().readCurrencyInfo().decimals;
                item.soPrice = NumericFormat.formatDigit(item.soPrice, decimals);
                item.resetTotal(decimals);
                item.resetDiscount();
                // A quantity above zero keeps and saves the item. Zero or less deletes it from the
                // database and removes its row at the given position.
                if (item.number > 0) {
                    GreenManager.updateSaleItem(item);
                    new SoundPlayer().play(FeedbackSound.SUCCESS);
                } else {
                    GreenManager.deleteSaleItem(item.id);
                    getAdapter(SaleFragment.this).removeData(position);
                    new SoundPlayer().play(FeedbackSound.BEEP);
                }
                // A full redraw is needed because row numbers count down from the item count and
                // change for every row after a removal. Stats are then reloaded through the
                // presenter.
                getAdapter(SaleFragment.this).notifyDataSetChanged();
                ((SalePresenter) getPresenterUpdate(SaleFragment.this)).loadSaleStat(activity, true);
            }
        });
        dialog.show();
    }

    private void confirmCancel() {
        DialogHelper.showConfirm(activity, "", getString(R.string.confirm_cancel), new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Deletes every sale item stored for the current table id, then reloads so the
                // list and totals show the empty cart.
                GreenManager.clearSaleItems(PosSettings.getInstance().getDrTableId());
                onRefresh();
            }
        });
    }

    public void showNumberKeyboard(Activity activity, final String productNumber) {
        final QuickSaleDialog quickDialog = new QuickSaleDialog(activity, R.xml.keyboard_number_k);
        quickDialog.show();
        quickDialog.setProductNumber(productNumber);

        // Confirmed products are turned into sale items by SaleProductListener and merged into the
        // cart there.
        quickDialog.setSaleListener(new SaleProductListener(this, quickDialog, activity));
    }

    private void showPayDialog(final Activity activity, final SaleStat saleStat) {
        SaleStat stat = new SaleStat();
        PayDialog2 payDialog2 = new PayDialog2();
        payDialog2.setSaleStat(stat);
        payDialog2.show(getChildFragmentManager(), "pay");
        payDialog2.setPayCallback(new OrderCallback() {
            @Override
            public void onIndexSelected(int index) {
            }

            @Override
            public void onIndexOrder(int index, Order order) {
            }

            @Override
            public void onOrderSelected(Order order) {
            }

            @Override
            public void onOrderEdit(Order order) {
            }

            @Override
            public void onOrderRemove(Order order) {
            }

            @Override
            public void onOrderSettle(Order order) {
            }
        });
    }

    public void pay(Activity activity) {
        // Relies on saleStat set by the preceding showSaleItems call.
        payWithWebOnline(activity, saleStat);
    }

    private void payWithWebOnline(final Activity activity, SaleStat saleStat) {
        // Chosen shipping is attached to the table and its fee put on the stat before the pay
        // dialog receives them.
        if (shipping != null) {
            table.shipping = shipping;
            saleStat.shippingFee = shipping.shippingFee;
        }
        PayOption payOption = new PayOption();
        // Marks this as an online web payment for the current table and industry.
        payOption.payOperaType = PayOperaType.WebOnline;
        payOption.mDRTable = table;
        payOption.industryType = industryType;

        PayDialog payDialog = new PayDialog();
        payDialog.setPayOption(payOption);
        payDialog.setSaleStat(saleStat);
        payDialog.show(getChildFragmentManager(), "pay");
        payDialog.setPayListener(new OrderCallback() {
            @Override
            public void onOrderEdit(Order order) {
                // Only a table with a positive sid triggers the table-refresh broadcast; the cart
                // is reloaded in either case.
                if (table != null && table.sid > 0) {
                    PosSettings.getInstance().sendRefreshTableBroadcast(activity);
                }
                SaleFragment.this.onRefresh();
            }

            @Override
            public void onIndexSelected(int index) {
            }

            @Override
            public void onIndexOrder(int index, Order order) {
            }

            @Override
            public void onOrderSelected(Order order) {
            }

            @Override
            public void onOrderRemove(Order order) {
            }

            @Override
            public void onOrderSettle(Order order) {
            }
        });
    }

    private void placeOrder() {
        PayOption payOption = new PayOption();
        // placeOrder set to true makes PayProcessor submit the table's order rather than take
        // payment.
        payOption.placeOrder = true;
        new PayProcessor().submit(activity, rxManager, table.sid, payOption, new PayErrorListener() {
            @Override
            public void onResult(ErrData err) {
                // Code 0 counts as success; any other code is shown as a toast and the screen
                // stays open.
                if (err.code == 0) {
                    // With DR_addGoods set, the result goes back to the calling activity as
                    // RESULT_OK (-1) with RefreshTable. Otherwise TableActivity is opened with
                    // RefreshTable. MealActivity is terminated in both cases.
                    if (SaleFragment.getPreferences(SaleFragment.this).getBoolean("DR_addGoods", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("RefreshTable", true);
                        ((MealActivity) getActivity()).setResult(-1, intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("RefreshTable", true);
                        UIHelper.jumpActivityWithBundle(activity, TableActivity.class, bundle);
                    }
                    ((MealActivity) getActivity()).terminate(null);
                } else {
                    ToastUtil.getInstance().showToast(activity, err);
                }
            }
        });
    }

    private void updateSaleState() {
        // The table is read again here so picking a new table takes effect before items load.
        table = PosSettings.getInstance().getDrTable();
        presenter.loadSaleItems(activity, false);
        showTableName();

        industryType = PosSettings.getInstance().getSaleStoreIndustryType();
        // Example: a non-directPay table in a store that is neither Tea nor FastMeal shows "place
        // order". A directPay table, or any Tea or FastMeal store, shows pay, matching the branch
        // taken in clickEvent.
        if (!table.directPay
                && industryType != ShopType.Tea.getValue() && industryType != ShopType.FastMeal.getValue()) {
            btn_pay.setText(R.string.place_order);
        } else {
            btn_pay.setText(R.string.pay2);
        }
    }

    private void showTableName() {
        // Falls back to an empty label when no table name is stored.
        tv_table.setText(preferences.getString("DR_tableName", ""));
    }

    private void showShippingDialog() {
        SaleShippingDialog2 dialog = new SaleShippingDialog2(activity);
        // On confirm, the shipping is kept for payWithWebOnline and items are reloaded with true
        // to continue to payment.
        dialog.setShippingListener(shipping -> {
            this.shipping = shipping;
            presenter.loadSaleItems(activity, true);
        });
        dialog.show();
        // Prefills the form with the selected customer's sid and name when a customer is set.
        if (customer != null) {
            dialog.setShipping(new ReqShipping(customer.sid, customer.name));
        }
    }

    private void showTablePicker() {
        TablesDialog dialog = new TablesDialog();
        dialog.setCallback(new TableListener() {
            @Override
            public void onTableLoaded(DRTable table) {
                // The picked table is saved first, because refreshSale reads the table back from
                // PosSettings.
                PosSettings.getInstance().saveDrTable(table);
                refreshSale(SaleFragment.this);
                dialog.dismiss();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "tables");
    }

    /**
     * Callbacks to the host: onItemsChanged after each list is shown and onBack from the back
     * button.
     */
    public interface FragmentListener {
        void onItemsChanged(List<SaleItem> items, SaleStat saleStat);

        void onBack();

        void onClosed();
    }
}
