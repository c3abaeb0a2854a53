/*
 * Shows the current store's dining tables as a five-column grid or a one-column list, filtered by
 * room tab, status tab and search keyword, and sends a tapped table to a selection listener, a
 * confirm dialog, a diners dialog or an ordering screen, depending on its status and the store's
 * industry type. initViews binds the adapter from two stored display flags and asks the presenter
 * for rooms. The presenter answers through showRooms, which wires the room tabs and calls
 * loadTables. loadTables builds a ReqTable from the roomId, status and searchKeyword fields, and
 * the answer arrives in showTables, which fills the adapter and rewires the status tabs. The
 * directPay and selectListener fields must be set before a tap for them to change what the tap
 * does.
 */
package com.priratix.meal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.meal.bean.ReqTable;
import com.priratix.api.mall.meal.data.SimpleOrder;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.meal.activity.MealActivity;
import com.priratix.meal.activity.TableActivity;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.DiscountDialog;

import app.util.TimeUtils;
import app.core.ui.widget.dialog.DialogHelper;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.config.PreferenceManager;
import app.enums.ShopType;
import app.enums.TableStatus;
import app.fragments.TableSelectAction;
import app.base.BaseMvpFragment;
import app.sync.callback.TableListener;
import app.pos.sale.TableRoomPresenter;
import app.pos.tableview.TableView;
import app.pos.config.PosSettings;

import java.util.List;

/**
 * 餐桌列表
 */
public class TablesFragment extends BaseMvpFragment<TableRoomPresenter> implements TableView {

