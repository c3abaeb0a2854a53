/*
 * Shows and edits the options of the current sale: sale or return mode, warehouse, VAT rate,
 * discount, reduce, seller and the attached customer. Current choices live in the sale preferences
 * store under keys such as VipId, ReturnGoods, Discount and Reduce. initView and setButtonsEnabled
 * read these keys back into the views. Edits go through dialogs on the SalePresenter, which
 * answers through the SaleView callbacks. Changes reach the sale only through the SaleOptionView
 * listener, so setListener must be called for mode toggles, loading locks and option updates to
 * have effect. A loaded customer adds group shortcuts for price group, discount and reduce, plus
 * btnCZ handled by ChargeClickListener.
 */
package com.priratix.pos.activity.saleFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.MyStoreUser;
import com.priratix.api.mall.pos.bean.SettingsCommon;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.pos.R;
import com.priratix.pos.activity.login.BuyActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleStat;

import app.config.PreferenceManager;
import app.enums.PriceGroup;
import app.pay.dialog.AuthDialog;
import app.pos.login.DialogHelper;
import app.pos.login.PriceSeekController;
import app.pos.config.PosSettings;
import app.ui.discount.SaleOptionView;
import app.ui.discount.SalePresenter;

/**
 * 销售选项
 */
public class SaleOptionFragment extends BaseFragment<SalePresenter> implements SalePresenter.SaleView {

    /**
     * Renewal banner, visible only while the app prefs flag RenewalRemind is set; refreshRenewal
     * makes a tap open the buy screen.
     */
    @BindView(R.id.rl_renewal)
    public RelativeLayout rl_renewal;
    @BindView(R.id.tv_expire_renewal)
    public TextView tv_expire_renewal;
    @BindView(R.id.iv_saleMode)
    public ImageView ivSaleMode;
    @BindView(R.id.rl_saleMode)
    public RelativeLayout rlSaleMode;
    @BindView(R.id.tv_saleMode)
    public TextView tvSaleMode;
    @BindView(R.id.tv_vatRate)
    public TextView tvVatRate;
    @BindView(R.id.tv_discount)
    public TextView tvDiscount;
    @BindView(R.id.tv_reduce)
    public TextView tvReduce;
    @BindView(R.id.btn_priceGroup1)
    public TextView btn_priceGroup1;
    @BindView(R.id.btn_discount1)
    public TextView btn_discount1;
    @BindView(R.id.btn_reduce1)
    public TextView btn_reduce1;

    /**
     * Customer panel views; onCustomerLoaded shows them for a customer with sid above 0 and hides
     * them all when clearing.
     */
    @BindView(R.id.iv_closeCustomer)
    public ImageView ivCloseCustomer;
    @BindView(R.id.tv_customerName)
    public TextView tvCustomerName;
    @BindView(R.id.tv_customerPhone)
    public TextView tvCustomerPhone;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;

    @BindView(R.id.tv_tip1)
    public TextView tip1;
    @BindView(R.id.tv_tip2)
    public TextView tip2;

    /**
     * btnCZ becomes visible with a fresh ChargeClickListener for each loaded customer; btnCK is
     * hidden in both branches of onCustomerLoaded.
     */
    @BindView(R.id.btn_cz)
    public TextView btnCZ;
    @BindView(R.id.btn_ck)
    public TextView btnCK;

    @BindView(R.id.rl_saller)
    public RelativeLayout rl_saller;
    @BindView(R.id.tv_saller)
    public TextView tv_saller;

    @BindView(R.id.rl_warehouse)
    public RelativeLayout rl_warehouse;
    @BindView(R.id.tv_warehouse)
    public TextView tvWarehouse;

    /**
     * Shown only while loadCustomer fetches a customer online; onCustomerLoaded hides it first
     * thing.
     */
    @BindView(R.id.pb)
    public ProgressBar progressBar;

