/*
 * A checkout dialog for a point-of-sale sale. It shows the totals of a SaleStat that the caller
 * supplies, lets the cashier change the service charge, wipe-off amount and coupon, and takes
 * amounts per payment method from an on-screen keypad and a banknote grid. The caller should call
 * setSaleStat, setPayOption and setPayCallback before the view is created. onCreateView then wires
 * the views and starts the async loads through rxManager: pay types, receipt preview, member and
 * market reduction. Adjustments flow into refreshTotals, which sets totalPayable, and input
 * changes flow into updateChange, which sets changeAmount. pay() checks the stored cart again,
 * builds an Order, then saves, uploads or hands it to processOrder, and finishOrder clears the
 * cart and notifies the callback.
 */
package app.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.InputStat;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.PayOption;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.dialog.PaySettingsDialog;
import com.priratix.pos.dialog.VoucherDialog;
import com.priratix.pos.print.BaseReceipt;
import com.priratix.pos.print.repast.ReceiptKitchen;

import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.common.util.click.ClickGuard;
import app.device.printer.PrinterDevice;
import pos.api.PosApi;
import app.store.tax.api.VoucherApi;
import app.enums.FeedbackSound;
import app.enums.PayOperaType;
import app.enums.PaymentMethod;
import app.enums.ShopType;
import app.fiscal.FiscalType;
import app.fiscal.OrderConverter;
import app.feedback.SoundPlayer;
import app.net.pay.PayErrorListener;
import app.net.pay.PayProcessor;
import app.net.pay.PaySuccessListener;
import pos.note.NoteGenerator;
import pos.note.PayPaper;
import app.pay.ui.PayInputAdapter;
import app.pay.ui.ReceiptAdapter;
import app.member.CouponListFragment;
import app.member.InputDialogFragment;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.pos.login.DialogHelper;
import app.pos.login.OrderUploadHelper;
import app.pos.login.SalePricing;
import app.callback2.OrderCallback;
import app.sale.reduction.DiscountCalculator;
import app.sale.presenter.PrintPresenter;
import app.receipt.DrTableHolder;
import app.print.receipt.LabelPrinter;
import app.print.receipt.PrintConfig;
import app.print.receipt.PrintItem;
import app.print.receipt.PrinterSender;

import com.priratix.pos.R;
import app.config.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Most state lives in public fields shared by the view callbacks and the Rx subscribers. All async
 * work is registered in rxManager so onDestroy can clear it in one place. Views are only valid
 * between onCreateView and destruction.
 */
public class PayDialog2 extends DialogFragment {

    /**
     * Captured in onCreateView and used as the context for Rx subscribers, toasts and printers.
     * Until then it is null; getHostActivity falls back to getActivity.
     */
    public FragmentActivity activity;
    public String tag = "PayDialog";
    /**
     * Receipt builder for the preview. loadSalePreview recreates it each time it runs, and
     * refreshPreview creates it lazily if it is still null.
     */
    public BaseReceipt receipt;
    /**
     * The saved or paid order. It is set only after a successful save or online payment, and the
     * print and fiscal buttons act on it.
     */
    public Order currentOrder;
    /**
     * Must be set through setSaleStat before onCreateView. showTotal, refreshTotals,
     * refreshCoupon, the preview builders and pay() all dereference it without a null check.
     */
    public SaleStat saleStat;

    public SharePreferenceUtils appPrefs;
    public SharePreferenceUtils systemPrefs;
    /**
     * Read from the sale pref EnableCoupon. It controls whether the coupon button is shown and
     * whether coupons are released after an order is saved.
     */
    public boolean couponEnabled;
    /**
     * Refreshed from EnableCouponUse inside pay(), just before it decides whether to release
     * coupons.
     */
    public boolean couponUseEnabled;