    /**
     * Room tabs; showRooms reads rooms.get(tab.getPosition()), so the tabs must be in the same
     * order as the rooms list it receives.
     */
    @BindView(R.id.tab)
    public TabLayout tab_room;
    /**
     * Every tab here must carry a MenuInfo tag, because showTables casts each selected tab's tag
     * to MenuInfo.
     */
    @BindView(R.id.tab1)
    public TabLayout tab_status;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.btn_search)
    public ImageView btn_search;
    @BindView(R.id.iv_show)
    public ImageView iv_show;
    @BindView(R.id.iv_sort)
    public ImageView iv_sort;
    @BindView(R.id.rl_empty)
    public RelativeLayout rl_empty; //无桌

    public int count;
    public Activity activity;
    /**
     * Holds the two display flags TABLES_SHOW_MODE and TABLES_SORT_OPERATE_DATETIME, which keep
     * their values across visits.
     */
    public SharePreferenceUtils sharedPrefs;
    public SharePreferenceUtils cachePrefs;
    public String searchKeyword;
    /**
     * Status filter sent in each request; null until a room tab is first selected, which resets it
     * to the All status.
     */
    public String status;
    /**
     * Read once in initViews and passed unchanged to every presenter call.
     */
    public int storeId;
    /**
     * Room filter; a selected room whose sid is 0 is handled as a direct-pay entry and loads no
     * tables.
     */
    public int roomId;
    /**
     * Set only through tryLoadData; it decides whether the room-0 tab opens MealActivity or hands
     * a table to selectListener.
     */
    public boolean directPay;
    /**
     * When non-null, the fragment acts as a picker: a tapped table is passed back and no screen is
     * opened.
     */
    public TableListener selectListener;

    /**
     * Replaced on every bindTableAdapter call, so earlier instances and their data are dropped.
     */
    public BaseRecyclerAdapter<DRTable> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_tables;
    }

    @Override
    public void initViews() {
        activity = getActivity();
        sharedPrefs = PreferenceManager.getInstance().getAppPrefs();
        cachePrefs = PreferenceManager.getInstance().getSalePrefs();
        storeId = PosSettings.getInstance().getDrSaleMode();

        // The keyboard action runs the same search as the button; returning false leaves the event
        // unconsumed.
        et.setOnEditorActionListener((view, actionId, event) -> {
            loadTables();
            clearSearchFocus();
            return false;
        });
        // The stored layout and sort flags are applied before rooms load, so the first showTables
        // fills an adapter of the right shape.
        bindTableAdapter(sharedPrefs.getBoolean("TABLES_SHOW_MODE", false),
                sharedPrefs.getBoolean("TABLES_SORT_OPERATE_DATETIME", false));
        // The reply comes back through showRooms.
        presenter.loadRooms(activity, tab_room, storeId);
        swipe.setOnRefreshListener(this::onRefresh);
    }

    @OnClick({R.id.btn_search, R.id.iv_show, R.id.iv_sort})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_search: {
                loadTables();
                clearSearchFocus();
                break;
            }
            case R.id.iv_show: {
                // The new flag is committed before rebinding, so the next initViews restores the
                // same layout.
                boolean showMode = !sharedPrefs.getBoolean("TABLES_SHOW_MODE", false);
                sharedPrefs.put("TABLES_SHOW_MODE", showMode).commit();
                bindTableAdapter(showMode, sharedPrefs.getBoolean("TABLES_SORT_OPERATE_DATETIME", false));
                // The rebuilt adapter starts empty, so rooms are reloaded; showRooms then reloads
                // tables when more than one room is returned.
                presenter.loadRooms(activity, tab_room, storeId);
                break;
            }
            case R.id.iv_sort: {
                //按最后操作时间排序
                boolean needSortByTime = !sharedPrefs.getBoolean("TABLES_SORT_OPERATE_DATETIME", false);
                sharedPrefs.put("TABLES_SORT_OPERATE_DATETIME", needSortByTime).commit();
                // bindTableAdapter is not called on this path, so the sort icon state is set here
                // directly.
                iv_sort.setSelected(needSortByTime);
                //加载数据 不过没改变接口数据
                presenter.loadRooms(activity, tab_room, storeId);
                break;
            }
        }
    }

    public void onRefresh() {
        loadTables();
    }

    /**
     * Only stores the flag; no request is made here.
     */
    public void tryLoadData(boolean directPay) {
        this.directPay = directPay;
    }

    /**
     * Collects every current filter into one request; limit 9999 asks for the tables in a single
     * call, with no paging.
     */
    private void loadTables() {
        searchKeyword = et.getText().toString().trim();
        // The spinner is hidden again in showTables.
        swipe.setRefreshing(true);
        ReqTable rq = new ReqTable();
        rq.roomId = roomId;
        rq.status = status;
        rq.sw = searchKeyword;
        rq.limit = 9999;
        presenter.loadTables(activity, rq, storeId, tab_status);
    }

    @Override
    public void showRooms(List<DRRoom> rooms, SaleStat stat) {
        // With one room or none, no listener is wired and no tables load; only a no-table toast
        // shows. For example, a list of one room gives only the toast.
        if (rooms.size() > 1) {
            // loadRooms can run many times (init, show toggle, sort toggle), so old listeners are
            // cleared to keep one load per selection.
            tab_room.clearOnTabSelectedListeners();
            tab_room.setTabMode(TabLayout.MODE_SCROLLABLE);
            tab_room.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    final DRRoom room = rooms.get(tab.getPosition());
                    roomId = room.sid;
                    // Changing rooms resets the status filter to All.
                    status = TableStatus.All.getName();
                    if (roomId == 0) {
                        // A transient table with directPay true, named after the tab label, stands
                        // for the room-0 entry.
                        DRTable drTable = new DRTable();
                        drTable.directPay = true;
                        drTable.name = tab.getText().toString();
                        if (directPay) {
                            // Selecting the first tab fires this listener again for position 0
                            // before the table is saved and MealActivity opens.
                            tab_room.getTabAt(0).select();
                            PosSettings.getInstance().saveDrTable(drTable);
                            UIHelper.jumpActivity(activity, MealActivity.class);
                        } else if (selectListener != null) {
                            selectListener.onTableLoaded(drTable);
                        }
                    } else {
                        loadTables();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Adding a listener does not fire it for the tab already selected, so tables are
            // loaded once here with the current roomId and status (0 and null on first use).
            loadTables();
        } else {
            ToastUtil.getInstance().showToast(activity, getString(R.string.no_table));
        }
    }

    @Override
    public void showTables(List<DRTable> tables, SaleStat stat) {
        // The empty-state view is shown when ListUtils reports the list empty, and hidden
        // otherwise.
        rl_empty.setVisibility(ListUtils.isEmpty(tables) ? View.VISIBLE : View.GONE);
        swipe.setRefreshing(false);
        adapter.setData(tables);

        //单击餐桌状态 仅refresh
        tab_status.clearOnTabSelectedListeners();
        // The listener is rebuilt on each reply so only one exists; a status change keeps roomId
        // and keyword and reloads.
        tab_status.setTabMode(TabLayout.MODE_SCROLLABLE);
        tab_status.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MenuInfo item = (MenuInfo) tab.getTag();
                // The tab's MenuInfo key becomes the status sent by the next loadTables.
                status = item.key;
                loadTables();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //保存餐桌及订单号
    public void saveTableOrder(DRTable table) {
        // The current user is stamped onto the table before it is saved, so later screens read it
        // from the saved table.
        table.salerName = PosSettings.getInstance().getUsername();
        table.salerId = (int) PosSettings.getInstance().getUserId();

        PosSettings.getInstance().saveDrTable(table);
        // If the table has an order, its id is stored under DR_tableOrderId; otherwise the key is
        // removed, so a previous table's order id is not read for this one.
        if (table.order != null) {
            PreferenceManager.getInstance().getSalePrefs().put("DR_tableOrderId", table.order.id).commit();
        } else {
            PreferenceManager.getInstance().getSalePrefs().remove("DR_tableOrderId").commit();
        }
    }

    @Override
    public void showTable(DRTable table) {
        // Relies on table.position, which jumpTableMenu sets before opening the diners dialog.
        adapter.notifyItemChanged(table.position);
        PosSettings.getInstance().saveDrTable(table);
        UIHelper.jumpActivity(activity, MealActivity.class);
    }

    @Override
    public void showTableStatus(DRTable table, int position) {
        adapter.notifyItemChanged(position);
        ToastUtil.getInstance().showToast(activity, getString(R.string.submit_succeeded));
    }

    private void clearSearchFocus() {
        UIHelper.hideSystemKeyBoard(et);
        // Selects the whole keyword, so the next typing replaces it instead of appending.
        et.setSelection(0, et.length());
        et.clearFocus();
    }

    private void bindTableAdapter(boolean listMode, boolean sortByTime) {
        // listMode true gives the one-column list layout and icon; false gives the card grid.
        iv_show.setImageResource(listMode ? R.mipmap.ml_show2 : R.mipmap.ml_show1);
        iv_sort.setSelected(sortByTime);
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<DRTable>(listMode ? R.layout.ml_item_table_list : R.layout.ml_item_table) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder holder, DRTable t, int position) {
                // Rows are numbered from 1: position 0 with name A1 shows "1.A1".
                holder.setText(R.id.tv, (position + 1) + "." + t.name)
                        .setText(R.id.tv_repastNumber, NumericFormat.formatDouble(t.customerNumber))
                        .setText(R.id.tv_personLimit, NumericFormat.formatDouble(t.seatNumber));
                // Order values are copied onto the table so the elapsed time and price below read
                // one source; with no order, the table's own values stay.
                final SimpleOrder order = t.order;
                if (order != null) {
                    t.orderDateTime = order.orderDateTime;
                    t.totalPrice = order.totalPrice;

                    final CurrencyInfo currency = order.currency;
                    t.currencyName = currency.name;
                    t.currencyDecimals = currency.decimals;
                }
                String repastTime = "";
                if (!StringUtils.isEmpty(t.orderDateTime)) {
                    final TimeUtils utils = new TimeUtils();
                    // Elapsed minutes come back as a string and are parsed to int, so "35" is
                    // shown as "35 m".
                    int minutes = Integer.parseInt(utils.getElapsedMinutes(t.orderDateTime));
                    repastTime = utils.format("%s m", minutes);
                }
                holder.setText(R.id.tv_repast_time, repastTime);

                TextView tv_totalPrice = (TextView) holder.getView(R.id.tv_totalPrice);
                // A total of exactly 0.0 hides the price; any other value is formatted to the
                // currency's decimals with the currency name appended.
                if (t.totalPrice != .0) {
                    tv_totalPrice.setVisibility(View.VISIBLE);
                    tv_totalPrice.setText(NumericFormat.formatDigitToStr(t.totalPrice, t.currencyDecimals) + t.currencyName);
                } else {
                    tv_totalPrice.setVisibility(View.GONE);
                }
                updateStatus((RelativeLayout) holder.getView(R.id.root),
                        (TextView) holder.getView(R.id.tv_status), t);
            }

            // Matches status case-insensitively in a fixed order; a status that matches none of
            // the five keeps the Ready colour and text.
            private void updateStatus(RelativeLayout myRootView, TextView tv_status, DRTable table) {
                int bgResId = R.color.ml_status_ready;
                int textResId = R.string.ml_status_ready;

                if (table.status.equalsIgnoreCase(TableStatus.Ready.getName())) {
                    // default 空闲
                } else if (table.status.equalsIgnoreCase(TableStatus.Taken.getName())) {
                    bgResId = R.color.ml_status_taken;
                    textResId = R.string.ml_status_taken;
                } else if (table.status.equalsIgnoreCase(TableStatus.Ordered.getName())) {
                    bgResId = R.color.ml_status_ordered;
                    textResId = R.string.ml_status_ordered;
                } else if (table.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
                    bgResId = R.color.ml_status_urged;
                    textResId = R.string.ml_status_urged;
                } else if (table.status.equalsIgnoreCase(TableStatus.Paid.getName())) {
                    bgResId = R.color.ml_status_paid;
                    textResId = R.string.ml_status_paid;
                }
                tv_status.setText(getResources().getString(textResId));
                myRootView.setBackgroundResource(bgResId);
            }
        });
        adapter.setClickEnabled(false);
        // One column in list mode, five in grid mode.
        final GridLayoutManager manager = new GridLayoutManager(activity, listMode ? 1 : 5);
        recyclerView.setLayoutManager(manager);
        // Each tap goes through jumpTableMenu with the adapter position, which is kept on the
        // table for later row refreshes.
        adapter.setOnItemClickListener((l, v, position, id) -> {
            jumpTableMenu(adapter.getItem(position), position);
        });
    }

    /**
     * Reuses the discount dialog as a number input with its discount button hidden; empty input
     * becomes 0 diners, and "3.7" becomes 3 by truncation.
     */
    private void showDinersDialog(DRTable table) {
        final String title = getString(R.string.number_of_diners) + String.format("(%s)", table.name);
        final String unitText = getString(R.string.people);
        final DiscountDialog dialog = new DiscountDialog(activity);
        dialog.show();
        dialog.setTitleText(title);
        dialog.setValue(NumericFormat.formatDouble(table.customerNumber));
        dialog.setUnitText(unitText);
        dialog.hideDiscountButton();
        dialog.setListener((number, discount) -> {
            int repastNumber;
            if (StringUtils.isEmpty(number)) {
                repastNumber = 0;
            } else {
                repastNumber = (int) Double.parseDouble(number);
            }
            final ReqTable params = new ReqTable();
            params.id = table.sid;
            params.roomId = table.roomId;
            params.customerNumber = repastNumber;
            // Only table id, room and diner count are sent; the dialog's discount argument is not
            // used.
            presenter.applyDiscount(activity, dialog, table, params);
        });
    }

    private void openTableActivity(DRTable table) {
        // The table and its order id are saved before TableActivity opens, so the new screen reads
        // them from settings.
        saveTableOrder(table);
        UIHelper.jumpActivity(activity, TableActivity.class);
    }

    /**
     * 单击餐桌跳转
     */
    private void jumpTableMenu(final DRTable table, final int position) {
        if (selectListener != null) {// 选择模式：直接回传餐桌
            selectListener.onTableLoaded(table);
            return;
        }

        // Read on each tap, so a change to the store's industry type applies at once.
        final int saleIndustryType = PosSettings.getInstance().getSaleStoreIndustryType();
        // Paid is checked first, so even a fast-meal store asks to clear a paid table; the confirm
        // action gets the fragment, table and position.
        if (table.status.equalsIgnoreCase(TableStatus.Paid.getName())) {
            DialogHelper.showConfirmDialog(activity, "", getString(R.string.confirm_clear) + "？", new TableSelectAction(this, table, position));
        } else if (saleIndustryType == ShopType.FastMeal.getValue()) { // 跳转快餐
            // In a fast-meal store, every status other than Paid goes straight to ordering.
            table.position = position;
            saveTableOrder(table);

            UIHelper.jumpActivity(activity, MealActivity.class);
        } else {
            // 空桌(可开台) 已开台 已下单(状态) 催菜(状态)
            if (table.status.equalsIgnoreCase(TableStatus.Ready.getName())) { //弹窗输入就餐人数
                table.position = position;
                showDinersDialog(table);
            } else if (table.status.equalsIgnoreCase(TableStatus.Taken.getName())) { // 未下单开台 直接点餐
                table.position = position;
                saveTableOrder(table);

                UIHelper.jumpActivity(activity, MealActivity.class);
            } else if (table.status.equalsIgnoreCase(TableStatus.Ordered.getName())) { //已下单 从订单信息进入
                // Ordered and Urged both open TableActivity without setting position; any other
                // status does nothing on tap.
                openTableActivity(table);
            } else if (table.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
                openTableActivity(table);
            }
        }
    }

    /**
     * Switches the fragment into picker mode; it also makes the room-0 tab pass its table back
     * when directPay is false.
     */
    public void setSelectListener(TableListener listener) {
        this.selectListener = listener;
    }

    // Accessors used by the clear-table confirm action, which lives outside this class.
    public static TableRoomPresenter getPresenter(TablesFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Returns the activity captured in initViews; null before initViews runs.
     */
    public static Activity getHostActivity(TablesFragment fragment) {
        return fragment.activity;
    }
}