    /**
     * Sale preferences store assigned in initView and read by ChargeClickListener and the
     * presenter dialogs, so it is null until initView has run.
     */
    public SharePreferenceUtils prefs;
    /**
     * Host activity cast in initView; a host that is not an AppCompatActivity makes that cast
     * throw ClassCastException.
     */
    public AppCompatActivity activity;
    /**
     * Receiver of sale option changes; every use is null-checked, so notifications, mode toggles
     * and loading locks are silently skipped until setListener is called.
     */
    public SaleOptionView listener;
    /**
     * Store POS settings read once in initView; its Enable flags decide which option rows, texts
     * and customer group shortcuts appear.
     */
    public SettingsCommon settings;

    // Accessors for the charge helper classes, which live outside this class
    public static SalePresenter presenterOf(SaleOptionFragment fragment) {
        return fragment.mPresenter;
    }

    public static RxManager rxManagerOf(SaleOptionFragment fragment) {
        return fragment.mRxManager;
    }

    /**
     * Returns the same field as presenterOf; ChargeAuthCallback calls this one and
     * ChargeClickListener the other.
     */
    public static SalePresenter presenterFor(SaleOptionFragment fragment) {
        return fragment.mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_sale_option;
    }

    @Override
    public void initView(View view) {
        // These fields must be set before setButtonsEnabled and loadCustomer run below, because
        // both dereference prefs and settings.
        this.activity = (AppCompatActivity) getActivity();
        this.prefs = PreferenceManager.getInstance().getSalePrefs();
        this.settings = PosSettings.getInstance().getStorePosSettings();
        PosSettings.getInstance().saveSaleUser(); // 保存销售员

        boolean linkCustomerToSaler = PosSettings.getInstance().isLinkCustomerToSaler();
        rl_saller.setVisibility(linkCustomerToSaler ? View.VISIBLE : View.GONE);
        // The warehouse row stays visible when the EnableSaleChangeWarehouse key has never been
        // written.
        rl_warehouse.setVisibility(prefs.getBoolean("EnableSaleChangeWarehouse", true) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.rl_vatRate).setVisibility(settings.EnableSaleOrderTax ? View.VISIBLE : View.GONE);
        // Row visibility for discount comes from PosSettings, while setButtonsEnabled fills the
        // discount text only when settings.EnableSaleDiscount is set.
        view.findViewById(R.id.rl_discount).setVisibility(PosSettings.getInstance().isSaleDiscountEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.rl_reduce).setVisibility(settings.EnableSaleMinus ? View.VISIBLE : View.GONE);

        // Fills the warehouse, VAT, discount, reduce and seller texts from prefs and notifies the
        // listener if one is already set.
        setButtonsEnabled(true);
        // A stored VipId above 0 means a customer was attached before, so it is loaded again; a
        // missing key or 0 skips the load.
        long vipId = prefs.getLong("VipId", 0L);
        if (vipId > 0) {
            loadCustomer(vipId);
        }

        // Restores the mode icon and label from the persisted ReturnGoods flag, which defaults to
        // sale mode.
        boolean isReturn = prefs.getBoolean("ReturnGoods", false);
        updateSaleMode(isReturn);

        // The manual customer sync button appears only when customer caching is enabled.
        if (PosSettings.getInstance().isCustomerCacheEnabled()) {
            View viewById = view.findViewById(R.id.iv_syncCustomer);
            viewById.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(SaleOptionView listener) {
        this.listener = listener;
    }

    @Override
    public void setButtonsEnabled(boolean marked) {
        long warehouseId = PosSettings.getInstance().getWarehouseId();
        // With no warehouse id above 0, the label is emptied so a leftover WarehouseName is not
        // shown.
        if (warehouseId > 0) {
            tvWarehouse.setText(prefs.getString("WarehouseName", ""));
        } else {
            tvWarehouse.setText("");
        }

        if (settings.EnableSaleOrderTax) {
            // A rate of exactly 0 hides the label; any other value is formatted with digits
            // argument 2 and given a % suffix.
            float vatRate = prefs.getFloat("VatRate", 0f);
            tvVatRate.setText(NumericFormat.formatDigitToStr(vatRate, 2) + "%");
            tvVatRate.setVisibility(vatRate == 0f ? View.GONE : View.VISIBLE);
        }
        if (settings.EnableSaleDiscount) {
            float discount = prefs.getFloat("Discount", 0f);
            tvDiscount.setText(NumericFormat.formatDigitToStr(discount, 2) + "%");
            tvDiscount.setVisibility(discount == 0f ? View.GONE : View.VISIBLE);
        }
        if (settings.EnableSaleMinus) {
            float reduce = prefs.getFloat("Reduce", 0f);
            // The reduce text has no % suffix, and the reduce row click passes this text unchanged
            // to the reduce dialog.
            tvReduce.setText(NumericFormat.formatDouble(reduce));
            tvReduce.setVisibility(reduce == 0f ? View.GONE : View.VISIBLE);
        }

        // 如果销售员联动客户的话，就需要显示销售员选项
        rl_saller.setVisibility(View.GONE);
        // The row was hidden just before, so turning the link setting off hides a seller row that
        // was shown earlier.
        if (PosSettings.getInstance().isLinkCustomerToSaler()) {
            rl_saller.setVisibility(View.VISIBLE);
            tv_saller.setText(PosSettings.getInstance().getSaleName());
        }

        if (listener != null) {
            // Notifies the host with a null option once the texts are refreshed.
            listener.addSaleOption(null);
        }
    }

    /**
     * 下载最新的客户列表
     */
    private void downloadCustomers() {
        new PriceSeekController(activity, mRxManager, null).downloadMemberLevel(0);
    }

    @OnClick({R.id.iv_closeCustomer, R.id.rl_saleMode, R.id.rl_warehouse, R.id.rl_vatRate
            , R.id.rl_discount, R.id.rl_reduce, R.id.rl_coupon, R.id.rl_saller, R.id.tv_selectCustomer
            , R.id.iv_syncCustomer})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_syncCustomer: { // 同步客户资料
                // The download starts only after the user confirms in this dialog.
                app.core.ui.widget.dialog.DialogHelper.show(activity, "", getString(R.string.confirm_download_customer), () -> {
                    downloadCustomers();
                });
                break;
            }
            case R.id.iv_closeCustomer: {
                // Passing null takes the clearing branch of onCustomerLoaded, which hides the
                // panel and removes the Vip keys from prefs.
                onCustomerLoaded((CustomerInfo) null);
                break;
            }
            case R.id.rl_saleMode:
                switchSaleMode();
                break;
            case R.id.rl_vatRate:
                // The % suffix is stripped so the dialog gets the bare number, e.g. the text
                // 12.50% becomes 12.50.
                mPresenter.showVatRateDialog(prefs, activity, tvVatRate.getText().toString().replace("%", ""));
                break;
            case R.id.rl_discount:
                applyDiscount(tvDiscount.getText().toString().replace("%", ""), true);
                break;
            case R.id.rl_reduce:
                // The reduce row passes false for useCustomerGroupConfig, while the discount row
                // and both group shortcuts pass true.
                applyReduce(tvReduce.getText().toString(), false);
                break;
            case R.id.rl_warehouse:
                mPresenter.showWarehouseDialog(activity);
                break;
            case R.id.tv_selectCustomer:
                mPresenter.showCustomerSelector(activity);
                break;
            case R.id.rl_coupon:
                mPresenter.showCouponDialog(activity, null);
                break;
            case R.id.rl_saller:
                mPresenter.showSellerDialog(activity);
                break;
        }
    }

