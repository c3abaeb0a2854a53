/*
 * Runs the checkout screen for one sale. It reads a SaleStat from the Intent extra "stat" and
 * shows the total, any discount, and the amount payable, which is the total minus the wipe-zero
 * input. The cashier can then add payment methods or tap banknote denominations while a running
 * difference is kept against that amount. The difference's sign is saved in the tvDiff tag
 * how_bad, and pay() and refreshPreview() both read it back. pay() builds an Order and hands it to
 * the presenter. Only after showOrder() reports success is order set, which enables the ticket
 * button and triggers print(). Receipt preview lines come from loadPreview(), and refreshPreview()
 * adds payment footers to them.
 */
package com.priratix.pos.activity.pay;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.InputStat;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.PaperData;
import com.priratix.pos.bean.PaperRecord;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.print.BaseReceipt;

import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import com.lorvatia.core.utils.MyTextWatcher;
import app.enums.PaymentMethod;
import app.pay.ui.PaperAdapter;
import app.pay.ui.PaperRecordAdapter;
import app.pay.ui.PayInfoList;
import app.pay.ui.ReceiptAdapter;
import app.pos.config.AppManager;
import app.pos.config.PosSettings;
import app.pay.dialog.TradeSuccessToast;
import e.q.s.n.pay.PayPresenter;
import app.pos.view.CustomerOrderView;
import pos.note.NoteGenerator;
import pos.note.PayPaper;
import app.config.PreferenceManager;
import app.print.receipt.PrintItem;
import app.device.printer.PrinterDevice;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity<PayPresenter> implements CustomerOrderView {

    /**
     * Views bound by ButterKnife from act_pay; they can be used once the base class has bound the
     * layout, which initView relies on.
     */
    @BindView(R.id.tv_totalDiscount)
    public TextView tvTotalDiscount;
    @BindView(R.id.rl_totalDiscount)
    public RelativeLayout rlTotalDiscount;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.rv_pager_record)
    public RecyclerView rvPaperRecord;
    @BindView(R.id.rv_paper)
    public RecyclerView rvPaper;
    @BindView(R.id.rv_payType)
    public RecyclerView rvPayType;
    @BindView(R.id.et_wipeZero)
    public EditText etWipeZero;
    @BindView(R.id.tv_diff)
    public TextView tvDiff;
    @BindView(R.id.tv_diffTip)
    public TextView tvDiffTip;
    @BindView(R.id.rv_pay)
    public RecyclerView rvPay;
    @BindView(R.id.tv_paid)
    public TextView tvPaid;
    @BindView(R.id.btn_bill)
    public TextView btnBill;
    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.btn_ticket)
    public TextView btnTicket;

    /**
     * Sale figures passed in by the caller; initView closes the screen when this is missing, so
     * every later method can assume it is set.
     */
    public SaleStat saleStat;
    public MyKeyBoardView keyboardView; // 键盘
    public KeyboardHelper keyboardHelper;
    public KeyboardHelper keyboardHandler;

    public PaperAdapter paperAdapter;
    public PaperRecordAdapter paperRecordAdapter;
    public BaseRecyclerAdapter<MenuInfo> payTypeAdapter;
    /**
     * Entered payment rows (method key plus amount); its totals drive the difference display, the
     * preview footer and the submitted order.
     */
    public PayInfoList<PayInfo> payInfoList;
    /**
     * Created lazily by focusPayInput to post delayed focus requests; cleared in onDestroy.
     */
    public Handler handler;
    public CustomerInfo customer;
    /**
     * Stays null until showOrder receives a successful result, so print() does nothing before the
     * sale has been completed.
     */
    public Order order;

    /**
     * Amount still due after the wipe-zero deduction: saleStat.total minus the etWipeZero value,
     * recomputed whenever that field changes.
     */
    public double payAmount;
    public boolean previewEnabled;
    public RecyclerView rvPreview;
    /**
     * Receipt body lines built once by loadPreview; refreshPreview copies them and appends freshly
     * built footer lines each time.
     */
    public List<PrintItem> previewItems;
    public BaseReceipt receipt;
    public ReceiptAdapter receiptAdapter;
    public SharePreferenceUtils appPrefs;
    public SharePreferenceUtils salePrefs;
    // 当前使用货币
    public CurrencyInfo currency;

    /**
     * Copied from the stored currency in initView, then put on both preview and real orders and
     * used to format every displayed amount.
     */
    public int currencyId;
    public String currencyCode = "";// 示例：USD
    public String currencyName = "";
    public int currencyDecimals = 2; //货币小数点，示例：人民币小数点2，日元0

    @Override
    public void applySkin() {
        setStatusBar(AppManager.getInstance().getStatusColor());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay;
    }

    /**
     * Window flags are added before the content view is set, so the layout is created already
     * extended under the system bars.
     */
    @Override
    public void onBeforeSetContentView() {
        //布局延伸到全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        //布局不受屏幕边界限制
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Setup runs in a fixed order: currency first, so amounts can be formatted; then totals; then
     * keyboard, note list and payment types. A customer lookup starts last, because showCustomer
     * appends to payTypeAdapter.
     */
    @Override
    public void initView() {
        appPrefs = PreferenceManager.getInstance().getAppPrefs();
        salePrefs = PreferenceManager.getInstance().getSalePrefs();
        receipt = PosSettings.getInstance().createReceipt(mActivity);

        // The currency is read before the Intent is checked, because the total and discount labels
        // below format with currencyDecimals and currencyName.
        Intent intent = getIntent();
        currency = PosSettings.getInstance().readCurrencyInfo();
        currencyId = currency.id;
        currencyCode = currency.code;
        currencyName = currency.name;
        currencyDecimals = currency.decimals;
        if (intent != null) {
            saleStat = (SaleStat) intent.getSerializableExtra("stat");
            if (saleStat != null) {
                tvTotal.setText(NumericFormat.formatDigitToStr(saleStat.baseTotal, currencyDecimals) + currencyName);
                // The discount row appears only when baseTotal exceeds total; for example, a base
                // of 120 and a total of 100 shows -20.00 with two decimals.
                double v = saleStat.baseTotal - saleStat.total;
                if (v > 0) {
                    rlTotalDiscount.setVisibility(View.VISIBLE);
                    tvTotalDiscount.setText("-" + NumericFormat.formatDigitToStr(v, currencyDecimals) + currencyName);
                } else {
                    rlTotalDiscount.setVisibility(View.GONE);
                }

                // The wipe-zero field is normally still empty at this point, so parseAmount gives
                // 0 and payAmount starts equal to saleStat.total.
                payAmount = saleStat.total - parseAmount(etWipeZero);
                tvPaid.setText(NumericFormat.formatDigitToStr(payAmount, currencyDecimals) + currencyName);
                // Called with false because no preview exists yet; paperAdapter is still null
                // here, so the paid sum counts as 0.
                updateDiff(false);
            }
        }
        // Without sale figures the screen cannot work, so it warns and closes, and the return
        // skips all setup that reads saleStat.
        if (saleStat == null) {
            showToast(getString(R.string.opera_error));
            terminate(null);
            return;
        }

        // The system-UI listener re-hides the navigation keys each time they reappear, and the
        // direct call hides them straight away.
        Window window = getWindow();
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility ->
                StatusBarUtil.setHideVirtualKey(window));
        StatusBarUtil.setHideVirtualKey(window);
        initKeyboard();
        initPaperList();
        initPayTypes();
        btnBill.setText(R.string.pl_pl);// TODO: 暂不支持挂单

        // A positive vipId means a member is attached to the sale, so the presenter loads that
        // customer and later calls showCustomer.
        if (saleStat.vipId > 0) {
            mPresenter.loadCustomer(saleStat.vipId);
        }
    }

    @Override
    public void afterInitView() {
        // The preview is shown by default, and only when the layout contains ll_preview; otherwise
        // rvPreview stays null and refreshPreview returns early.
        previewEnabled = PreferenceManager.getInstance().getSalePrefs().getBoolean("EnableTicketPreview", true);
        if (previewEnabled) {
            View viewById = findViewById(R.id.ll_preview);
            if (viewById != null) {
                ((LinearLayout) viewById).setVisibility(View.VISIBLE);
                rvPreview = findViewById(R.id.rv_preview);
                loadPreview();
            }
        }
    }

    @Override
    public float getFontScale() {
        return PosSettings.getInstance().getFontScale();
    }

    /**
     * Closing through vw sets RESULT_OK only once btnPay has been disabled, which showOrder does
     * after a successful payment. The caller can use that result to tell a finished sale from a
     * cancelled one.
     */
    @OnClick({R.id.vw, R.id.btn_bill, R.id.btn_cashBox, R.id.btn_pay, R.id.btn_ticket})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.vw:
                if (!btnPay.isEnabled()) {
                    setResult(RESULT_OK);
                }
                terminate(v);
                break;
            case R.id.btn_bill:
            case R.id.btn_cashBox:
                ToastUtil.getInstance().toast2(mActivity, getString(R.string.working));
                break;
            case R.id.btn_pay:
                pay();
                break;
            case R.id.btn_ticket:
                print();
                break;
        }
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * Pending delayed focus runnables are removed so they cannot touch the RecyclerView after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        paperAdapter = null;
        payTypeAdapter = null;
        payInfoList = null;
        keyboardHelper = null;
        super.onDestroy();
    }

    /**
     * 更新应收应找
     *
     * @param refreshPreview 如果不为true，则是用于初始化效果；否则需要刷新票据预览效果
     */
    private void updateDiff(boolean refreshPreview) {
        // Paid is the sum of all payment rows; before initPaperList has run the result falls back
        // to 0.
        double payed = paperAdapter != null ? payInfoList.totalAmount() : 0;
        // A positive diff means money is still owed, zero means exact, and negative means change
        // is due.
        double diff = payAmount - payed;
        tvDiff.setTextColor(getResources().getColor(diff > 0 ? R.color.yellowColor : R.color.red));
        // The tag stores whether money is still owed; pay() and refreshPreview() read it to decide
        // whether to fill changerCur.
        tvDiff.setTag(R.id.how_bad, diff > 0);
        // Example: with payAmount 100 and 120 entered, diff is -20, the change tip is shown, the
        // text reads 20.00 and the tag is false.
        tvDiffTip.setText(getString(diff >= 0 ? R.string.bad : R.string.change_cur));
        tvDiff.setText(NumericFormat.formatDigitToStr(Math.abs(diff), currencyDecimals));

        if (refreshPreview) {
            refreshPreview();
        }
    }

    /**
     * Builds a throwaway preview Order stamped with the current time, the POS and warehouse ids,
     * and the next daily serial and order number. It keeps only the receipt body lines, and the
     * adapter is attached when the result arrives.
     */
    private void loadPreview() {
        mRxManager.add(Observable.just("sales")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // orderDate takes the first ten characters (the yyyy-MM-dd part) of this
                        // yyyy-MM-dd HH:mm:ss string.
                        String curDateStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        Order order = new Order();
                        order.posId = PosSettings.getInstance().getPosId();
                        order.warehouseId = PosSettings.getInstance().getWarehouseId();
                        order.orderTime = curDateStr;
                        order.orderDate = curDateStr.substring(0, 10);
                        order.dayIndex = OrderHelper.getInstance().getDailySerialNumber(order.orderDate);
                        // The order-number date part drops the first two year digits and the
                        // dashes, so yyyy-MM-dd becomes yyMMdd.
                        order.orderNo = OrderHelper.getInstance().generateOrderNo(order.orderDate.substring(2, 10).replace("-", ""), order.posId, order.dayIndex);

                        order.total = saleStat.total;
                        order.baseTotal = saleStat.baseTotal;
                        order.currencyName = currencyName;
                        order.currencyDecimals = currencyDecimals;
                        if (customer != null) {
                            order.vipId = customer.sid;
                            order.vipName = customer.name;
                            order.vipPhone = customer.phone;
                        }
                        // The order is flagged as a preview so the receipt builder can tell it
                        // from a completed sale.
                        order.isPre = true;
                        receipt.setCurrency(PosSettings.getInstance().getCurrencyInfoWithAhead());
                        // Only body lines are kept here; payment footers depend on the amounts
                        // entered, so refreshPreview adds them later.
                        previewItems = receipt.getBodyLines(order);
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onNext(Object object, int errorCode) {
                        // rvPreview is only set when afterInitView found ll_preview.
                        if (rvPreview != null) {
                            receiptAdapter = new ReceiptAdapter(previewItems);
                            receiptAdapter.attachToRecyclerView(rvPreview, new LinearLayoutManager(mActivity));
                            rvPreview.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
    }

    /**
     * Builds the custom numeric keyboard and wires the wipe-zero field so each change recomputes
     * payAmount and the difference.
     */
    private void initKeyboard() {
        keyboardView = findViewById(R.id.keyboard_view);
        AppManager.getInstance().applyKeyBackground(keyboardView);
        keyboardHelper = new KeyboardHelper(mActivity, keyboardView, R.xml.keyboard_r5c3, false, true);
        // A detached EditText is attached first, so the keyboard has a target before any real
        // field gets focus.
        keyboardHelper.attach(new EditText(mActivity));

        // On focus, the keyboard moves to the wipe-zero field and its text is selected, so the
        // next key press replaces the old value.
        etWipeZero.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboardHelper.attach(etWipeZero);
                etWipeZero.selectAll();
            }
        });
        etWipeZero.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: a total of 98.60 with 0.60 wiped gives payAmount 98.00; tvPaid and the
                // difference update, and the preview is refreshed.
                payAmount = saleStat.total - parseAmount(etWipeZero);
                tvPaid.setText(NumericFormat.formatDigitToStr(payAmount, currencyDecimals) + currencyName);
                updateDiff(true);
            }
        });
    }

    /**
     * 初始化面额、找零操作
     */
    private void initPaperList() {
        // Tapped notes are recorded in paperRecordAdapter, and its summary is fed back to
        // paperAdapter so the note grid can show what has been received.
        paperRecordAdapter = new PaperRecordAdapter(mActivity, new ArrayList<>());
        paperRecordAdapter.setUnit(currencyName);
        rvPaperRecord.setAdapter(paperRecordAdapter);
        paperAdapter = new PaperAdapter(mActivity, R.layout.item_pay_paper);
        rvPaper.setAdapter(paperAdapter);
        NoteGenerator generator = new NoteGenerator();
        pos.note.CurrencyNotes payPapers = generator.createNotes(currencyCode);
        List<PayPaper> notes = generator.toDisplayItems(payPapers);
        paperAdapter.setData(notes);
        // The summary of the still-empty record list seeds the note grid before any note is
        // tapped.
        paperAdapter.setPaperData(paperRecordAdapter.summarize());
        // The delete callback calls addPaper with add=false, which records the note's face value
        // as a negative amount.
        paperAdapter.setOnDeleteListener((adapter, position) -> {
            addPaper(position, adapter, false);
        });
        paperAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayPaper item = paperAdapter.getItemAt(position);
                // Position 0 is Cash in the list built by initPayTypes, so tapping a note marks
                // cash as the selected method.
                payTypeAdapter.setSelectedPosition(0);
                payTypeAdapter.notifyDataSetChanged();
                addPaper(position, item, true);
            }
        });
    }

    /**
     * Builds the list of payment methods and the list of payment rows. Picking a method adds one
     * row for it, prefilled with what is still owed; VipCard is appended later by showCustomer for
     * members.
     */
    private void initPayTypes() {
        List<MenuInfo> payTypes = new ArrayList<>();
        payTypes.add(new MenuInfo(R.mipmap.pay_cash, PaymentMethod.Cash.getName(), getString(R.string.pay_cash)));
        payTypes.add(new MenuInfo(R.mipmap.pay_credit, PaymentMethod.Credit.getName(), getString(R.string.pay_credit)));
        payTypes.add(new MenuInfo(R.mipmap.pay_debit, PaymentMethod.Debit.getName(), getString(R.string.pay_debit)));
        payTypes.add(new MenuInfo(R.mipmap.pay_wxpay, PaymentMethod.WXPay.getName(), getString(R.string.pay_wxpay)));
        payTypes.add(new MenuInfo(R.mipmap.pay_alipay, PaymentMethod.Alipay.getName(), getString(R.string.pay_alipay)));
        // The check mark appears only on the row matching the adapter's selected position;
        // notifyDataSetChanged rebinds all rows after a selection.
        rvPayType.setAdapter(payTypeAdapter = new BaseRecyclerAdapter<MenuInfo>(R.layout.item_pay_type) {
            @Override
            public void convert(ViewHolder holder, MenuInfo menuInfo, int i) {
                ((ImageView) holder.getView(R.id.iv)).setImageResource(menuInfo.icon);
                holder.setText(R.id.tv1, menuInfo.name);
                ((TextView) holder.getView(R.id.vw_check)).setVisibility(payTypeAdapter.getSelectedPosition() == i ? View.VISIBLE : View.GONE);
            }
        });
        // Five methods are fixed here; a sixth, VipCard, can be appended by showCustomer.
        payTypeAdapter.setData(payTypes);
        payTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuInfo menuInfo = (MenuInfo) payTypeAdapter.getItem(position);
                payTypeAdapter.setSelectedPosition(position);
                payTypeAdapter.notifyDataSetChanged();

                // Example: payAmount 100 with 60 already entered leaves 40; choosing Credit then
                // adds a Credit row prefilled with 40.
                double remaining = payAmount - payInfoList.totalAmount();
                if (remaining <= 0) {
                    ToastUtil.getInstance().toast2(mActivity.getApplicationContext(), "已超应付");
                    return;
                }

                // Each method appears at most once: if its key is already among the rows, nothing
                // is added and that row is focused instead.
                boolean canAdd = true;
                int focusIndex = 0;
                for (int i = 0; i < payInfoList.getData().size(); i++) {
                    if (payInfoList.getData().get(i).key.equalsIgnoreCase(menuInfo.key)) {
                        canAdd = false;
                        focusIndex = i;
                        break;
                    }
                }

                if (canAdd) {
                    tvDiff.setText("0");
                    tvDiff.setTag(R.id.how_bad, false);
                    // The new row is appended at the end of the list, and the preview is refreshed
                    // with the new amount.
                    PayInfo payInfo = new PayInfo(menuInfo.icon, menuInfo.key, menuInfo.name, remaining);
                    payInfoList.insertItem(payInfoList.getCount(), payInfo);
                    refreshPreview();
                }

                // With update=false only focus and the keyboard move; focusIndex is the index of
                // the matching existing row, or 0 when a row was just appended.
                focusPayInput(focusIndex, false, 0.00);
            }
        });

        // Each bound row shows the method name, and its amount field drives payInfo.value and the
        // difference; the delete icon removes the row.
        rvPay.setAdapter(payInfoList = new PayInfoList<PayInfo>(R.layout.item_pay_input) {
            @Override
            public void convert(ViewHolder holder, PayInfo payInfo, int position) {
                holder.setText(R.id.tv, payInfo.name);
                EditText input = (EditText) holder.getView(R.id.et);
                // The method key is stored on the field as its tag.
                input.setTag(payInfo.key);
                // Touching the field moves the keyboard to it and selects the text; returning
                // false lets normal touch handling go on.
                input.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            keyboardHelper.attach(input);
                            input.requestFocus();
                            input.selectAll();
                        }
                        return false;
                    }
                });
                // The watcher writes the typed amount into the row's PayInfo and recomputes the
                // difference and preview.
                MyTextWatcher textWatcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty field or a lone "." counts as 0, so Double.parseDouble only
                        // ever sees a value the keyboard produced.
                        String str = StringUtils.isEmpty(s.toString()) ? "0" : s.toString();
                        if (str.equalsIgnoreCase(".")) {
                            str = "0";
                        }
                        payInfo.value = Double.parseDouble(str);

                        updateDiff(true);
                    }
                };
                // The watcher is active only while the field has focus, so setText during binding
                // does not run updateDiff or rewrite the value.
                input.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        input.addTextChangedListener(textWatcher);
                    } else {
                        input.removeTextChangedListener(textWatcher);
                    }
                });
                // The field shows the stored value on every bind, so rows keep their amounts after
                // being recycled.
                input.setText(NumericFormat.formatDouble(payInfo.value));
                ((ImageView) holder.getView(R.id.iv)).setOnClickListener(v -> {
                    // position is the bind-time index captured by this lambda; after removal the
                    // difference and preview are recomputed.
                    payInfoList.remove(position);
                    updateDiff(true);
                });
            }
        });
    }

    private void pay() {
        // tvDiff holds the absolute difference without a currency suffix; the how_bad tag supplies
        // its sign, as set by updateDiff.
        double diffValue = parseAmount(tvDiff);
        boolean how_bad = (boolean) tvDiff.getTag(R.id.how_bad);
        // When the setting requires full payment and money is still owed, the tip joins the owed
        // label, amount and currency with the choose-payment text, and the sale stops here.
        if (PosSettings.getInstance().isMustInputPayValue() && how_bad) {
            String tip = tvDiffTip.getText().toString() + NumericFormat.formatDouble(diffValue)
                    + currencyName + ". \n";
            tip += getString(R.string.choose_pay);
            ToastUtil.getInstance().toast2(mActivity.getApplicationContext(), tip);
            return;
        }

        Order order = new Order();
        order.vatRate = saleStat.vatRate;
        order.totalTaxPrice = saleStat.totalTaxPrice;
        order.totalPricePreTax = saleStat.totalPricePreTax;
        order.totalPriceAfterTax = saleStat.totalPriceAfterTax;
        order.total = saleStat.total;
        order.baseTotal = saleStat.baseTotal;

        // Wipe-zero and payable are read back from the views; parseAmount strips the currency name
        // that tvPaid carries.
        order.wipedZero = parseAmount(etWipeZero);
        order.totalPayable = parseAmount(tvPaid);
        InputStat payInfo = payInfoList.buildInputStat();
        // Non-cash methods may not exceed the payable amount, since only cash can produce change.
        if (order.totalPayable > 0 && payInfo.totalNonCash > order.totalPayable) {
            ToastUtil.getInstance().toast2(mActivity.getApplicationContext(),
                    getString(R.string.pay_not_greater_receive));
            return;
        }
        // A member-card amount larger than the member's balance is rejected. Otherwise the order
        // records the balance before and after, rounded to the currency's decimals; for example, a
        // balance of 50 with 30 paid leaves 20.
        if (payInfo.vipCardInput > 0 && customer != null) {
            if (payInfo.vipCardInput > customer.balance) {
                ToastUtil.getInstance().toast2(mActivity.getApplicationContext(),
                        getString(R.string.vip_card_balance));
                return;
            }
            order.balance = customer.balance;
            order.vipPay = payInfo.vipCardInput;
            order.balanceAfterPay = NumericFormat.formatDigit(customer.balance - payInfo.vipCardInput, currencyDecimals);
        }
        if (customer != null) {
            order.vipId = customer.sid;
            order.vipName = customer.name;
            order.vipPhone = customer.phone;
        }

        // The totals and per-method values come from buildInputStat on the entered payment rows.
        order.totalInput = payInfo.total;
        order.totalNonCash = payInfo.totalNonCash;
        order.pays = payInfo.values;

        // Change is recorded only when nothing is owed: 0 for an exact payment, or the overpaid
        // amount.
        if (!how_bad) {
            order.changerCur = diffValue;
        }

        order.currencyType = PosSettings.getInstance().getCurrencyType();
        order.currencyId = currencyId;
        order.currencyName = currencyName;
        order.currencyDecimals = currencyDecimals;
        order.totalVat = order.total;
        // Status 1 marks a completed trade; the presenter's reply arrives in showOrder.
        order.status = 1; // 完成交易
        mPresenter.payOrder(order);// 完成订单
    }

    /**
     * Prints the completed order on the first configured cash printer. If none is configured or
     * connected, it opens system settings instead.
     */
    private void print() {
        if (order == null) {
            return;
        }

        // CashPrinters is a JSON list of strings; the first entry is parsed as an index into
        // PrinterDevice.getDevices().
        String jsonPrinters = appPrefs.getString("CashPrinters", "");
        final List<String> printers = new ArrayList<>();
        if (!StringUtils.isEmpty(jsonPrinters)) {
            printers.addAll(Json2Bean.getList(jsonPrinters, String.class));
        }
        PrinterDevice device = null;
        if (printers.size() > 0) {
            device = PrinterDevice.getDevices()[Integer.parseInt(printers.get(0))];
        }
        // With no configured printer, or one that is not connected, the settings screen opens and
        // a toast prompts the cashier to set one up.
        if (printers.size() == 0 || device == null || !device.isConnected()) {
            // 提示连接打印机
            UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
            showToast(getString(R.string.setup_printer));
        } else {
            mRxManager.add(Observable.just("print")
                    .map(new Func1<String, Object>() {
                        @Override
                        public Object call(String s) {
                            // The number of copies comes from app_print_copy and defaults to 1.
                            // The preview lines are passed along when a preview adapter exists,
                            // otherwise null.
                            int appPrintCopy = PreferenceManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                            mPresenter.printOrder(mActivity, appPrintCopy, order, printers,
                                    receiptAdapter != null ? receiptAdapter.getData() : null);
                            return null;
                        }
                    } /* 这里执行耗时操作 */)
                    .compose(RxSchedulers.normalSchedulers()/* 该方法将异步线程与主线程建立联系 */)
                    .subscribe(new RxSubscriber<Object>(mActivity, getString(R.string.printing)) {
                        @Override
                        public void _onNext(Object object, int errorCode) {
                        }

                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(mActivity, errData);
                        }
                    }));
        }
    }

    /**
     * 刷新预览
     */
    private void refreshPreview() {
        // No preview panel means nothing to refresh; this also covers layouts without ll_preview.
        if (rvPreview == null) {
            return;
        }
        mRxManager.add(Observable.just("sales")
                .map(new Func1<String, List<PrintItem>>() {
                    @Override
                    public List<PrintItem> call(String s) {
                        // A fresh order is built from the current screen values rather than from
                        // the submitted one, so the preview follows every edit before payment.
                        Order order = new Order();
                        order.total = saleStat.total;
                        order.baseTotal = saleStat.baseTotal;
                        order.currencyType = PosSettings.getInstance().getCurrencyType();
                        order.currencyName = currencyName;
                        order.currencyDecimals = currencyDecimals;
                        order.wipedZero = parseAmount(etWipeZero);
                        order.totalPayable = parseAmount(tvPaid);

                        // The member-card part mirrors pay(): balance, card payment and remaining
                        // balance are filled only for a member with a positive card amount.
                        InputStat payInfo = payInfoList.buildInputStat();
                        if (payInfo.vipCardInput > 0 && customer != null) {
                            order.balance = customer.balance;
                            order.vipPay = payInfo.vipCardInput;
                            order.balanceAfterPay = NumericFormat.formatDigit((customer.balance - payInfo.vipCardInput), currencyDecimals);
                        }

                        order.totalInput = payInfo.total;
                        order.totalNonCash = payInfo.totalNonCash;
                        order.pays = payInfo.values;

                        // Change is set from the difference display by the same rule as in pay(),
                        // so the preview and the printed totals agree.
                        double diffValue = parseAmount(tvDiff);
                        boolean how_bad = (boolean) tvDiff.getTag(R.id.how_bad);
                        if (!how_bad) {
                            order.changerCur = diffValue;
                        }
                        // The body lines from loadPreview come first, followed by footer lines for
                        // the current payment state.
                        List<PrintItem> items = new ArrayList<>();
                        items.addAll(previewItems);
                        items.addAll(receipt.getFooterLines(order));
                        return items;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<PrintItem>>(mActivity) {
                    @Override
                    public void _onNext(List<PrintItem> items, int errorCode) {
                        receiptAdapter = new ReceiptAdapter(items);
                        receiptAdapter.attachToRecyclerView(rvPreview, new LinearLayoutManager(mActivity));
                        rvPreview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
    }

    /**
     * Reads a number from a view's text: empty text or a lone "." counts as 0, and the currency
     * name is removed before parsing.
     */
    private double parseAmount(TextView v) {
        String str = v.getText().toString();
        if (StringUtils.isEmpty(str) || str.equals(".")) {
            str = "0";
        }
        return Double.parseDouble(str.replace(currencyName, ""));
    }

    /**
     * Error code 0 means the order was saved. The success popup appears, the saved order is kept,
     * and ticket is enabled while pay is disabled. performClick then goes through click(), which
     * runs print().
     */
    @Override
    public void showOrder(OrderResult result) {
        if (result.errData.code == 0) {
            new TradeSuccessToast().showTradeSuccess(mActivity,
                    currencyName + " " + NumericFormat.formatDouble(result.order.totalPayable),
                    getString(R.string.trade_successful));
            order = result.order;
            btnTicket.setEnabled(true);
            btnPay.setEnabled(false);
            btnTicket.performClick();
        } else {
            ToastUtil.getInstance().showToast(mActivity, result.errData);
        }
    }

    /**
     * Called by the presenter after loadCustomer. Only a customer with a positive sid is shown,
     * and only then is the VipCard method appended to the payment types.
     */
    @Override
    public void showCustomer(CustomerInfo customerInfo) {
        customer = customerInfo;
        // 客户信息
        TextView tvCustomerName = findViewById(R.id.tv_customerName);
        TextView tvCustomerPhone = findViewById(R.id.tv_customerPhone);
        TextView tvBalance = findViewById(R.id.tv_balance);
        if (customerInfo != null && customerInfo.sid > 0) {
            tvCustomerName.setText(customerInfo.name);
            tvCustomerPhone.setText(customerInfo.phone);
            tvBalance.setText(NumericFormat.formatDigitToStr(customerInfo.balance, currencyDecimals) + currencyName);

            findViewById(R.id.rl_customer).setVisibility(View.VISIBLE);
            // 如果是会员允许支付会员卡（余额）
            if (payTypeAdapter != null) {
                // VipCard goes to the end of the list, so the fixed methods keep their positions
                // and Cash stays at index 0.
                payTypeAdapter.insertItem(payTypeAdapter.getItemCount(),
                        new MenuInfo(R.mipmap.pay_vip, PaymentMethod.VipCard.getName(), getString(R.string.pay_vip)));
            }
        } else {
            findViewById(R.id.rl_customer).setVisibility(View.GONE);
        }
    }

    /**
     * 添加 or 删除纸币
     *
     * @param position 纸币项
     * @param item     纸币
     * @param add      判断 true 添加 ；false 删除 ;
     */
    private void addPaper(int position, PayPaper item, boolean add) {
        // Removing a note records its face value as a negative amount, so the summary total goes
        // down by that value.
        double amount = item.faceValue;
        if (!add) {
            // 卸载
            amount = -amount;
        }
        // One record is added per tap, with a count of 1; the summary is then recomputed and
        // pushed back to the note grid.
        paperRecordAdapter.updateRecord(new PaperRecord(amount, 1), add);// 创建一条数据
        PaperData paperData = paperRecordAdapter.summarize();// 汇总
        paperAdapter.setPaperData(paperData);
        paperAdapter.notifyDataSetChanged();

        // 同时支付也需要替换为现金支付已经所收的钱
        int focusIndex = 0;
        boolean canAdd = true;
        // Notes always feed the Cash row: an existing row is reused, or a new one is created.
        for (int i = 0; i < payInfoList.getData().size(); i++) {
            if (payInfoList.getData().get(i).key.equalsIgnoreCase(PaymentMethod.Cash.getName())) {
                canAdd = false;
                focusIndex = i;
                break;
            }
        }
        // A new Cash row starts with just this note's amount and is focused at its new index,
        // which equals the count before the insert.
        if (canAdd) {
            focusIndex = payInfoList.getCount();
            PayInfo payInfo = new PayInfo(R.mipmap.pay_cash, PaymentMethod.Cash.getName(), getString(R.string.pay_cash), amount);
            payInfoList.insertItem(payInfoList.getCount(), payInfo);
        } else {
            // For an existing Cash row the value is replaced by the summary total; for example,
            // after a 50 and then a 20 note, the row is set to the total rather than 20.
            amount = paperData.total;
        }
        focusPayInput(focusIndex, true, amount);
    }

    /**
     * 选中指定的支付输入项
     *
     * @param focusIndex 当前需要选中的项
     * @param update     是否需要更新值
     * @param amount     如果更新的话，新的值
     */
    private void focusPayInput(int focusIndex, boolean update, double amount) {
        // Focusing a payment row is delayed by 100 ms, so a just-inserted row has been laid out
        // before its view is looked up. Only one Handler is kept and reused.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // findViewByPosition returns null for a row that is not laid out or is off screen,
                // in which case nothing is focused or updated.
                View focusView = rvPay.getLayoutManager().findViewByPosition(focusIndex);
                if (focusView != null) {
                    EditText et = focusView.findViewById(R.id.et);
                    // 获得焦点
                    if (et != null) {
                        et.requestFocus();
                        keyboardHelper.attach(et);
                        // When updating, the text is set after focus is requested, so the row's
                        // watcher is already active. The caret goes to the end, and the PayInfo
                        // value is also set directly.
                        if (update) {
                            et.setText(NumericFormat.formatDouble(amount));
                            et.setSelection(et.length());
                            if (payInfoList.getCount() > focusIndex) {
                                PayInfo item = payInfoList.getItemAt(focusIndex);
                                item.value = amount;
                            }
                        }
                    }
                }
            }
        }, 100);
    }
}
