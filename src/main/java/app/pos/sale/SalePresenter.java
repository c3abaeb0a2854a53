/*
 * Builds the sale summary and sale item list for the current table from the local database, and
 * handles customer selection and cash recharge. Work runs in an Observable map step under the
 * normal schedulers, and results go to a SaleStatView. The public saleStat field is written during
 * loading and read back when the view is updated. A recharge starts in rechargeCustomer, goes
 * through submitRecharge to the store API, and ends in RechargeCallback.
 */
package app.pos.sale;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.api.mall.store.bean.CustomerPay;
import com.priratix.api.mall.store.req.ReqCustomerPay;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.dialog.VipDialog;

import pos.api.PosApi;
import app.store.tax.api.StoreApi;
import app.callback.Callback;
import app.config.PreferenceManager;
import app.member.CustomerListFragment;
import app.member.InputDialogFragment;
import app.pos.config.PosSettings;
import app.base.BasePresenter2;
import app.pos.tableview.SaleStatView;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SalePresenter extends BasePresenter2<SaleStatView> {
    /**
     * Last statistics computed by loadSaleStat or loadSaleItems; loadSaleItems reads it on
     * completion, so it must be set in the map step first.
     */
    public SaleStat saleStat;

    /**
     * Reads the table's totals from the database, builds two display strings and stores the result
     * in saleStat before showing it. count is reset to 0 each time.
     */
    public void loadSaleStat(final Activity activity, boolean shouldLoad){
        final SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
            getRxManager().add(
                Observable.just("stat").map(new Func1<String, SaleStat>() {
                    @Override
                    public SaleStat call(String s) {
                        SaleStat stat = GreenManager.saleStatByTable(PosSettings.getInstance().getDrTableId());
                        stat.count = 0;

                        String saleDesc = "";
                        String totalDesc = "";
                        // Each non-zero quantity adds a line of number plus the unit label from
                        // preferences, falling back to an empty label. Only the last (unit) line
                        // has no newline, so e.g. boxes 2 and units 3 give two lines, while boxes
                        // alone leave a trailing newline.
                        if(stat.sumBoxNumber != 0){
                            saleDesc += NumericFormat.formatDouble(stat.sumBoxNumber)+prefs.getString("BoxUnit","")+"\n";
                        }
                        if(stat.sumBigBagNumber != 0){
                            saleDesc += NumericFormat.formatDouble(stat.sumBigBagNumber)+prefs.getString("BigBagUnit","")+"\n";
                        }
                        if(stat.sumBagNumber != 0){
                            saleDesc += NumericFormat.formatDouble(stat.sumBagNumber)+prefs.getString("BagUnit","")+"\n";
                        }
                        if(stat.sumUnitNumber != 0){
                            saleDesc += NumericFormat.formatDouble(stat.sumUnitNumber)+prefs.getString("UnitUnit","");
                        }

                        if(stat.totalTaxPrice != 0){
                            // Tax text appears only when tax is non-zero and the after-tax total
                            // differs from total. Non-zero tax with equal totals leaves totalDesc
                            // empty.
                            boolean isBaseCurency =  (stat.totalPriceAfterTax == stat.total);
                            if(!isBaseCurency){
                                totalDesc += ""+NumericFormat.formatDigitToStr(stat.totalTaxPrice, 2);
                                totalDesc = "+"+totalDesc+"("+activity.getString(R.string.vat)+")";
                            }
                        }else if(stat.baseTotal > stat.total){
                            // Without tax, a discount line appears when baseTotal exceeds total;
                            // e.g. base 120 and total 100 fill the template with 120 and the
                            // difference 20, each formatted to 2 places.
                            totalDesc = activity.getString(R.string.total_discount,""+NumericFormat.formatDigitToStr(stat.baseTotal, 2),""+NumericFormat.formatDigitToStr(stat.baseTotal-stat.total, 2));
                        }
                        stat.totalDesc = totalDesc;
                        stat.saleDesc = saleDesc;
                        saleStat = stat;
                        return saleStat;
                    }
                })
                .compose(RxSchedulers.<SaleStat>normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(SaleStat saleStat, int requestCode) {
                        getView().showSaleStat(saleStat);
                    }
                })
            );
    }

    /**
     * Loads the table's sale items and refreshes saleStat, flagging goPay with pay so the view can
     * tell a pay-bound load apart. If reading fails, an empty list is returned and still passed to
     * the view with the current saleStat.
     */
    public void loadSaleItems(final Activity activity, final boolean pay){
        getRxManager().add(
            Observable.just("sales").map(new Func1<String, List<SaleItem>>() {
                @Override
                public List<SaleItem> call(String s) {
                    try {
                        long tableId = PosSettings.getInstance().getDrTableId();
                        saleStat = GreenManager.saleStatByTable(tableId);
                        saleStat.goPay = pay;
                            return GreenManager.getSaleItemsByTable(tableId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }
            })
            .compose(RxSchedulers.<List<SaleItem>>normalSchedulers())
            .subscribe(new RxSubscriber<List<SaleItem>>(activity) {
                @Override
                public void _onError(ErrData errData) {
                    ToastUtil.getInstance().showToast(activity, errData);
                    // On a stream error the view gets an empty list and a new SaleStat so it shows
                    // a zero state.
                    getView().showSaleItems(new ArrayList<SaleItem>(), new SaleStat());
                }

                @Override
                public void _onNext(List<SaleItem> listData, int requestCode) {
                    getView().showSaleItems(listData, saleStat);
                }
            })
        );
    }

    /**
     * Opens the customer dialog with a list of customers. Picking a row shows the customer and
     * closes the dialog, and the editor action filters the list by the typed text. The button
     * opens a VipDialog, and its confirmed customer is uploaded. On success the new customer is
     * added to the list and scrolled to, a success toast is shown and the VipDialog closes.
     */
    public void showCustomerPicker(final Activity activity, final FragmentManager fragmentManager){
        final InputDialogFragment rechargeAmountDialog = new InputDialogFragment();
        rechargeAmountDialog.setSizeRatios(2, 1, 4, 3);
        final CustomerListFragment listFragment = CustomerListFragment.newInstance("");
        listFragment.setItemClickListener((view, position) -> {
            getView().showCustomer((CustomerInfo) view);
            rechargeAmountDialog.dismiss();
        });

        rechargeAmountDialog.setInputListener(new InputDialogFragment.InputListener() {

            @Override
            public void onEditorAction(String text){
                ReqCustomer request = new ReqCustomer();
                request.sw = text;
                listFragment.setRequest(request);
                listFragment.refresh();
            }

            @Override
            public void onButtonClick(String text){ //新建客户
                VipDialog addVipDialog = new VipDialog(activity);
                addVipDialog.show();
                addVipDialog.setConfirmListener(new VipDialog.CustomerConfirmListener() {

                    @Override
                    public void onCustomerConfirmed(CustomerInfo customerInfo) {
                        getRxManager().add(
                            PosApi.getInstance().uploadCustomer(customerInfo)
                            .compose(RxSchedulers.<ResData<CustomerInfo>>normalSchedulers())
                            .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                                @Override
                                public void _onError(ErrData errData) {
                                    ToastUtil.getInstance().showToast(activity, errData);
                                }

                                @Override
                                public void _onNext(ResData<CustomerInfo> resData, int i) {
                                    ErrData errData = resData.error;
                                    if(errData.code == 0){
                                        listFragment.updateCustomer(resData.data);
                                        listFragment.scrollToTop();
                                        ToastUtil.getInstance().showToast(activity,activity.getString(R.string.success));
                                        addVipDialog.dismissWithKeyboard();
                                    }else{
                                        _onError(errData);
                                    }
                                }
                            })
                        );
                    }
                });
            }
        });

        rechargeAmountDialog.setContent(listFragment, activity.getString(R.string.select_customer));
        rechargeAmountDialog.setButtonTexts(activity.getString(R.string.add_customer), activity.getString(R.string.search_customer));
        rechargeAmountDialog.show(fragmentManager, "customers");
    }

    /**
     * Shows an amount dialog prefilled with text, with the discount button hidden, no limit and
     * the base currency name as unit. When the amount is confirmed, the listener builds a cash
     * recharge request for the customer in the base currency and submits it. The same request
     * object goes to RechargeCallback, so the credited balance equals the submitted amount.
     */
    public void rechargeCustomer(SharePreferenceUtils prefs, Activity activity, String text, CustomerInfo customer, Callback callbackCompleted){
        CurrencyInfo baseCurrency = PosSettings.getInstance().getBaseCurrency();
        DiscountDialog dialog = new DiscountDialog(activity);
        dialog.show();
        dialog.setValue(text);
        dialog.setPrompt(activity.getString(R.string.recharge));
        dialog.hideDiscountButton();
        dialog.setUnitText(baseCurrency.name);
        dialog.setLimitEnabled(false);
        dialog.setListener((input, applyAll) -> {
            ReqCustomerPay req = new ReqCustomerPay();
            req.customerId = customer.sid;
            req.type = "Recharge";
            req.payType = "Cash";
            req.currencyId = (baseCurrency.id);
            // The input must parse as a double; Double.parseDouble throws NumberFormatException
            // otherwise.
            req.amount = (Double.parseDouble(input));
            req.memo = "收银机充值";
            req.currency = baseCurrency;

            submitRecharge(activity, req, new RechargeCallback(SalePresenter.this, customer, req, callbackCompleted, dialog));
        });
    }

    /**
     * Sends the recharge to the store API with a submitting prompt. On code 0 it logs the request
     * and response, saves the payment under today's date in yyyy-MM-dd form, and only then runs
     * completed. Any error only toasts, so the callback is skipped and no balance change is
     * applied.
     */
    private void submitRecharge(Activity activity, ReqCustomerPay req, Callback completed) {
        getRxManager().add(
            new StoreApi().payCustomer(req)
            .compose(RxSchedulers.<ResData<CustomerPay>>normalSchedulers())
            .subscribe(new RxSubscriber<ResData<CustomerPay>>(activity, activity.getString(R.string.submitting)) {
                @Override
                public void _onNext(ResData<CustomerPay> resData, int requestCode) {
                    ErrData errData = resData.error;
                    if(errData.code == 0){
                        Logger.e("RECHARGE", "req:"+Json2Bean.toJsonFromBean(req)+",rsp:"+Json2Bean.toJsonFromBean(resData));
                        String todayDate = DateUtil.getCurDateStr("yyyy-MM-dd");
                        // The daily record is saved before the callback, so it exists even if the
                        // callback's dialog or view steps fail.
                        OrderHelper.getInstance().saveCustomerPay_daily(todayDate, req.currency, req);
                        completed.onComplete();
                    }else{
                        _onError(errData);
                    }
                }

                @Override
                public void _onError(ErrData errData) {
                    ToastUtil.getInstance().showToast(activity, errData);
                }
            })
        );
    }
}