    /**
     * A permission dialog appears only when entering return mode with EnableReturnNeedGrant set
     * and grant privileges off. Leaving return mode, and every other case, goes straight to
     * toggleReturnMode, which still checks the cart totals.
     */
    public void switchSaleMode() {
        if (!PreferenceManager.getInstance().getSalePrefs().getBoolean("ReturnGoods", false)) {
            if (PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableReturnNeedGrant", false)) {
                if (!PosSettings.getInstance().isGrantPrivilegesEnabled()) {
                    // The toggle runs only on a passed auth result; a failure shows a toast, and
                    // cancel does nothing.
                    new DialogHelper().showPermissionDialog(activity, mRxManager, new AuthDialog.AuthCallback() {
                        @Override
                        public void onAuthResult(boolean isAuth) {
                            if (isAuth) {
                                toggleReturnMode();
                            } else {
                                ToastUtil.getInstance().toast2(activity, getString(R.string.unauthorized));
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    toggleReturnMode();
                }
            } else {
                toggleReturnMode();
            }
        } else {
            toggleReturnMode();
        }
    }

    private void applyDiscount(String discountStr, boolean useCustomerGroupConfig) {
        // The two checks give different toasts; the discount dialog opens only when both pass.
        if (PosSettings.getInstance().isChangeSaleDiscountAllowed()) { // 是否允许修改订单折扣
            if (PosSettings.getInstance().isChangeSaleDiscountEnabled()) { // 是否允许修改订单折扣
                mPresenter.showDiscountDialog(prefs, activity, discountStr, useCustomerGroupConfig);
            } else {
                ToastUtil.getInstance().showToast(activity, getString(R.string.editable_order_discount));
            }
        } else {
            ToastUtil.getInstance().showToast(activity, getString(R.string.change_order_discount));
        }
    }

    private void applyReduce(String reduceStr, boolean useCustomerGroupConfig) {
        // Unlike applyDiscount, this has no permission checks, so the reduce dialog opens on every
        // call.
        mPresenter.showReduceDialog(prefs, activity, reduceStr, useCustomerGroupConfig);
    }

    private void toggleReturnMode() {
        // Reads prefs freshly, as switchSaleMode does; without a listener nothing happens, because
        // the cart totals come from it.
        SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
        if (null != listener) {
            SaleStat saleStat = listener.getSaleStat();

            boolean isReturn = prefs.getBoolean("ReturnGoods", false);
            // The mode cannot flip while the cart holds items of the current mode. Return mode
            // blocks on a negative sumNumber and sale mode on a positive one, e.g. sumNumber 3 in
            // sale mode shows sale_cannot_switched. A total of 0 passes in both modes.
            if (isReturn) {
                if (saleStat.sumNumber < 0) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.return_cannot_switched));
                    return;
                }
            } else if (saleStat.sumNumber > 0) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.sale_cannot_switched));
                return;
            }

