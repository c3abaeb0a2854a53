/*
 * Edits one sale line in a dialog. It shows the product's number, title, image and tier prices,
 * and lets the cashier change quantity, unit price and discount percent on an on-screen numeric
 * keyboard before writing them back to the SaleItem. saleItem must be set before initViews runs,
 * because initViews and every watcher it attaches read it directly. Edits travel through text
 * watchers: quantity changes reprice through SalePricing, a typed price becomes a discount
 * percent, and a typed discount becomes a price. On confirm, validateAndConfirm and
 * processSaleItem choose between deleting the line, asking for authorization and saving;
 * confirmSaleWithNewPrice then stores the values and notifies the SaleUpdateListener. Weighted
 * products also read a scale over a serial port, whose readings arrive as "act.read.data"
 * broadcasts.
 */
package com.priratix.pos.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PriceInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.widget.keyboard.KeyboardHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.enums.FeedbackSound;
import app.enums.UnitType;
import app.config.PreferenceManager;
import app.feedback.SoundPlayer;
import app.pay.dialog.DeferredSaleRun;
import app.pay.dialog.AuthDialog;
import app.pos.config.PosSettings;
import app.pos.config.AppManager;
import app.pos.login.SalePricing;
import app.pos.login.DialogHelper;
import app.pos.login.SwitchPref;
import app.serialport.SerialPortHelper;
import app.printer2.PrintCommands;
import app.fiscal.HexUtils;
import pos.api.PosApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SaleDialog extends KeyboardDialog {

    /**
     * Numeric keyboard shared by the discount, price and quantity fields. Each field rebinds it
     * when it gains focus, so keys go to the focused field.
     */
    public KeyboardHelper helper;
    public TextView txtQuantityTitle;
    public TextView tvTime;
    public TextView btnReadWt;
    /**
     * Price typed into etPrice while fallBackBasePrice is zero. The discount watcher falls back to
     * it when both SalePricing and fallBackBasePrice give a zero base price.
     */
    public double basePrice;
    public Product product;
    public EditText etPrice;
    public EditText etQuantity;
    public Button btnConfirm;
    public FrameLayout rlDiscount;
    /**
     * Starts as saleItem.soPrice and is replaced by the tier base price whenever the quantity
     * watcher reprices. processSaleItem and confirmSale compare the entered price with it to
     * decide whether the price was changed.
     */
    public double initialPrice;
    /**
     * Defaults to true and is overwritten from saleItem.proPriceChangeable by
     * refreshPriceChangeable, so it only reflects the product once saleItem is set.
     */
    public boolean priceChangeable = true;

    public ProgressBar pb;
    public ImageView ivReload;
    /**
     * Written in the map step of loadProductData and by the inner product query's error callback,
     * then emitted as that step's result.
     */
    public ErrData err;
    public double initialQty;
    /**
     * Created lazily by whichever path needs it first and then reused, so a price group chosen
     * from the group buttons travels with later repricing through the same option. totalNumber is
     * overwritten before most pricing calls.
     */
    public PriceOption priceOption;
    public CurrencyInfo currencyInfo;
    public SaleUpdateListener onItemUpdateListener;
    /**
     * Price group of the line. It starts from saleItem.salePriceGroup, is changed by the group
     * buttons, and is written back on save only when non-empty, so an empty value keeps the item's
     * existing group.
     */
    public String salePriceGroup;
    public BaseRecyclerAdapter<SaleOption> adapter;
    public RecyclerView rvGroup;
    public boolean refreshNeeded;
    /**
     * Set to the opening soPrice when sale discount is enabled and zero otherwise. While non-zero,
     * typing a price no longer overwrites saleItem.basePrice, and the discount watcher uses it as
     * the base when SalePricing returns a zero base price.
     */
    public double fallBackBasePrice;
    public ImageView ivPriceChangeable;

    /**
     * Creates and shows the dialog, then sets the title and the listener that the save and delete
     * paths report to. The sale item is not set here.
     */
    public static SaleDialog showSaleDialog(Context mContext, CharSequence title, SaleUpdateListener listener) {
        SaleDialog mDialog = new SaleDialog(mContext);
        mDialog.show();
        mDialog.setTitleText(title);
        mDialog.setListener(listener);

        return mDialog;
    }

    public Context mContext;
    public SaleDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sale;
    }

    /**
     * Receives weight readings. The "data" extra is parsed into the quantity field, which fires
     * the quantity watcher and may reprice, and the reading time is stamped on tvTime. The toast
     * with the parsed weight is shown even when the views do not exist yet.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("act.read.data")) {
                final String data = intent.getStringExtra("data");
                if (etQuantity != null) {
                    //read weight
                    etQuantity.setText(SerialPortHelper.parseWeightLine(data));
                    tvTime.setText(DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
                }
                ToastUtil.getInstance().toast2(mContext,SerialPortHelper.parseWeightLine(data),Gravity.TOP);
            }
        }
    };

    @Override
    public void dismiss() {
        // The receiver is nulled after unregistering so a second dismiss does not unregister it
        // again; Android throws IllegalArgumentException for a receiver that is not registered.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.dismiss();
    }

    private boolean refreshPriceChangeable() {
        // Without a sale item the current value is kept, which is true unless it was set earlier.
        if (saleItem != null) {
            priceChangeable = saleItem.proPriceChangeable;
        }
        return priceChangeable;
    }

    private void confirmSale() {

        // Fixed-price products need authorization only when the stored product JSON parses to a
        // product with price1 above zero and the entered price differs from saleItem.basePrice.
        // For example, basePrice 10 with 9 entered asks, and 10 entered saves. Missing JSON, or
        // price1 of zero or less, saves directly, and the method returns here so the promo check
        // below never runs for these products.
        if (!saleItem.proPriceChangeable) {
            double newPrice = readDoubleFromText(etPrice);
            if (!StringUtils.isEmpty(saleItem.productJson)) {
                // This local product shadows the field, so the dialog's loaded product is left as
                // it is.
                Product product = Json2Bean.getT(saleItem.productJson, Product.class);
                if (product.price1 > 0) {
                    // saleItem.basePrice may already have been changed by the price, discount or
                    // group watchers, so this compares against the current base, not the opening
                    // price.
                    if (saleItem.basePrice != newPrice)  // if the current price not equal with the product base price
                        requestAuthorization();
                    else
                        confirmSaleWithNewPrice();
                } else
                    confirmSaleWithNewPrice();
            } else
                confirmSaleWithNewPrice();
            return;
        }

        // For a changeable-price promo line, any difference from initialPrice needs authorization.
        // Non-promo lines save without a further check here.
        if (saleItem.isPromo) {
            double newPrice = readDoubleFromText(etPrice);
            boolean priceChanged = initialPrice != newPrice;
            if (priceChanged)
                requestAuthorization();
            else
                confirmSaleWithNewPrice();
        } else {
            confirmSaleWithNewPrice();
        }
    }

    /**
     * Saves the edits into saleItem inside an Rx chain owned by rxManager. Only after the chain
     * emits does the listener get the item and the dialog close; an error is swallowed and the
     * dialog stays open.
     */
    private void confirmSaleWithNewPrice() {
        rxManager.add(Observable.just("save")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String v) {
                        // An empty group leaves the item's existing price group.
                        if (!StringUtils.isEmpty(salePriceGroup))
                            saleItem.salePriceGroup = salePriceGroup;
                        saleItem.soPrice = readDoubleFromText(etPrice);
                        // discount2 takes the discount field's percent as entered.
                        saleItem.discount2 = readDoubleFromText(editText);
                        double specQty = readDoubleFromText(etQuantity);
                        // Return lines always store a negative quantity whatever sign was typed: 3
                        // and -3 both become -3.
                        if (saleItem.isReturn == 1)
                            specQty = -Math.abs(specQty);
                        // The quantity is stored in the unit selected by qtySpecType. resetQty and
                        // resetTotal run in this order, after the unit quantity and price are set
                        // and before the repricing below reads saleItem.number.
                        saleItem.setSpecQty(qtySpecType, specQty);
                        saleItem.resetQty();
                        saleItem.resetTotal();
                        PosSettings setting = PosSettings.getInstance();
                        // With isHelixPriceEnabled, the line is priced again for its final total
                        // quantity and only the resulting base price is kept. resetDiscount runs
                        // after basePrice is replaced.
                        if (setting.isHelixPriceEnabled()) {
                            if (priceOption == null) {
                                priceOption = new SalePricing().getPriceOption();
                            }
                            priceOption.totalNumber = saleItem.number;

                            SalePricing pricing = new SalePricing();
                            PriceInfo priceInfo = pricing.priceSaleItem(saleItem, priceOption);
                            saleItem.basePrice = priceInfo.basePrice;
                            saleItem.resetDiscount();
                        }

                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(getContext()) {
                    @Override
                    public void _onError(ErrData err) {
                    }

                    @Override
                    public void _onNext(Object obj, int type) {
                        // Runs after the map step, so the listener sees the fully updated item.
                        onItemUpdateListener.onItemSaved(saleItem);
                        dismissWithKeyboard();
                    }
                }));
    }

    /**
     * Asks for permission through DialogHelper. Success saves directly through
     * confirmSaleWithNewPrice, skipping every other check; failure shows an unauthorized toast and
     * cancel does nothing. The context must be an AppCompatActivity for the cast.
     */
    private void requestAuthorization() {
        DialogHelper helper = new DialogHelper();
        helper.showPermissionDialog((AppCompatActivity) mContext, rxManager, new AuthDialog.AuthCallback() {
            @Override
            public void onAuthResult(boolean statusResult) {
                if (statusResult)
                    confirmSaleWithNewPrice();
                else
                    ToastUtil.getInstance().showToast(mContext, mContext.getString(R.string.unauthorized));
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Converts the edit in the selected unit into base units and applies it to the current total.
     * For example, number 24, packing 12 per box, old box quantity 2 and typed 3 gives 24 + (3 -
     * 2) * 12 = 36.
     */
    private double getTotalQty() {
        double packing = saleItem.getPacking(qtySpecType);
        double oldQty = saleItem.getSpecQty(qtySpecType);
        double newQty = readDoubleFromText(etQuantity);
        return saleItem.number + (newQty - oldQty) * packing;
    }

    /**
     * Opens the scale if needed and asks it for a weight. The answer comes back as a broadcast
     * handled by receiver.
     */
    private void initScale() {
        rxManager.add(Observable.just("init")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        PreferenceManager spMgr = PreferenceManager.getInstance();
                        String device_port = spMgr.getAppPrefs().getString("EScale_ELZAB", "");
                        // An open shared port sends the request at once in mode 3, which includes
                        // product number and price. Otherwise a new helper connects to the port
                        // saved under "EScale_ELZAB" and, once connected, starts reading and sends
                        // mode 0.
                        if (SerialPortHelper.instance != null && SerialPortHelper.instance.isOpen()) {
                            readWeight(3);
                        } else {
                            SerialPortHelper serialPortHelper = new SerialPortHelper();
                            serialPortHelper.connect(getContext(), device_port, result -> {
                                SerialPortHelper.instance.startReading(mContext, 40);
                                readWeight(0);
                            });
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mContext) {
                    @Override
                    public void _onError(ErrData err) {
                        // Connection errors from the map step are shown with the port error
                        // message.
                        ToastUtil.getInstance().showToast(mContext, "serial port err:" + err.message);
                    }

                    @Override
                    public void _onNext(Object o, int type) {
                    }
                }));
    }

    /**
     * Turns the typed price into a discount percent against a base price and writes it into the
     * discount field.
     */
    private void changePrice() {
        double newPrice = readDoubleFromText(etPrice);
        SalePricing pricing = new SalePricing();
        double initialBasePrice;
        // With isHelixPriceEnabled the base comes from SalePricing for the line. Otherwise it is
        // saleItem.basePrice, which the price watcher may just have set to the typed price, giving
        // a 0 percent discount.
        if (PosSettings.getInstance().isHelixPriceEnabled()) {
            if (priceOption == null) {
                priceOption = pricing.getPriceOption();
                // totalNumber is set only when the option is created here; a reused option keeps
                // whatever total an earlier path left in it.
                priceOption.totalNumber = saleItem.number;
            }

            initialBasePrice = pricing.priceSaleItem(saleItem, priceOption).basePrice;
        } else {
            initialBasePrice = saleItem.basePrice;
        }

        // The discount field's watcher recomputes the price only while that field has focus, and
        // this runs only while etPrice has focus, so the two do not update each other in a loop.
        double newDiscount = pricing.calcDiscountPercent(newPrice, initialBasePrice, currencyInfo.decimals);
        editText.setText(NumericFormat.formatDouble(newDiscount));
    }

    /**
     * Fills the product header. The product is loaded from the item's JSON or the local database
     * only when the field is still null, so after loadProductData the freshly loaded product is
     * used.
     */
    private void initProductInfo() {
        if (product == null) {
            if (!StringUtils.isEmpty(saleItem.productJson)) {
                product = Json2Bean.getT(saleItem.productJson, Product.class);
            } else {
                product = LitePalManager.getInstance().getProduct(saleItem.productId);
            }
        }
        TextView tv_productNumber = (TextView) findViewById(R.id.tv_productNumber);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_productNumber.setText(product.productNumber);
        TitleHelper titleHelper = new TitleHelper(mContext);
        String dspTitle = titleHelper.getProductTitle(product, PosSettings.getInstance().getSaleDisplayTitle());
        tv_title.setText(dspTitle);

        ImageView imageView = (ImageView) findViewById(R.id.iv);
        String url = product.thumbnailUrl;
        if (!StringUtils.isEmpty(url)) {
            // Glide shows the placeholder while loading and on failure, crops to fill the view,
            // and caches both source and transformed images on disk.
            RequestBuilder builder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(mContext).load(url).centerCrop())
                    .placeholder(R.mipmap.placeholder))
                    .error(R.mipmap.placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }

        TextView tvAdvance = (TextView) findViewById(R.id.tv_price_info);
        String advance = "";
        // Each tier (bag, big bag, box) is listed only when both its packing and its price are
        // above zero, as the packing in parentheses followed by the price in red. The text is
        // HTML, so Html.fromHtml renders the colour.
        if (PosSettings.getInstance().isHelixPriceEnabled()) {
            Product linkProduct = product;
            int decimals = currencyInfo.decimals;

            if (linkProduct.packingBag > 0 && linkProduct.price2 > 0)
                advance += "  " + mContext.getString(R.string.bag_price) + ":" + formatColoredText((String.format("(%s)", NumericFormat.formatDouble(linkProduct.packingBag)) + NumericFormat.formatDigitToStr(linkProduct.price2, decimals)), "red");

            if (linkProduct.packingBigBag > 0 && linkProduct.price3 > 0)
                advance += "  " + mContext.getString(R.string.big_bag_price) + ":" + formatColoredText((String.format("(%s)", NumericFormat.formatDouble(linkProduct.packingBigBag)) + NumericFormat.formatDigitToStr(linkProduct.price3, decimals)), "red");

            if (linkProduct.packingBox > 0 && linkProduct.price4 > 0)
                advance += " " + mContext.getString(R.string.box_price) + ":" + formatColoredText((String.format("(%s)", NumericFormat.formatDouble(linkProduct.packingBox)) + NumericFormat.formatDigitToStr(linkProduct.price4, decimals)), "red");
            tvAdvance.setText(Html.fromHtml(advance));
            tvAdvance.setVisibility(View.VISIBLE);
        }
        // Promo lines append the promo date range after any tier prices. Without tier prices or a
        // promo, tvAdvance keeps its layout state.
        if (saleItem.isPromo) {
            advance = advance + mContext.getString(R.string.promo) + formatColoredText(saleItem.promoStartDate + "~" + saleItem.promoEndDate, "red");
            tvAdvance.setText(Html.fromHtml(advance));
            tvAdvance.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hardware key handling for the price and quantity fields, plus the editor action on quantity,
     * each confirming the line.
     */
    private void initListeners() {
        etPrice.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is passed through (false) so the field still removes the character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                // Only the numpad Enter key-up confirms and is consumed. Its key-down and every
                // other key fall through to the field.
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    validateAndConfirm(saleItem);
                    return true;
                }
                return false;
            }
        });

        etQuantity.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String value) {
                validateAndConfirm(saleItem);
            }
        });

        etQuantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    validateAndConfirm(saleItem);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Together with orderEditability this gates raising the quantity: validateAndConfirm asks for
     * authorization only when orderEditability is true and this switch is off.
     */
    public boolean saleOrderEditabilty = true;
    /**
     * Mirrors isSaleAuthorizeEnabled. While it is false the switch above is not read and stays
     * true.
     */
    public boolean orderEditability = false;

    /**
     * Builds the dialog from saleItem and the settings, then wires the watchers that keep price,
     * quantity and discount in step. Fields get their opening text before the watchers are
     * attached, so setting that text fires none of them.
     */
    @Override
    public void initViews() {
        super.initViews();

        // Listen for read data while the dialog is set up
        IntentFilter filter = new IntentFilter("act.read.data");
        // Registered here for as long as the dialog lives; dismiss unregisters it.
        mContext.registerReceiver(receiver, filter);

        orderEditability = PosSettings.getInstance().isSaleAuthorizeEnabled();
        // Only read when authorization is enabled; otherwise saleOrderEditabilty keeps its default
        // true.
        if (orderEditability)
            saleOrderEditabilty = new SwitchPref().isOn("saleOrderEditability");

        MyKeyBoardView keyboardView = (MyKeyBoardView) findViewById(R.id.keyboard_view);

        AppManager.getInstance().applyKeyBackground(keyboardView);

        // Quantity title text
        txtQuantityTitle = (TextView) findViewById(R.id.tv_qtyTip);
        SharePreferenceUtils spUtil = PreferenceManager.getInstance().getSalePrefs();
        // Selects the unit the quantity field works in (box, bag, big bag or base unit).
        // getSpecQty, getPacking and setSpecQty all use it.
        qtySpecType = PosSettings.getInstance().getSpecType();

        refreshPriceChangeable();
        String unit;
        // Packaging units always get parentheses, so an empty unit name shows "()". The base unit
        // is wrapped only when it has a name.
        if (qtySpecType == UnitType.Box.getValue())
            unit = String.format("(%s)", spUtil.getString("BoxUnit", ""));
        else if (qtySpecType == UnitType.Bag.getValue())
            unit = String.format("(%s)", spUtil.getString("BagUnit", ""));
        else if (qtySpecType == UnitType.BigBag.getValue())
            unit = String.format("(%s)", spUtil.getString("BigBagUnit", ""));
        else {
            unit = spUtil.getString("UnitUnit", "");
            if (!StringUtils.isEmpty(unit)) {
                unit = "(" + unit + ")";
            }
        }
        txtQuantityTitle.setText(mContext.getString(R.string.quantity) + unit);

        // Discount row
        rlDiscount = (FrameLayout) findViewById(R.id.rl_discount);

        // Time for read qty button
        tvTime = (TextView) findViewById(R.id.tv_time);
        // Read qty button
        btnReadWt = (TextView) findViewById(R.id.btn_read_wt);

        // The discount percent field. Its cursor stays hidden and input comes from the on-screen
        // keyboard.
        editText = (EditText) findViewById(R.id.et_discount);
        editText.setSelection(editText.length());
        editText.setCursorVisible(false);

        // The keyboard needs the context to be an Activity, and every key press plays a beep.
        helper = new KeyboardHelper((Activity) mContext, keyboardView, R.xml.keyboard_number_k, false, true);
        helper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyPressed() {
                SoundPlayer player = new SoundPlayer();
                player.play(FeedbackSound.BEEP);
            }

            @Override
            public void onDone() {
            }
        });
        // Bound to the discount field first, then rebound below to the price or quantity field
        // depending on what the line allows.
        helper.bindEditText(editText);

        RelativeLayout rlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        RelativeLayout rlQty = (RelativeLayout) findViewById(R.id.rl_qty);
        // Price and quantity rows share one layout, so each field is found inside its own row.
        etPrice = (EditText) rlPrice.findViewById(R.id.tv_number);
        etQuantity = (EditText) rlQty.findViewById(R.id.tv_number);
        ivPriceChangeable = (ImageView) findViewById(R.id.iv_priceChangeable);

        // A fixed-price product only gets a toast and the ivPriceChangeable marker here. The price
        // field itself is made read-only later through canEditPrice and bindQtyRow.
        if (!priceChangeable) {
            ToastUtil.getInstance().showToast(mContext, mContext.getString(R.string.price_not_change));
            ivPriceChangeable.setVisibility(View.VISIBLE);
        }

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                helper.bindEditText(editText);
            }
        });

        // Captured before any watcher runs, so later checks can tell whether the cashier changed
        // the price.
        initialPrice = saleItem.soPrice;
        etPrice.setText(NumericFormat.formatDouble(initialPrice));
        etQuantity.setText(NumericFormat.formatDouble(saleItem.getSpecQty(qtySpecType)));
        // The saved discount is shown to three decimals.
        editText.setText(NumericFormat.formatDigitToStr(saleItem.getSaleDiscount(), 3));

        // Read before the watchers are attached, since they format prices with
        // currencyInfo.decimals.
        currencyInfo = PosSettings.getInstance().readCurrencyInfo();
        SaleItem tSaleItem = saleItem;
        String soPrice = NumericFormat.formatDouble(saleItem.soPrice) + currencyInfo.name;
        String sBasePrice = NumericFormat.formatDouble(saleItem.basePrice) + currencyInfo.name;
        SpannableString ssb = new SpannableString(soPrice);
        // When the sale price is below the base price, the base price is appended struck through,
        // smaller and grey. For texts "8$" and "10$" the string is "8$ 10$", and startIndex 6 - 3
        // - 1 = 2 covers the space and the base price up to index 6.
        if (tSaleItem.soPrice < tSaleItem.basePrice) {
            soPrice = soPrice + " " + sBasePrice;
            ssb = new SpannableString(soPrice);
            int startIndex = soPrice.length() - sBasePrice.length() - 1;

            int endIndex = soPrice.length();
            ssb.setSpan(new StrikethroughSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(0.7f), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.GRAY), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextView tvSoPrice = (TextView) findViewById(R.id.tv_soPrice);
        tvSoPrice.setText(ssb);

        // Needs saleItem and currencyInfo set above, and sets the product field that the weighted
        // check below reads.
        initProductInfo();
        // Weighted products show the read-weight button and time instead of the quantity title
        if (product.needWeighted) {
            txtQuantityTitle.setVisibility(View.GONE);
            btnReadWt.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            btnReadWt.setOnClickListener(v -> initScale());
            // The scale is also read once when the dialog opens.
            initScale();
        }

        initialQty = saleItem.number;
        salePriceGroup = saleItem.salePriceGroup;

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        // tSaleItem is the same object as saleItem, captured when the dialog is built.
        btnConfirm.setOnClickListener(v -> validateAndConfirm(tSaleItem));

        // The keyboard starts on the price only when both the line and the product allow price
        // changes; the show listener moves focus the same way.
        if (saleItem.changePrice && priceChangeable) {
            helper.bindEditText(etPrice);
        }else{
            helper.bindEditText(etQuantity);
        }

        // Repricing on quantity edits happens only with isHelixPriceEnabled. It prices the line
        // for the total the edit would produce, using getTotalQty.
        etQuantity.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                PosSettings setting = PosSettings.getInstance();
                if (setting.isHelixPriceEnabled()) {
                    if (priceOption == null) {
                        priceOption = new SalePricing().getPriceOption();
                    }
                    priceOption.totalNumber = getTotalQty();

                    SalePricing pricing = new SalePricing();
                    PriceInfo priceInfo = pricing.priceSaleItem(saleItem, priceOption);
                    // A zero sale price from SalePricing leaves the typed price as it is. Setting
                    // etPrice here normally runs its watcher without focus, so only refreshNeeded
                    // changes.
                    if (priceInfo.soPrice != 0)
                        etPrice.setText(NumericFormat.formatDigitToStr(priceInfo.soPrice, currencyInfo.decimals));
                    // From here initialPrice holds the tier base, so later price-change checks
                    // compare the entered price with that base; the discount is then recomputed
                    // from it.
                    initialPrice = priceInfo.basePrice;
                    applyPriceInfo(priceInfo);
                }
            }
        });

        // Price watcher. Any change marks refreshNeeded, but only typing with the field focused
        // updates the base and the discount, so prices written by code from other fields do not
        // loop back.
        etPrice.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                refreshNeeded = true;
                if (etPrice.hasFocus()) {
                    // While fallBackBasePrice is zero, the typed price becomes the base price of
                    // the line. For example, typing 12 sets basePrice 12 and changePrice then
                    // shows 0 percent, unless SalePricing supplies a different base.
                    if (fallBackBasePrice == 0) {
                        basePrice = NumericFormat.getValue(editable.toString());
                        saleItem.basePrice = basePrice;
                    }
                    changePrice();
                }
            }
        });

        editText.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Discount edits clear refreshNeeded, which price edits set.
                refreshNeeded = false;
            }
        });

        pb = (ProgressBar) findViewById(R.id.pb);
        ivReload = (ImageView) findViewById(R.id.iv_reload);
        // Reload shows the loading dialog, unlike the silent load when the dialog opens.
        ivReload.setOnClickListener(v -> refreshProduct(true));

        // True means the price row must be read-only.
        boolean priceChangeRes = canEditPrice(tSaleItem);

        //If Sale discount enabled
        if (PosSettings.getInstance().isSaleDiscountEnabled()) {
            // The opening sale price becomes the fallback base for discounts, which also stops the
            // price watcher from overwriting basePrice.
            fallBackBasePrice = saleItem.soPrice;

            // The discount row is shown only when discounts are both enabled and changeable.
            // Otherwise it is hidden, but processSaleItem still reads its value.
            if (PosSettings.getInstance().isChangeSaleDiscountAllowed()) {
                rlDiscount.setVisibility(View.VISIBLE);
                // Discount input is held between 0 and 999 by addRangeWatcher. The callback
                // recomputes the price only while the discount field has focus.
                addRangeWatcher(editText, 0.0d, 999.0d, new TextValueListener() {
                    @Override
                    public void onValueChanged(String newValue) {
                        if (editText.hasFocus()) {
                            //Convert Discount value in to double
                            double discountPercentage = NumericFormat.getValue(editText.getText().toString());
                            if (priceOption == null) {
                                priceOption = new SalePricing().getPriceOption();
                            }
                            // The base comes from SalePricing for the total the quantity edit
                            // would produce. When that is zero it falls back to fallBackBasePrice
                            // and then to basePrice. This runs whatever isHelixPriceEnabled says.
                            priceOption.totalNumber = getTotalQty();
                            SalePricing pricing = new SalePricing();
                            PriceInfo priceInfo = pricing.priceSaleItem(saleItem, priceOption);
                            double itemBasePrice = priceInfo.basePrice;
                            if (itemBasePrice == 0) {
                                if (fallBackBasePrice != 0) {
                                    saleItem.basePrice = fallBackBasePrice;
                                } else {
                                    saleItem.basePrice = basePrice;
                                }
                            } else {
                                saleItem.basePrice = itemBasePrice;
                            }

                            double finalPrice = saleItem.basePrice;

                            // Only a discount above 0 and up to 100 is applied; 0 or more than 100
                            // leaves the base price. For example, base 20 and 15 percent gives
                            // (100 - 15) * 20 * 0.01 = 17.
                            if (discountPercentage > 0 && discountPercentage <= 100) {
                                double calcDiscountPrice = (100.0d - discountPercentage);
                                finalPrice = calcDiscountPrice * finalPrice * 0.01d;
                            }
                            etPrice.setText(NumericFormat.formatDigitToStr(finalPrice, currencyInfo.decimals));
                            // The whole price is selected so the next key replaces it.
                            etPrice.setSelection(0, etPrice.length());
                        }
                    }
                });
            } else
                rlDiscount.setVisibility(View.GONE);
        } else
            rlDiscount.setVisibility(View.GONE);

        // The price row is read-only when canEditPrice says so; the quantity row is always
        // editable.
        bindQtyRow(rlPrice, priceChangeRes);

        bindQtyRow(rlQty, false);

        // The warehouse checkbox is optional in the layout. Toggling it saves the choice and
        // reloads the product, since the choice decides whether the query asks for the simple
        // form.
        CheckBox wh = (CheckBox) findViewById(R.id.cb);
        if (wh != null) {
            SharePreferenceUtils spf = PreferenceManager.getInstance().getAppPrefs();
            wh.setChecked(spf.getBoolean("StockShowWarehouse", false));
            wh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    spf.put("StockShowWarehouse", isChecked).commit();
                    refreshProduct(true);
                }
            });
        }

        // The initial load runs without a loading dialog and redraws the header once the product
        // arrives.
        refreshProduct(false);

        // After the dialog appears, focus goes to the field the keyboard was bound to. 100 ms
        // later a DeferredSaleRun for this dialog is posted on a Handler of the current thread.
        setOnShowListener(dialog -> {
            if (saleItem.changePrice && priceChangeable) {
                etPrice.requestFocus();
            } else {
                etQuantity.requestFocus();
            }

            if (etPrice != null) {
                Handler handler = new Handler();
                handler.postDelayed(new DeferredSaleRun(this), 100);
            }
        });

        initListeners();

        // Group price buttons appear only with isGroupPriceEnabled. A button shows as selected
        // when its code matches salePriceGroup, ignoring case.
        rvGroup = (RecyclerView) findViewById(R.id.rv_group);
        rvGroup.setVisibility(View.GONE);
        PosSettings setting = PosSettings.getInstance();
        if (setting.isGroupPriceEnabled()) {
            rvGroup.setVisibility(View.VISIBLE);
            List<SaleOption> list = PosSettings.getInstance().buildSaleOptions(getContext());
            adapter = new BaseRecyclerAdapter<SaleOption>(R.layout.item_button) {
                @Override
                public void convert(ViewHolder holder, SaleOption model, int position) {
                    Button btn = (Button) holder.getView(R.id.btn);
                    btn.setText(model.name);
                    if (!StringUtils.isEmpty(salePriceGroup)) {
                        btn.setSelected(salePriceGroup.equalsIgnoreCase(model.code));
                    } else {
                        btn.setSelected(false);
                    }
                }
            };
            rvGroup.setAdapter(adapter);

            adapter.setData(list);
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a group stores it in both salePriceGroup and the shared
                    // priceOption, so later repricing through that option carries the group. The
                    // line is then repriced, its price and base are updated and the discount is
                    // recomputed.
                    SaleOption option = list.get(position);
                    salePriceGroup = option.code;
                    adapter.notifyDataSetChanged();

                    if (priceOption == null) {
                        priceOption = new SalePricing().getPriceOption();
                    }
                    priceOption.salePriceGroup = option.code;

                    SalePricing pricing = new SalePricing();
                    PriceInfo priceInfo = pricing.priceSaleItem(saleItem, priceOption);
                    etPrice.setText(NumericFormat.formatDigitToStr(priceInfo.soPrice, currencyInfo.decimals));
                    etPrice.setSelection(0, etPrice.length());
                    saleItem.basePrice = priceInfo.basePrice;
                    applyPriceInfo(priceInfo);
                }
            });
        }
    }

    //To check whether we can change the price or not while initializing
    private boolean canEditPrice(SaleItem tSaleItem) {
        //If no any global option to change price
        boolean priceChangeeRes = !PosSettings.getInstance().isPriceChangeable();
        //If product is not changeable
        if (!tSaleItem.proPriceChangeable)
            priceChangeeRes = true;

        // True means the price field is read-only: either the global price-change setting is off
        // or the product's own price is fixed.
        return priceChangeeRes;
    }

    /**
     * Authorization is asked only when the new total exceeds the current one, orderEditability is
     * on and saleOrderEditabilty is off. For example, number 5, packing 1, old 5 and typed 7 gives
     * 7, which asks. Lowering the quantity, even to zero, goes straight to processSaleItem.
     */
    private void validateAndConfirm(final SaleItem item) {
        double packingVal = saleItem.getPacking(qtySpecType);
        double oldQty = saleItem.getSpecQty(qtySpecType);
        double newQty = readDoubleFromText(etQuantity);
        double totalNewQty = saleItem.number + (newQty - oldQty) * packingVal;
        if (totalNewQty > saleItem.number && orderEditability && !saleOrderEditabilty) {

            DialogHelper dlgHelper = new DialogHelper();
            dlgHelper.showPermissionDialog((AppCompatActivity) mContext, rxManager, new AuthDialog.AuthCallback() {
                @Override
                public void onAuthResult(boolean statusResult) {
                    // A refused permission does nothing, while cancel shows the unauthorized
                    // toast.
                    if (statusResult) {
                        processSaleItem(item);
                    }
                }

                @Override
                public void cancel() {
                    ToastUtil.getInstance().showToast(mContext, mContext.getString(R.string.unauthorized));
                }
            });
        } else {
            processSaleItem(item);
        }
    }

    /**
     * Recomputes the discount from the entered price against the tier base, so it must run after
     * etPrice has been written.
     */
    private void applyPriceInfo(PriceInfo priceInfo) {
        double newPrice = readDoubleFromText(etPrice);
        SalePricing pricing = new SalePricing();

        double newDiscount = pricing.calcDiscountPercent(newPrice, priceInfo.basePrice, currencyInfo.decimals);
        editText.setText(NumericFormat.formatDouble(newDiscount));
    }

    // Sets the quantity field text
    public void setQtyText(String text) {
        // The field exists only after initViews, so earlier calls are ignored. Setting it fires
        // the quantity watcher.
        if (etQuantity != null) {
            etQuantity.setText(text);
        }
    }

    /**
     * Sends a weight request to the scale through the shared serial helper. Modes 1 and 3 first
     * send a hex line built from the product number, and mode 3 adds the displayed price. Every
     * mode then appends the unit-mode command saved under "EScale_ELZAB_CMD_WT" (default "61").
     * The last write sends the accumulated string, so in modes 1 and 3 it carries the product part
     * as well as the command.
     */
    private void readWeight(final int unitType) {
        rxManager.add(Observable.just("rwt")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        String cmdNumric = "";
                        if (unitType == 1 || unitType == 3) {
                            if (product != null) {
                                cmdNumric = new PrintCommands().buildHexLine(product.productNumber);
                            }
                            if (unitType == 3) {
                                // The price is normalized through getValue and formatDouble before
                                // padding.
                                String price = NumericFormat.formatDouble(NumericFormat.getValue(etPrice.getText().toString()));
                                cmdNumric = cmdNumric + new PrintCommands().buildPaddedLine(price);
                            }
                            SerialPortHelper.instance.writeBytes(HexUtils.hexToBytes(cmdNumric));
                        }
                        PreferenceManager spMgr = PreferenceManager.getInstance();
                        String cmd_UnitMode = spMgr.getAppPrefs().getString("EScale_ELZAB_CMD_WT", "61");
                        cmdNumric = cmdNumric + new PrintCommands().buildLine(cmd_UnitMode);

                        SerialPortHelper.instance.writeBytes(HexUtils.hexToBytes(cmdNumric));
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mContext) {
                    @Override
                    public void _onError(ErrData err) {
                        // Write errors are shown as a toast.
                        ToastUtil.getInstance().showToast(mContext, err);
                    }

                    @Override
                    public void _onNext(Object o, int type) {
                    }
                }));
    }

    /**
     * All numeric reads of the fields go through NumericFormat.getValue, so they share its
     * handling of empty or malformed text.
     */
    private double readDoubleFromText(EditText editText) {
        String txt = editText.getText().toString();
        return NumericFormat.getValue(txt);
    }

    /**
     * Wraps content in an HTML font tag for Html.fromHtml. The content is inserted as it is, so
     * any markup in it is parsed too.
     */
    public String formatColoredText(String content, String color) {
        String formattedText = "<font color='" + color + "'>" + content + "</font>";
        return formattedText;
    }

    /**
     * Reloads the product with no pull-to-refresh view to stop.
     */
    public void refreshProduct(boolean showLoadingDialog) {
        loadProductData(showLoadingDialog, null);
    }

    /**
     * Reloads the product for the line and redraws the header. The reload icon is swapped for a
     * progress bar until the chain finishes, whichever way it ends.
     */
    public void loadProductData(boolean showLoadingDialog, SwipeRefreshLayout refreshLayout) {
        ivReload.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        Observable.just("load")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {
                        err = new ErrData();
                        if (NetUtil.isNetworkAvailable(mContext)) {
                            // Online, the product is cleared and then filled by the inner query's
                            // subscriber only when the response code is 0; the fetched product is
                            // also saved to the local database. The query asks for the simple form
                            // unless the warehouse checkbox is set.
                            product = null;
                            ReqProduct req = new ReqProduct();
                            req.id = saleItem.productId;
                            req.simple = !PreferenceManager.getInstance().getAppPrefs().getBoolean("StockShowWarehouse", false);
                            PosApi.getInstance().queryProduct(req).subscribe(new RxSubscriber<ResData<Product>>(mContext) {
                                @Override
                                public void _onError(ErrData err) {
                                    SaleDialog.this.err = err;
                                }

                                @Override
                                public void _onNext(ResData<Product> obj, int type) {
                                    if (obj.error.code == 0) {
                                        product = obj.data;
                                        List<Product> ps = new ArrayList<Product>();
                                        ps.add(product);
                                        LitePalManager.getInstance().saveProducts(ps);
                                    }
                                }
                            });
                        } else {
                            // Offline, the item's stored JSON is used only when no product is
                            // loaded yet.
                            if (product == null)
                                product = Json2Bean.getT(saleItem.productJson, Product.class);
                        }
                        // The step always emits err, so _onNext below runs unless the chain itself
                        // fails.
                        return err;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(mContext, showLoadingDialog) {
                    @Override
                    public void _onError(ErrData err) {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                        pb.setVisibility(View.GONE);
                        ivReload.setVisibility(View.VISIBLE);
                        ToastUtil.getInstance().showToast(mContext, err);
                    }

                    @Override
                    public void _onNext(ErrData obj, int type) {
                        pb.setVisibility(View.GONE);
                        ivReload.setVisibility(View.VISIBLE);
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                        // The header is redrawn only when a product is available, and
                        // initProductInfo then uses this product instead of loading one.
                        if (product != null) {
                            initProductInfo();
                            onProductLoaded();
                        }
                    }
                });
    }

    /**
     * Empty hook run after each successful product load and header redraw; subclasses can override
     * it.
     */
    public void onProductLoaded() {

    }


    /**
     * onItemSaved receives the updated item after a save; onRefresh follows deletion of a stored
     * line.
     */
    public interface SaleUpdateListener {
        void onItemSaved(SaleItem saleItem);

        void onRefresh();
    }


    /**
     * The line being edited. Watchers change its basePrice in place before any save, and the save
     * writes price, discount and quantity into it.
     */
    public SaleItem saleItem;

    /**
     * Must be called before initViews, which reads the item throughout.
     */
    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
    }

    /**
     * Unit code from UnitType chosen in initViews; the quantity field is read and written in this
     * unit.
     */
    public int qtySpecType;

    //Callback with the text of a range-checked field
    public interface TextValueListener {
        /**
         * Receives the field text after each change, with empty text and a lone "." passed as "0".
         * It gets the text as it was before any clamp to max.
         */
        void onValueChanged(String newValue);
    }

    /**
     * Adds a watcher that keeps a numeric field between min and max, where -1 for either bound
     * turns clamping off.
     */
    public void addRangeWatcher(final EditText editText, final double min, final double max, final TextValueListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamping while typing starts only when the change begins at index 2 or later.
                // For example, typing 1234 clamps to 999 at the fourth digit.
                if (start > 1 && min != -1 && max != -1) {
                    double iNum;
                    try {
                        // Text that is not a plain double is left untouched here.
                        iNum = Double.parseDouble(s.toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    if (iNum > max) {
                        String iMax = NumericFormat.formatDouble(max);
                        editText.setText(iMax);
                    } else if (iNum < min) {
                        String iMin = NumericFormat.formatDouble(min);
                        editText.setText(iMin);
                    }
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // Empty text and a lone "." count as 0. Any other unparseable text also gives 0
                // but is passed on unchanged.
                if (StringUtils.isEmpty(val)) {
                    val = "0";
                }
                double d = 0.0;
                try {
                    if (val.equalsIgnoreCase("."))
                        val = "0";
                    d = Double.parseDouble(val);
                } catch (Exception ex) {
                }
                // Values above max are clamped again here, whatever position the edit started at;
                // values below min are only handled in onTextChanged.
                if (min != -1 && max != -1) {
                    if (d > max) {
                        String iMax = NumericFormat.formatDouble(max);
                        editText.setText(iMax);
                        editText.setSelection(editText.length());
                    }
                }
                listener.onValueChanged(val);
            }
        });
    }


    /**
     * Wires one number row. Its field rebinds the keyboard on focus, and the plus and minus icons
     * step by one unit, reversed for return lines so plus makes a returned quantity more negative.
     */
    public void bindQtyRow(RelativeLayout rlContainer, boolean isReadOnly) {
        final EditText etQty = (EditText) rlContainer.findViewById(R.id.tv_number);
        etQty.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                helper.bindEditText(etQty);
            }
        });
        // A read-only row's field cannot take focus, so the keyboard never binds to it through
        // focus.
        etQty.setFocusable(!isReadOnly);

        ImageView ivPlus = (ImageView) rlContainer.findViewById(R.id.iv_plus);
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadOnly) {
                    ToastUtil.getInstance().toast2(mContext, getContext().getString(R.string.permission_denied));
                } else {
                    boolean isReturn = saleItem.isReturn == 1;
                    adjustQty(etQty, isReturn ? -1 : 1);
                }
            }
        });

        ImageView ivMinus = (ImageView) rlContainer.findViewById(R.id.iv_minus);
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadOnly) {
                    ToastUtil.getInstance().toast2(mContext, getContext().getString(R.string.permission_denied));
                } else {
                    boolean isReturn = saleItem.isReturn == 1;
                    adjustQty(etQty, isReturn ? 1 : -1);
                }
            }
        });
        // Read-only rows hide plus and minus but keep their space (INVISIBLE), and tapping the
        // field shows the price-not-changeable toast.
        if (isReadOnly) {
            ivMinus.setVisibility(View.INVISIBLE);
            ivPlus.setVisibility(View.INVISIBLE);
            etQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.getInstance().showToast(mContext, mContext.getString(R.string.price_not_change));
                }
            });
        }
    }

    /**
     * Adds step to the field's value. Normal lines stop at 0, so 0.5 minus 1 becomes 0, while
     * return lines may go negative. The whole text is then selected so the next key replaces it,
     * and setting it fires the field's watchers.
     */
    private void adjustQty(EditText editText, double step) {
        double qty = readDoubleFromText(editText);
        qty += step;
        if (saleItem.isReturn == 0 && qty < 0) {
            qty = 0;
        }
        editText.setText(NumericFormat.formatDouble(qty));
        editText.selectAll();
    }

    /**
     * processSaleItem does nothing past the delete check when this listener is null.
     */
    public void setListener(SaleUpdateListener onItemUpdateListener) {
        this.onItemUpdateListener = onItemUpdateListener;
    }

    /**
     * Final decision for a confirmed line. It recomputes the total in base units as getTotalQty
     * does. A zero total, or a non-positive total on a normal line, leads to deletion; otherwise
     * the discount and price rules choose between confirmSale and requestAuthorization, and
     * confirmSale then applies its own fixed-price and promo checks.
     */
    private void processSaleItem(final SaleItem item) {
        //Take the value of packing
        double packingVal = saleItem.getPacking(qtySpecType);

        //Take old value of quantity
        double oldQty = saleItem.getSpecQty(qtySpecType);

        //Take new value of quantity
        double newQty = readDoubleFromText(etQuantity);

        //Calculating total quantity
        double totalQty = saleItem.number + (newQty - oldQty) * packingVal;

        //Normal sale without a positive total, or a zero total
        if ((saleItem.isReturn == 0 && totalQty <= 0) || totalQty == 0) {
            // Deletion goes through checkPermission with its own RxManager. In onAuthResult a
            // stored line (non-null id) is deleted and the listener refreshed, while an unsaved
            // line just closes the dialog.
            DialogHelper dlgHelper = new DialogHelper();
            dlgHelper.checkPermission((AppCompatActivity) mContext, new RxManager(), new AuthDialog.AuthCallback() {
                @Override
                public void onAuthResult(boolean statusResult) {
                    if (item.id != null) {
                        GreenManager.deleteSaleItem(item.id);
                        if (onItemUpdateListener != null)
                            onItemUpdateListener.onRefresh();
                    }
                    dismissWithKeyboard();
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            // Without a listener nothing is saved or asked.
            if (onItemUpdateListener != null) {
                //If discount is enabled
                if (PosSettings.getInstance().isSaleDiscountEnabled()) {
                    //Returns back the discounted value
                    double discount = readDoubleFromText(editText);
                    float maxSaleDiscount = PosSettings.getInstance().getMaxSaleDiscount();
                    // A maximum of zero or less means no limit. Above a positive limit, for
                    // example 15 against 10, the cashier is shown the limit and the line is saved
                    // only after authorization through requestAuthorization.
                    if (maxSaleDiscount > 0 && discount > maxSaleDiscount) {
                        ToastUtil.getInstance().showToast(mContext, mContext.getString(R.string.max_sale_discount, NumericFormat.formatDouble(maxSaleDiscount) + "%"));
                        requestAuthorization();
                        return;
                    } else {
                        //Check discount is enabled or not
                        //If it is enabled, it lets us to update the discount
                        if (PosSettings.getInstance().isChangeSaleDiscountAllowed() && PosSettings.getInstance().isChangeSaleDiscountEnabled()) {
                            //Also it checks the discount and price change is also allowed or not
                            if (editText.hasFocus()) {
                                // When the discount field has focus, the discount edit is accepted
                                // as typed and goes through confirmSale.
                                if (PosSettings.getInstance().isChangeSaleDiscountEnabled())
                                    confirmSale();
                                else
                                    requestAuthorization();
                            } else {
                                // Otherwise a changed price is saved when prices are changeable
                                // and needs authorization when not; an unchanged price saves.
                                double newPrice = readDoubleFromText(etPrice);
                                boolean priceChanged = initialPrice != newPrice;
                                if (priceChanged && PosSettings.getInstance().isPriceChangeable()) {
                                    confirmSale();
                                } else if (priceChanged) {
                                    requestAuthorization();
                                } else {
                                    confirmSale();
                                }
                            }
                        } else {
                            //if discount update is disabled
                            //Check if there is discount value greater than zero
                            if (discount > 0) {
                                // With discount changes not allowed, any positive discount needs
                                // authorization, even one loaded from the line.
                                requestAuthorization();
                            } else {
                                confirmSale();
                            }
                        }
                    }
                } else {
                    //If discount is disabled(Check if price is changed)
                    //If price is changed
                    if (initialPrice != readDoubleFromText(etPrice)) {
                        // With discounts disabled, only a price change is checked. It saves when
                        // the global setting allows price changes and asks for authorization
                        // otherwise.
                        if (PosSettings.getInstance().isPriceChangeable()) {
                            confirmSale();
                        } else {
                            requestAuthorization();
                        }
                    } else {
                        confirmSale();
                    }
                }
            }
        }
    }


}
