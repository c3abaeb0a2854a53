/*
 * Shows the restaurant's tables as a five-column grid, with every text drawn at a fixed font scale
 * of 1.75. On create, and again on each pull-to-refresh, loadTables fetches up to 50 tables
 * through RestaurantApi inside an Rx map step and hands the list to the adapter. Each cell shows a
 * running number and name, guest and seat counts, minutes since the order time, and the order
 * total in its currency. The cell's background color and label follow its status. Font scaling is
 * applied twice: once to the base context when it is attached, and again whenever getResources
 * finds a different scale.
 */
package com.priratix.meal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.mall.meal.bean.ReqTable;
import com.priratix.api.mall.meal.data.SimpleOrder;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.R;
import com.priratix.pos.bean.CurrencyInfo;

import app.enums.TableStatus;
import app.config.PreferenceManager;
import app.restaurant.RestaurantApi;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc: 餐桌列表
 */
public class TablesActivity
        extends AppCompatActivity {

    /**
     * Holds this activity, so the anonymous adapter, subscribers and toasts can use it as their
     * Context.
     */
    private AppCompatActivity activity;
    /**
     * Last table list that the API accepted; it is kept when a later response carries a non-zero
     * error code.
     */
    private List<DRTable> tables;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    private BaseRecyclerAdapter<DRTable> tableAdapter;

    public static boolean listMode = false;

    @Override
    public void attachBaseContext(Context newBase) {
        // Field initializers have already run at this point, so the scale applied to the base
        // context is the initial 1.75.
        fontScale = getFontScale();
        super.attachBaseContext(applyFontScale(newBase));
    }


    public float fontScale = 1.75f;

    private float getFontScale() {
        return fontScale;
    }

    @SuppressLint("NewApi")
    private Context applyFontScale(Context context) {
        // createConfigurationContext returns a context whose resources use the changed
        // configuration, and that context becomes the activity's base.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // The scale is re-applied on every lookup whose configuration differs, for example after a
        // system font change, so text size stays at fontScale.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.ml_act_home);
        findViewById(R.id.frame).setVisibility(View.GONE);
        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerView);

        initAdapter();
        loadTables();

        swipeRefresh.setOnRefreshListener(() -> {
            loadTables();
        });
    }


    private void initAdapter() {
        // The column count is fixed at five, whichever item layout the preference selects.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        recyclerView.setLayoutManager(layoutManager);

        // The TABLES_SHOW_MODE preference only picks the item layout: true uses the list-style
        // row, false or unset uses the grid cell.
        boolean b = PreferenceManager.getInstance()
                .getAppPrefs().getBoolean("TABLES_SHOW_MODE", false);
        tableAdapter = new BaseRecyclerAdapter<DRTable>(b ? R.layout.ml_item_table_list : R.layout.ml_item_table) {
            @Override
            public void convert(ViewHolder holder, DRTable item, int position) {
               // Numbering is one-based by adapter position: position 0 with name "A1" shows
               // "1.A1".
               holder.setText(R.id.tv, (position + 1) + "." + item.name)
                       .setText(R.id.tv_repastNumber, NumericFormat.formatDouble(item.customerNumber))
                       .setText(R.id.tv_personLimit, NumericFormat.formatDouble(item.seatNumber));
                // Order values are copied onto the table item, so the fields below read the same
                // way with or without an attached order; without one, the table's own values are
                // shown.
                if (item.order != null) {
                    item.orderDateTime = item.order.orderDateTime;
                    item.totalPrice = item.order.totalPrice;
                    item.currencyName = item.order.currency.name;
                    item.currencyDecimals = item.order.currency.decimals;
                }
                String time = "";
                if (!StringUtils.isEmpty(item.orderDateTime)) {
                    TimeUtils tu = new TimeUtils();
                    // The elapsed minutes arrive as a string and are parsed, then formatted; for
                    // example "12" becomes "12 m". With no order time the label stays empty.
                    int minutes = Integer.parseInt(tu.getElapsedMinutes(item.orderDateTime));
                    time = tu.format("%s m", minutes);

                }
                holder.setText(R.id.tv_repast_time, time);
                TextView tvTotalPrice = (TextView) holder.getView(R.id.tv_totalPrice);
                // A zero total hides the price view. Otherwise the total is formatted with the
                // currency's decimals and followed by the currency name.
                if (item.totalPrice != 0) {
                    tvTotalPrice.setVisibility(View.VISIBLE);
                    tvTotalPrice.setText(NumericFormat.formatDigitToStr(item.totalPrice, item.currencyDecimals) + item.currencyName);
                } else {
                    tvTotalPrice.setVisibility(View.GONE);
                }
                showStatus((RelativeLayout) holder.getView(R.id.root), (TextView) holder.getView(R.id.tv_status), item);

            }

            private void showStatus(RelativeLayout layout, TextView tvStatus, DRTable table) {
                // Defaults to the ready color and label, so a status that matches none of the
                // names, compared without regard to case, is shown as ready.
                int color = R.color.ml_status_ready;
                int text = R.string.ml_status_ready;
                if (table.status.equalsIgnoreCase(TableStatus.Ready.getName())) {
                    color = R.color.ml_status_ready;
                    text = R.string.ml_status_ready;
                } else if (table.status.equalsIgnoreCase(TableStatus.Taken.getName())) {
                    color = R.color.ml_status_taken;
                    text = R.string.ml_status_taken;
                } else if (table.status.equalsIgnoreCase(TableStatus.Ordered.getName())) {
                    color = R.color.ml_status_ordered;
                    text = R.string.ml_status_ordered;
                } else if (table.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
                    color = R.color.ml_status_urged;
                    text = R.string.ml_status_urged;
                } else if (table.status.equalsIgnoreCase(TableStatus.Paid.getName())) {
                    color = R.color.ml_status_paid;
                    text = R.string.ml_status_paid;
                }
                tvStatus.setText(TablesActivity.this.getResources().getString(text));
                layout.setBackgroundResource(color);
            }
        };

        recyclerView.setAdapter(tableAdapter);

        tableAdapter.setAnimationEnabled(false);
        // A tap only toasts the zero-based position of the cell.
        tableAdapter.setOnItemClickListener((parent, view, position, id) -> ToastUtil.getInstance().showToast(activity, position + ""));

    }

    private void loadTables() {
        Observable.just("load").map(new Func1<String, List<DRTable>>() {
            @Override
            public List<DRTable> call(String s) {
                ReqTable req = new ReqTable();
                // Only the first 50 tables are requested.
                req.limit = 50;
                new RestaurantApi().getTables(req)
                        .subscribe(new RxSubscriber<ResData<Data<DRTable>>>(activity) {
                            @Override
                            public void _onNext(ResData<Data<DRTable>> data, int tag) {
                                // Only error code 0 replaces the cached list; other codes and
                                // errors keep the previous tables.
                                if (data.error.code == 0){
                                    tables = data.data.list;
                                }
                            }

                            @Override
                            public void _onError(ErrData errData) {

                            }
                        });

                // A null or empty cache becomes a new empty list, so the adapter is cleared rather
                // than given null.
                if (ListUtils.isEmpty(tables)) {
                    return new ArrayList<>();
                }
                return tables;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<DRTable>>(activity) {
            @Override
            public void _onError(ErrData errData) {
                // The refresh spinner is stopped on both error and success, so a failed pull does
                // not leave it spinning.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void _onNext(List<DRTable> items, int tag) {
                tableAdapter.setData(items);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

}