            isReturn = !isReturn;
            if (isReturn) {
                // With PosReturnNeedOldOrder set, entering return mode is handed to the return
                // goods dialog, and ReturnGoods is not written here.
                if (PreferenceManager.getInstance().getSalePrefs().getBoolean("PosReturnNeedOldOrder", false)) {
                    mPresenter.showReturnGoodsDialog(activity);
                    return;
                }
            }

            // Persisting before the view update lets later reads of ReturnGoods, such as in
            // switchSaleMode, see the new mode.
            prefs.put("ReturnGoods", isReturn).commit();
            updateSaleMode(isReturn);
        }
    }


    public void updateSaleMode(boolean isReturn) {
        // The label reads as the current mode, then an arrow, then the mode a tap would switch to.
        ivSaleMode.setImageResource(isReturn ? R.mipmap.ic_return : R.mipmap.ic_sale);
        String saleMode = isReturn ?
                (getString(R.string.return_goods) + " -> " + getString(R.string.sale))
                : (getString(R.string.sale) + " -> " + getString(R.string.return_goods));
        tvSaleMode.setText(saleMode);

        if (listener != null) {
            listener.setSaleEnabled(isReturn);
        }
    }

    /**
     * 加载用户信息
     */
    public void loadCustomer(long customerId) {
        // Offline, no request is made and customerId is ignored. A customer is rebuilt from the
        // cached VipId, VipName and VipPhone keys, and is shown only if the cached id is above 0.
        // Fields other than sid, name and phone are not set here.
        if (!NetUtil.isNetworkAvailable(activity)) {
            SharePreferenceUtils prefs = PreferenceManager.getInstance().getSalePrefs();
            CustomerInfo customer = new CustomerInfo();
            customer.sid = prefs.getLong("VipId", 0L);
            customer.name = prefs.getString("VipName", "");
            customer.phone = prefs.getString("VipPhone", "");
            if (customer.sid > 0) {
                onCustomerLoaded(customer);
            }
        } else {
            // onCustomerLoaded hides this spinner again.
            progressBar.setVisibility(View.VISIBLE);
            mPresenter.loadCustomerById(activity, customerId);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        if (null != listener) {
            // Locks the sale in the host for as long as the presenter reports loading.
            listener.setSaleLocked(loading);
        }
    }

    @Override
    public void onStoreUserLoaded(MyStoreUser salerUser) {
        // The display name is shown and also saved with the user id in PosSettings.
        String saller = salerUser.toName();
        tv_saller.setText(saller);
        PosSettings.getInstance().saveSaleUserInfo(salerUser.userId, saller);
    }

    @Override
    public void onSaleOptionSelected(SaleOption saleOption, int pos) {
        if (null != listener) {
            listener.addSaleOptionAt(saleOption, pos);
        }
    }

    @Override
    public void onCustomerLoaded(CustomerInfo customer) {
        // All three shortcut buttons are hidden first, so a customer without a group, or with zero
        // values, does not keep the previous customer's shortcuts.
        progressBar.setVisibility(View.GONE);
        btn_priceGroup1.setVisibility(View.GONE);
        btn_discount1.setVisibility(View.GONE);
        btn_reduce1.setVisibility(View.GONE);
        // A customer whose sid is 0 or below is treated like null and cleared.
        if (customer != null && customer.sid > 0) {
            CurrencyInfo currencyInfo = PosSettings.getInstance().getBaseCurrency();
            // Old VipPriceGroup and VipUsePromo are removed, so they stay absent unless this
            // customer's group sets them again below.
            prefs.put("VipId", customer.sid)
                    .put("VipName", customer.name)
                    .put("VipPhone", customer.phone)
                    .remove("VipPriceGroup").remove("VipUsePromo")
                    .commit();
            CustomerGroup group = customer.group;
            // The group object is preferred; groupJson is parsed only when that object is null and
            // the JSON is not empty.
            if (null == group && !StringUtils.isEmpty(customer.groupJson)) {
                group = Json2Bean.getT(customer.groupJson, CustomerGroup.class);
            }

            if (PosSettings.getInstance().isGroupPriceEnabled() && null != group) {
                // The price-group shortcut needs group pricing enabled and a non-empty price group
                // that differs from Unit, compared ignoring case; e.g. a group with priceGroup
                // unit gets no button.
                if (!StringUtils.isEmpty(group.priceGroup)
                        && !group.priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) { // 使用非零售价格
                    String priceGroupName = group.priceGroup;
                    prefs.put("VipPriceGroup", priceGroupName)
                            .put("VipUsePromo", group.usePromo)
                            .commit();
                    btn_priceGroup1.setVisibility(View.VISIBLE);
                    btn_priceGroup1.setText(PosSettings.getInstance().getPriceGroupName(activity, priceGroupName));
                    btn_priceGroup1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The sale option is looked up at tap time; when none matches, a toast
                            // is shown and nothing is added.
                            SaleOption saleOption = PosSettings.getInstance().findSaleOption(activity, priceGroupName);
                            if (null == saleOption) {
                                ToastUtil.getInstance().showToast(activity, getString(R.string.wholesale_not_enabled_group));
                            } else {
                                onSaleOptionSelected(saleOption, NavFragment.MODE_WHOLE_GROUP);
                            }
                        }
                    });
                }
            }
            if (settings.EnableSaleDiscount && null != group) {
                double discount = group.discount;
                // A zero group discount adds no shortcut; e.g. discount 5 gets a label built from
                // the discount string, a dash, the formatted 5 and %.
                if (discount != 0) {
                    btn_discount1.setVisibility(View.VISIBLE);
                    btn_discount1.setText(getString(R.string.discount) + "-" + NumericFormat.formatDouble(discount) + "%");
                    // Goes through applyDiscount, so the same two permission checks apply to the
                    // shortcut.
                    btn_discount1.setOnClickListener(view -> applyDiscount(NumericFormat.formatDouble(discount), true));
                }
            }
            if (settings.EnableSaleMinus && null != group) {
                double reduce = group.minus;
                if (reduce != 0) {
                    btn_reduce1.setVisibility(View.VISIBLE);
                    btn_reduce1.setText(getString(R.string.reduce) + "-" + NumericFormat.formatDouble(reduce));
                    // Like every reduce edit, this shortcut opens the reduce dialog without
                    // permission checks.
                    btn_reduce1.setOnClickListener(view -> applyReduce(NumericFormat.formatDouble(reduce), true));
                }
            }

            tvCustomerName.setText(customer.name);
            tvCustomerPhone.setText(customer.phone);
            // The balance uses the base currency's decimals and name, and ChargeClickListener gets
            // the same currency, so its callbacks format the balance the same way.
            tvBalance.setText(NumericFormat.formatDigitToStr(customer.balance, currencyInfo.decimals) + currencyInfo.name);

            ivCloseCustomer.setVisibility(View.VISIBLE);
            tvCustomerName.setVisibility(View.VISIBLE);
            tvCustomerPhone.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.VISIBLE);
            tvCoupon.setVisibility(View.GONE);
            tip1.setVisibility(View.VISIBLE);
            tip2.setVisibility(View.GONE);
            btnCZ.setVisibility(View.VISIBLE);
            btnCK.setVisibility(View.GONE);
            // Each load replaces the listener with one holding the customer shown now.
            btnCZ.setOnClickListener(new ChargeClickListener(this, customer, currencyInfo));
        } else {
            ivCloseCustomer.setVisibility(View.GONE);
            tvCustomerName.setVisibility(View.GONE);
            tvCustomerPhone.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
            tip1.setVisibility(View.GONE);
            tip2.setVisibility(View.GONE);
            btnCZ.setVisibility(View.GONE);
            btnCK.setVisibility(View.GONE);
            btn_priceGroup1.setVisibility(View.GONE);
            btn_discount1.setVisibility(View.GONE);
            btn_reduce1.setVisibility(View.GONE);
            // Clearing removes each Vip key the other branch writes, so initView finds no VipId
            // and skips loading on the next start.
            prefs.remove("VipId").remove("VipName")
                    .remove("VipPhone").remove("VipPriceGroup").remove("VipUsePromo")
                    .commit();
        }
    }


    /**
     * 打开购买界面
     */
    private void openBuyActivity(MyStore store, String server) {
        // The store id, type and server go in the extras, and 1300 is passed to the launch helper
        // as the request code.
        Bundle extras = new Bundle();
        extras.putLong("id", store.storeId);
        extras.putString("type", store.type);
        extras.putString("server", server);
        UIHelper.jumpActivityWithBundleForResult(activity, BuyActivity.class, extras, 1300);
    }

    @Override
    public void onResume() {
        // Renewal prefs are read again on every resume rather than once in initView.
        refreshRenewal();
        super.onResume();
    }

    public void refreshRenewal() {
        final SharePreferenceUtils prefs = PreferenceManager.getInstance().getAppPrefs();
        // The day count defaults to 0 when unset and fills the expire_renewal format string.
        int days = prefs.getInt("RenewalRemindDays", 0);
        tv_expire_renewal.setText(getString(R.string.expire_renewal, days));
        boolean enabledRemind = prefs.getBoolean("RenewalRemind", false);
        rl_renewal.setVisibility(enabledRemind ? View.VISIBLE : View.GONE);
        // The store is fetched from PosSettings when tapped, and its host is passed as the server.
        rl_renewal.setOnClickListener(view -> {
            MyStore myStore = PosSettings.getInstance().getMyStore();
            openBuyActivity(myStore, myStore.host);
        });
    }
}
