/*
 * Drives the dialogs of the point-of-sale screen: picking a warehouse, customer, seller or coupon,
 * starting a return, and entering a discount, a fixed reduction, a VAT rate or a customer
 * recharge. Each choice either writes a value into the sale preferences (keys such as Discount,
 * Reduce, VatRate and WarehouseId) or, for whole-order actions, rewrites every current SaleItem
 * row in the local database and then writes the preference. After a change the view is told to
 * disable its buttons and, for whole-order updates, to show loading. Remote calls and local batch
 * updates are built as Rx chains composed with RxSchedulers.normalSchedulers() and registered with
 * getRxManager(). Limit checks and approval prompts sit in front of discount and reduction entry,
 * and the private apply steps are reached from outside through the static entry points.
 */
package app.ui.discount;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.my.bean.MyStoreUser;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.api.mall.store.bean.CustomerPay;
import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;
import com.priratix.pos.activity.saleFragment.NavFragment;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.dialog.VipDialog;
import com.priratix.pos.print.BaseReceipt;

import app.core.ui.widget.dialog.DialogHelper;
import pos.api.PosApi;
import app.store.tax.api.StoreApi;
import app.enums.TaxRateType;
import app.config.PreferenceManager;
import app.callback.Callback;
import app.member.CouponListFragment;
import app.member.CustomerListFragment;
import app.member.InputDialogFragment;
import app.member.ReturnGoodsDialog;
import app.member.StoreUserFragment;
import app.member.WarehouseListFragment;
import app.pos.config.PosSettings;
import app.receipt.RechargeReceipt;
import app.sale.presenter.PrintPresenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Apart from the errData field, the presenter keeps no state of its own; everything else lives in
 * preferences, the local database and the view it reports to through SaleView.
 */
public class SalePresenter extends BasePresenter<SalePresenter.SaleView> {

    /**
     * Callbacks the presenter uses to push results back to the sale screen.
     */
    public interface SaleView extends BaseView {
        void onStoreUserLoaded(MyStoreUser storeUser);

        void onCustomerLoaded(CustomerInfo customerInfo);

        /**
         * priceMode is either NavFragment.MODE_WHOLE_GROUP or the value NavFragment.lastPriceMode
         * held at the time, as chosen in showCustomerGroupTips.
         */
        void onSaleOptionSelected(SaleOption saleOption, int priceMode);

        void showLoading(boolean show);

        /**
         * Every call in this presenter passes false, right after a change has been stored or
         * applied.
         */
        void setButtonsEnabled(boolean enabled);
    }

    /**
     * Shows a searchable warehouse list; choosing one stores its sid and name in the sale
     * preferences, disables the view's buttons and closes the dialog.
     */
    public void showWarehouseDialog(AppCompatActivity activity) {
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setSizeRatios(2, 1, 4, 3);
        WarehouseListFragment fragment = WarehouseListFragment.newInstance("");
        fragment.setItemClickListener((item, position) -> {
            Warehouse warehouse = (Warehouse) item;

            // Both keys go into a single commit, so the id and the name are stored together.
            PreferenceManager.getInstance().getSalePrefs().put("WarehouseId", warehouse.sid).put("WarehouseName", warehouse.name).commit();
            getView().setButtonsEnabled(false);
            inputDialog.dismiss();
        });

        inputDialog.setInputListener(new InputDialogFragment.InputListener() {
            @Override
            public void onEditorAction(String keyword) {
                // Typing and the action button run the same search with the current keyword.
                fragment.setKeyword(keyword);
                fragment.search();
            }

            @Override
            public void onButtonClick(String keyword) {
                onEditorAction(keyword);
            }
        });
        inputDialog.setContent(fragment, activity.getString(R.string.warehouse));
        inputDialog.setButtonTexts(activity.getString(R.string.search), activity.getString(R.string.search_warehouse));
        // The fragment tag "common" is also used by the return and coupon dialogs.
        inputDialog.show(activity.getSupportFragmentManager(), "common");
    }

    /**
     * Opens the return-goods dialog; the only reaction wired here is that finishing a return asks
     * the view to show loading.
     */
    public void showReturnGoodsDialog(AppCompatActivity activity) {
        ReturnGoodsDialog dialog = new ReturnGoodsDialog();
        dialog.setLayoutRatios(2, 1, 4, 3);
        dialog.setCallback(new ReturnGoodsDialog.ReturnCallback() {

            @Override
            public void onTextChanged(String text) {

            }

            @Override
            public void onReturnDone(String string) {
                getView().showLoading(true);
            }
        });

        dialog.setTitle(activity.getString(R.string.return_goods));
        dialog.setButtonTextAndHint(activity.getString(R.string.search), activity.getString(R.string.order_no));
        dialog.show(activity.getSupportFragmentManager(), "common");
    }

