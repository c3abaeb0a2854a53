/*
 * Runs a product picker for the point-of-sale flow: a category column, an optional sub-category
 * strip and a ProductListFragment grid filtered by the search box and the chosen category. Text
 * typed in the box, or keys from a hardware scanner buffered until Enter, goes to applySearch,
 * which resets to the "All" category and refreshes the grid; category clicks go through
 * showCategory and then filterByCategory. Choosing a product either opens the presenter's sale
 * dialog for zero-priced items or hands the product to the open RetailActivity. Grid columns and
 * image size come from app preferences, which a settings dialog edits and then rebuilds the
 * fragment. An "action.refresh.category" broadcast reloads the categories; the receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.priratix.pos.activity.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.MyBottomSheetDialog;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.bean.ReqCategory;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pos.R;
import com.priratix.pos.activity.sale.RetailActivity;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.PriceOption;
import com.priratix.pos.bean.SaleResult;
import com.priratix.pos.dialog.AddProductDialog;
import com.priratix.pos.fragment.ListFragment;
import com.priratix.pos.helper.TitleHelper;

import app.ui.listener.OnItemClickListener;
import app.widget.base.list.decoration.ColorDividerItemDecoration;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import pos.api.PosApi;
import app.config.PreferenceManager;
import app.enums.FeedbackSound;
import app.enums.ThemeMode;
import app.feedback.SoundPlayer;
import app.pay.ui.CategoryAdapter;
import app.member.ProductListFragment;
import app.pos.login.SalePricing;
import app.sale.presenter.SaleDialogPresenter;
import app.pos.config.PosSettings;
import app.pos.view.QuantityView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements QuantityView; its one callback here only sends a sale refresh broadcast.
 */
public class ProductActivity extends BaseTitleActivity<SaleDialogPresenter> implements QuantityView {
    public String TAG = "ProductActivity";
    /**
     * Comes from the "from" intent extra, default 0. Value 1 hides the close and back controls and
     * the side view and removes the content margin; item clicks select products only when it is 0.
     */
    public int source;
    /**
     * Set to true when a product click is accepted for selection in source mode 0.
     */
    public boolean pendingSelect;
    /**
     * settingsChanged is cleared each time the settings dialog opens and set by any edit in it;
     * when returnResult is true, closing through back, close or the side view sets RESULT_OK.
     */
    public boolean settingsChanged, returnResult;
    /**
     * Defaults of 5 columns and 160 dp images, which are restored whenever a stored value is zero
     * or negative.
     */
    public int spanCount = 5, imageWidth = 160, imageHeight = 160;
    /**
     * Theme-dependent color resources chosen in initView and passed to the category adapter and
     * the sub-category text.
     */
    public int textColorRes;
    public int backgroundColorRes;

    /**
     * Synthetic "All" entry with sid -1, put at the head of the category list; applySearch
     * replaces it with a fresh instance.
     */
    public Category allCategory;
    public ProductListFragment productFragment;
    public CategoryAdapter categoryAdapter;
    public BaseRecyclerAdapter<Category> childAdapter;

