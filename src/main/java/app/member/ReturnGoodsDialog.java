/*
 * Shows a dialog for picking items from a past sale to return. The cashier types an order number,
 * chooses whether it is a POS or SO number, and loads the order. loadOrder first looks in the
 * local database and, if the order is not there, fetches the order and its lines from the store
 * API. It keeps the result in shared fields (order or saleOrder, detailResponse, error,
 * currencySymbol), which the rows, the confirm button and submitReturn read later. submitReturn
 * turns the ticked rows into negative-quantity SaleItem records and saves them, tagged with the
 * original fiscal document id when the fiscal button starts it.
 */
package app.member;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.base.Data;
import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.TaxcBean;
import com.priratix.api.mall.store.req.ReqSimpleOrder;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.TaxRecord;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.helper.TitleHelper;

import app.fiscal.FiscalType;
import app.enums.FiscalDocumentType;
import app.config.PreferenceManager;
import app.pos.config.PosSettings;
import app.pay.ui.MenuAdapter;
import app.store.tax.api.StoreApi;

import app.widget.base.list.decoration.ColorDividerItemDecoration;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * After a load, at most one of order and saleOrder is set: loadOrder clears both and then fills
 * order from the local database or saleOrder from the API, never both. The setters below must run
 * before the dialog is shown, because their values are read only in onCreateView and onStart.
 */
public class ReturnGoodsDialog extends DialogFragment {

    /**
     * Header text, read once in onCreateView, so setTitle after creation has no visible effect.
     */
    public String title;

    public TextView searchByView;
    public EditText searchInput;

    public RecyclerView recyclerView;

    public BaseRecyclerAdapter<SaleOrderDetail> adapter;
    /**
     * Rows for the list: built by hand from local OrderItems, or the API response itself with
     * realNumber reset to totalNumber.
     */
    public ResData<Data<SaleOrderDetail>> detailResponse;
    /**
     * Outcome of the last load. The nested API subscribers overwrite it, and the map step in
     * loadOrder returns it.
     */
    public ErrData error;
    /**
     * Options for the search-by popup, rebuilt from the label map on every onCreateView.
     */
    public List<MenuInfo> searchMenus;

    /**
     * Holds the loaded order's currency name, appended after every price in the rows; empty until
     * an order with a currency is loaded.
     */
    public String currencySymbol = "";

    public ReturnCallback callback;

    /**
     * onStart sizes the window as screen / divisor * multiplier; the defaults give half the screen
     * in each direction.
     */
    public int columnCount = 3;
    public int widthDivisor = 4;
    public int widthMultiplier = 2;
    public int heightDivisor = 4;
    public int heightMultiplier = 2;

    public String buttonText;
    public String hint;

    public Button cancelButton;
    public Button fiscalButton;
    /**
     * Local order found by the last load, or null when the order came from the API or was not
     * found.
     */
    public Order order;
    /**
     * Online order found by the last load; set only when no local order matched.
     */
    public SaleOrder saleOrder;
    /**
     * Original fiscal document id, resolved by the fiscal button and copied into every saved
     * SaleItem as retTaxId.
     */
    public String taxId;
    /**
     * Set only by the fiscal button and never cleared in this class. Once it is set, every later
     * submit from the same dialog keeps only items that carry a tax id.
     */
    public boolean fiscalMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme set here is what getTheme() hands to
        // the Dialog built in onCreateDialog.
        setStyle(0, R.style.StandardDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_return_goods, container);

        // Keys are the search field names used by loadOrder, both as ReqOrder.sb and to choose the
        // API request field; values are the labels shown to the cashier.
        Map<String, String> map = new HashMap<>();
        map.put("posOrderNo", "POS单号");
        map.put("orderNo", "SO单号");

