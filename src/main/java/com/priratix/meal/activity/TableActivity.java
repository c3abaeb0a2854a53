/*
 * Shows a table-service screen built from two fragments: a table view in the sale area and an
 * order-details view beside it. The table fragment's listener remembers the last saved order and
 * opens MealActivity to add dishes. The details fragment's print listener runs kitchen printing
 * off the main thread. Printing goes ahead only when there are items, a configured kitchen printer
 * and a saved order. Results from the meal screen refresh both fragments and send a table refresh
 * broadcast. Results from the settings screen reload the printer list.
 */
package com.priratix.meal.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.meal.fragment.TableFragment;
import com.priratix.meal.fragment.TableOrderDetailsFragment;
import com.priratix.pos.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.print.repast.ReceiptKitchen;

import app.enums.PrintType;
import app.pos.config.PosSettings;
import app.sync.callback.OrderItemListener;
import app.sync.callback.OrderListener;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc 桌号
 */
public class TableActivity
        extends BaseTitleActivity {

    /**
     * Kitchen printer names, loaded in initView and reloaded after the settings screen returns;
     * while empty, a print request opens settings instead of printing.
     */
    private List<String> printers;

    public TableFragment tableFragment;
    public TableOrderDetailsFragment tableOrderDetailsFragment;
    /**
     * Request codes that onActivityResult uses to tell the meal screen's result from the settings
     * screen's result.
     */
    public final int requestMeal = 1;
    public final int requestSettings = 2;

    /**
     * Last order reported by the table fragment through onOrderSaved; until one is reported, print
     * requests only show the no-data toast.
     */
    private DROrder order;


    @Override
    public int getLayoutId() {
        return R.layout.ml_act_table;
    }

    @Override
    public void applySkin() {
        setStatusBar(R.color.ml_theme_color);
    }

    @Override
    public void initView() {
        super.initView();

        printers = PosSettings.getInstance().getKitchenPrinters();
        tableFragment = new TableFragment();
        tableFragment.setListener(new OrderListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {
                Bundle bundle = new Bundle();
                // The "append" flag tells MealActivity to add dishes; the requestMeal code routes
                // its result back to onActivityResult.
                bundle.putBoolean("append", true);
                UIHelper.jumpActivityWithBundleForResult(mActivity, MealActivity.class, bundle, requestMeal);
            }

            @Override
            public void onComplete() {
                terminate(null);
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onOrderSaved(DROrder o) {
                order = o;
            }
        });
        tableOrderDetailsFragment = new TableOrderDetailsFragment();
        tableOrderDetailsFragment.setPrintListener(new OrderItemListener() {
            @Override
            public void onItemsLoaded(int type, String printerName, List<DROrderItem> items) {
                // Checks run in order: no items gives a toast, then no printers opens settings,
                // then a missing order gives a toast; only when all pass does printing start.
                if (ListUtils.isEmpty(items)){
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                    return;
                }
                if (ListUtils.isEmpty(printers)) {
                    UIHelper.jumpActivityForResult(mActivity, SysSettingsActivity.class, requestSettings);
                    return;
                }
                if (order != null) {
                    printOrder(type, order, items);
                } else {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
                }
            }

            @Override
            public void onItemUpdated(DROrderItem item, int type) {
                // The dialog's title, empty input and listener are set after show(); entering text
                // currently only shows the "working" toast.
                InputDialog inputDialog = new InputDialog(mActivity);
                inputDialog.show();
                inputDialog.setTitleText("退菜原因");
                inputDialog.setInputText("");
                inputDialog.setOnInputListener(input -> {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.working));
                });
            }
        });


        // Two separate transactions: the table fragment replaces whatever is in fl_sale, while the
        // details fragment is added on top of frame.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_sale, tableFragment).commit();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, tableOrderDetailsFragment).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the meal screen refreshes; a cancelled meal screen leaves both
        // fragments and other listeners untouched.
        if (requestCode == requestMeal) {
            if (resultCode == RESULT_OK) {
                PosSettings.getInstance().sendRefreshTableBroadcast(mActivity);
                tableFragment.onRefresh();
                tableOrderDetailsFragment.onRefresh();
            }
        } else if (requestCode == requestSettings) {
            // Reloaded whatever the result code, so printers configured in settings apply to the
            // next print request.
            printers = PosSettings.getInstance().getKitchenPrinters();
        }
    }

    @Override
    public void onDestroy() {
        // Fragment references are cleared before the superclass teardown; onResume checks for null
        // before refreshing them.
        tableFragment = null;
        tableOrderDetailsFragment = null;
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both fragments reload each time the activity comes back to the foreground, so changes
        // made on other screens appear.
        if (tableFragment != null) tableFragment.onRefresh();
        if (tableOrderDetailsFragment != null) tableOrderDetailsFragment.onRefresh();
    }

    private void printOrder(final int type, final DROrder order, final List<DROrderItem> items) {
        // The work runs inside map so that RxSchedulers.normalSchedulers moves printing off the UI
        // thread; the subscription is kept in mRxManager.
        mRxManager.add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                mErrData = new ErrData();
                // The order's tableName is overwritten with the currently selected table's name
                // before any receipt is built.
                order.tableName = PosSettings.getInstance().getDrTable().name;
                ReceiptKitchen rk = new ReceiptKitchen(mActivity, printers);
                // Press uses printPress, Kitchen uses printKitchen, and KitchenCopies and
                // KitchenSingle both use printKitchenSingle; any other type prints nothing but
                // still returns the fresh ErrData.
                if (type == PrintType.Press.getValue()) {
                    rk.printPress(order, items);
                } else if (type == PrintType.Kitchen.getValue()) {
                    rk.printKitchen(order, items);
                } else if (type == PrintType.KitchenCopies.getValue() || type == PrintType.KitchenSingle.getValue()) {
                    rk.printKitchenSingle(order, items);
                }

                return mErrData;
            }
        })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mActivity) {
                    @Override
                    public void _onNext(ErrData errData, int tag) {
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        // Only failures give feedback; a successful print ends silently in the
                        // empty _onNext.
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }
                }));
    }

}