    /**
     * Shows a customer list that can be searched by keyword or extended by creating a customer;
     * picking an entry goes on to the customer-group price prompt rather than reporting the
     * customer directly.
     */
    public void showCustomerSelector(AppCompatActivity activity) {
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setSizeRatios(5, 3, 4, 3);
        CustomerListFragment fragment = CustomerListFragment.newInstance("");
        fragment.setItemClickListener((item, position) -> {
            CustomerInfo customerInfo = (CustomerInfo) item;
            // Selection finishes in showCustomerGroupTips, which reports the customer to the view
            // and, when the customer has no group, closes this dialog at once.
            showCustomerGroupTips(activity, inputDialog, customerInfo);
        });

        inputDialog.setInputListener(new InputDialogFragment.InputListener() {
            @Override
            public void onEditorAction(String keyword) {
                // Each search builds a fresh ReqCustomer with only the keyword in sw, so earlier
                // filters are not carried over.
                ReqCustomer request = new ReqCustomer();
                request.sw = keyword;
                fragment.setRequest(request);
                fragment.search();
            }

            @Override
            public void onButtonClick(String keyword) {
                // The action button opens VipDialog to enter a new customer instead of searching.
                VipDialog vipDialog = new VipDialog(activity);
                vipDialog.show();
                vipDialog.setConfirmListener(new VipDialog.CustomerConfirmListener() {
                    @Override
                    public void onCustomerConfirmed(CustomerInfo customerInfo) {
                        // Registered with getRxManager() like every other chain in this presenter.
                        getRxManager().add(PosApi.getInstance()
                                .uploadCustomer(customerInfo)
                                .compose(RxSchedulers.normalSchedulers())
                                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                                    @Override
                                    public void _onError(ErrData err) {
                                        ToastUtil.getInstance().showToast(activity, err);
                                    }

                                    @Override
                                    public void _onNext(ResData<CustomerInfo> res, int t) {
                                        ErrData errData = res.error;
                                        // Code 0 marks success; any other code is routed to
                                        // _onError and shown as a toast.
                                        if (errData.code == 0) {
                                            // The record returned by the server, not the one that
                                            // was typed in, is handed to the list.
                                            fragment.updateCustomer(res.data);
                                            fragment.scrollToTop();
                                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                                            vipDialog.dismissWithKeyboard();
                                        } else {
                                            _onError(errData);
                                        }
                                    }

                                }));
                    }
                });
            }
        });
        inputDialog.setContent(fragment, activity.getString(R.string.select_customer));
        inputDialog.setButtonTexts(activity.getString(R.string.add_customer), activity.getString(R.string.search_customer));
        inputDialog.show(activity.getSupportFragmentManager(), "customers");
    }

    /**
     * Resolves the customer's group and, if there is one, shows a blocking prompt offering the
     * group price list and the group's discount or reduction; without a group the customer is
     * reported and the selector closed at once.
     */
    private void showCustomerGroupTips(AppCompatActivity activity, InputDialogFragment inputDialog, CustomerInfo customerInfo) {
        CustomerGroup group;
        // group is parsed from groupJson only when the object is absent and the JSON is non-empty;
        // otherwise the object is taken as it is, which may be null.
        if (customerInfo.group == null && !StringUtils.isEmpty(customerInfo.groupJson)) {
            group = Json2Bean.getT(customerInfo.groupJson, CustomerGroup.class);
        } else {
            group = customerInfo.group;
        }
        SharePreferenceUtils posUtils = PreferenceManager.getInstance().getSalePrefs();
        if (group != null) {
            Dialog dialog = new Dialog(activity, R.style.StandardDialog);
            Window wd = dialog.getWindow();
            if (wd != null) wd.setGravity(Gravity.CENTER);
            dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_apply_customer_group_price_tips, null));
            // Neither back nor an outside touch closes the prompt; only the close button or a
            // confirmed choice does.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button btn = dialog.findViewById(R.id.btn);
            TextView tv = dialog.findViewById(R.id.tv);
            CheckBox cb_price = dialog.findViewById(R.id.cb_usePriceGroup);
            CheckBox cb_discount = dialog.findViewById(R.id.cb_useDiscount);
            RadioButton rb_discount = dialog.findViewById(R.id.rb_disc);
            RadioButton rb_reduce = dialog.findViewById(R.id.rb_minus);

            // The resource string acts as the format pattern, with the group name as its argument.
            tv.setText(String.format(activity.getString(R.string.select_price_plan) + "：", group.name));

            cb_price.setText(String.format(activity.getString(R.string.use_price_group), PosSettings.getInstance().getPriceGroupName(activity, group.priceGroup)));
            // The price-group option can be ticked only when group pricing is enabled in
            // PosSettings.
            cb_price.setEnabled(PosSettings.getInstance().isGroupPriceEnabled());

            cb_discount.setText(R.string.use_discounts);
            // The discount label is followed by formatDouble(group.discount) and a percent sign;
            // the reduction label shows group.minus with no unit.
            rb_discount.setText(String.format(activity.getString(R.string.discount) + "%s", NumericFormat.formatDouble(group.discount) + "%"));
            rb_reduce.setText(String.format(activity.getString(R.string.reduce) + "%s", NumericFormat.formatDouble(group.minus)));

            dialog.findViewById(R.id.btn_close).setOnClickListener(view -> {
                dialog.dismiss();
                inputDialog.dismiss();
            });

            // Together, the two listeners keep the confirm button enabled exactly when at least
            // one of the two boxes is checked.
            cb_price.setOnCheckedChangeListener((compoundButton, b) -> btn.setEnabled(b || cb_discount.isChecked()));

            cb_discount.setOnCheckedChangeListener((compoundButton, b) -> btn.setEnabled(b || cb_price.isChecked()));

            btn.setText(R.string.confirm_price_plan);
            // Stays disabled until a checkbox change enables it.
            btn.setEnabled(false);

            btn.setOnClickListener(view -> {
                // The sale option is looked up and required even when only the discount box is
                // checked, so a group without an enabled sale option cannot confirm anything; the
                // toast is shown and the prompt stays open.
                SaleOption saleOption = PosSettings.getInstance().findSaleOption(activity, group.priceGroup);
                if (saleOption == null) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.wholesale_not_enabled_group));
                    return;
                }
                // With the price box unchecked, the current mode is kept by reading
                // NavFragment.lastPriceMode.
                int priceMode;
                if (cb_price.isChecked()) {
                    priceMode = NavFragment.MODE_WHOLE_GROUP;
                } else {
                    priceMode = NavFragment.lastPriceMode;
                }
                // 0 means no radio choice, 1 the group discount and 2 the group reduction; with 0,
                // nothing is stored or applied beyond the price choice.
                int actionType = 0;

                if (cb_discount.isChecked()) {
                    // Each branch zeroes the other key before writing its own, so the sale
                    // preferences hold only one of Discount and Reduce. Example: choosing the
                    // discount of a group with discount 10 and minus 5 leaves Discount 10 and
                    // Reduce 0.
                    if (rb_discount.isChecked()) {
                        posUtils.put("Reduce", 0.0f).commit();
                        posUtils.put("Discount", (float) group.discount).commit();
                        actionType = 1;
                    } else if (rb_reduce.isChecked()) {
                        posUtils.put("Discount", 0.0f).commit();
                        posUtils.put("Reduce", (float) group.minus).commit();
                        actionType = 2;
                    }
                    // When the price list changes as well, only the preferences and the view's
                    // sale option are updated; the current items are not rewritten here.
                    if (cb_price.isChecked()) {
                        getView().onSaleOptionSelected(saleOption, priceMode);
                        getView().setButtonsEnabled(false);
                    } else {
                        // Without a price change, the choice is applied at once to every current
                        // item through applyDiscountRate or applyPriceMinus.
                        if (actionType == 1) {
                            applyDiscountRate(activity, group.discount);
                        } else if (actionType == 2) {
                            applyPriceMinus(activity, group.minus);
                        }
                    }
                } else {
                    if (cb_price.isChecked()) {
                        getView().onSaleOptionSelected(saleOption, priceMode);
                        getView().setButtonsEnabled(false);
                    }
                }

                // After a confirmed choice, both the prompt and the customer selector close.
                dialog.dismiss();
                inputDialog.dismiss();
            });

            // The customer is reported as soon as the prompt appears, before the user confirms or
            // closes it, so the view gets the customer even if the prompt is then closed.
            getView().onCustomerLoaded(customerInfo);

        } else {
            getView().onCustomerLoaded(customerInfo);
            inputDialog.dismiss();
        }
    }

    /**
     * Shows a store-user list for picking the seller; a pick goes to onStoreUserLoaded and closes
     * the dialog.
     */
    public void showSellerDialog(AppCompatActivity activity) {
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setSizeRatios(2, 1, 4, 3);
        StoreUserFragment fragment = StoreUserFragment.newInstance("");
        fragment.setItemClickListener((item, position) -> {
            MyStoreUser customerInfo = (MyStoreUser) item;
            getView().onStoreUserLoaded(customerInfo);
            inputDialog.dismiss();
        });
        inputDialog.setInputListener(new InputDialogFragment.InputListener() {
            @Override
            public void onEditorAction(String keyword) {
                // Uses the same keyword request as the customer search, handed to the fragment
                // through setCustomer.
                ReqCustomer request = new ReqCustomer();
                request.sw = keyword;
                fragment.setCustomer(request);
                fragment.search();
            }

            @Override
            public void onButtonClick(String keyword) {
                // The add path mirrors the customer selector's, but a success only scrolls and
                // shows a toast; it does not insert the new record into this list.
                VipDialog vipDialog = new VipDialog(activity);
                vipDialog.show();
                vipDialog.setConfirmListener(new VipDialog.CustomerConfirmListener() {
                    @Override
                    public void onCustomerConfirmed(CustomerInfo customerInfo) {
                        getRxManager().add(PosApi.getInstance()
                                .uploadCustomer(customerInfo)
                                .compose(RxSchedulers.normalSchedulers())
                                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                                    @Override
                                    public void _onError(ErrData err) {
                                        ToastUtil.getInstance().showToast(activity, err);
                                    }

                                    @Override
                                    public void _onNext(ResData<CustomerInfo> res, int t) {
                                        ErrData errData = res.error;
                                        if (errData.code == 0) {
                                            fragment.scrollToTop();
                                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                                            vipDialog.dismissWithKeyboard();
                                        } else {
                                            _onError(errData);
                                        }
                                    }

                                }));
                    }
                });
            }
        });
        inputDialog.setContent(fragment, activity.getString(R.string.seller));
        inputDialog.setButtonTexts(activity.getString(R.string.add_customer), activity.getString(R.string.keyword));
        inputDialog.setShowButton(false);
        inputDialog.show(activity.getSupportFragmentManager(), "customers");
    }

    /**
     * Opens the coupon lookup only when a network is available; otherwise a toast is shown and no
     * dialog is built.
     */
    public void showCouponDialog(FragmentActivity activity, MenuInfo menuInfo) {
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast2(activity, activity.getString(R.string.no_network));
            return;
        }
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setSizeRatios(2, 1, 4, 3);
        CouponListFragment fragment = CouponListFragment.newInstance("");
        fragment.setItemClickListener((item, position) -> {
            Coupon coupon = (Coupon) item;
            // Picking a used coupon shows a toast and keeps the dialog open; picking an unused one
            // just closes it.
            if (coupon.used) {
                ToastUtil.getInstance().showToast(activity, "已使用");
            } else {
                inputDialog.dismiss();
            }
        });

        inputDialog.setInputListener(new InputDialogFragment.InputListener() {
            @Override
            public void onEditorAction(String keyword) {
                // An empty keyword asks the user to scan a coupon instead of running an unfiltered
                // search.
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.scan_coupon));
                } else {
                    fragment.applyFilter(keyword);
                    fragment.search();
                }
            }

            @Override
            public void onButtonClick(String keyword) {
                onEditorAction(keyword);
            }
        });
        inputDialog.setContent(fragment, activity.getString(R.string.coupon));
        inputDialog.setButtonTexts(activity.getString(R.string.search), activity.getString(R.string.coupon));
        inputDialog.show(activity.getSupportFragmentManager(), "common");
        // From here on, back presses and outside touches do not close the coupon dialog.
        inputDialog.setCancelable(false);
    }

    // entry points for the callback classes, which cannot reach the private handlers
    public static void printRechargeTicketFor(SalePresenter presenter, Activity activity, DiscountDialog discountDialog, ReqCustomerPay req) {
        presenter.printRechargeTicket(activity, discountDialog, req);
    }

    /**
     * dip selects the whole-order path, as it does in applyDiscount and applyReduce.
     */
    public static void applyDiscountFor(SalePresenter presenter, AppCompatActivity activity, DiscountDialog discountDialog, boolean dip, String value) {
        presenter.applyDiscount(activity, discountDialog, dip, value);
    }

    public static void applyReduceFor(SalePresenter presenter, AppCompatActivity activity, DiscountDialog discountDialog, boolean dip, String value) {
        presenter.applyReduce(activity, discountDialog, dip, value);
    }

    /**
     * With dip true, asks for confirmation and then rewrites all current items at that rate; with
     * dip false, only stores the rate in the Discount preference for later use. value must be a
     * numeric string, since both branches parse it and a non-number throws NumberFormatException.
     */
    private void applyDiscount(AppCompatActivity activity, DiscountDialog discountDialog, boolean dip, String value) {
        if (dip) {
            DialogHelper.showConfirm(activity, "",
                    activity.getString(R.string.whole_discount) + "？",
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The entry dialog closes before the batch update starts.
                            discountDialog.dismissWithKeyboard();
                            applyDiscountRate(activity, Double.parseDouble(value));
                        }
                    });
        } else {
            // Unlike applyDiscountRate, this branch leaves the Reduce preference as it was.
            PreferenceManager.getInstance().getSalePrefs().put("Discount", Float.parseFloat(value)).commit();
            getView().setButtonsEnabled(false);
            discountDialog.dismissWithKeyboard();
        }
    }

    /**
     * Has the same two paths as applyDiscount, for a fixed amount: confirmation followed by
     * applyPriceMinus for the whole order, or just the Reduce preference.
     */
    private void applyReduce(AppCompatActivity activity, DiscountDialog discountDialog, boolean dip, String value) {
        if (dip) {
            DialogHelper.showConfirm(activity, "",
                    activity.getString(R.string.apply_whole_order) + "？",
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            discountDialog.dismissWithKeyboard();
                            applyPriceMinus(activity, Double.parseDouble(value));
                        }
                    });
        } else {
            // The Discount preference is left unchanged here.
            PreferenceManager.getInstance().getSalePrefs().put("Reduce", Float.parseFloat(value)).commit();
            getView().setButtonsEnabled(false);
            discountDialog.dismissWithKeyboard();
        }
    }

    /**
     * Rewrites the price of every price-changeable item in the current sale at discountRate
     * percent, saves all rows in one transaction, and only then records the rate in the
     * preferences.
     */
    public void applyDiscountRate(Activity activity, double discountRate) {
        getRxManager().add(Observable.just("discount")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String discount) {
                        // update current sale items
                        int decimals = PosSettings.getInstance().getCurrencyDecimals();
                        // For an empty sale nothing is written to the database, but _onNext still
                        // stores the rate and updates the view.
                        List<SaleItem> saleItems = GreenManager.getSaleItems();
                        if (saleItems.size() > 0) {
                            for (SaleItem item : saleItems) {
                                if (item.priceChangeable) {
                                    item.discount = discountRate;
                                    item.discount2 = item.discount;
                                    // basePrice keeps the first price seen, so discounts are
                                    // computed from it and do not compound. Example: a base of
                                    // 20.00 at 10 gives 18.00; a later 20 gives 16.00, not 14.40.
                                    if (item.basePrice == 0) item.basePrice = item.soPrice;
                                    // discount is a percentage, so 10 means 10 percent off;
                                    // formatDigit rounds the result to the currency's decimal
                                    // places before the total is recomputed.
                                    item.soPrice = NumericFormat.formatDigit(item.basePrice * (1 - item.discount * 0.01), decimals);
                                    item.resetTotal(decimals);
                                }
                            }
                            // The whole list is written back, including the items skipped above.
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(saleItems);
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(Object obj, int t) {
                        // Reduce is set to 0 in the same commit, so only one mode stays recorded;
                        // the double becomes a float through its string form.
                        PreferenceManager.getInstance().getSalePrefs().put("Discount", Float.parseFloat(discountRate + "")).put("Reduce", 0f).commit();
                        getView().setButtonsEnabled(false);
                        getView().showLoading(true);
                    }

                }));
    }

    /**
     * Subtracts priceMinus from the base price of every price-changeable item, recomputes each
     * item's discount and total, saves the rows in one batch and then records the amount.
     */
    public void applyPriceMinus(Activity activity, double priceMinus) {
        getRxManager().add(Observable.just("minus")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String discount) {
                        // update current sale items
                        int decimals = PosSettings.getInstance().getCurrencyDecimals();
                        List<SaleItem> saleItems = GreenManager.getSaleItems();
                        if (saleItems.size() > 0) {
                            for (SaleItem item : saleItems) {
                                if (item.priceChangeable) {
                                    // Follows the same base-price rule as applyDiscountRate, so
                                    // repeated reductions do not stack. Example: a base of 20
                                    // minus 3 gives 17; a later minus 5 gives 15.
                                    if (item.basePrice == 0) item.basePrice = item.soPrice;
                                    // The reduction applies per item, not across the order, and no
                                    // lower bound is applied, so a reduction above the base price
                                    // yields a negative price.
                                    item.soPrice = NumericFormat.formatDigit(item.basePrice - priceMinus, decimals);
                                    // resetDiscount runs after soPrice changes and before the
                                    // total, and discount2 is copied only afterwards, so it takes
                                    // the value resetDiscount left.
                                    item.resetDiscount();
                                    item.resetTotal(decimals);
                                    item.discount2 = item.discount;
                                }
                            }
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(saleItems);
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(Object obj, int t) {
                        // Discount is cleared in the same commit, mirroring applyDiscountRate.
                        PreferenceManager.getInstance().getSalePrefs().put("Reduce", Float.parseFloat(priceMinus + "")).put("Discount", 0f).commit();
                        getView().setButtonsEnabled(false);
                        getView().showLoading(true);
                    }
                }));
    }

    /**
     * Shared result slot, written inside the map steps of submitRecharge and printRechargeTicket
     * and returned from them.
     */
    private ErrData errData;

    /**
     * Fetches one customer by id and passes it to onCustomerLoaded when the response code is 0;
     * other codes and failures are shown as toasts.
     */
    public void loadCustomerById(Activity activity, long customerId) {
        getRxManager().add(PosApi.getInstance()
                .getCustomer(customerId)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ResData<CustomerInfo> res, int t) {
                        // This local shadows the errData field, which is left untouched.
                        ErrData errData = res.error;
                        if (errData.code == 0) {
                            getView().onCustomerLoaded(res.data);
                        } else {
                            _onError(errData);
                        }
                    }

                }));
    }

    /**
     * Opens an amount dialog in the base currency and, on confirm, submits the entered amount as a
     * cash recharge for customerInfo; the print choice is remembered in the app preferences under
     * SaleRechargePrint.
     */
    public void showRechargeDialog(SharePreferenceUtils posUtils, Activity activity, String value,
                                   CustomerInfo customerInfo, Callback callback) {
        CurrencyInfo baseCurrency = PosSettings.getInstance().getBaseCurrency();
        DiscountDialog discountDialog = new DiscountDialog(activity);
        discountDialog.show();
        discountDialog.setValue(value);
        discountDialog.setPrompt(activity.getString(R.string.recharge));
        discountDialog.hideDiscountButton();
        discountDialog.setUnitText(baseCurrency.name);
        discountDialog.setLimitEnabled(false);
        discountDialog.bindPrintCheckBox(PreferenceManager.getInstance().getAppPrefs(), "SaleRechargePrint", activity.getString(R.string.recharge_print_ticket));
        // The listener's second argument is not read; the request is built entirely from the
        // customer and the base currency.
        discountDialog.setListener((money, req) -> {
            ReqCustomerPay req2 = new ReqCustomerPay();
            req2.customer = customerInfo;
            req2.customerId = customerInfo.sid;
            req2.type = "Recharge";
            req2.payType = "Cash";
            req2.currencyId = baseCurrency.id;
            // money must be numeric, since parseDouble throws otherwise.
            req2.amount = Double.parseDouble(money);
            req2.memo = "收银机充值";
            req2.currency = baseCurrency;
            // CustomerPayCallback receives the presenter, the request, the customer, the caller's
            // callback, the activity and the dialog; submitRecharge calls its onComplete when the
            // submit reports code 0.
            submitRecharge(activity, req2, new CustomerPayCallback(this, req2, customerInfo, callback, activity, discountDialog));
        });
    }

    /**
     * Sends the recharge through StoreApi and, when the returned error code is 0, books it into
     * today's daily totals and calls callback.onComplete.
     */
    private void submitRecharge(Activity activity, ReqCustomerPay req, Callback callback) {
        getRxManager().add(Observable.just("recharge")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String discount) {
                        // errData is reset before each submit; the inner subscriber replaces it
                        // with the server's error object, and the map step returns the field's
                        // value.
                        errData = new ErrData(1);
                        new StoreApi().payCustomer(req).subscribe(new RxSubscriber<ResData<CustomerPay>>(activity) {
                            @Override
                            public void _onError(ErrData err) {

                            }

                            @Override
                            public void _onNext(ResData<CustomerPay> res, int t) {
                                errData = res.error;
                                if (errData.code == 0) {
                                    // A success is logged with both the request and the response
                                    // as JSON.
                                    Logger.e("RECHARGE", "req:" + Json2Bean.toJsonFromBean(req) + ",rsp:" + Json2Bean.toJsonFromBean(res));
                                    // The payment is booked under the current date, formatted as
                                    // yyyy-MM-dd, in the request's currency.
                                    String date = DateUtil.getCurDateStr("yyyy-MM-dd");
                                    OrderHelper.getInstance().saveCustomerPay_daily(date, req.currency, req);
                                }
                            }

                        });

                        return errData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(ErrData err, int t) {
                        // Any non-zero code goes to _onError and appears as a toast, and
                        // onComplete is not called.
                        if (err.code == 0) {
                            callback.onComplete();
                        } else {
                            _onError(err);
                        }
                    }

                }));
    }

    /**
     * Builds a recharge receipt from req and prints it on the configured cash printers; the entry
     * dialog closes only when the result code is 0.
     */
    private void printRechargeTicket(Activity activity, DiscountDialog discountDialog, ReqCustomerPay req) {
        getRxManager().add(Observable.just("print")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String data) {
                        errData = new ErrData();
                        List<String> printers = PosSettings.getInstance().getCashPrinters();
                        // With no cash printers, the result carries the setup-printer message
                        // instead.
                        if (!ListUtils.isEmpty(printers)) {
                            // Daily is new and empty; the Order supplies only the title used when
                            // building the receipt lines.
                            Daily daily = new Daily();
                            Order order = new Order();
                            order.dailyTitle = "充值";
                            BaseReceipt ticket = new RechargeReceipt(activity, daily, req);

                            // Printing happens inside the map step, before the result reaches the
                            // subscriber.
                            new PrintPresenter<>().printPages(printers, 1, ticket.buildReceiptLines(order));
                        } else {
                            errData = new ErrData(activity.getString(R.string.setup_printer));
                        }
                        return errData;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    public void _onNext(ErrData data, int t) {
                        if (data.code == 0) {
                            discountDialog.dismissWithKeyboard();
                        } else {
                            _onError(data);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                }));
    }

    /**
     * Takes a reduction amount and checks it against MaxSaleMinus in posUtils before applying it;
     * a stored limit of 0 means no cap.
     */
    public void showReduceDialog(SharePreferenceUtils posUtils, AppCompatActivity activity,
                                 String value, final boolean needApprove) {
        DiscountDialog discountDialog = new DiscountDialog(activity);
        discountDialog.show();
        discountDialog.setValue(value);
        discountDialog.setPrompt(activity.getString(R.string.reduce));
        discountDialog.setDiscountButtonText(activity.getString(R.string.apply_whole_order));
        discountDialog.setUnitText("");
        discountDialog.setLimitEnabled(false);
        discountDialog.setListener((money, dip) -> {
            // money must be numeric, since parseFloat throws otherwise.
            float maxMinus = Float.parseFloat(money);
            float maxSaleMinus = posUtils.getFloat("MaxSaleMinus", 0);
            // Example: with a limit of 5, an input of 8 fails the check, while 5 passes because
            // only strictly larger amounts are refused.
            if (maxSaleMinus > 0 && (maxMinus > maxSaleMinus)) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_minus,
                        NumericFormat.formatDouble(maxSaleMinus)));
                // Without needApprove, the over-limit case ends with the toast and the dialog
                // stays open; with it, a permission dialog is shown with a DiscountRejectCallback
                // carrying the same input and flag.
                if (needApprove) {
                    new app.pos.login.DialogHelper().showPermissionDialog(activity, getRxManager(),
                        new DiscountRejectCallback(this, activity, discountDialog, dip, money));
                }
            } else {
                applyReduce(activity, discountDialog, dip, money);
            }
        });
    }

    /**
     * Takes a VAT rate; the whole-order button asks for confirmation through a
     * DiscountConfirmCallback holding the rounded rate, otherwise the rate is only stored under
     * VatRate through posUtils.
     */
    public void showVatRateDialog(SharePreferenceUtils posUtils, Activity activity,
                                             String value) {
        DiscountDialog discountDialog = new DiscountDialog(activity);
        discountDialog.show();
        discountDialog.setSymbolVisible(true);
        discountDialog.setValue(value);
        discountDialog.setPrompt(activity.getString(R.string.vat_rate));
        discountDialog.setLimitEnabled(false);
        discountDialog.setDiscountButtonText(activity.getString(R.string.whole_vat_rate));
        discountDialog.setListener((input, dip) -> {
            // formatDigit rounds the input to two decimals before either path uses it.
            double rate2 = NumericFormat.formatDigit(Double.parseDouble(input), 2);
            if (dip) {
                DialogHelper.showConfirm(activity, "",
                    activity.getString(R.string.whole_vat_rate) + "？",
                    new DiscountConfirmCallback(this, discountDialog, activity, rate2));
            } else {
                posUtils.put("VatRate", Float.parseFloat(rate2 + "")).commit();
                getView().setButtonsEnabled(false);
                discountDialog.dismissWithKeyboard();
            }
        });
    }

    /**
     * Sets vatRate on the current sale items, recomputes their totals, saves them in one batch,
     * and then records the rate under VatRate.
     */
    public void applyVatRate(Activity activity, double vatRate) {
        getRxManager().add(Observable.just("discount")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String rate) {
                        // update current order items
                        int decimals = PosSettings.getInstance().getCurrencyDecimals();
                        List<SaleItem> saleItems = GreenManager.getSaleItems();
                        // The store's default tax rate type decides which items change.
                        int type = PosSettings.getInstance().getDefaultTaxRateType();
                        if (saleItems.size() > 0) {
                            for (SaleItem item : saleItems) {
                                // Items marked excludingTax never change here.
                                if (item.excludingTax) continue;
                                // With the Default type, every remaining item takes the new rate;
                                // with Rate_US, only items whose proVatRate is above 0 do. Any
                                // other type changes no item, though the list is still written and
                                // the preference still set.
                                if (type == TaxRateType.Default.getValue()) {
                                    item.vatRate = vatRate;
                                    item.resetTotal(decimals);
                                } else if (type == TaxRateType.Rate_US.getValue()) {
                                    if(item.proVatRate>0) {
                                        item.vatRate = vatRate;
                                        item.resetTotal(decimals);
                                    }
                                }
                            }
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(saleItems);
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(activity, err);
                    }

                    @Override
                    public void _onNext(Object obj, int t) {
                        PreferenceManager.getInstance().getSalePrefs().put("VatRate",
                                Float.parseFloat("" + vatRate)).commit();
                        getView().setButtonsEnabled(false);
                        getView().showLoading(true);
                    }

                }));
    }

    /**
     * Takes a discount percentage and passes it through two gates: the MaxSaleDiscount cap from
     * the sale preferences, then the EnableChangeSaleDiscount permission.
     */
    public void showDiscountDialog(SharePreferenceUtils posUtils, AppCompatActivity activity,
                                   String value, final boolean needApprove) {
        DiscountDialog discountDialog = new DiscountDialog(activity);
        discountDialog.show();
        discountDialog.setValue(value);
        discountDialog.setPrompt(activity.getString(R.string.discount));
        discountDialog.setListener((input, byWholeOrder) -> {
            float maxDiscount = Float.parseFloat(input);
            // Unlike showReduceDialog, the cap is read from the sale preferences, not from
            // posUtils.
            float maxSaleDiscount = PreferenceManager.getInstance().getSalePrefs().getFloat("MaxSaleDiscount", 0);
            // Example: with a cap of 30, an input of 35 is refused with a toast and 30 passes; a
            // cap of 0 disables the check.
            if (maxSaleDiscount > 0 && (maxDiscount > maxSaleDiscount)) {
                ToastUtil.getInstance().showToast(activity, activity.getString(R.string.max_sale_discount,
                        NumericFormat.formatDouble(maxSaleDiscount) + "%"));
                // Over the cap, approval is offered only when needApprove is set; the callback
                // carries the original input and the whole-order flag.
                if (needApprove) {
                    new app.pos.login.DialogHelper().showPermissionDialog(activity, getRxManager(),
                        new DiscountApproveCallback(this, activity, discountDialog, byWholeOrder, input));
                }
            } else {
                // Within the cap, a missing or false EnableChangeSaleDiscount still forces the
                // permission dialog, this time with a DiscountRetryCallback; only when it is true
                // is the discount applied directly.
                boolean valid = PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableChangeSaleDiscount", false);
                if (!valid) {
                    new app.pos.login.DialogHelper().showPermissionDialog(activity, getRxManager(),
                        new DiscountRetryCallback(this, activity, discountDialog, byWholeOrder, input));
                } else {
                    applyDiscount(activity, discountDialog, byWholeOrder, input);
                }
            }
        });
    }
}