    public BaseRecyclerAdapter<MenuInfo> payTypeAdapter;
    public PayInputAdapter payInputAdapter;
    public BaseRecyclerAdapter<PayPaper> payPaperAdapter;
    public ReceiptAdapter previewAdapter;
    /**
     * Created in onCreate and cleared in onDestroy. Every Observable subscription in this dialog
     * is added here.
     */
    public RxManager rxManager;
    public CustomerInfo customer;
    /**
     * Holds PosSettings.isFeatureDisabled(). selectPayType consults it only when totalPayable is
     * negative, to decide whether a voucher row may be added.
     */
    public boolean voucherAllowed;
    /**
     * Sends key presses to whichever EditText was last set on it. That is the hidden et_keyboard
     * field at first, then the touched or focused pay-input row.
     */
    public KeyboardHelper keyboardHelper;
    /**
     * Created on first use in focusPayInput and used only to delay the focus step.
     */
    public Handler handler;
    /**
     * The selected coupon, or null. refreshCoupon turns it into couponPrice and
     * couponDiscountRate.
     */
    public Coupon coupon;
    public boolean fiscalReady;
    /**
     * Body lines of the preview receipt from loadSalePreview. refreshPreview appends fresh footer
     * lines to a copy of them.
     */
    public List<PrintItem> receiptItems;
    public boolean paidOnline;
    /**
     * True from the moment pay() starts writing the order until its subscriber gets a result or an
     * error. A second pay() call is rejected while it is set.
     */
    public boolean paying;
    /**
     * Set once a payment succeeds. The pay button then refuses to pay again, the print and fiscal
     * buttons are allowed, and onDismiss reports the edited order.
     */
    public boolean paid;
    public ErrData uploadError;
    public int itemWidth = 0;
    public boolean orderCompleted;
    /**
     * Key of the last chosen payment method; it is empty until one is picked. Banknote taps, cash
     * splitting and the auto cash drawer all branch on it.
     */
    public String selectedPayKey = "";
    public String payNote;
    /**
     * Member points balance, copied from the loaded customer. When it is above zero, loadPayTypes
     * works out how much of the payable amount points may cover.
     */
    public double pointsAmount;
    /**
     * Order being assembled inside pay(). It is replaced by the saved copy that
     * createOrUpdateOrder returns.
     */
    public Order pendingOrder;
    public String currencyCode = "";
    public String currencyName = "";
    /**
     * Currency decimal places, used for every rounding in this dialog. For example, with 2 a
     * service fee of 12.345 is stored as 12.35, following NumericFormat.formatDigit's rounding.
     */
    public int decimals = 2;
    /**
     * Filled from PosSettings.getWipedZeroMode() in onCreateView.
     */
    public int quantityDecimals;
    public int fiscalType;
    /**
     * Service charge in percent, so 10 means 10% of saleStat.total. It starts from the sale
     * settings and can be changed in the charge dialog.
     */
    public double serviceChargeRate;
    /**
     * Money value derived from serviceChargeRate in refreshTotals.
     */
    public double serviceFee;
    /**
     * The final amount due, computed by refreshTotals. It is negative for returns, and
     * selectPayType and pay() branch on its sign.
     */
    public double totalPayable;
    /**
     * Absolute money amount taken off the total, entered in the wipe-zero dialog.
     */
    public double wipedZeroAmount;
    public double shippingFee;
    /**
     * Received minus payable, rounded. A positive value is change to give back; a negative value
     * is the amount still unpaid.
     */
    public double changeAmount;
    public double wholeDiscount;
    /**
     * Money value of the coupon: a percentage of saleStat.total for Discount coupons, otherwise
     * face value times multiple.
     */
    public double couponPrice = 0;
    /**
     * Percent off for Discount coupons. It is 0 for other coupon types or when no coupon is set.
     */
    public double couponDiscountRate = 0;
    /**
     * Promotion reduction from fetchMarketReduction. It is set to 0 whenever a coupon is applied,
     * so the two never stack.
     */
    public double marketReduction = 0;
    /**
     * Starts as an empty PayOption so payTableId and pay() can read it without null checks.
     * setPayOption replaces it.
     */
    public PayOption payOption = new PayOption();
    /**
     * 订单回调
     */
    public OrderCallback callback;
    public RecyclerView payInputList;
    public RecyclerView payTypeList;
    public RecyclerView payPaperList;
    public TextView payableText;
    public TextView memoText;
    public TextView customerText;
    public TextView customerSelectText;
    public TextView chargeButton;
    public TextView discountButton;
    public TextView wipeZeroButton;
    public TextView payButton;
    public TextView printButton;
    public TextView drawerButton;
    public TextView fiscalButton;
    public TextView totalText;
    public TextView finalDescText;
    public TextView finalText;
    public LinearLayoutCompat payResultLayout;
    public MyKeyBoardView keyboardView;
    public RecyclerView previewList;
    public FrameLayout payPaperLayout;
    public RelativeLayout previewLayout;
    public FrameLayout couponLayout;
    public TextView couponButton;
    public ImageView closeCouponIcon;
    public TextView changeLabel;
    public LinearLayout changeCurLayout;
    public TextView changeCurText;
    public View divider;
    public View secondDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so that the subscriptions of the whole fragment
        // lifetime go into one manager, which onDestroy clears.
        rxManager = new RxManager();
        setStyle(0, R.style.StandardDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Two preference stores are used throughout: appPrefs holds display switches such as
        // SP_Preview and SP_Paper, and systemPrefs holds sale rules such as coupon, VAT and points
        // settings.
        appPrefs = PreferenceManager.getInstance().getAppPrefs();
        systemPrefs = PreferenceManager.getInstance().getSalePrefs();
        currencyCode = PosSettings.getInstance().readCurrencyInfo().code;
        currencyName = PosSettings.getInstance().getCurrencyName();
        decimals = PosSettings.getInstance().getCurrencyDecimals();
        voucherAllowed = PosSettings.getInstance().isFeatureDisabled();
        couponEnabled = systemPrefs.getBoolean("EnableCoupon", false);
        // Inflated without a parent, so the dialog window size comes from onStart rather than from
        // the layout root.
        View view = inflater.inflate(R.layout.dialog_pay0, null);
        View topCloseButton = view.findViewById(R.id.iv_close);
        topCloseButton.setOnClickListener(view1 -> getDialog().dismiss());

        customerSelectText = view.findViewById(R.id.tv_selectCustomer);
        payInputList = view.findViewById(R.id.rv_payInput);
        payTypeList = view.findViewById(R.id.rv_payType);
        payPaperList = view.findViewById(R.id.rv_payPaper);
        previewList = view.findViewById(R.id.rv_preview);
        changeLabel = view.findViewById(R.id.tv_changerLabel);
        changeCurText = view.findViewById(R.id.tv_changer_cur);
        changeCurLayout = view.findViewById(R.id.ll_changerCur);
        memoText = view.findViewById(R.id.tv_memo);
        totalText = view.findViewById(R.id.tv_total);
        finalDescText = view.findViewById(R.id.tv_finalDesc);
        finalText = view.findViewById(R.id.tv_final);
        discountButton = view.findViewById(R.id.btn_discount);
        chargeButton = view.findViewById(R.id.btn_charge);
        wipeZeroButton = view.findViewById(R.id.btn_wipedZero);
        couponLayout = view.findViewById(R.id.fl_coupon);
        couponButton = view.findViewById(R.id.btn_coupon);
        closeCouponIcon = view.findViewById(R.id.iv_closeCoupon);
        // Removing the coupon zeroes couponPrice and couponDiscountRate through refreshCoupon,
        // then recomputes totalPayable. The ordering matters: refreshTotals reads the values
        // refreshCoupon just reset.
        closeCouponIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon = null;
                refreshCoupon();
                refreshTotals();
            }
        });
        payButton = view.findViewById(R.id.btn_pay);
        printButton = view.findViewById(R.id.btn_print);
        fiscalButton = view.findViewById(R.id.btn_fiscal);
        drawerButton = view.findViewById(R.id.btn_drawer);
        payResultLayout = view.findViewById(R.id.ll_pay_result);
        payableText = view.findViewById(R.id.tv_payable);
        divider = view.findViewById(R.id.line);
        secondDivider = view.findViewById(R.id.line2);
        customerText = view.findViewById(R.id.tv_customer);
        //显示服务费用
        double serviceRate = PosSettings.getInstance().getSaleServiceRate();
        // The charge button is shown only when the configured rate is positive. Its label keeps
        // the first line of the layout text and adds the rate, e.g. a rate of 10 gives a second
        // line of "+10%".
        if (serviceRate > 0) {
            chargeButton.setVisibility(View.VISIBLE);
            serviceChargeRate = serviceRate;
            String[] charStrs = chargeButton.getText().toString().split("\n");
            String titleStr = charStrs[0];
            if (serviceChargeRate != 0) {
                titleStr += "\n+" + NumericFormat.formatDouble(serviceChargeRate) + "%";
            }
            chargeButton.setText(titleStr);
        } else {
            chargeButton.setVisibility(View.GONE);
        }
        quantityDecimals = PosSettings.getInstance().getWipedZeroMode();
        // Totals are drawn only when the caller set saleStat before the view was created.
        // payInputAdapter is still null at this point, so updateChange only formats the current
        // changeAmount of 0 and refreshes the preview.
        if (saleStat != null) {
            showTotal();
            refreshTotals();
            updateChange(true);
        }

        keyboardView = view.findViewById(R.id.keyboard_view);
        AppManager.getInstance().applyKeyBoardTheme(keyboardView);
        keyboardView.setResetKey(true);
        // Bound to the keyboard layout XML from PosSettings. setupKeyboard then gives it a hidden
        // EditText so that key presses have a target before any pay row exists.
        keyboardHelper = new KeyboardHelper(getActivity(), keyboardView, PosSettings.getInstance().getKeyboardXml(), false, false);
        payPaperLayout = view.findViewById(R.id.fl_payPaper);
        previewLayout = view.findViewById(R.id.rl_preview);

        //打开设置
        view.findViewById(R.id.iv_settings).setOnClickListener(view12 -> new PaySettingsDialog(activity).show());
        // Order matters here. setupKeyboard needs keyboardHelper, and setupPayInputs must create
        // payInputAdapter before the banknote grid or the pay-type rows can insert into it.
        // bindButtons is what sets fiscalType from the fiscal settings.
        setupKeyboard();
        loadPayTypes();
        setupPayInputs();
        bindAdjustButtons();
        bindButtons();
        hidePreview();
        // 显示和隐藏面板
        updatePanels();
        //加载vip用户
        loadVipCustomer(activity);
        //获取营销优惠
        fetchMarketReduction();
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears every subscription this dialog added, before the fragment is torn down.
        rxManager.clear();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller hears onOrderEdit only when a payment actually went through. Dismissing an
        // unpaid dialog reports nothing.
        if (paid && callback != null) {
            callback.onOrderEdit(currentOrder);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            //设置宽度为屏幕的宽
            int screenW = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 130);
            SharePreferenceUtils appPref = PreferenceManager.getInstance().getAppPrefs();
            // 是否显示小票预览
            if (!appPref.getBoolean("SP_Preview", true)) {
                screenW -= DensityUtils.dip2px(getContext(), 220);
            }
            if (!appPref.getBoolean("SP_Paper", true)) {
                screenW -= DensityUtils.dip2px(getContext(), 150);
            }
            itemWidth = screenW / 5;
            window.setLayout(screenW, WindowManager.LayoutParams.MATCH_PARENT);
            // The dialog is anchored to the bottom-right and stretches full height, so it slides
            // in as a side panel over the sale screen.
            window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.RightInAndOutStyle);
        }
    }

    /**
     * Rebuilds the preview receipt with the current adjustments and pay inputs. It does nothing if
     * the preview is switched off or the list view does not exist yet.
     */
    private void refreshPreview() {
        if (!appPrefs.getBoolean("SP_Preview", true)) return;
        if (previewList == null) return;
        rxManager.add(Observable.just("sales").map(new Func1<String, List<PrintItem>>() {
            @Override
            public List<PrintItem> call(String s) {
                // A throwaway Order used only to render footer lines. It carries the current
                // service fee, discounts, wipe-off, payable amount and the pay rows taken from the
                // input adapter.
                Order order = new Order();
                order.currencyName = currencyName;
                order.currencyDecimals = decimals;
                order.baseTotal = saleStat.baseTotal;
                order.total = saleStat.total;
                order.serviceFee = serviceFee;
                order.serviceCharge = serviceChargeRate;
                order.wholeDiscount = wholeDiscount;
                order.wipedZero = wipedZeroAmount;
                order.totalPayable = totalPayable;

                InputStat inputStat = new InputStat();
                if (payInputAdapter != null) {
                    inputStat = payInputAdapter.buildInputStat();
                }
                // Balance lines are added only for a member-card payment with a loaded customer.
                // For example, balance 200 with 50 paid by card prints 150 after payment.
                if (inputStat.vipCardInput > 0 && customer != null) {
                    order.balance = customer.balance;
                    order.vipPay = inputStat.vipCardInput;
                    order.balanceAfterPay = NumericFormat.formatDigit(customer.balance - inputStat.vipCardInput, decimals);
                }
                order.totalInput = inputStat.total;
                order.totalNonCash = inputStat.totalNonCash;
                order.pays = inputStat.values;
                order.changerCur = changeAmount;

                List<PrintItem> items = new ArrayList<>();
                // Body lines come from the last loadSalePreview. If that has not finished yet, the
                // preview shows only the footer.
                if (!ListUtils.isEmpty(receiptItems)) {
                    items.addAll(receiptItems);
                }
                if (receipt == null) {
                    receipt = PosSettings.getInstance().createReceipt(activity);
                }
                receipt.setCurrency(PosSettings.getInstance().getCurrencyInfoWithAhead());
                List<PrintItem> footerLines = receipt.getFooterLines(order);
                if (!ListUtils.isEmpty(footerLines)) {
                    items.addAll(footerLines);
                }
                return items;
            }
        })
                .compose(RxSchedulers.<List<PrintItem>>normalSchedulers())
                .subscribe(new RxSubscriber<List<PrintItem>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                    }

                    @Override
                    public void _onNext(List<PrintItem> obj, int code) {
                        // A new adapter is attached each time instead of updating the old one, so
                        // the list always shows exactly the latest body and footer.
                        previewAdapter = new ReceiptAdapter(obj);
                        previewAdapter.attachToRecyclerView(previewList, new LinearLayoutManager(activity));
                        previewList.setVisibility(View.VISIBLE);
                    }
                })
        );
    }

    /**
     * Recomputes the coupon amounts from the current coupon and saleStat.total, then updates the
     * coupon button label. The caller must follow it with refreshTotals for totalPayable to
     * change.
     */
    private void refreshCoupon() {
        couponPrice = 0;
        couponDiscountRate = 0;
        closeCouponIcon.setVisibility(View.GONE);
        if (coupon != null) {
            // A coupon replaces any promotion reduction, so marketReduction is zeroed here and
            // stays zero until fetchMarketReduction runs again.
            marketReduction = 0;
            closeCouponIcon.setVisibility(View.VISIBLE);
            // Discount coupons take a percentage of the total: total 200 with discount 10 gives
            // 200×0.01×10 = 20. Other coupon types use face value times multiple, so 5 × 2 gives
            // 10.
            if (coupon.couponRule.type.equalsIgnoreCase("Discount")) {
                couponDiscountRate = coupon.couponRule.discount;
                //总额*折扣率
                couponPrice = NumericFormat.formatDigit(saleStat.total * 0.01 * couponDiscountRate, decimals);
            } else {
                //优惠券价格=面值*数量
                couponPrice = coupon.couponRule.price * (double) coupon.multiple;
            }
        }
        //刷新优惠券按钮文本
        try {
            // The label keeps the first line of the existing button text and replaces any second
            // line. Rate coupons show "-10%", amount coupons show the amount with the currency,
            // and with no coupon only the title is left.
            String letText = couponButton.getText().toString();
            String[] charStrs = letText.split("\n");
            String titleStr = charStrs[0];
            if (couponDiscountRate != 0) {
                titleStr += "\n-" + NumericFormat.formatDouble(couponDiscountRate) + "%";
            } else if (couponPrice != 0) {
                titleStr += "\n-" + NumericFormat.formatDigitToStr(couponPrice, decimals) + currencyName;
            }
            couponButton.setText(titleStr);
        } catch (Exception ex) {
        }
    }

    /**
     * Requires customer to be non-null. The balance is formatted with the base currency's decimals
     * and name, even when the sale runs in another currency.
     */
    private void showCustomer() {
        String cusName = customer.name;
        if (!StringUtils.isEmpty(customer.phone)) cusName += "-" + customer.phone;
        CurrencyInfo baseCurrency = PosSettings.getInstance().getBaseCurrency();
        customerSelectText.setVisibility(View.VISIBLE);
        customerSelectText.setText(cusName + " " + activity.getString(R.string.balance) + "：" + NumericFormat.formatDigitToStr(customer.balance, baseCurrency.decimals) + baseCurrency.name);
    }

    /**
     * Draws the headline total as a SpannableString. With tax it shows the pre-tax amount followed
     * by a smaller grey "+tax". Without tax but with a discount it shows the discounted total
     * followed by the original total, struck through.
     */
    private void showTotal() {
        String text = NumericFormat.formatDigitToStr(saleStat.totalPriceAfterTax, decimals) + currencyName;
        SpannableString totalSpanString = new SpannableString(text);

        if (saleStat.totalTaxPrice != 0) { // 有税金
            // If the after-tax price equals saleStat.total, only the plain after-tax text set
            // above is shown, even though tax is present.
            if (saleStat.totalPriceAfterTax != saleStat.total) { // 含税价格与优惠后价格不同
                // 税前+税金=总价格
                String txtPreTax = NumericFormat.formatDigitToStr(saleStat.totalPricePreTax, decimals) + currencyName;
                String txtTax = "+" + NumericFormat.formatDigitToStr(saleStat.totalTaxPrice, decimals) + currencyName;
                String combinedTxt = txtPreTax + "  " + txtTax;
                totalSpanString = new SpannableString(combinedTxt);
                // start is the end of the first amount. end adds the two spaces and the second
                // amount, so the grey span covers exactly "  +tax" through the end of the text.
                int start = txtPreTax.length(), end = txtPreTax.length() + txtTax.length() + 2;
                totalSpanString.setSpan(new RelativeSizeSpan(0.7f), start, combinedTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                totalSpanString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else if (saleStat.total < saleStat.baseTotal) { //有优惠
            // 实际价格+原价格
            String txtTotal = NumericFormat.formatDigitToStr(saleStat.baseTotal, decimals) + currencyName;
            String combinedTxt = text + "  " + txtTotal;
            totalSpanString = new SpannableString(combinedTxt);
            int start = text.length(), end = text.length() + txtTotal.length() + 2;
            totalSpanString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalSpanString.setSpan(new RelativeSizeSpan(0.7f), start, combinedTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            totalSpanString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        totalText.setText(totalSpanString);
    }

    /**
     * Shows the banknote grid only when SP_Paper is on, building it only then, and applies
     * SP_Preview to the preview panel. The same flags narrow the window in onStart.
     */
    private void updatePanels() {
        payPaperLayout.setVisibility(View.GONE);
        if (appPrefs.getBoolean("SP_Paper", true)) {
            payPaperLayout.setVisibility(View.VISIBLE);
            setupPayPaper();
        }
        previewLayout.setVisibility(appPrefs.getBoolean("SP_Preview", true) ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the list first and then reloads the body lines. loadSalePreview makes the list visible
     * again when it finishes, provided the preview is enabled.
     */
    private void hidePreview() {
        previewList.setVisibility(View.GONE);  // 隐藏预览列表
        loadSalePreview();  // 加载销售预览
    }

    /**
     * 按纸币面额拆分现金输入
     */
    private void splitCashChange() {
        try {
            if (payPaperAdapter == null) return;
            // Runs after the cash amount changes. It writes a count into each PayPaper item and
            // then redraws the grid so each note shows "xN".
            rxManager.add(Observable.just("split")
                    .map(new Func1<String, Map<Integer, Integer>>() {
                        @Override
                        public Map<Integer, Integer> call(String s) {
                            double payMoney = 0;
                            if (payInputAdapter != null) {
                                payMoney = payInputAdapter.cashAmount();
                            }
                            Map<Integer, Integer> result = new HashMap<>();
                            // The split is greedy in list order. For cash 185 with notes 100, 50,
                            // 20, 10, 5, the counts come out as 1, 1, 1, 1, 1 with remainders 85,
                            // 35, 15, 5 and 0. It gives the fewest notes only when NoteGenerator
                            // lists the largest note first.
                            for (PayPaper payPaper : (List<PayPaper>) payPaperAdapter.getData()) {
                                Integer pnote = payPaper.value;
                                int count = (int) (payMoney / pnote.doubleValue());
                                result.put(pnote, count);
                                payPaper.count = count;
                                // The remainder uses floating-point modulo, so a fractional part
                                // such as 0.5 left after the smallest note is simply not counted.
                                payMoney = payMoney % pnote.doubleValue();
                            }
                            return result;
                        }
                    })
                    .compose(RxSchedulers.<Map<Integer, Integer>>normalSchedulers())
                    .subscribe(new RxSubscriber<Map<Integer, Integer>>(getActivity()) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getActivity(), errData);
                        }

                        @Override
                        public void _onNext(Map<Integer, Integer> obj, int code) {
                            payPaperAdapter.notifyDataSetChanged();
                        }
                    }));
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(getActivity(), ex.getMessage());
        }
    }

    /**
     * Rebuilds the breakdown line and totalPayable from saleStat and the adjustment fields. Every
     * adjustment path calls it, and updateChange should follow it so that changeAmount uses the
     * new total.
     */
    private void refreshTotals() {
        String extraInfo = "";
        // VAT is listed only when the after-tax price exceeds the discounted total, because that
        // gap is the tax added on top.
        if (saleStat.totalPriceAfterTax > saleStat.total) {
            extraInfo = "+" + NumericFormat.formatDouble(saleStat.totalTaxPrice) + "(" + getString(R.string.vat) + ")";
        }
        // 运费
        shippingFee = saleStat.shippingFee;
        if (shippingFee != 0) {
            extraInfo += "+" + NumericFormat.formatDouble(shippingFee) + "(" + getString(R.string.shipping_fee) + ")";
        }
        // The service fee is taken from saleStat.total, the discounted pre-tax amount, not from
        // the after-tax price. Total 100 at 10% gives 10.
        serviceFee = NumericFormat.formatDigit(saleStat.total * 0.01 * serviceChargeRate, decimals);
        if (serviceFee != 0) {
            extraInfo += "+" + NumericFormat.formatDouble(serviceFee) + "(" + getString(R.string.service_charge) + ")";
        }
        if (marketReduction > 0) {
            extraInfo += "-" + NumericFormat.formatDouble(marketReduction) + "(" + getString(R.string.market_reduction) + ")";
        }
        if (couponPrice > 0) {
            extraInfo += "-" + NumericFormat.formatDouble(couponPrice) + "(" + getString(R.string.coupon) + ")";
        }
        //抹零
        if (wipedZeroAmount > 0) {
            extraInfo += "-" + NumericFormat.formatDouble(wipedZeroAmount) + "(" + getString(R.string.wipe_zero) + ")";
        }
        finalDescText.setVisibility(StringUtils.isEmpty(extraInfo) ? View.GONE : View.VISIBLE);
        finalDescText.setText(extraInfo);

        // Example: after-tax 110, shipping 5, service fee 10, market reduction 3, no coupon and
        // wipe-off 0.5 give 110+5+10−3−0−0.5 = 121.5, rounded to the currency's decimals.
        totalPayable = NumericFormat.formatDigit(saleStat.totalPriceAfterTax + shippingFee + serviceFee
                - marketReduction - couponPrice - wipedZeroAmount, decimals);
        String totalStr = NumericFormat.formatDigitToStr(totalPayable, decimals) + currencyName;
        finalText.setText(totalStr);
    }

    private void bindButtons() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once paid, the pay button only reports that the order is settled, so a second
                // tap cannot create a duplicate order.
                if (paid) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.settled));
                    return;
                }
                pay(false, false);
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!paid) {
                    ToastUtil.getInstance().showToast(getActivity(), PayDialog2.this.getString(R.string.please_pay));
                    return;
                }
                // isPre is cleared so the receipt prints as a completed sale rather than as the
                // pre-payment preview that loadSalePreview marks with isPre = true.
                if (currentOrder == null) return;
                currentOrder.isPre = false;
                printReceipt();
            }
        });
        boolean fiscalSupport = PosSettings.getInstance().isFiscalEnabled();
        fiscalButton.setVisibility(fiscalSupport ? View.VISIBLE : View.GONE);
        boolean fiscalAutoCharge = PreferenceManager.getInstance().getAppPrefs().getBoolean("fiscal_auto_pay", false);
        if (fiscalSupport) {
            Map<String, Object> fiscalInfo = PosSettings.getInstance().getFiscalTypeInfo(getActivity());
            // fiscalType is set only when fiscal support is on. Otherwise it keeps its default of
            // 0, and that value is still passed to the drawer and print callbacks.
            fiscalType = (int) fiscalInfo.get("type");
            String fiscalText = (String) fiscalInfo.get("name");
            fiscalButton.setText(fiscalText);
            fiscalButton.setOnClickListener(e -> {
                // Guards against double taps, because the unpaid path below can start a payment.
                if (ClickGuard.isFastClick()) return;
                //未付款
                if (!paid) {
                    // With fiscal_auto_pay on, an unpaid fiscal tap pays first, with fromFiscal
                    // true. finishOrder or saveOrder then calls onIndexOrder once the order
                    // exists.
                    if (fiscalAutoCharge) {
                        pay(false, true);
                    } else {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.please_pay));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onIndexOrder(fiscalType, currentOrder);
                }
            });
        }

        boolean showOpenCashBtn = PreferenceManager.getInstance().getSalePrefs().getBoolean("PosShowOpenCashBtn", true);
        drawerButton.setVisibility(showOpenCashBtn ? View.VISIBLE : View.GONE);
        drawerButton.setOnClickListener(view -> {
            // With EnableCashBoxAuth on, opening the drawer goes through a PIN dialog whose
            // listener receives this dialog. Otherwise the callback opens the drawer directly.
            if (PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableCashBoxAuth", false)) {
                new DialogHelper().showPermissionDialog((AppCompatActivity) activity, rxManager, new PinAuthListener(PayDialog2.this));
            } else {
                if (callback != null) {
                    callback.onIndexSelected(fiscalType);
                }
            }
        });
    }

    private void setupKeyboard() {
        // A detached EditText with id et_keyboard is the default keypad target. onConfirm checks
        // that id to tell whether the cashier typed before choosing a payment method.
        EditText et = new EditText(getActivity());
        et.setId(R.id.et_keyboard);
        keyboardHelper.setEditText(et);
        keyboardHelper.setKeyMode(9);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onConfirm() {
                SoundPlayer soundPlayer = new SoundPlayer();
                soundPlayer.play(FeedbackSound.BEEP);
                if (keyboardHelper.getEditText().getId() == R.id.et_keyboard) {
                    ToastUtil.getInstance().toast2(activity, getString(R.string.select_pay_method));
                }
            }

            @Override
            public void onCancel() {
                // The keypad's cancel key closes the whole payment dialog, not just the input.
                getDialog().dismiss();
            }
        });
    }

    private void bindAdjustButtons() {
        // Each button opens the shared amount dialog with its own title, unit and current value.
        // canDiscount is true for the two percentage dialogs and false for the wipe-off amount,
        // which is entered in currency.
        chargeButton.setOnClickListener(view -> showDiscountDialog(getString(R.string.service_charge), "%", chargeButton, serviceChargeRate, true));
        discountButton.setOnClickListener(view -> showDiscountDialog(getString(R.string.whole_discount), "%", discountButton, wholeDiscount, true));
        wipeZeroButton.setOnClickListener(view -> showDiscountDialog(getString(R.string.wipe_zero), currencyName, wipeZeroButton, wipedZeroAmount, false));
        couponLayout.setVisibility(couponEnabled ? View.VISIBLE : View.GONE);
        couponButton.setOnClickListener(view -> showCouponDialog(activity, null));
    }

    /**
     * 自定义展示支付方式
     */
    private void loadPayTypes() {
        // Builds the pay-method grid. When the member has points and both point prefs are
        // positive, SalePricing turns the points into a cash amount, capped against totalPayable.
        // buildPayMenus receives that amount so the Points entry can carry it.
        rxManager.add(Observable.just("type")
                .map(new Func1<String, List<MenuInfo>>() {
                    @Override
                    public List<MenuInfo> call(String s) {
                        String fiscalTypeFilter = "";
                        // For the FISCAL_RO fiscal type, a filter string is passed so
                        // buildPayMenus can narrow the menu. Other types pass an empty filter.
                        if (fiscalType == FiscalType.FISCAL_RO.getValue()) fiscalTypeFilter = "Alte";
                        double payPoints = 0;
                        if (pointsAmount > 0) {
                            //以剩余总金额，计算积分规则的实际积分可以用于抵扣
                            float pointCashMaxRate = systemPrefs.getFloat("CustomerPointCashMaxPercent", 0);
                            float pointCashRate = systemPrefs.getFloat("CustomerPointCash", 0);
                            if (pointCashMaxRate > 0 && pointCashRate > 0) {
                                SalePricing pricing = new SalePricing();
                                payPoints = pricing.calcPointCash(pointsAmount, totalPayable, pointCashMaxRate,
                                        pointCashRate, decimals).pointCash;
                            }
                        }
                        return PosSettings.getInstance().buildPayMenus(activity, fiscalTypeFilter, payPoints);
                    }
                })
                .compose(RxSchedulers.<List<MenuInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<MenuInfo>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                    }

                    @Override
                    public void _onNext(List<MenuInfo> obj, int code) {
                        payTypeList.setAdapter(payTypeAdapter = new BaseRecyclerAdapter<MenuInfo>(R.layout.item_pay_type2) {
                            @Override
                            public void convert(ViewHolder commonHolder, MenuInfo menuInfo, int position) {
                                commonHolder.setImage(R.id.iv, menuInfo.icon);
                                commonHolder.setText(R.id.tv, menuInfo.name);
                                RelativeLayout view = (RelativeLayout) commonHolder.getView(R.id.root);
                                //已添加则设为选中
                                view.setSelected(payInputAdapter != null ? payInputAdapter.getPayValues().containsKey(menuInfo.key) : false);
                                view.setOnClickListener(view1 -> selectPayType(menuInfo, position, 0));
                            }
                        });
                        payTypeAdapter.setCheckable(false);
                        payTypeAdapter.setData(obj);
                    }
                })
        );
    }

    /**
     * 固定展示支付方式
     */
    private void loadLocalPayTypes() {
        String fiscalTypeFilter = "";
        if (fiscalType == FiscalType.FISCAL_RO.getValue()) fiscalTypeFilter = "Alte";
        double payPoints = 0;
        if (pointsAmount > 0) {
            //以剩余总金额，计算积分规则的实际积分可以用于抵扣
            float pointCashMaxRate = systemPrefs.getFloat("CustomerPointCashMaxPercent", 0);
            float pointCashRate = systemPrefs.getFloat("CustomerPointCash", 0);
            if (pointCashMaxRate > 0 && pointCashRate > 0) {
                SalePricing pricing = new SalePricing();
                payPoints = pricing.calcPointCash(pointsAmount, totalPayable, pointCashMaxRate,
                        pointCashRate, decimals).pointCash;
            }
        }

        List<MenuInfo> payMenuList = PosSettings.getInstance().getPayMenus(activity, fiscalTypeFilter);
        payTypeList.setAdapter(payTypeAdapter = new BaseRecyclerAdapter<MenuInfo>(R.layout.item_pay_type) {
            @Override
            public void convert(ViewHolder commonHolder, MenuInfo payType, int position) {
                commonHolder.setImage(R.id.iv, payType.icon);
                commonHolder.setText(R.id.tv, payType.name);
                RelativeLayout view = (RelativeLayout) commonHolder.getView(R.id.root);
                boolean selected = payInputAdapter != null ? payInputAdapter.getPayValues().containsKey(payType.key) : false;
                commonHolder.getView(R.id.vw_check).setVisibility(selected ? View.VISIBLE : View.GONE);
                view.setOnClickListener(view1 -> selectPayType(payType, position, 0));
            }
        });
        payTypeAdapter.setData(payMenuList);
    }

    /**
     * Builds the preview body from a provisional Order. It has today's date, a daily serial and an
     * order number made from yyMMdd (orderDate characters 2 to 10 without dashes), the POS id and
     * the serial. It also carries the sale totals and the member, and is marked isPre.
     */
    private void loadSalePreview() {
        if (!appPrefs.getBoolean("SP_Preview", true)) return;
        receipt = PosSettings.getInstance().createReceipt(activity);
        rxManager.add(Observable.just("sales")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        String nowDateStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        Order order = new Order();
                        order.posId = PosSettings.getInstance().getPosId();
                        order.warehouseId = PosSettings.getInstance().getWarehouseId();
                        order.orderTime = nowDateStr;
                        order.orderDate = nowDateStr.substring(0, 10);
                        order.dayIndex = OrderHelper.getInstance().getDailySerialNumber(order.orderDate);
                        order.orderNo = OrderHelper.getInstance().generateOrderNo(order.orderDate.substring(2, 10).replace("-", ""),
                                order.posId, order.dayIndex);
                        // 汇总
                        order.vatRate = saleStat.vatRate;
                        order.totalTaxPrice = saleStat.totalTaxPrice;
                        order.totalPricePreTax = saleStat.totalPricePreTax;
                        order.totalPriceAfterTax = saleStat.totalPriceAfterTax;
                        // total and baseTotal are rounded to the currency decimals here, while the
                        // tax figures are copied as they are.
                        order.total = NumericFormat.formatDigit(saleStat.total, decimals);
                        order.baseTotal = NumericFormat.formatDigit(saleStat.baseTotal, decimals);
                        order.currencyName = currencyName;
                        order.currencyDecimals = decimals;

                        if (customer != null) {
                            order.vipId = customer.sid;
                            order.vipName = customer.name;
                            order.vipPhone = customer.phone;
                        }
                        order.isPre = true;

                        receipt.setCurrency(PosSettings.getInstance().getCurrencyInfoWithAhead());
                        receiptItems = receipt.getBodyLines(order);
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                    }

                    @Override
                    public void _onNext(Object obj, int code) {
                        // The subscriber may run after the view is gone, hence the null check
                        // before attaching the adapter.
                        if (previewList != null) {
                            previewAdapter = new ReceiptAdapter(receiptItems);
                            previewAdapter.attachToRecyclerView(previewList, new LinearLayoutManager(activity));
                            previewList.setVisibility(View.VISIBLE);
                        }
                    }
                })
        );
    }

    private void setupPayInputs() {
        // A one-column GridLayoutManager, which lays the pay rows out as a vertical list.
        LinearLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        //列数量
        payInputList.setLayoutManager(layoutManager);
        payInputAdapter = new PayInputAdapter(new ArrayList<>());
        payInputAdapter.attachToRecyclerView(payInputList);
        payInputAdapter.setOnItemChildClickListener(new PayInputAdapter.PayInputListener() {
            @Override
            public void onInputTouched(EditText editText, PayInfo payInfo) {
                // Touching a row's field moves the keypad to it and selects its text, so the next
                // key press replaces the amount. It also records the row's key for banknote taps.
                keyboardHelper.setEditText(editText);
                editText.requestFocus();
                editText.selectAll();
                selectedPayKey = payInfo.key;
            }

            @Override
            public void onValueChanged(PayInfo payInfo) {
                // Only changes to the cash row re-split the banknote counts. Every change
                // recomputes change due and the preview.
                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) splitCashChange();
                updateChange(true);
            }

            @Override
            public void onItemRemoved(PayInfo payInfo) {
                // Removing a row redraws the pay-type grid so the removed method loses its
                // selected state.
                payTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupPayPaper() {
        NoteGenerator noteGenerator = new NoteGenerator();
        // The notes shown depend on currencyCode, read in onCreateView. splitCashChange writes
        // into these same PayPaper objects.
        List<PayPaper> payPapers = noteGenerator.toDisplayItems(noteGenerator.createNotes(currencyCode));
        payPaperList.setAdapter(payPaperAdapter = new BaseRecyclerAdapter<PayPaper>(R.layout.item_pay_paper2) {
            public int selectedPosition;

            @Override
            public void convert(ViewHolder commonHolder, PayPaper payPaper, int position) {
                TextView cash = (TextView) commonHolder.getView(R.id.tv);
                TextView number = (TextView) commonHolder.getView(R.id.tv_number);
                TextView delete = (TextView) commonHolder.getView(R.id.tv_del);
                ImageView image = (ImageView) commonHolder.getView(R.id.iv);
                if (!StringUtils.isEmpty(payPaper.imageUrl)) {
                    com.bumptech.glide.Glide.with(getActivity()).load(payPaper.imageUrl).centerCrop().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(image);
                } else {
                    image.setImageResource(R.mipmap.placeholder);
                }
                cash.setText(payPaper.value + "");
                RelativeLayout view = (RelativeLayout) commonHolder.getView(R.id.root);
                // Each note cell is fixed at 150dp, the same width onStart subtracts when the
                // banknote panel is off.
                view.getLayoutParams().width = DensityUtils.dip2px(activity, 150);
                // A note tap adds its value to the focused field when the selected method already
                // has a row. Otherwise it selects the first pay type with the note value as its
                // starting amount. For example, tapping 20 with nothing chosen creates the first
                // method's row with 20.
                view.setOnClickListener(view1 -> {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    EditText editText = keyboardHelper.getEditText();
                    if (editText == null) return;
                    if (StringUtils.isEmpty(selectedPayKey)) {
                        selectPayType((MenuInfo) payTypeAdapter.getItem(0), 0, payPaper.value);
                    } else {
                        if (payInputAdapter.getPayValues().containsKey(selectedPayKey)) {
                            adjustPayInput(editText, payPaper.value);
                        } else {
                            selectPayType((MenuInfo) payTypeAdapter.getItem(0), 0, payPaper.value);
                        }
                    }
                });
                int pqty = payPaper.count;
                number.setText("x" + NumericFormat.formatDouble(pqty));
                // The count badge and the minus button appear only for notes the cash split
                // counted. Minus subtracts the note value, and adjustPayInput keeps the result at
                // or above 0.
                if (pqty > 0) {
                    number.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.VISIBLE);
                    delete.setOnClickListener(view1 -> {
                        selectedPosition = position;
                        notifyDataSetChanged();
                        EditText editText = keyboardHelper.getEditText();
                        if (editText == null) return;
                        adjustPayInput(editText, -payPaper.value);
                    });
                } else {
                    number.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
            }
        });
        payPaperAdapter.setData(payPapers);
    }

    /**
     * Focuses the pay row at index. If setText is true it also writes value into both the EditText
     * and the row's PayInfo. With select false it does nothing, which the Points method relies on.
     */
    private void focusPayInput(int index, boolean setText, double value, boolean select) {
        if (handler == null) handler = new Handler();
        // Delayed by 100 ms so that a row just inserted into the RecyclerView has been laid out
        // and findViewByPosition can return it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = payInputList.getLayoutManager().findViewByPosition(index);
                if (view != null && select) {
                    View root = view.findViewById(R.id.root);
                    EditText editText = root.findViewById(R.id.et);
                    if (editText != null) {
                        editText.requestFocus();
                        keyboardHelper.setEditText(editText);
                        if (setText) {
                            editText.setText(NumericFormat.formatDouble(value));
                            editText.setSelection(editText.length());
                            if (payInputAdapter != null && payInputAdapter.getCount() > index) {
                                PayInfo payInfo = (PayInfo) payInputAdapter.getItem(index);
                                payInfo.value = value;
                            }
                        }
                    }
                }
            }
        }, 100);
    }

    /**
     * Prints the paid order to the first configured cash printer, then prints labels for Tea shops
     * or kitchen tickets for FastMeal shops.
     */
    private void printReceipt() {
        if (currentOrder == null) return;
        String printerIdsStr = appPrefs.getString("CashPrinters", "");
        List<String> printerIds = new ArrayList<>();
        if (!StringUtils.isEmpty(printerIdsStr)) {
            // CashPrinters holds a JSON list of strings. Only the first entry is used, parsed as
            // an index into PrinterDevice.getDevices().
            printerIds = Json2Bean.getList(printerIdsStr, String.class);
        }
        PrinterDevice currentDevice = null;
        if (printerIds.size() > 0) {
            // 首个打印机ID即设备索引
            int deviceIndex = Integer.parseInt(printerIds.get(0));
            currentDevice = PrinterDevice.getDevices()[deviceIndex];
        }
        // With no printer configured, the cashier is sent to the settings screen. FISCAL_RO and
        // FISCAL_PL shops are exempt and simply return without printing.
        if (printerIds.size() == 0 || currentDevice == null) {
            if (fiscalType != FiscalType.FISCAL_RO.getValue() && fiscalType != FiscalType.FISCAL_PL.getValue()) {
                UIHelper.jumpActivity(activity, SysSettingsActivity.class);
                ToastUtil.getInstance().toast2(activity, getString(R.string.setup_printer));
            }
            return;
        }
        //连接收银打印机
        if (currentDevice != null && !currentDevice.isConnected()) {
            Logger.e("PRINTER", "自动连接打印机");
            currentDevice.connect();
        }

        List<String> finalPrinterIds = printerIds;
        rxManager.add(Observable.just("print")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Number of receipt copies, from app_print_copy, defaulting to 1.
                        int copy = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                        PrintPresenter printPresenter = new PrintPresenter();
                        printPresenter.printOrder(activity, copy, currentOrder, finalPrinterIds, null);

                        //标签/厨房单打印
                        try {
                            int saleStoreType = PosSettings.getInstance().getSaleStoreIndustryType();
                            if (saleStoreType == ShopType.Tea.getValue()) {
                                List<String> labelPrinters = PosSettings.getInstance().getStringList("LabelPrinters");
                                if (!ListUtils.isEmpty(labelPrinters)) {
                                    PrinterSender labelSender = new PrinterSender(activity, labelPrinters);
                                    labelSender.setCopies(1);
                                    PrintConfig printConfig = PosSettings.getInstance().buildLabelConfig();
                                    LabelPrinter labelPrinter = new LabelPrinter(activity, labelSender, printConfig);
                                    labelPrinter.printOrderItems(OrderHelper.getInstance().getOrderItems(currentOrder.orderNo));
                                }
                            } else if (saleStoreType == ShopType.FastMeal.getValue()) {
                                List<String> kitchenPrinters = PosSettings.getInstance().getKitchenPrinters();
                                ReceiptKitchen receiptKitchen = new ReceiptKitchen(activity, kitchenPrinters);
                                receiptKitchen.printByOrder(currentOrder, null);
                            }
                        } catch (Exception ex) {
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, getString(R.string.printing)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Object obj, int code) {
                    }
                })
        );
    }

    /**
     * 获取营销优惠
     */
    public void fetchMarketReduction() {
        rxManager.add(Observable.just("market")
                .map(new Func1<String, Map>() {
                    @Override
                    public Map call(String s) {
                        DiscountCalculator calculator = new DiscountCalculator();
                        // The promotion base is the after-tax price minus the total of the stat
                        // returned for that fixed key.
                        SaleStat saleStatus = GreenManager.bottleStat("2046pp");
                        double totalPayable = saleStat.totalPriceAfterTax - saleStatus.total;
                        //获取满减/赠送信息
                        Map result = calculator.calculateReductions(totalPayable, coupon);
                        return result;
                    }
                })
                .compose(RxSchedulers.<Map>normalSchedulers())
                .subscribe(new RxSubscriber<Map>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                    }

                    @Override
                    public void _onNext(Map obj, int code) {
                        // A map without reductionMoney means no promotion applies, so
                        // marketReduction goes back to 0. totalPayable is recomputed in both
                        // branches.
                        if (obj.containsKey("reductionMoney")) {
                            marketReduction = (double) obj.get("reductionMoney");
                            refreshTotals();
                        } else {
                            marketReduction = 0;
                            refreshTotals();
                        }
                    }
                })
        );
    }


    /**
     * Builds the input summary from the pay rows. When pay values are mandatory, it marks the
     * summary unchecked and shows a toast if the total is below the amount due or change is
     * negative.
     */
    public InputStat getValidatedInput() {
        InputStat inputStat = new InputStat();
        if (payInputAdapter != null) {
            inputStat = payInputAdapter.buildInputStat();
        }
        if (PosSettings.getInstance().isMustInputPayValue()) {
            if (inputStat.total < totalPayable || changeAmount < 0) {
                ToastUtil.getInstance().toast2(getActivity(), getString(R.string.pay_not_less_total));
                inputStat.check = false;
                return inputStat;
            }
        }
        return inputStat;
    }

    /**
     * Same check as getValidatedInput but without the toast, so pay() can call it inside its Rx
     * map step and report the failure as an ErrData instead.
     */
    public InputStat getInput() {
        InputStat inputStat = new InputStat();
        if (payInputAdapter != null) {
            inputStat = payInputAdapter.buildInputStat();
        }
        if (PosSettings.getInstance().isMustInputPayValue()) {
            if (inputStat.total < totalPayable || changeAmount < 0) {
                inputStat.check = false;
            }
        }
        return inputStat;
    }

    /**
     * Change is computed only when the input adapter exists. Otherwise the previous changeAmount
     * is just shown again.
     */
    private void updateChange(boolean calculate) {
        double totalReceive = 0;
        if (payInputAdapter != null) {
            totalReceive = payInputAdapter.totalAmount();
            changeAmount = NumericFormat.formatDigit(totalReceive - totalPayable, decimals);
        }
        String changeStr = NumericFormat.formatDigitToStr(changeAmount, decimals) + currencyName;
        changeCurText.setText(changeStr);
        //已经输入且发生了变化
        if (totalReceive != 0 && changeAmount != 0) {
            boolean notEnough = changeAmount < 0;
            changeLabel.setText(getString(notEnough ? R.string.bad : R.string.change_cur));
            changeCurText.setTextColor(getResources().getColor(notEnough ? R.color.yellowColor : R.color.kRedColor));
            changeCurLayout.setVisibility(View.VISIBLE);
        }
        refreshPreview();
    }

    /**
     * Completes an online order that pay() returned without saving it. The pay request is built
     * from the order with its field names mapped across, then sent either as a table payment or as
     * a plain order payment.
     */
    private void processOrder(final Order order) {
        ReqPay reqPay = new OrderUploadHelper().buildPayRequest(order);
        //不同字段名称
        reqPay.wipedChange = order.wipedZero;
        reqPay.serviceRate = order.serviceCharge;
        reqPay.tableId = PosSettings.getInstance().getDrTableId();
        reqPay.customerId = PosSettings.getInstance().getVipId();
        payOption.reqPay = reqPay;
        DRTable mDRTable = payOption.mDRTable;
        // When a table is attached, the order is both placed and paid against that table. On error
        // code 0 the order is taken over and receives shipping details copied from
        // payOption.mDROrder.
        if (mDRTable != null) {
            reqPay.tableId = mDRTable.sid;
            payOption.placeOrder = true;
            payOption.payOrder = true;
            PayProcessor payProcessor = new PayProcessor();
            payProcessor.payTableOrder(activity, rxManager, payOption.mDRTable.sid, payOption, new PayErrorListener() {
                @Override
                public void onResult(ErrData error) {
                    if (error.code == 0) {
                        currentOrder = order;
                        paid = true;
                        if (payOption != null) {
                            currentOrder = new OrderConverter().copyShippingInfo(order, payOption.mDROrder);
                        }
                        finishOrder(order, false);
                    } else {
                        ToastUtil.getInstance().showToast(activity, error);
                    }
                }
            });
        } else {
            PayProcessor payProcessor = new PayProcessor();
            // The non-table path reads payOption.mDROrder.table on success, so it expects mDROrder
            // to be set.
            payProcessor.payOrder(activity, rxManager, payOption, order, new PaySuccessListener() {
                @Override
                public void onSuccess(Order order, boolean fiscal) {
                    currentOrder = order;
                    paid = true;
                    currentOrder.option = new DrTableHolder();
                    currentOrder.option.table = payOption.mDROrder.table;
                    finishOrder(order, fiscal);
                }
            });
        }
    }

    private void submitPayment(boolean goAnotherPage, boolean fromFiscal) {
        InputStat inputStat = getValidatedInput();
        if (inputStat.check == false) return;
        Order order = new Order();
        order.totalTaxPrice = saleStat.totalTaxPrice;
        order.totalPricePreTax = saleStat.totalPricePreTax;
        order.totalPriceAfterTax = saleStat.totalPriceAfterTax;
        order.baseTotal = saleStat.baseTotal;
        order.total = saleStat.total;
        //特殊-服务费/营销优惠
        order.serviceFee = serviceFee;
        order.serviceCharge = serviceChargeRate;
        order.reductionPrice = marketReduction;
        if (coupon != null) {
            order.couponId = coupon.couponId;
            order.couponDiscount = couponDiscountRate;
            order.couponPrice = couponPrice;
        }
        //特殊-整单折扣
        order.wholeDiscount = wholeDiscount;
        //特殊-抹零
        order.wipedZero = wipedZeroAmount;
        //应付
        order.totalPayable = totalPayable;
        //未付或找零
        if (changeAmount < 0) {
            order.unpaidPrice = Math.abs(changeAmount);
        } else {
            order.changerCur = changeAmount;
        }
        //如果有输入非现金
        if (order.totalPayable > 0 && inputStat.totalNonCash > order.totalPayable) {
            ToastUtil.getInstance().toast2(activity, getString(R.string.pay_not_greater_receive));
            return;
        }
        //vipcard支付
        if (inputStat.vipCardInput > 0) {
            if (customer == null) {
                ToastUtil.getInstance().toast2(activity, getString(R.string.no_customer_selected));
                return;
            }
            if (inputStat.vipCardInput > customer.balance) {
                ToastUtil.getInstance().toast2(activity, getString(R.string.vip_card_balance));
                return;
            }
            order.balance = customer.balance;
            order.vipPay = inputStat.vipCardInput;
            order.balanceAfterPay = NumericFormat.formatDigit(customer.balance - inputStat.vipCardInput, decimals);
        }
        //用户信息
        if (customer != null) {
            order.vipId = customer.sid;
            order.vipName = customer.name;
            order.vipPhone = customer.phone;
        }
        //输入详情
        order.totalInput = inputStat.total;
        order.totalNonCash = inputStat.totalNonCash;
        order.pays = inputStat.values;
        //结算货币
        order.currencyType = PosSettings.getInstance().getCurrencyType();
        order.currencyId = PosSettings.getInstance().getCurrencyId();
        order.currencyName = currencyName;
        order.currencyDecimals = decimals;
        order.totalVat = order.total;
        //1完成
        order.status = 1;
        float vatRate = systemPrefs.getFloat("VatRate", 0);
        order.vatRate = vatRate;
        if (order.total < 0) {
            //订单备注
            order.memo = systemPrefs.getString("ReturnGoodsMemo", "");
        }
        //电子券支付需要上传，需要网络
        boolean shouldUpload = inputStat.voucherInput > 0;
        if (shouldUpload) {
            if (!NetUtil.isNetworkAvailable(activity)) {
                ToastUtil.getInstance().toast2(activity, getString(R.string.no_network));
                return;
            }
        }
        //先保存,再进行同步
        saveOrder(order, shouldUpload, fromFiscal);
    }

    /**
     * Picks a voucher in a separate dialog. Used vouchers, started-but-expired vouchers and
     * not-yet-started vouchers are refused with a toast. An accepted voucher is inserted as the
     * top pay row, with its price, the Voucher type and its voucherId.
     */
    public void showVoucherDialog(FragmentActivity activity, MenuInfo data) {
        VoucherDialog voucherDialog = new VoucherDialog(activity);
        voucherDialog.show();
        voucherDialog.setOnVoucherSelectListener(new VoucherDialog.VoucherSelectListener() {
            @Override
            public void onVoucherSelected(Voucher voucher) {
                if (voucher.used) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.used));
                    return;
                }
                if (voucher.isStart && voucher.isExpire) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.coupon_expired));
                    return;
                }
                if (!voucher.isStart) {
                    ToastUtil.getInstance().showToast(activity, getString(R.string.not_within_available_time));
                    return;
                }
                PayInfo payInfo = new PayInfo(data.icon, data.key, data.name, voucher.price);
                payInputAdapter.getPayValues().put(payInfo.key, voucher.price);
                payInputAdapter.insertItem(0, payInfo.setType(PaymentMethod.Voucher.getValue()).setVoucherId(voucher.voucherId));
                if (payInfo.key.equalsIgnoreCase(PaymentMethod.Cash.getName())) splitCashChange();
                updateChange(true);
                voucherDialog.close();
            }
        });
    }

    /**
     * 整单信息
     */
    public void setSaleStat(SaleStat saleStat) {
        // Call this before the dialog's view is created. onCreateView draws the totals only when
        // saleStat is already present.
        this.saleStat = saleStat;
    }

    /**
     * Switches the panel to the result state: it shows the paid amount, hides the keypad, the
     * input list and the dividers, and moves the member text into the result area.
     */
    private void showPayResult(String resultText) {
        payResultLayout.setVisibility(View.VISIBLE);
        payableText.setText(resultText);
        keyboardView.setVisibility(View.GONE);
        payInputList.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        memoText.setVisibility(View.GONE);
        customerSelectText.setVisibility(View.GONE);
        customerText.setVisibility(View.GONE);
        if (customer != null) {
            customerText.setVisibility(View.VISIBLE);
            customerText.setText(customerSelectText.getText().toString());
        }
    }

    private void updateState(boolean canPay) {
    }

    /**
     * Adds cash (which may be negative) to the field's number and writes it back. Empty, "." and
     * "0." count as 0, and the result is kept at or above 0. For example, "35" plus 20 gives 55,
     * and "10" minus 50 gives 0. Parse errors leave the field unchanged and return 0.
     */
    private double adjustPayInput(EditText editText, int cash) {
        double value = 0;
        try {
            String strValue = editText.getText().toString();
            if (StringUtils.isEmpty(strValue) || strValue.equalsIgnoreCase(".") || strValue.equalsIgnoreCase("0.")) strValue = "0";
            value = Double.parseDouble(strValue);
            value += (double) cash;
            if (value < 0) value = 0;
            editText.setText(NumericFormat.formatDouble(value));
            editText.setSelection(editText.length());
        } catch (Exception ex) {
        }
        // Banknote counts are redone only while cash is the selected method.
        if (selectedPayKey.equalsIgnoreCase(PaymentMethod.Cash.getName())) splitCashChange();
        return value;
    }

    /**
     * 选择支付方式并且聚焦打开数字键盘
     */
    private void selectPayType(MenuInfo data, int index, double cash) {
        // For a negative payable amount (a return), only the voucher method is accepted, and only
        // while voucherAllowed is false. It gets a row holding the negative amount; any other
        // method is refused.
        if (totalPayable < 0) {
            if (!voucherAllowed && data.key.equalsIgnoreCase(PaymentMethod.Voucher.getName())) {
                int insertIndex = 0;
                selectedPayKey = data.key;
                double value = totalPayable;
                PayInfo payInfo = new PayInfo(data.icon, data.key, data.name, value);
                payInputAdapter.getPayValues().put(payInfo.key, value);
                payInputAdapter.insertItem(insertIndex, payInfo);
                payTypeAdapter.notifyDataSetChanged();
            } else {
                showToast5(getString(R.string.not_optional));
            }
            return;
        }
        // Member-card payment requires the sale to be in the base currency and a customer to be
        // loaded, because the card balance is kept in base currency.
        if (data.key.equalsIgnoreCase(PaymentMethod.VipCard.getName())) {
            if (!PosSettings.getInstance().getBaseCurrency().name.equalsIgnoreCase(currencyName)) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.non_base_currency));
                return;
            }
            if (customer == null) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.no_customer_selected));
                return;
            }
        }

        boolean focusView = true;
        // Points use the amount prepared by loadPayTypes and are never focused, so the keypad
        // cannot change that amount.
        if (data.key.equalsIgnoreCase(PaymentMethod.Points.getName())) {
            cash = data.value;
            focusView = false;
        }

        selectedPayKey = data.key;
        if (selectedPayKey == PaymentMethod.Voucher.getName()) {
            showVoucherDialog(activity, data);
            return;
        }
        int insertIndex = 0;
        double totalInput = 0;
        if (payInputAdapter != null) totalInput = payInputAdapter.totalAmount();
        double remain = 0;
        // The remaining amount is checked only when something is due. Example: payable 50 with 30
        // already entered leaves 20 for the new row; with 50 entered, the overpaid toast stops it.
        if (totalPayable > 0) {
            remain = totalPayable - totalInput;
            if (remain <= 0) {
                ToastUtil.getInstance().toast2(activity, getString(R.string.overpaid));
                return;
            }
        }

        boolean exists = false;
        if (payInputAdapter != null) {
            List<PayInfo> list = payInputAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                PayInfo payInfo = list.get(i);
                if (payInfo.key.equalsIgnoreCase(data.key)) {
                    insertIndex = i;
                    exists = true;
                    break;
                }
            }
            // A method already in the list is not added twice; its existing row is refocused
            // instead. A new row goes to the top and starts at the banknote value if one was
            // given, otherwise at the remaining amount.
            if (!exists) {
                PayInfo payInfo = new PayInfo(data.icon, data.key, data.name, cash > 0 ? cash : remain);
                payInputAdapter.getPayValues().put(payInfo.key, remain);
                payInputAdapter.insertItem(insertIndex, payInfo);
            } else {
                payInputAdapter.notifyDataSetChanged();
            }
        } else {
            insertIndex = 0;
        }
        focusPayInput(insertIndex, false, cash, focusView);
        updateChange(true);
        payTypeAdapter.notifyDataSetChanged();
        if (selectedPayKey.equalsIgnoreCase(PaymentMethod.Cash.getName())) splitCashChange();
    }

    /**
     * Opens a searchable coupon list, which needs network. A tapped coupon is checked before it is
     * applied: it must be unused, Minus coupons must be in the sale currency, it must be within
     * its date window if both dates are set, and saleStat.total must reach useMinPrice.
     */
    public void showCouponDialog(FragmentActivity activity, MenuInfo data) {
        //需要网络连接
        if (!NetUtil.isNetworkAvailable(activity)) {
            ToastUtil.getInstance().toast2(activity, getString(R.string.no_network));
            return;
        }
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.setSizeRatios(2, 1, 4, 3);
        //list fragment
        CouponListFragment selectionListFragment = CouponListFragment.newInstance("-1");
        selectionListFragment.setOnItemClickListener((item, position) -> {
            Coupon coupon = (Coupon) item;
            if (coupon.used) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.used));
                return;
            }
            //满减(必须同币)
            if (coupon.couponRule.type.equalsIgnoreCase("Minus")) {
                if (coupon.couponRule.currencyId != PosSettings.getInstance().getCurrencyId()) {
                    showToast5(getString(R.string.same_currency));
                    return;
                }
            }
            //判断时间
            if (StringUtils.isEmpty(coupon.couponRule.useEndDate)
                    || StringUtils.isEmpty(coupon.couponRule.useStartDate)) {
            } else {
                //判断有效期
                String todayStr = DateUtil.getCurDateStr("yyyy-MM-dd");
                //开始时间 - 每天(负数-没进入有效期,正数-进入有效期)
                long distanceDay = DateUtil.twoDateDistance(coupon.couponRule.useStartDate, todayStr);
                if (distanceDay < 0) {
                    String expiryRule = coupon.couponRule.useStartDate + "~" + coupon.couponRule.useEndDate;
                    showToast5(getString(R.string.use_time) + "\n" + expiryRule);
                    return;
                }
                //结束时间 - 每天(负数-已过期)
                long expireDay = DateUtil.twoDateDistance(todayStr, coupon.couponRule.useEndDate);
                if (expireDay < 0) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.coupon_expired));
                    return;
                }
            }
            if (saleStat.total < coupon.couponRule.useMinPrice) {
                showToast5(getString(R.string.min_order_total) + NumericFormat.formatDouble(coupon.couponRule.useMinPrice));
                return;
            }
            // Inside the lambda, this is the dialog, so the field is set here even though the
            // local variable has the same name.
            this.coupon = coupon;
            refreshCoupon();
            refreshTotals();
            inputDialogFragment.dismiss();
        });
        inputDialogFragment.setInputListener(new InputDialogFragment.InputListener() {
            @Override
            public void onButtonClick(String input) {
                onEditorAction(input);
            }

            @Override
            public void onEditorAction(String input) {
                if (StringUtils.isEmpty(input)) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.scan_coupon));
                    return;
                }
                // Search text filters the coupon list and reloads it. Empty input only prompts the
                // cashier to scan a coupon.
                selectionListFragment.applyFilter(input);
                selectionListFragment.refresh();
            }
        });
        inputDialogFragment.setContent(selectionListFragment, activity.getString(R.string.coupon));
        inputDialogFragment.setButtonTexts(activity.getString(R.string.search), activity.getString(R.string.coupon));
        inputDialogFragment.show(activity.getSupportFragmentManager(), "common");
        inputDialogFragment.setCancelable(false);
    }

    private void confirmPrint(AlertDialog dialog, Order order, boolean fromFiscal) {
    }

    /**
     * 保存订单到数据库
     */
    public void saveOrder(Order order, boolean canUpload, boolean fromFiscal) {
        rxManager.add(Observable.just("pay")
                .map(new Func1<String, OrderResult>() {
                    @Override
                    public OrderResult call(String s) {
                        //先保存至数据库
                        OrderResult result = OrderHelper.getInstance().createOrUpdateOrder(order);
                        if (couponEnabled) {
                            int stateFlag = GreenManager.releaseCoupons(result.order) ? 1 : 0;
                            result.order.hasCouponRelease = stateFlag;
                            //完成标记
                            OrderHelper.getInstance().markOrder(result.order);
                        }
                        //订单向服务器发送
                        if (canUpload) {
                            //上传订单
                            ErrData uploadErrData = new OrderUploadHelper().uploadOrder(activity, order);
                            if (uploadErrData.code == 0) {
                                // A return that carries a voucher amount gets a voucher issued
                                // after the upload. The voucher's price, id and JSON are copied
                                // onto the order and the order is marked again.
                                if (order.returnGoods && order.returnVoucherPrice != 0) {//退款要发券
                                    VoucherApi voucherApi = new VoucherApi();
                                    voucherApi.sellVoucher(order.returnVoucherPrice, order.currencyId, order.saleOrderId)
                                            .subscribe(new RxSubscriber<ResData<Voucher>>(activity) {
                                                @Override
                                                public void _onError(ErrData errData) {
                                                    result.errData = errData;
                                                }

                                                @Override
                                                public void _onNext(ResData<Voucher> obj, int code) {
                                                    if (obj.error.code == 0) {
                                                        order.voucher = obj.data;
                                                        order.returnVoucherPrice = order.voucher.price;
                                                        order.returnVoucherId = order.voucher.voucherId;
                                                        order.returnVoucherJson = Json2Bean.toJsonFromBean(order.voucher);
                                                    } else {
                                                        result.errData = obj.error;
                                                    }
                                                }
                                            });
                                    OrderHelper.getInstance().markOrder(order);
                                }
                            } else {
                                result.errData = uploadErrData;
                            }
                        }
                        return result;
                    }
                }).compose(RxSchedulers.<OrderResult>normalSchedulers())
                .subscribe(new RxSubscriber<OrderResult>(getContext(), true) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(PayDialog2.this.getContext(), errData);
                    }

                    @Override
                    public void _onNext(OrderResult result, int code) {
                        if (result.errData.code == 0) {
                            TradeSuccessToast trade = new TradeSuccessToast();
                            String finalPayText = NumericFormat.formatDouble(result.order.totalPayable);
                            finalPayText = currencyName + " " + finalPayText;
                            trade.showTradeSuccess(activity, finalPayText, getString(R.string.trade_successful));
                            boolean ttsFlag = PreferenceManager.getInstance().getAppPrefs().getBoolean("APP_EnablePlay", false);
                            if (ttsFlag) {// 播放到账声音
                                Intent showReceive = new Intent("action.play.money");
                                showReceive.putExtra("money", order.totalPayable);
                                getActivity().sendBroadcast(showReceive);
                            }
                            currentOrder = result.order;
                            orderCompleted = true;
                            systemPrefs.remove("LastPriceGroup").remove("LastPriceGroupType")
                                    .remove("LastCurrencyType").commit();
                            PosSettings.getInstance().resetSaleState();
                            SoundPlayer soundPlayer = new SoundPlayer();
                            soundPlayer.play(FeedbackSound.SUCCESS);
                            OrderCallback callback = PayDialog2.this.callback;
                            // onOrderSelected is sent only for orders that were not uploaded here;
                            // onOrderRemove follows in every successful case.
                            if (!canUpload && callback != null) {
                                callback.onOrderSelected(currentOrder);
                            }
                            callback.onOrderRemove(currentOrder);
                            boolean autoPrintReceipt = PreferenceManager.getInstance().getSalePrefs().getBoolean("PrintAfterPay", false);
                            if (autoPrintReceipt) {
                                printButton.setEnabled(true);
                                printButton.performClick();
                            }
                            if (PosSettings.getInstance().isAutoDrawer()) {
                                if (callback != null) callback.onIndexSelected(fiscalType);
                            }
                            if (fromFiscal && callback != null) {
                                callback.onIndexOrder(fiscalType, currentOrder);
                            }
                        } else {
                            ToastUtil.getInstance().showToast(activity, result.errData);
                        }
                    }
                })
        );
    }

    /**
     * Common ending for every successful payment. It shows the result, clears the sale items of
     * the paid table (or the whole cart), plays the broadcast and sound cues, resets the sale
     * prefs and tells the callback to remove the order.
     */
    private void finishOrder(Order order, boolean fromFiscal) {
        String finalPayText = NumericFormat.formatDouble(order.totalPayable) + " " + currencyName;
        showPayResult(finalPayText);
        orderCompleted = true;
        long tableId = payTableId();
        if (tableId > 0) GreenManager.clearSaleItems(tableId);
        else GreenManager.clearSaleItems();
        boolean ttsEnabled = PreferenceManager.getInstance().getAppPrefs().getBoolean("APP_EnablePlay", false);
        if (ttsEnabled) {// 播放到账声音
            Intent showReceive = new Intent("action.play.money");
            showReceive.putExtra("money", order.totalPayable);
            getActivity().sendBroadcast(showReceive);
        }
        systemPrefs.remove("LastPriceGroup").remove("LastPriceGroupType").remove("LastCurrencyType").commit();
        PosSettings.getInstance().resetSaleState();

        SoundPlayer soundPlayer = new SoundPlayer();
        soundPlayer.play(FeedbackSound.SUCCESS);
        callback.onOrderRemove(order);

        boolean autoPrintReceipt = PreferenceManager.getInstance().getSalePrefs().getBoolean("PrintAfterPay", false);
        if (autoPrintReceipt) {
            // Auto-print works by clicking the print button. That only prints if paid is true and
            // currentOrder is set by the time this runs.
            printButton.setEnabled(true);
            printButton.performClick();
        }
        // The drawer opens automatically only when the last selected payment method is cash.
        if (PosSettings.getInstance().isAutoDrawer() && selectedPayKey.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
            if (callback != null) callback.onIndexSelected(fiscalType);
        }
        if (fromFiscal && callback != null) {
            callback.onIndexOrder(fiscalType, currentOrder);
        }
    }

    /**
     * Uploads an order that pay() already saved. finishOrder runs only after the server accepts
     * it, and a rejected upload shows the error while the dialog stays open.
     */
    private void uploadOrder(Activity activity, Order order, boolean fromFiscal) {
        rxManager.add(Observable.just("upload")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        uploadError = new OrderUploadHelper().uploadOrder(activity, order);
                        if (uploadError.code == 0) {
                            if (order.returnGoods && order.returnVoucherPrice != 0) {//退款要发券
                                VoucherApi voucherApi = new VoucherApi();
                                voucherApi.sellVoucher(order.returnVoucherPrice, order.currencyId, order.saleOrderId)
                                        .subscribe(new RxSubscriber<ResData<Voucher>>(activity) {
                                            @Override
                                            public void _onError(ErrData errData) {
                                                uploadError = errData;
                                            }

                                            @Override
                                            public void _onNext(ResData<Voucher> obj, int code) {
                                                if (obj.error.code == 0) {
                                                    order.voucher = obj.data;
                                                    order.returnVoucherPrice = order.voucher.price;
                                                    order.returnVoucherId = order.voucher.voucherId;
                                                    order.returnVoucherJson = Json2Bean.toJsonFromBean(order.voucher);
                                                } else {
                                                    uploadError = obj.error;
                                                }
                                            }
                                        });
                                OrderHelper.getInstance().markOrder(order);
                            }
                        }
                        return uploadError;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.uploading)) {
                    @Override
                    public void _onNext(ErrData obj, int code) {
                        if (obj.code == 0) {
                            finishOrder(order, fromFiscal);
                            // The preview is rebuilt when coupons were released, so the receipt
                            // can show them.
                            if (currentOrder.hasCouponRelease > 0) refreshPreview();
                        } else {
                            _onError(obj);
                        }
                    }

                    @Override
                    public void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(activity, e);
                    }
                })
        );
    }

    /** The table whose order this dialog pays (opened with a table or a table's order), else 0. */
    private long payTableId() {
        // Only WebOnline payments are tied to a table. Every other operation type returns 0, so
        // pay() and finishOrder use the whole cart instead.
        if (payOption == null || payOption.payOperaType != PayOperaType.WebOnline) return 0;
        if (payOption.mDRTable != null) return payOption.mDRTable.sid;
        return payOption.mDROrder != null ? payOption.mDROrder.tableId : 0;
    }

    /**
     * Main payment entry. fromFiscal is passed on to finishOrder and, in the online path, is not
     * used.
     */
    public void pay(boolean goAnotherPage, boolean fromFiscal) {
        if (ClickGuard.isFastClick()) return;
        if (paying) {
            ToastUtil.getInstance().showToast(getActivity(), getString(R.string.paying) + "...");
            return;
        }
        rxManager.add(Observable.just("pay").
                map(new Func1<String, OrderResult>() {
                    public OrderResult orderResult;

                    @Override
                    public OrderResult call(String s) {
                        orderResult = new OrderResult();
                        orderResult.errData = new ErrData();
                        long tableId = payTableId();
                        // The cart is read again from the database, either by table or in full,
                        // and compared with the after-tax total this dialog was opened with. If it
                        // changed in the meantime, payment stops and asks for the pay page to be
                        // restarted.
                        SaleStat stat = tableId > 0 ? GreenManager.saleStatByTable(tableId) : GreenManager.saleStat(decimals);
                        if (NumericFormat.formatDigit(stat.totalPriceAfterTax, decimals) != saleStat.totalPriceAfterTax) {
                            orderResult.errData = new ErrData(getString(R.string.restart_pay_page));
                            return orderResult;
                        }

                        boolean shouldUpload = false;
                        InputStat inputStat = getInput();
                        if (!inputStat.check) {
                            orderResult.errData = new ErrData(getString(R.string.pay_not_less_total));
                            return orderResult;
                        }
                        pendingOrder = new Order();
                        //应付
                        pendingOrder.totalPayable = totalPayable;
                        //如果有输入非现金
                        if (PosSettings.getInstance().isMustInputPayValue()) {
                            if (pendingOrder.totalPayable > 0 && inputStat.totalNonCash > pendingOrder.totalPayable) {
                                orderResult.errData = new ErrData(getString(R.string.pay_not_greater_receive));
                                return orderResult;
                            }
                        }
                        //電子券支付
                        if (inputStat.voucherInput != 0) {
                            shouldUpload = true;
                            if (!NetUtil.isNetworkAvailable(activity)) {
                                orderResult.errData = new ErrData(getString(R.string.no_network));
                                return orderResult;
                            }
                        }
                        //vipcard支付
                        if (inputStat.vipCardInput > 0) {
                            if (customer == null) {
                                orderResult.errData = new ErrData(getString(R.string.no_customer_selected));
                                return orderResult;
                            }
                            if (inputStat.vipCardInput > customer.balance) {
                                orderResult.errData = new ErrData(getString(R.string.vip_card_balance));
                                return orderResult;
                            }
                            pendingOrder.balance = customer.balance;
                            pendingOrder.vipPay = inputStat.vipCardInput;
                            pendingOrder.balanceAfterPay = NumericFormat.formatDigit(customer.balance - inputStat.vipCardInput, decimals);
                            shouldUpload = true;
                            if (!NetUtil.isNetworkAvailable(activity)) {
                                orderResult.errData = new ErrData(getString(R.string.no_network));
                                return orderResult;
                            }
                        }
                        //积分支付
                        if (inputStat.pointsInput != 0.0) {
                            if (!NetUtil.isNetworkAvailable(activity)) {
                                orderResult.errData = new ErrData(getString(R.string.no_network));
                                return orderResult;
                            }
                            shouldUpload = true;
                        }
                        pendingOrder.totalTaxPrice = saleStat.totalTaxPrice;
                        pendingOrder.totalPricePreTax = saleStat.totalPricePreTax;
                        pendingOrder.totalPriceAfterTax = saleStat.totalPriceAfterTax;
                        pendingOrder.baseTotal = saleStat.baseTotal;
                        pendingOrder.total = saleStat.total;
                        //特殊-服务费/营销优惠
                        pendingOrder.serviceFee = serviceFee;
                        pendingOrder.serviceCharge = serviceChargeRate;
                        pendingOrder.reductionPrice = marketReduction;
                        if (coupon != null) {
                            pendingOrder.couponId = coupon.couponId;
                            pendingOrder.couponDiscount = couponDiscountRate;
                            pendingOrder.couponPrice = couponPrice;
                        }
                        //特殊-整单折扣
                        pendingOrder.wholeDiscount = wholeDiscount;
                        //特殊-抹零
                        pendingOrder.wipedZero = wipedZeroAmount;
                        //未付或找零
                        if (changeAmount < 0) {
                            pendingOrder.unpaidPrice = Math.abs(changeAmount);
                        } else {
                            pendingOrder.changerCur = changeAmount;
                        }
                        //用户信息
                        if (customer != null) {
                            pendingOrder.vipId = customer.sid;
                            pendingOrder.vipName = customer.name;
                            pendingOrder.vipPhone = customer.phone;
                        }

                        //输入详情
                        pendingOrder.totalInput = inputStat.total;
                        pendingOrder.totalNonCash = inputStat.totalNonCash;
                        pendingOrder.pays = inputStat.values;
                        //结算货币
                        pendingOrder.currencyType = PosSettings.getInstance().getCurrencyType();
                        pendingOrder.currencyId = PosSettings.getInstance().getCurrencyId();
                        pendingOrder.currencyName = currencyName;
                        pendingOrder.currencyDecimals = decimals;
                        pendingOrder.totalVat = pendingOrder.total;
                        //1完成
                        pendingOrder.status = 1;
                        float vatRate = systemPrefs.getFloat("VatRate", 0);
                        pendingOrder.vatRate = vatRate;
                        if (pendingOrder.total < 0) {
                            //订单备注
                            pendingOrder.memo = systemPrefs.getString("ReturnGoodsMemo", "");
                        }
                        //在线支付直接返回订单
                        if (payOption != null && payOption.payOperaType == PayOperaType.WebOnline) {
                            orderResult.order = pendingOrder;
                            orderResult.payOperaType = PayOperaType.WebOnline;
                            orderResult.order.mustUpload = shouldUpload;
                            return orderResult;
                        }
                        paying = true;
                        orderResult = OrderHelper.getInstance().createOrUpdateOrder(pendingOrder);
                        if (orderResult.errData.code != 0) return orderResult;
                        pendingOrder = orderResult.order;
                        if (couponEnabled) {
                            couponUseEnabled = systemPrefs.getBoolean("EnableCouponUse", true);
                            // Coupons are released unless coupon use is enabled and the order
                            // carries a coupon id.
                            if (!(couponUseEnabled && !StringUtils.isEmpty(pendingOrder.couponId))) {
                                //完成标记
                                int stateFlag = GreenManager.releaseCoupons(orderResult.order) ? 1 : 0;
                                orderResult.order.hasCouponRelease = stateFlag;
                                OrderHelper.getInstance().markOrder(orderResult.order);
                            }
                        }
                        orderResult.order.mustUpload = shouldUpload;
                        return orderResult;
                    }
                }).compose(RxSchedulers.<OrderResult>normalSchedulers())
                .subscribe(new RxSubscriber<OrderResult>(activity, getString(R.string.paying) + "...", false) {
                    @Override
                    public void _onError(ErrData errData) {
                        paying = false;
                        ToastUtil.getInstance().showToast(PayDialog2.this.getContext(), errData);
                    }

                    @Override
                    public void _onNext(OrderResult result, int code) {
                        // paid follows result.success. paying is always cleared so the button
                        // works again, whatever the outcome.
                        paid = result.success;
                        paying = false;
                        if (result.errData.code == 0) {
                            if (result.payOperaType != null && result.payOperaType == PayOperaType.WebOnline) {
                                processOrder(result.order);
                            } else {
                                currentOrder = result.order;
                                // Orders that must be uploaded finish only after uploadOrder
                                // succeeds. Local-only orders finish now and also get
                                // onOrderSelected.
                                if (currentOrder.mustUpload) {
                                    uploadOrder(activity, currentOrder, fromFiscal);
                                } else {
                                    finishOrder(result.order, fromFiscal);
                                    if (currentOrder.hasCouponRelease > 0) refreshPreview();
                                    OrderCallback callback = PayDialog2.this.callback;
                                    if (callback != null) {
                                        callback.onOrderSelected(currentOrder);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.getInstance().showToast(activity, result.errData);
                        }
                    }
                }));
    }

    /**
     * Must receive a non-null option. A WebOnline option permanently switches the receipt preview
     * pref off, and that pref also narrows the window in onStart and hides the preview panel.
     */
    public void setPayOption(PayOption payOption) {
        this.payOption = payOption;
        if (this.payOption.payOperaType == PayOperaType.WebOnline) {
            PreferenceManager.getInstance().getAppPrefs().put("SP_Preview", false).commit();
        }
    }

    private void showToast5(String message) {
        ToastUtil.getInstance().showToast(getActivity(), message);
    }

    public void setPayCallback(OrderCallback callback) {
        this.callback = callback;
    }

    public OrderCallback getPayCallback() {
        return callback;
    }

    public int getFiscalType() {
        return fiscalType;
    }

    /**
     * Falls back to getActivity when called before onCreateView has filled the activity field.
     */
    public FragmentActivity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    /**
     * 加载会员
     */
    public void loadVipCustomer(Activity activity) {
        long vipId = PreferenceManager.getInstance().getSalePrefs().getLong("VipId", 0);
        if (vipId <= 0) return;
        if (!NetUtil.isNetworkAvailable(activity)) {
            SharePreferenceUtils cacheSharePrefs = PreferenceManager.getInstance().getSalePrefs();
            customer = new CustomerInfo();
            customer.sid = cacheSharePrefs.getLong("VipId", 0);
            customer.name = cacheSharePrefs.getString("VipName", "");
            customer.phone = cacheSharePrefs.getString("VipPhone", "");
            if (customer.sid <= 0) {customer = null; return;}
            showCustomer();
            hidePreview();
            return;
        }
        rxManager.add(PosApi.getInstance().getCustomer(vipId)
                .compose(RxSchedulers.<ResData<CustomerInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(ResData<CustomerInfo> resData, int code) {
                        // The member line is hidden while the reply is handled. showCustomer shows
                        // it again on success, and it stays hidden after an error.
                        customerSelectText.setVisibility(View.GONE);
                        if (resData.error.code == 0) {
                            customer = resData.data;
                            //判断是否有积分
                            if (customer.points > 0) {
                                pointsAmount = customer.points;
                                loadPayTypes();
                            }
                            showCustomer();
                            hidePreview();
                        } else {
                            _onError(resData.error);
                        }
                    }
                })
        );
    }

    /**
     * One amount dialog serves three buttons, told apart by comparing target with the button
     * fields. An empty entry counts as 0. Wipe-off and service-charge values update their field
     * and button label, and every confirm recomputes totals and change.
     */
    private void showDiscountDialog(String title, String titleUnit, TextView target, double defaultValue, boolean canDiscount) {
        DiscountDialog dialog = DiscountDialog
                .showDiscountDialogWithListener(getActivity(), title, getString(R.string.confirm), getString(R.string.cancel),
                        NumericFormat.formatDouble(defaultValue), new DiscountDialog.DiscountListener() {
                            @Override
                            public void onConfirm(String value, boolean closeDialog) {
                                if (StringUtils.isEmpty(value)) value = "0";
                                if (target != discountButton) {
                                    // The label keeps the first line and adds the amount, e.g. a
                                    // wipe-off of 0.5 with "EUR" adds "-0.50EUR". A zero value
                                    // leaves only the title.
                                    if (target == wipeZeroButton) {
                                        wipedZeroAmount = Double.parseDouble(value);
                                        //拆分字符串
                                        String[] charStrs = wipeZeroButton.getText().toString().split("\n");
                                        String titleStr = charStrs[0];
                                        if (wipedZeroAmount != 0) {
                                            titleStr += "\n-" + NumericFormat.formatDigitToStr(wipedZeroAmount, decimals) + currencyName;
                                        }
                                        wipeZeroButton.setText(titleStr);
                                    } else {
                                        serviceChargeRate = Double.parseDouble(value);
                                        //拆分字符串
                                        String[] charStrs = chargeButton.getText().toString().split("\n");
                                        String titleStr = charStrs[0];
                                        if (serviceChargeRate != 0) {
                                            titleStr += "\n+" + NumericFormat.formatDouble(serviceChargeRate) + "%";
                                        }
                                        chargeButton.setText(titleStr);
                                    }
                                }
                                refreshTotals();
                                updateChange(true);
                            }
                        }, R.xml.keyboard_number_k);
        dialog.setUnitText(titleUnit);
        dialog.hideDiscountButton();
        dialog.setCloseOnConfirm(true);
        dialog.setLimitEnabled(canDiscount);
    }
}