        searchMenus = new ArrayList<>();
        // A HashMap does not keep insertion order, so the order of the two popup entries is not
        // fixed.
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            String key = iterator.next().toString();
            searchMenus.add(new MenuInfo(key, map.get(key)));
        }

        // Restores the last chosen search field, falling back to posOrderNo. The view's tag
        // carries the key and its text carries the label, and loadOrder reads the tag.
        String searchOrderBy = PreferenceManager.getInstance().getAppPrefs().getString("SearchOrderBySB", "posOrderNo");

        searchByView = view.findViewById(R.id.btnSearchBy);
        searchByView.setText(map.get(searchOrderBy));
        searchByView.setTag(searchOrderBy);
        searchByView.setOnClickListener(v -> showSearchPopup());

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));

        TextView tv = view.findViewById(R.id.tv);
        tv.setText(title);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        searchInput = view.findViewById(R.id.et);
        if (searchInput != null) {
            // The keyboard action only hides the keyboard; a search starts only from the button
            // below.
            searchInput.setOnEditorActionListener(new MyOnEditorActionListener() {
                @Override
                public void handleAction(String et) {
                    UIHelper.hideSystemKeyBoard(searchInput);
                }
            });

            if (hint != null) {
                searchInput.setHint(hint);
            }
        }

        final TextView tvBtn = view.findViewById(R.id.btn);
        if (tvBtn != null) {

            if (buttonText != null) {
                tvBtn.setText(buttonText);
            }

            // Each click starts a fresh load with the current input text, replacing any earlier
            // result and its ticked rows.
            tvBtn.setOnClickListener(v -> {

                UIHelper.hideSystemKeyBoard(searchInput);
                loadOrder(searchInput.getText().toString());
            });
        }


        cancelButton = view.findViewById(R.id.btn_cancel);
        // Despite its name, this is the confirm button whose label updateConfirmButton rewrites.
        // It refuses to return an order that is itself a return.
        cancelButton.setOnClickListener(v -> {

            if (order != null) {
                // A negative local order total is taken to mean the order was already a return.
                if (order.total < 0) {

                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.inoperable_return_order));

                    return;
                }

            } else if (saleOrder != null) {

                if (saleOrder.returnGoods) { //退货单不能再做退货

                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.inoperable_return_order) + "-online");

                    return;
                }
            }

            submitReturn();
        });

        fiscalButton = view.findViewById(R.id.btn_fiscal);
        // The fiscal button is configured only when the terminal's fiscal type equals FISCAL_SK;
        // otherwise it keeps its layout defaults and gets no click handler.
        Map<String, Object> fiscalInfo = PosSettings.getInstance().getFiscalTypeInfo(getActivity());
        int fiscalType = (int) fiscalInfo.get("type");
        if (fiscalType == FiscalType.FISCAL_SK.getValue()) {
            String fiscalName = getString(R.string.return_goods) + "-" + (String) fiscalInfo.get("name");
            fiscalButton.setText(fiscalName);
            fiscalButton.setVisibility(View.VISIBLE);

            fiscalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one row must be ticked. The adapter is null until a load succeeds,
                    // which counts the same as no ticks.
                    Set<Integer> checkedPositions = adapter != null ? adapter.getCheckedPositions() : null;
                    if (checkedPositions == null || checkedPositions.size() <= 0) {

                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.no_data));
                        return;
                    }

                    // The number is read from the input at click time, not from the loaded order,
                    // and is used only for the local TaxRecord lookup.
                    String orderNumber = searchInput.getText().toString();
                    // Cleared first so that a tax id from an earlier click cannot carry over when
                    // this lookup finds nothing.
                    taxId = null;
                    // For an online order only the first tax document is considered, and only when
                    // its name matches SK_EKASA ignoring case; any other name leaves taxId null
                    // and leads to the refusal toast below.
                    if (saleOrder != null &&
                            !ListUtils.isEmpty(saleOrder.taxcs)) {

                        TaxcBean taxcBean = saleOrder.taxcs.get(0);
                        if (taxcBean.taxcName.equalsIgnoreCase(FiscalDocumentType.SK_EKASA.getName())) {

                            taxId = taxcBean.taxcId;

                            // Stores the original POS order number in the sale preferences under
                            // SK_RETURN_ORDER_NO before submitReturn runs.
                            PreferenceManager.getInstance().getSalePrefs().put("SK_RETURN_ORDER_NO", saleOrder.posOrderNo).commit();
                        }

                    } else {
                        // Runs when there is no online order or it has no tax documents. The local
                        // tax record is keyed by this store, this terminal and the typed order
                        // number.
                        long posStoreId = PosSettings.getInstance().getPosStoreId();
                        long posId = PosSettings.getInstance().getPosId();

                        TaxRecord taxRecord = OrderHelper.getInstance().getTaxRecord(posStoreId, posId, orderNumber);
                        if (taxRecord != null) {

                            taxId = taxRecord.taxId;

                            PreferenceManager.getInstance().getSalePrefs().put("SK_RETURN_ORDER_NO", taxRecord.posOrderNo).commit();
                        }
                    }

                    if (!StringUtils.isEmpty(taxId)) {

                        // Switches submitReturn to keep only items tagged with the tax id. The
                        // flag stays on for later confirm presses.
                        fiscalMode = true;

                        submitReturn();

                    } else {
                        ToastUtil.getInstance().showToast(getActivity(), getString(R.string.non_fiscal_cannot_returned));
                    }
                }
            });
        }

        return view;
    }

    private void submitReturn() {

        // The emitted string is ignored; just starts one pass of the map step under
        // normalSchedulers, with a processing indicator shown by the subscriber.
        Observable.just("cart")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {

                        // Ticked positions are indexes into the adapter's current data list, so
                        // both must come from the same adapter.
                        List<SaleOrderDetail> data = adapter.getData();
                        Set<Integer> checkedPositions = adapter.getCheckedPositions();

                        List<SaleItem> list = new ArrayList<>();

                        String currencyName = PosSettings.getInstance().getCurrencyName();
                        int currencyDecimals = PosSettings.getInstance().getCurrencyDecimals();

                        // Currency precedence: the local order's currency, else the online order's
                        // currency when present, else the terminal defaults read above.
                        if (order != null) {
                            currencyName = order.currencyName;
                            currencyDecimals = order.currencyDecimals;

                            // The return memo is recorded only for local orders and is stored in
                            // the sale preferences rather than on the items.
                            PreferenceManager.getInstance().getSalePrefs().put("ReturnGoodsMemo", "Return-" + order.orderNo).commit();

                        } else if (saleOrder.currency != null) {
                            currencyName = saleOrder.currency.name;
                            currencyDecimals = saleOrder.currency.decimals;
                        }

                        for (int checkedPosition : checkedPositions) {
                            SaleOrderDetail bean = data.get(checkedPosition);

                            SaleItem item = new SaleItem();
                            item.isReturn = 1;

                            // Ticked rows whose quantity was lowered to 0 with the minus button
                            // are skipped. For example, a row with realNumber 0 adds nothing.
                            if (bean.realNumber <= 0) {

                                continue;
                            }

                            // Quantities are negated to mark a return: realNumber 2 gives
                            // unitNumber and number of -2. resetTotal then recomputes the total
                            // using the currency's decimal count.
                            item.unitNumber = -bean.realNumber;
                            item.number = item.unitNumber;
                            item.soPrice = bean.soPrice;
                            item.basePrice = bean.basePrice;
                            item.currencyName = currencyName;
                            item.currencyDecimals = currencyDecimals;
                            item.resetTotal(item.currencyDecimals);

                            // A row marked bad with the cb_bad toggle carries the bad2 text as its
                            // memo.
                            if (bean.bad) {
                                item.memo = getString(R.string.bad2);
                            }

                            // Empty strings replace null or empty color and size values.
                            item.color = StringUtils.isEmpty(bean.color) ? "" : bean.color;
                            item.size = StringUtils.isEmpty(bean.size) ? "" : bean.size;
                            item.packingBox = bean.packingBox;
                            item.packingBigBag = bean.packingBigBag;
                            item.packingBag = bean.packingBag;

                            if (bean.product != null) {
                                item.productNumber = bean.product.productNumber;
                                item.productId = bean.product.id;
                                item.title1 = bean.product.title1;
                                item.title2 = bean.product.title2;
                                item.title3 = bean.product.title3;
                                if (bean.product.image != null) {
                                    item.thumbnailUrl = bean.product.image.thumbnail;
                                }

                            } else {
                                // Without a product bean, only the product number is set, to an
                                // empty string; id, titles and thumbnail keep their defaults.
                                item.productNumber = "";
                            }

                            // On a plain confirm press taxId is whatever the last fiscal button
                            // lookup left in it, which is null if the fiscal button was never
                            // used.
                            item.retTaxId = taxId;

                            // In fiscal mode an item is kept only when it carries a tax id;
                            // outside fiscal mode every non-zero ticked row is kept.
                            if(fiscalMode) {
                                if (!StringUtils.isEmpty(item.retTaxId)) {

                                    list.add(item);
                                }

                            } else {
                                list.add(item);
                            }
                        }

                        // Saves only when something was built. Even with an empty list, _onNext
                        // still runs, so the callback fires and the dialog closes.
                        if (list.size() > 0) {

                            GreenManager.addSaleItems(list);
                        }

                        // The null result is what _onNext receives; only completion matters here.
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(getActivity(), getString(R.string.processing)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getActivity(), error);
                    }

                    @Override
                    public void _onNext(Object data, int requestType) {

                        // onReturnDone always receives an empty string, not the order number.
                        if (callback != null) {
                            callback.onReturnDone("");
                        }

                        dismiss();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        //自定义Dialog显示方式
        Dialog dialog = getDialog();
        if (dialog != null) {

            // Integer division happens first. For example, with a 1080-pixel screen, 1080 / 4 =
            // 270, and 270 * 2 = 540 pixels wide.
            int width = DensityUtils.getScreenWidth(getContext()) / widthDivisor * widthMultiplier;
            int height = DensityUtils.getScreenHeight(getContext()) / heightDivisor * heightMultiplier;

            Window window = dialog.getWindow();
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
            // Light dimming of 0.2 keeps the screen behind partly visible.
            window.setDimAmount(0.2f);
        }
    }

    public void setCallback(ReturnCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes effect at the next onStart. A zero divisor makes the integer division there throw
     * ArithmeticException.
     */
    public void setLayoutRatios(int widthDivisor, int widthMultiplier, int heightDivisor, int heightMultiplier) {
        this.widthDivisor = widthDivisor;
        this.widthMultiplier = widthMultiplier;
        this.heightDivisor = heightDivisor;
        this.heightMultiplier = heightMultiplier;
    }

    public void setButtonTextAndHint(String buttonText, String hint) {
        this.buttonText = buttonText;
        this.hint = hint;
    }

    /**
     * Labels the confirm button with the tick count. For example, three ticked rows give the
     * confirm text followed by "(3)", and zero ticks give the plain text.
     */
    private void updateConfirmButton() {

        int count = adapter.getCheckedPositions().size();
        String str = getString(R.string.confirm);
        if (count > 0) {
            String strCount = "" + count;
            str += String.format("(%s)", strCount);
        }
        cancelButton.setText(str);
    }

    private void showSearchPopup() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
        // The popup is as wide as the search-by view, so it lines up under it.
        final TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(getActivity(), view, searchByView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);

        MenuAdapter menuAdapter = new MenuAdapter(getActivity(), searchMenus);

        ListView listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener((adapterView, view1, position, l) -> {

            // The key becomes the view's tag, which loadOrder reads; the label is used both as the
            // input hint and as the button text.
            String searchBy = menuAdapter.getItem(position).key;
            String hint = menuAdapter.getItem(position).name;

            searchInput.setHint(hint);
            searchByView.setText(hint);
            searchByView.setTag(searchBy);

            // Persisted under SearchOrderBySB so that onCreateView restores the choice the next
            // time the dialog opens.
            PreferenceManager.getInstance().getAppPrefs().put("SearchOrderBySB", searchBy).commit();

            popupWindow.dismiss();
        });
        listView.setAdapter(menuAdapter);

        // Shown one pixel below the search-by view.
        popupWindow.showAsDropDown(searchByView, 0, 1);
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(@androidx.annotation.Nullable Bundle savedInstanceState) {

        // Overriding Dialog.dismiss hides the keyboard whichever way the dialog closes, including
        // the close icon and the end of submitReturn.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void dismiss() {

                if (searchInput != null) {
                    UIHelper.hideSystemKeyBoard(searchInput);
                }
                super.dismiss();
            }
        };

    }

    private void loadOrder(String orderNumber) {

        // The tag is always set, in onCreateView or by the popup, so it holds posOrderNo or
        // orderNo.
        String searchBy = searchByView.getTag().toString();

        rx.Observable.just("order")
                .map(new Func1<String, ErrData>() {
                    @Override
                    public ErrData call(String s) {

                        // Resets every shared result before the lookup, so stale data from an
                        // earlier search cannot feed the list or the submit guards.
                        error = new ErrData();
                        detailResponse = null;
                        saleOrder = null;
                        order = null;

                        ReqOrder reqOrder = new ReqOrder();
                        reqOrder.sw = orderNumber;
                        reqOrder.sb = searchBy;

                        // The local database is checked first; the API is used only when this
                        // returns null.
                        order = OrderHelper.getInstance().getOrderByOrderNo(reqOrder);

                        if (order != null) {
                            currencySymbol = order.currencyName;

                            List<OrderItem> orderItems = OrderHelper.getInstance().getOrderItems(order.orderNo);

                            List<SaleOrderDetail> saleOrderDetails = new ArrayList<>();

                            if (!ListUtils.isEmpty(orderItems)) {

                                // Each local line becomes a SaleOrderDetail so that local and
                                // online orders share the same row adapter and submit logic.
                                for (OrderItem item : orderItems) {

                                    SaleOrderDetail detail = new SaleOrderDetail();
                                    detail.product = new SaleOrderDetail.ProductBean();
                                    detail.product.productNumber = item.productNumber;
                                    detail.product.title1 = item.title1;
                                    detail.product.title2 = item.title2;
                                    detail.product.title3 = item.title3;

                                    // The image bean is always created. An empty thumbnail later
                                    // falls back to the placeholder when the row is bound.
                                    detail.product.image = new ImageInfo();
                                    detail.product.image.thumbnail = item.thumbnailUrl;

                                    detail.soPrice = item.soPrice;
                                    detail.basePrice = item.basePrice;
                                    // The return quantity starts at the full sold quantity, so
                                    // ticking a row without pressing minus returns all of it.
                                    detail.totalNumber = item.number;
                                    detail.realNumber = detail.totalNumber;
                                    detail.unitNumber = item.unitNumber;

                                    detail.memo = item.memo;

                                    saleOrderDetails.add(detail);
                                }
                            }

                            detailResponse = new ResData<>();
                            detailResponse.data = new Data<>();
                            detailResponse.data.list = saleOrderDetails;

                        } else {

                            StoreApi storeApi = new StoreApi();

                            ReqSimpleOrder reqSimpleOrder = new ReqSimpleOrder();

                            // The API request fills either posOrderNo or orderNo, depending on the
                            // chosen search field; any key other than posOrderNo goes to orderNo.
                            if (searchBy.equalsIgnoreCase("posOrderNo")) {

                                reqSimpleOrder.posOrderNo = orderNumber;

                            } else {
                                reqSimpleOrder.orderNo = orderNumber;
                            }

                            // The subscriber callbacks write error and saleOrder, and the check
                            // after this call reads those fields directly.
                            storeApi.getSaleOrder(reqSimpleOrder)
                                    .subscribe(new RxSubscriber<ResData<SaleOrder>>(getActivity()) {
                                        @Override
                                        public void _onError(ErrData error) {

                                            ReturnGoodsDialog.this.error = error;
                                        }

                                        @Override
                                        public void _onNext(ResData<SaleOrder> order, int requestType) {

                                            ReturnGoodsDialog.this.error = order.error;

                                            // Success needs both a zero error code and a non-null
                                            // order. Anything else is recorded as "order not
                                            // exist".
                                            if (order.error.code == 0 && order.data != null) {
                                                saleOrder = order.data;

                                                if (saleOrder.currency != null) {
                                                    currencySymbol = saleOrder.currency.name;
                                                }

                                            } else {
                                                ReturnGoodsDialog.this.error = new ErrData("order not exist");
                                            }
                                        }
                                    });

                            // Lines are requested only after the order itself was found.
                            if (error.code == 0
                                    && saleOrder != null) {

                                ReqCommon reqCommon = new ReqCommon();
                                reqCommon.id = saleOrder.id;
                                // A limit of 9999 asks for all lines of the order in a single
                                // page.
                                reqCommon.limit = 9999;

                                storeApi.getSaleOrderDetails(reqCommon)
                                        .subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(getActivity()) {
                                            @Override
                                            public void _onError(ErrData error) {

                                                ReturnGoodsDialog.this.error = error;
                                            }

                                            @Override
                                            public void _onNext(ResData<Data<SaleOrderDetail>> response, int requestType) {

                                                // A missing or non-zero error code is treated as
                                                // failure.
                                                if (response.error != null && response.error.code == 0) {

                                                    detailResponse = response;

                                                    if (!ListUtils.isEmpty(detailResponse.data.list)) {

                                                        for (SaleOrderDetail bean : detailResponse.data.list) {
                                                            // Online lines also start with the return quantity
                                                            // equal to the sold quantity, matching the local
                                                            // path.
                                                            bean.realNumber = bean.totalNumber;
                                                        }
                                                    }

                                                } else {

                                                    // Routes the failure through _onError, which records
                                                    // the response's error as the load outcome.
                                                    this._onError(response.error);
                                                }
                                            }
                                        });
                            }
                        }

                        // The local path returns the ErrData created at the start, untouched; the
                        // online path returns whatever the subscribers stored.
                        return error;
                    }
                })
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(getActivity(), true) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(getActivity(), errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int requestType) {

                        // On failure the toast is shown and the previous adapter stays in place.
                        if (errData.code != 0) {
                            ToastUtil.getInstance().showToast(getActivity(), errData);

                            return;
                        }

                        // The title display mode is read once per load and captured by every row
                        // binding.
                        int saleDisplayTitle = PosSettings.getInstance().getSaleDisplayTitle();

                        // A new adapter is made on every successful load, so ticks from a previous
                        // load are discarded.
                        adapter = new BaseRecyclerAdapter<SaleOrderDetail>(R.layout.item_order_detail2) {

                            public TitleHelper titleHelper;

                            @Override
                            public void bindItem(ViewHolder mHeaderHolder, SaleOrderDetail item, final int position) {

                                final ImageView cb = (ImageView) mHeaderHolder.getView(R.id.cb);
                                // Ticked state lives in the adapter by position, so recycled rows
                                // show the correct state when rebound.
                                cb.setSelected(adapter.getCheckedPositions().contains(position));
                                cb.setOnClickListener(view -> {

                                    // Toggles this row's tick and then refreshes the count on the
                                    // confirm button.
                                    if (!adapter.getCheckedPositions().contains(position)) {
                                        adapter.addCheckedPosition(position);

                                    } else {

                                        adapter.removeCheckedPosition(position);
                                    }

                                    cb.setSelected(adapter.getCheckedPositions().contains(position));

                                    updateConfirmButton();
                                });

                                final ImageView cbBad = (ImageView) mHeaderHolder.getView(R.id.cb_bad);
                                // The bad flag is stored on the data item itself, so it survives
                                // rebinding and is what submitReturn reads.
                                cbBad.setSelected(item.bad);
                                cbBad.setOnClickListener(view -> {

                                    item.bad = !item.bad;

                                    cbBad.setSelected(item.bad);
                                });

                                // Created once per adapter on the first bind and reused for every
                                // row.
                                if (titleHelper == null) {
                                    titleHelper = new TitleHelper(getActivity());
                                }

                                SaleOrderDetail.ProductBean product = item.product;

                                // tv_number shows the sold quantity, while tv_num further down
                                // shows the editable return quantity.
                                mHeaderHolder
                                        .setText(R.id.tv_idx, (position + 1) + ".")
                                        .setText(R.id.tv_productNumber, product.productNumber)
                                        .setText(R.id.tv_title, titleHelper.formatBeanTitle(product, saleDisplayTitle, "/"))
                                        .setText(R.id.tv_number, "x" + NumericFormat.formatDouble(item.totalNumber));

                                final TextView tvMemo = (TextView) mHeaderHolder.getView(R.id.tv_memo);
                                tvMemo.setText(item.memo);
                                tvMemo.setVisibility(StringUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);

                                String soPrice = NumericFormat.formatDouble(item.soPrice) + currencySymbol;

                                SpannableString spannableString = new SpannableString(soPrice);
                                // When the selling price is below the base price, both appear on
                                // two lines. For example, if the selling-price text is 6
                                // characters long, the spans run from index 6 (the line break) to
                                // the end, so only the base price is struck through, shrunk to 70%
                                // and grayed.
                                if (item.soPrice < item.basePrice) { //原价大于折扣价 显示原价
                                    String basePrice = NumericFormat.formatDouble(item.basePrice) + currencySymbol;
                                    basePrice = soPrice + "\n" + basePrice;

                                    spannableString = new SpannableString(basePrice);

                                    final int start = soPrice.length();
                                    int end = basePrice.length();

                                    int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
                                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan(); //删除线
                                    spannableString.setSpan(strikethroughSpan, start, end, flag);

                                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
                                    spannableString.setSpan(sizeSpan, start, end, flag);

                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                                    spannableString.setSpan(colorSpan, start, end, flag);

                                }
                                mHeaderHolder.setText(R.id.tv_soPrice, spannableString);

                                ImageView ivThumbnail = (ImageView) mHeaderHolder.getView(R.id.iv);
                                // An empty or missing thumbnail shows the placeholder image
                                // instead of starting a load.
                                final String thumbnailUrl = product.image != null ? product.image.thumbnail : "";
                                if (!StringUtils.isEmpty(thumbnailUrl)) {

                                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getActivity()).load(thumbnailUrl).centerCrop())
                                            .placeholder(R.mipmap.placeholder)).error(R.mipmap.placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(ivThumbnail);
                                } else {

                                    ivThumbnail.setImageResource(R.mipmap.placeholder);
                                }

                                final TextView tvNum = (TextView) mHeaderHolder.getView(R.id.tv_num);
                                final ImageView ivPlus = (ImageView) mHeaderHolder.getView(R.id.iv_plus);
                                final ImageView ivMinus = (ImageView) mHeaderHolder.getView(R.id.iv_minus);

                                // The text view is the working copy of the quantity; plus and
                                // minus parse it back rather than reading item.realNumber.
                                tvNum.setText(NumericFormat.formatDouble(item.realNumber));

                                ivPlus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        double newNum = NumericFormat.getValue(tvNum.getText().toString());
                                        newNum += 1;

                                        // Capped at the sold quantity. For example, with
                                        // totalNumber 3 and a current value of 3, pressing plus
                                        // stays at 3.
                                        if (newNum > item.totalNumber) {
                                            newNum = item.totalNumber;
                                        }

                                        item.realNumber = newNum;

                                        tvNum.setText(NumericFormat.formatDouble(newNum));
                                    }
                                });

                                ivMinus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        double newNum = NumericFormat.getValue(tvNum.getText().toString());
                                        newNum -= 1;

                                        // Floored at zero. For example, 0.5 minus 1 becomes 0, and
                                        // a row at 0 is later skipped by submitReturn.
                                        if (newNum <= 0) {
                                            newNum = 0;
                                        }

                                        item.realNumber = newNum;

                                        tvNum.setText(NumericFormat.formatDouble(newNum));
                                    }
                                });

                            }
                        };
                        // Set before the data so that the list shows the new, empty adapter even
                        // when the order has no lines.
                        recyclerView.setAdapter(adapter);

                        // An order with no lines leaves the adapter without data, so the list
                        // appears empty.
                        if (detailResponse != null
                                && !ListUtils.isEmpty(detailResponse.data.list)) {
                            adapter.setData(detailResponse.data.list);
                        }
                    }
                });
    }

    /**
     * Only onReturnDone is called in this class, once after each submit.
     */
    public interface ReturnCallback {

        void onTextChanged(String orderNumber);

        void onReturnDone(String orderNumber);
    }
}