    @BindView(R.id.rl_header)
    public RelativeLayout mRlHeader;
    @BindView(R.id.et)
    public ClearEditText et;
    @BindView(R.id.iv_close)
    public ImageView ivClose;

    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.rv_sub)
    public RecyclerView rv_sub;
    @BindView(R.id.iv_sort)
    public ImageView iv_sort;
    /**
     * Area to the left of the product panel; updateListLayout sets its width to the leftover
     * screen width, and tapping it closes the screen.
     */
    @BindView(R.id.vw)
    public View vw;

    public SharePreferenceUtils prefs;
    public TitleHelper titleHelper;
    /**
     * Rebuilt on every loadCategories run, inside the mapping step.
     */
    public List<Category> categories;

    /**
     * Both are created lazily on the first Enter in the search box and then reused to debounce
     * later Enter presses.
     */
    public Handler handler;
    public Runnable searchRunnable;
    public FullScreenKeyboardProvider keyboardProvider;
    /**
     * Comes from the "number" intent extra, default 0; a negative value blocks product selection
     * unless the ReturnGoods sale preference is on.
     */
    public double number;
    /**
     * sortKey is matched case-insensitively against the sort menu keys to pick sortName; with no
     * match, sortName keeps the default-sort label.
     */
    public String sortKey, sortName;

    @Override
    public int getLayoutId() {
        return R.layout.act_product;
    }

    @Override
    public void applySkin() {
        int resId;
        // Night theme, matched by name ignoring case, gets the darker status bar color; every
        // other theme gets the primary color.
        if(PosSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())){
            resId = R.color.bar_color_4d;
        }else{
            resId = R.color.colorPrimary;
        }
        setStatusBar(resId);
    }

    @Override
    public boolean resetBackgroundDrawable() {
        return false;
    }

    @Override
    public int getTitleId() {
        return R.string.product_list;
    }

    @Override
    public void afterInitView() {
    }

    @OnClick({2131297545, 2131296813, 2131296818, 2131296450, 2131296842, 2131296535, 2131296870})
    public void clickEvent(View view) {
        // Back, close and the side view all close the screen after hiding the soft keyboard;
        // RESULT_OK is set only when returnResult is true.
        switch (view.getId()) {
            case R.id.btn_settings:
                showSettingsDialog();
                break;
            case R.id.btn_add:
                showAddProductDialog();
                break;
            case R.id.iv_back:
            case R.id.iv_close:
            case R.id.vw:
                if (returnResult) {
                    setResult(RESULT_OK);
                }
                UIHelper.hideSystemKeyBoard(et);
                terminate(null);
                break;
            case R.id.iv_sort:
                showSortDialog(view);
                break;
        }
    }

    /**
     * Cleared while the soft keyboard is showing (see setupScanner), so typed keys are not also
     * collected into scanBuffer.
     */
    public boolean scanEnabled = true;
    /**
     * Holds the characters of one scan; emptied after each Enter.
     */
    public String scanBuffer = "";

    // Collects hardware scanner input until Enter, then searches with it
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (scanEnabled) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // getUnicodeChar gives 0 for keys with no character, so such keys add a zero char.
                // The trim on Enter strips leading and trailing characters up to the space code,
                // but not ones in the middle.
                char pressedKey = (char) event.getUnicodeChar();
                scanBuffer += pressedKey;
            }
            // The Enter key's own character was just appended, so for a scan of "123" the buffer
            // is "123\n", which trim turns into "123" before the search.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                et.setText(scanBuffer.trim());
                applySearch();
                scanBuffer = "";
            }
        }
        // The event is always passed on, so the focused view still receives the keys after
        // buffering.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initView() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("v" + AppUtils.getVersionName(mActivity));

        // Registered here and unregistered in onDestroy, so each screen instance listens only
        // while it exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refresh.category");
        registerReceiver(refreshReceiver, filter);

        toolbar = findViewById(R.id.tl_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white);
        // The toolbar navigation closes without setting a result, unlike the close buttons handled
        // in clickEvent.
        toolbar.setNavigationOnClickListener(view -> terminate(null));
        Intent intent = getIntent();
        if(intent!=null) {
            // Both extras default to 0 when they are absent.
            source = intent.getIntExtra("from", 0);
            number = intent.getDoubleExtra("number", 0);
        }
        prefs = PreferenceManager.getInstance().getAppPrefs();
        spanCount = prefs.getInt("SP_ProSpanCount", 5);
        // Guards against a stored zero or negative column count.
        if (spanCount <= 0) spanCount = 5;

        // Embedded mode: the panel fills the screen with no left margin, and the stored image
        // sizes are not read here.
        if (source == 1) {
            ivClose.setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.vw).setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) llContent.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            llContent.setLayoutParams(params);
        } else {
            // Otherwise the panel sits on the right and its width is derived from the layout
            // preferences.
            toolbar.setNavigationIcon(R.color.app_colorPrimary);
            updateListLayout();
        }
        // Created before loadCategories and initListFragment because both use it.
        allCategory = new Category();
        allCategory.name = getString(R.string.all);
        allCategory.sid = -1L;
        loadCategories();
        initListFragment();
        setupScanner();

        // Despite its name, this holds a visibility value; the add button shows only when the
        // PosAddProduct sale preference is true.
        int onlineMode = PreferenceManager.getInstance().getSalePrefs().getBoolean("PosAddProduct", false) ? View.VISIBLE : View.GONE;
        findViewById(R.id.btn_add).setVisibility(onlineMode);

        this.textColorRes = R.color.app_textColor;
        this.backgroundColorRes = R.color.background2;
        // Night theme switches both the text and background colors used for the category lists.
        if(PosSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())){
            this.textColorRes = R.color.white_color;
            this.backgroundColorRes = R.color.background2_night;
        }
        rv_sub.setBackgroundColor(getResources().getColor(backgroundColorRes));
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared ignoring case, even though the filter already limits it to
            // this single action.
            if (intent.getAction().equalsIgnoreCase("action.refresh.category")) {
                loadCategories();
            }
        }
    };

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        keyboardProvider.clear();
        if (keyboardProvider != null) {
            keyboardProvider.dismiss();
            keyboardProvider.clear();
        }
        keyboardProvider = null;
        // Releases the sale dialog the presenter may still be showing.
        mPresenter.dismissDialog();
        // The fragment's paging and data are reset before the reference is dropped.
        if (productFragment != null) {
            productFragment.resetPage();
            productFragment.clearData();
            productFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onQuantityChanged(int delta) {
        // The delta is not used; any quantity change just broadcasts "action.refresh.sale".
        sendBroadcast(new Intent("action.refresh.sale"));
    }

    /**
     * Re-reads and corrects the layout preferences, then gives the product panel the grid width
     * and the side view the remaining width. Example: 5 columns of (160 + 10) dp is 850 dp, which
     * is 1700 px at density 2; on a 1920 px wide screen the side view is 220 px wide and the panel
     * has a 220 px left margin.
     */
    private void updateListLayout() {
        spanCount = prefs.getInt("SP_ProSpanCount", 5);
        imageWidth = prefs.getInt("SP_ProImageWidth", 160);
        imageHeight = prefs.getInt("SP_ProImageHeight", 160);
        if (spanCount <= 0) spanCount = 5;
        if (imageWidth <= 0) imageWidth = 160;
        if (imageHeight <= 0) imageHeight = 160;
        int rightSpace = DensityUtils.dip2px(mActivity, spanCount * (imageWidth + 10));
        int leftSpace = DensityUtils.getScreenWidth(mActivity) - rightSpace;
        // A grid wider than the screen clamps the side view to zero width instead of giving a
        // negative margin.
        if (leftSpace < 0) leftSpace = 0;
        vw.getLayoutParams().width = leftSpace;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) llContent.getLayoutParams();
        params.setMargins(leftSpace, 0, 0, 0);
        llContent.setLayoutParams(params);
    }

    /**
     * Builds the category list inside an Rx map step using the scheduling from
     * RxSchedulers.normalSchedulers, then binds it to a new CategoryAdapter. Local product counts
     * are keyed by category sid as a string, and the key "0" means unclassified.
     */
    private void loadCategories() {
        mRxManager.add(Observable.just("load").map(new Func1<String, List<Category>>() {
            @Override
            public List<Category> call(String s) {
                Map<String, Integer> productCount = LitePalManager.getInstance().getProductCountByCategory();
                categories = new ArrayList<>();
                categories.addAll(LitePalManager.getInstance().getCategories());
                if(ListUtils.isEmpty(categories)){
                    categories = new ArrayList<>();
                }
                long allCount = 0;
                if (categories != null && categories.size() > 0) {
                    // Only categories with an entry in the count map add to the "All" total; a
                    // category missing from the map keeps its own count.
                    for (Category category : categories) {
                        if (productCount.containsKey("" + category.sid)) {
                            category.productCountLocal = productCount.get("" + category.sid);
                            allCount += category.productCountLocal;
                        }
                    }

                    // Example: counts {"3":4, "7":2, "0":1} with categories 3 and 7 give All = 7
                    // and the list [All, Unclassified(1), 3, 7]. An "Unclassified" row is added
                    // only when its count is above 0, and it has no sid set.
                    if (productCount.containsKey("0")) {
                        int unClassifiedCount = productCount.get("0");
                        allCount += unClassifiedCount;
                        if (unClassifiedCount > 0) {
                            Category cg = new Category();
                            cg.productCountLocal = unClassifiedCount;
                            cg.name = getString(R.string.unclassified);
                            categories.add(0, cg);
                        }
                    }
                } else {
                    // With no local categories, "All" shows the total local product count, and the
                    // categories are requested from the server. The fetched ones are appended to
                    // the same list and saved locally only when the error code is 0.
                    allCount = LitePalManager.getInstance().getProductCount();
                    ReqCategory request = new ReqCategory();
                    PosApi.getInstance().queryCategories(request).subscribe(new RxSubscriber<ResData<Data<Category>>>(mActivity) {
                        @Override
                        public void _onNext(ResData<Data<Category>> data,int requestId) {
                            if (data.error.code == 0) {
                                categories.addAll(data.data.list);
                                LitePalManager.getInstance().saveCategories(categories);
                            }
                        }

                        @Override
                        public void _onError(ErrData errData) {
                        }
                    });
                }
                // "All" is inserted last at index 0, so it always comes first, ahead of any
                // "Unclassified" row.
                allCategory.productCountLocal = allCount;
                categories.add(0, allCategory);
                return categories;
            }
        }).compose(RxSchedulers.<List<Category>>normalSchedulers()).subscribe(new RxSubscriber<List<Category>>(mActivity) {

            @Override
            public void _onError(ErrData errData) {
                showToast(errData);
            }

            @Override
            public void _onNext(List<Category> data,int requestId) {
                // A new adapter is built on every load. A click marks the row, repaints it,
                // updates the sub-category strip and filters the grid.
                categoryAdapter = new CategoryAdapter(mActivity, data);
                categoryAdapter.setColors(backgroundColorRes,textColorRes);
                categoryAdapter.attachToRecyclerView(recyclerView);
                categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        categoryAdapter.setPosition(position);
                        categoryAdapter.notifyDataSetChanged();
                        Category category = categoryAdapter.getItem(position);
                        showCategory(category);
                        filterByCategory(category);
                    }
                });
            }
        }));
    }

    private void setupScanner() {
        // The keyboard height listener turns scanner buffering off while the soft keyboard is
        // open. When the keyboard closes it turns buffering back on and moves focus to the header,
        // so the search box stops taking key input.
        keyboardProvider = new FullScreenKeyboardProvider(mActivity).setHeightListener(height -> {
            if (height > 0) {
                scanEnabled = false;
            } else {
                scanEnabled = true;
                mRlHeader.requestFocus();
            }
        });
        keyboardProvider.init();
        et.setHighlightColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.kLightRedColor));
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete returns false, so the EditText handles it as usual.
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    // Only the key-up event triggers a search; the down event returns false so it
                    // passes through.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Debounces repeated Enter events before searching
                        if (handler == null) {
                            handler = new Handler();
                            searchRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String val = et.getText().toString().trim();
                                    String debug = val + "----" + keyCode;
                                    if (et != null) {
                                        et.setText(val);
                                        applySearch();
                                    }
                                }
                            };
                        }
                        // The pending search is cancelled before reposting, so Enter presses less
                        // than 200 ms apart lead to a single search, 200 ms after the last one.
                        if (searchRunnable != null) {
                            handler.removeCallbacks(searchRunnable);
                        }
                        handler.postDelayed(searchRunnable, 200);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Selects the whole search text so the next scan or typing replaces it. It then resets the
     * category column to its first row ("All") and points the grid at a fresh "All" category with
     * the current search word.
     */
    private void applySearch() {
        et.selectAll();
        UIHelper.hideSystemKeyBoard(et);
        String name = et.getText().toString().trim();
        categoryAdapter.setPosition(0);
        categoryAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
        productFragment.setSearchWord(name);
        allCategory = new Category();
        allCategory.name = getString(R.string.all);
        allCategory.sid = -1L;
        productFragment.setCategory(allCategory);
        productFragment.refresh();
    }

    /**
     * Builds a new fragment on every call, including after a settings change, with image sizes
     * converted from dp to px. It then swaps the fragment into the container through
     * showListFragment.
     */
    private void initListFragment() {
        productFragment = ProductListFragment.newInstance(mActivity);
        productFragment.setSpanAndSize(spanCount, DensityUtils.dp2px(mActivity, imageWidth), DensityUtils.dp2px(mActivity, imageHeight));
        productFragment.setSearchWord("");
        productFragment.setCategory(allCategory);
        productFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemSelected(Object item, int position) {
                // Only source mode 0 selects products. Example: with number = -1 and ReturnGoods
                // off, the click shows a toast and nothing is selected.
                if (source == 0) {
                    pendingSelect = true;
                    if (!PreferenceManager.getInstance().getSalePrefs().getBoolean("ReturnGoods", false)) {
                        if (number < 0) {
                            showToast(getString(R.string.return_cannot_switched));
                            return;
                        }
                    }
                    selectProduct((Product) item);
                }
            }
        });
        showListFragment();
    }

    /**
     * Each field writes its parsed value to preferences and commits on every change, so edits are
     * kept even if the dialog is just dismissed. The default button sets 5/160/160 through the
     * same watchers.
     */
    private void showSettingsDialog() {
        settingsChanged = false;
        MyDialog dialog = new MyDialog(mActivity, R.layout.dialog_common2);
        View v = mActivity.getLayoutInflater().inflate(R.layout.dialog_pro_settings, null);
        dialog.setCustomView(v);
        dialog.setCloseable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        EditText et_proSpanCount = (EditText) v.findViewById(R.id.et_proSpanCount);
        EditText et_proImageWidth = (EditText) v.findViewById(R.id.et_proImageWidth);
        EditText et_proImageHeight = (EditText) v.findViewById(R.id.et_proImageHeight);
        et_proSpanCount.setText("" + prefs.getInt("SP_ProSpanCount", 5));
        et_proImageWidth.setText("" + prefs.getInt("SP_ProImageWidth", 160));
        et_proImageHeight.setText("" + prefs.getInt("SP_ProImageHeight", 160));
        et_proSpanCount.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                settingsChanged = true;
                prefs.put("SP_ProSpanCount", NumericFormat.getValue2(editable.toString())).commit();
            }
        });
        et_proImageWidth.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                settingsChanged = true;
                prefs.put("SP_ProImageWidth", NumericFormat.getValue2(editable.toString())).commit();
            }
        });
        et_proImageHeight.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                settingsChanged = true;
                prefs.put("SP_ProImageHeight", NumericFormat.getValue2(editable.toString())).commit();
            }
        });
        v.findViewById(R.id.tv_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_proSpanCount.setText("5");
                et_proImageWidth.setText("160");
                et_proImageHeight.setText("160");
            }
        });
        dialog.showWithInput(et_proSpanCount);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (settingsChanged) {
                    // updateListLayout runs first, so the new fragment gets the re-read and
                    // corrected column count and image sizes.
                    updateListLayout();
                    initListFragment();
                }
            }
        });
    }

    /**
     * Keys have the form field_direction, and the default sort has an empty key. As a side effect,
     * this also sets sortName, and a null sortKey never matches, so it leaves the default label.
     */
    public List<MenuInfo> buildSortMenu() {
        List<MenuInfo> array = new ArrayList<>();
        array.add(new MenuInfo("", getString(R.string.default_sort)));
        array.add(new MenuInfo("createTime_desc", getString(R.string.latest_release)));
        array.add(new MenuInfo("price1_desc", getString(R.string.price_sort_desc)));
        array.add(new MenuInfo("price1_asc", getString(R.string.price_sort)));
        array.add(new MenuInfo("productNumber_desc", getString(R.string.artno_desc)));
        array.add(new MenuInfo("productNumber_asc", getString(R.string.artno_asc)));
        array.add(new MenuInfo("totalStock_desc", getString(R.string.stock_sort_desc)));
        array.add(new MenuInfo("totalStock_asc", getString(R.string.stock_sort)));
        sortName = getString(R.string.default_sort);
        for (MenuInfo m : array) {
            if (m.key.equalsIgnoreCase(sortKey)) {
                sortName = m.name;
                break;
            }
        }
        return array;
    }


    /**
     * Any exception from the transaction is printed and swallowed, which leaves whatever fragment
     * was shown before.
     */
    public void showListFragment() {
        try {
            androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_container, productFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sort options in a bottom sheet. The highlighted row comes from the stored
     * "ProductOrderBy" preference, not from sortKey.
     */
    private void showSortDialog(View view) {
        View contentView = View.inflate(mActivity, R.layout.bottom_sheet_listview, null);
        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText(R.string.sort);
        MyBottomSheetDialog sheet = new MyBottomSheetDialog(mActivity);
        sheet.setContentView(contentView);
        View ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheet.dismiss();
            }
        });
        sheet.show();
        RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        List<MenuInfo> menus = buildSortMenu();
        listView.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));
        String proFilterSortKey = PreferenceManager.getInstance().getAppPrefs().getString("ProductOrderBy", "");
        listView.setAdapter(new BaseRecyclerAdapter<MenuInfo>(R.layout.item_text_item, menus) {
            @Override
            public void convert(ViewHolder holder, final MenuInfo item, final int position) {
                TextView textView = (TextView) holder.getView(R.id.text1);
                ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
                // Arrow characters are removed from the labels because direction is shown by the
                // icon instead.
                textView.setText(item.name.replace("↓", "").replace("↑", ""));
                // The first two rows (default and latest release) get no icon; a key ending in
                // "desc" gets the down icon and any other key gets the up icon.
                if (position > 1) {
                    iv_check.setVisibility(View.VISIBLE);
                    if (item.key.endsWith("desc")) {
                        iv_check.setImageResource(R.mipmap.down);
                    } else {
                        iv_check.setImageResource(R.mipmap.up);
                    }
                } else {
                    iv_check.setVisibility(View.GONE);
                }
                textView.setSelected(item.key.equalsIgnoreCase(proFilterSortKey));
                textView.setOnClickListener(v -> {
                    // The chosen key is committed before applySearch so the list reload runs after
                    // the new order is stored.
                    PreferenceManager.getInstance().getAppPrefs().put("ProductOrderBy", item.key).commit();
                    applySearch();
                    sheet.dismiss();
                });
            }
        });
    }

    /**
     * Checks run in this order: product number present, unit price text present, no local
     * duplicate (beep and refocus the number field), and network available. Only then is the
     * product uploaded.
     */
    private void showAddProductDialog() {
        final AddProductDialog dialog = new AddProductDialog(mActivity);
        dialog.setTitleText(getString(R.string.add_product));
        dialog.setListener(new AddProductDialog.ProductListener() {
            @Override
            public void onSubmit(boolean choose, Product product) {
                if (StringUtils.isEmpty(product.productNumber)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.product_number_cannot_empty));
                    return;
                }
                if (StringUtils.isEmpty(dialog.getUnitPriceEdit().getText().toString())) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.unit_price_cannot_empty));
                    return;
                }
                if (LitePalManager.getInstance().checkProduct(product) != null) {
                    showToast(getString(R.string.product_already_exists));
                    new SoundPlayer().play(FeedbackSound.BEEP);
                    dialog.getProductNumberEdit().requestFocus();
                } else if (NetUtil.isNetworkAvailable(mActivity)) {
                    uploadProduct(product, choose, dialog);
                } else {
                    showToast(getString(R.string.no_network));
                }
            }

            @Override
            public void onGenerate() {
                // Fills the product number with the current time as a 14-digit yyyyMMddHHmmss
                // string.
                dialog.setProductNumber(DateUtil.getCurDateStr("yyyyMMddHHmmss"));
            }
        });
        dialog.show();
    }

    /**
     * On error code 0, the server's copy of the product is saved locally, optionally selected when
     * "choose" is set, and the dialog inputs are cleared for the next entry. Any other code goes
     * to _onError, which shows a toast.
     */
    private void uploadProduct(Product product, boolean choose, final AddProductDialog dialog) {
        mRxManager.add(PosApi.getInstance().uploadProduct(product).compose(RxSchedulers.<ResData<Product>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Product>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ResData<Product> data, int requestId) {
                        if (data.error.code == 0) {
                            Product product = data.data;
                            product.save();
                            showToast(getString(R.string.success));
                            if (choose) {
                                selectProduct(product);
                            }
                            dialog.resetInputs();
                        } else {
                            _onError(data.error);
                        }
                    }
                }));
    }

    /**
     * Returns silently when offline. Otherwise it asks the server for up to 9999 children of the
     * category, saves the category locally and emits it, and the subscriber shows whatever is in
     * category.children.
     */
    private void loadSubCategories(final Category category) {
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            return;
        }
        final ReqCategory request = new ReqCategory();
        request.limit = 9999;
        request.parentId = category.sid;
        mRxManager.add(Observable.just("loadSub").map(new Func1<String, Category>() {
            @Override
            public Category call(String s) {
                PosApi.getInstance().queryCategories(request).subscribe(new RxSubscriber<ResData<Data<Category>>>(mActivity) {
                    @Override
                    public void _onNext(ResData<Data<Category>> data,int requestId) {
                        if (data.error.code == 0) {
                            // The children are stored on the same Category object that the map
                            // step saves and emits.
                            category.children = data.data.list;
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                });
                List<Category> data = new ArrayList<>();
                data.add(category);
                LitePalManager.getInstance().saveCategories(data);
                return category;
            }
        }).compose(RxSchedulers.<Category>normalSchedulers()).subscribe(new RxSubscriber<Category>(mActivity) {

            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(mActivity, errData);
            }

            @Override
            public void _onNext(Category category,int requestId) {
                if (category != null) {
                    showCategoryChildren(category.children);
                }
            }
        }));
    }

    /**
     * A zero price1 opens the presenter's sale dialog for quantity 1, with the price editable and
     * notUseSaleMore set. Any other price adds the product to the current RetailActivity if one
     * exists.
     */
    private void selectProduct(Product item) {
        if (item.price1 == 0) {
            SalePricing pricing = new SalePricing();
            PriceOption option = pricing.getPriceOption();
            option.notUseSaleMore = true;
            SaleResult result = pricing.createSaleResult(false, option, 1, item);
            SaleItem saleItem = result.item;
            saleItem.changePrice = true;
            mPresenter.showSaleDialog(mActivity, saleItem, 0, result);
        } else {
            AppCompatActivity activity = RetailActivity.currentActivity;
            if (activity != null && activity instanceof RetailActivity) {
                ((RetailActivity) activity).addProduct("", item);
            }
        }
        // Weighted products, and products with more than one stock entry, close this screen after
        // selection.
        if (item.needWeighted || item.stocksSize > 1) {
            terminate(null);
        }
    }

    /**
     * Children come from the in-memory list, or else are parsed from childrenJson, or else are
     * loaded from the server. A category with no children hides the strip.
     */
    private void showCategory(Category category) {
        if(category.childrenCount>0){
            if(ListUtils.isEmpty(category.children)&& !StringUtils.isEmpty(category.childrenJson)){
                category.children = Json2Bean.getList(category.childrenJson,Category.class);
            }
            if(ListUtils.isEmpty(category.children)) {
                loadSubCategories(category);
            }else{
                showCategoryChildren(category.children);
            }
        } else {
            rv_sub.setVisibility(View.GONE);
        }
    }

    private void showCategoryChildren(List<Category> children) {
        rv_sub.setVisibility(View.VISIBLE);
        // A new adapter is built for each child list; the selected row is drawn in the primary
        // color and the others in the theme text color.
        childAdapter = new BaseRecyclerAdapter<Category>(R.layout.ml_item_category_children, children) {
            public int saleTitleMode;
            @Override
            public void convert(ViewHolder holder, Category item, int position) {
                TextView tv = (TextView) holder.getView(R.id.text1);
                boolean selected = childAdapter.getPosition() == position;
                tv.setTextColor(mActivity.getResources().getColor(selected?R.color.app_colorPrimary:textColorRes));
                if (titleHelper == null) {
                    titleHelper = new TitleHelper(mActivity);
                    saleTitleMode = PosSettings.getInstance().getSaleDisplayTitle();
                }
                // Names are formatted by TitleHelper with the display-title mode and "/" as the
                // separator.
                tv.setText(titleHelper.formatCategoryName(item, saleTitleMode, "/"));
            }
        };
        rv_sub.setAdapter(childAdapter);
        childAdapter.setSelectable(false);
        // A click stores the position and repaints, so the highlight moves, then filters the grid
        // by that child.
        childAdapter.setOnItemClickListener((parent, view, position, id) -> {
            childAdapter.setPosition(position);
            childAdapter.notifyDataSetChanged();
            filterByCategory(childAdapter.getItem(position));
        });
    }

    /**
     * Unlike applySearch, this keeps the current category column and search text, resets paging
     * and filters only by the given category.
     */
    private void filterByCategory(Category category) {
        productFragment.resetPage();
        productFragment.setCategory(category);
        String name = et.getText().toString().trim();
        productFragment.setSearchWord(name);
        productFragment.refresh();
    }

}
