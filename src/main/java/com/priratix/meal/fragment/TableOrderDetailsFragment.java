/*
 * Shows the items of the current table order in a pull-to-refresh list and lets staff print items
 * or return a single item. Rows are grouped under a time header that is shown whenever an item's
 * createTime does not match the previous row's. loadItems fetches the details for the table order
 * id held in PosSettings and hands the list to the adapter. The header and row print buttons
 * gather items in printItems and pass them to the listener given to setPrintListener. The return
 * button asks for a reason, and submitReturn posts it and then reloads. loadItems and printItems
 * use the activity and adapter that initViews sets up.
 */
package com.priratix.meal.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.meal.bean.ReqDetails;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.pos.R;
import com.priratix.pos.bean.ImageInfo;

import app.pos.config.PosSettings;
import app.restaurant.RestaurantApi;
import app.enums.PrintType;
import app.enums.ThemeMode;
import app.base.BaseMvpFragment;
import app.sync.callback.OrderItemListener;

import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TableOrderDetailsFragment extends BaseMvpFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    public Activity activity;
    /**
     * Holds a color resource id, not a color value; convert resolves it through
     * getResources().getColor for each bound row.
     */
    public int textColor;
    public BaseRecyclerAdapter<DROrderItem> adapter;

    /**
     * Replaced in loadItems by the response list when the error code is 0, otherwise left as a
     * fresh empty list.
     */
    public List<DROrderItem> items;
    /**
     * May be null, in which case printItems builds its list but delivers it nowhere.
     */
    public OrderItemListener printListener;

    @Override
    public int getLayoutId() {
        return R.layout.ml_frag_table_order;
    }

    @Override
    public void initViews() {
        activity = getActivity();
        textColor = R.color.app_textColor;
        // The theme name is compared without regard to case, so any casing of the Night name
        // switches row text to white.
        if (PosSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName())) {
            textColor = R.color.white;
        }

        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<DROrderItem>(R.layout.ml_item_table_sale) {
            @Override
            public void convert(ViewHolder holder, DROrderItem obj, int position) {
                LinearLayout panel = holder.getView(R.id.panel);
                // The first row always gets a header, because there is no previous row to compare
                // with.
                if (position == 0) {
                    panel.setVisibility(View.VISIBLE);
                    bindTimeHeader(holder, obj, position);
                } else {
                    DROrderItem lastItem = adapter.getItem(position - 1);
                    // The header is shown if either time is empty or the previous time does not
                    // start with this one; prefix matching means a previous "12:30:05" followed by
                    // "12:30" shares one header, while two empty times each get their own.
                    if (StringUtils.isEmpty(lastItem.createTime) || StringUtils.isEmpty(obj.createTime) || !lastItem.createTime.startsWith(obj.createTime)) {
                        panel.setVisibility(View.VISIBLE);
                        bindTimeHeader(holder, obj, position);
                    } else {
                        panel.setVisibility(View.GONE);
                    }
                }

                ImageView ivImg = holder.getView(R.id.iv);
                ImageView ivReturn = holder.getView(R.id.iv_return);

                TextView tv = holder.getView(R.id.tv);
                TextView tvNumber = holder.getView(R.id.tv_number);
                TextView tv_soPrice = holder.getView(R.id.tv_soPrice);
                TextView tv_total = holder.getView(R.id.tv_total);
                TextView tv_memo = holder.getView(R.id.tv_memo);

                // Assumes product is set on every item; only its image is allowed to be null in
                // loadImage.
                tv.setText(obj.product.title1);
                tv_soPrice.setText(NumericFormat.formatDouble(obj.soPrice));
                tv_total.setText(NumericFormat.formatDouble(obj.totalPrice));

                loadImage(ivImg, obj.product.image);
                int color = textColor;
                int paint = Paint.ANTI_ALIAS_FLAG;
                // A positive returnGoodsDetailId marks an item that has been returned: its text
                // turns gray and its title is struck through.
                if (obj.returnGoodsDetailId > 0) {
                    paint = Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
                    color = R.color.app_textGrayColor2;
                }
                tv.setTextColor(activity.getResources().getColor(color));
                tvNumber.setTextColor(activity.getResources().getColor(color));
                tv_soPrice.setTextColor(activity.getResources().getColor(color));
                tv_total.setTextColor(activity.getResources().getColor(color));
                // setFlags replaces every flag, so writing plain anti-aliasing also clears a
                // strike-through left on a recycled view.
                tv.getPaint().setFlags(paint);

                // Any exception while building attributes is swallowed and leaves the text empty,
                // so the memo line just stays hidden.
                String attributes = "";
                if (!ListUtils.isEmpty(obj.attributeInfos)) {
                    try {
                        attributes = "[" + obj.addAttributes() + "]";
                    } catch (Exception e) {
                    }
                }

                // The background is reset on every bind because recycled views may still carry the
                // green background of a return row.
                tvNumber.setBackgroundResource(R.color.transparent);
                tvNumber.setText("x" + NumericFormat.formatDouble(obj.number));

                boolean canBeReturnd = true;
                // A returnGoods row is the return entry itself: its memo is appended to the
                // attributes, so "[Spicy]" with memo "cold" becomes "[Spicy]-[cold]", and without
                // attributes it becomes "-[cold]".
                if (obj.returnGoods) {
                    attributes = attributes + "-[" + obj.memo + "]";
                    tvNumber.setText("Tx" + NumericFormat.formatDouble(obj.number));
                    tvNumber.setBackgroundResource(R.color.green);
                    canBeReturnd = false;
                } else if (obj.returnGoodsDetailId > 0) {
                    canBeReturnd = false;
                }

                // Hidden first so that a recycled row never shows a previous item's memo.
                tv_memo.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(attributes)) {
                    tv_memo.setVisibility(View.VISIBLE);
                    tv_memo.setText(attributes);
                }

                ImageView ivPrint = holder.getView(R.id.iv_print);
                // INVISIBLE rather than GONE keeps the row layout the same width whether or not
                // the button shows.
                ivPrint.setVisibility(obj.returnGoodsDetailId > 0 ? View.INVISIBLE : View.VISIBLE);
                ivPrint.setOnClickListener(v -> {
                    printItems(PrintType.KitchenSingle.getValue(), obj);
                });

                ivReturn.setVisibility(canBeReturnd ? View.VISIBLE : View.INVISIBLE);
                ivReturn.setOnClickListener(v -> {
                    // These checks repeat the visibility rules and show a toast if the click
                    // handler runs for an item that cannot be returned.
                    if (obj.returnGoods) {
                        ToastUtil.getInstance().showToast(activity, R.string.returned);
                        return;
                    } else if (obj.returnGoodsDetailId > 0) {
                        ToastUtil.getInstance().showToast(activity, getString(R.string.return_refund));
                        return;
                    }

                    InputDialog dialog = new InputDialog(activity);
                    dialog.show();
                    dialog.setTitle(getString(R.string.return_goods_reason));
                    dialog.setInputText("");
                    // Only this item's sid is sent, together with the table id stored on the item,
                    // so each return covers one line.
                    dialog.setOnInputListener((memo) -> {
                        List<Long> ids = new ArrayList<>();
                        ids.add(obj.sid);
                        submitReturn(obj.tableId, ids, memo);
                    });
                });
            }

            // Header text is createTime plus a name, taken from salerName first, then operator,
            // then operatorJson parsed into a SimpleUser. The three header buttons all print the
            // same time group and differ only in print type.
            private void bindTimeHeader(ViewHolder holder, DROrderItem obj, int position) {
                String text = obj.createTime;
                if (!StringUtils.isEmpty(obj.salerName)) {
                    text += "-" + obj.salerName;
                } else if (obj.operator != null) {
                    text += "-" + obj.operator.toName();
                } else if (!StringUtils.isEmpty(obj.operatorJson)) {
                    SimpleUser user = Json2Bean.getT(obj.operatorJson, SimpleUser.class);
                    text += "-" + user.toName();
                }
                holder.setText(R.id.tv_time, text);
                holder.getView(R.id.tv_printByTime).setOnClickListener(v -> printItems(PrintType.Press.getValue(), obj));
                holder.getView(R.id.tv_print).setOnClickListener(v -> printItems(PrintType.Kitchen.getValue(), obj));
                holder.getView(R.id.tv_print2).setOnClickListener(v -> printItems(PrintType.KitchenCopies.getValue(), obj));
            }

            // Falls back to the placeholder when the image or its url is missing; Glide also shows
            // it while loading and on error.
            private void loadImage(ImageView iv, ImageInfo image) {
                String url = image != null ? image.url : null;
                if (!StringUtils.isEmpty(url)) {
                    Glide.with(activity)
                            .load(url)
                            .centerCrop()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv);
                } else {
                    iv.setImageResource(R.mipmap.placeholder);
                }
            }
        });

        // A pull gesture and onRefresh both run the same reload.
        swipe.setOnRefreshListener(() -> loadItems());
    }

    public void onRefresh() {
        loadItems();
    }

    private void loadItems() {
        // The spinner is turned on before the request, and both subscriber paths below turn it off
        // again.
        swipe.setRefreshing(true);
        // Inside map, the API observable is subscribed and items is returned right after subscribe
        // returns, so the returned list holds the response only if that call delivered it before
        // returning.
        rxManager.add(Observable.just("details")
                .map(new Func1<String, List<DROrderItem>>() {
                    @Override
                    public List<DROrderItem> call(String s) {
                        items = new ArrayList<>();
                        try {
                            ReqCommon req = new ReqCommon();
                            req.id = PosSettings.getInstance().getDrTableOrderId();
                            // A limit of 9999 asks for all details in one page.
                            req.limit = 9999;

                            RestaurantApi api = new RestaurantApi();
                            Observable<ResData<Data<DROrderItem>>> call = api.getOrderDetails(req);

                            call.subscribe(new RxSubscriber<ResData<Data<DROrderItem>>>(activity) {
                                @Override
                                public void _onNext(ResData<Data<DROrderItem>> res, int reqType) {
                                    // Code 0 means success; any other code keeps the empty list,
                                    // which then clears the adapter.
                                    if (res.error.code == 0) {
                                        items = res.data.list;
                                    }
                                }

                                @Override
                                public void _onError(ErrData data) {
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return items;
                    }
                })
                .compose(RxSchedulers.<List<DROrderItem>>normalSchedulers())
                .subscribe(new RxSubscriber<List<DROrderItem>>(activity) {
                    @Override
                    public void _onError(ErrData data) {
                        // Errors only stop the spinner and leave the rows already shown.
                        swipe.setRefreshing(false);
                    }

                    @Override
                    public void _onNext(List<DROrderItem> res, int reqType) {
                        // Replaces the whole data set, so the header grouping in convert is
                        // recomputed against the new order.
                        adapter.setData(res);
                        swipe.setRefreshing(false);
                    }
                }));
    }

    /**
     * 同类菜品(时间相同)
     */
    private void printItems(int type, DROrderItem order) {
        // A null or empty createTime is set to "" so the equalsIgnoreCase calls below always have
        // a string to compare.
        if (StringUtils.isEmpty(order.createTime)) {
            order.createTime = "";
        }
        rxManager.add(Observable.just("items").map(new Func1<String, List<DROrderItem>>() {
            @Override
            public List<DROrderItem> call(String s) {
                List<DROrderItem> items = new ArrayList<>();
                // A single print sends just this item; every other type gathers all rows whose
                // createTime equals this one, ignoring case. This is exact matching, unlike the
                // prefix test used for headers, and empty times are written back as "" on the
                // adapter's own items.
                if (type == PrintType.KitchenSingle.getValue()) {//单菜
                    items.add(order);
                } else {
                    List<DROrderItem> data = adapter.getData();
                    for (DROrderItem item : data) {
                        if (StringUtils.isEmpty(item.createTime)) {
                            item.createTime = "";
                        }
                        if (order.createTime.equalsIgnoreCase(item.createTime)) {
                            items.add(item);
                        }
                    }
                }
                return items;
            }
        }).compose(RxSchedulers.<List<DROrderItem>>normalSchedulers())
                .subscribe(new RxSubscriber<List<DROrderItem>>(activity) {
                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    public void _onNext(List<DROrderItem> items, int reqType) {
                        if (printListener != null) {
                            // The listener receives the print type, the shared createTime and the
                            // gathered items.
                            printListener.onItemsLoaded(type, order.createTime, items);
                        }
                    }
                }));
    }

    /**
     * @param id      即tableId
     * @param ids     即DROrderItem:sid
     */
    private void submitReturn(long id, List<Long> ids, String content) {
        ReqDetails req = new ReqDetails();
        req.tableId = id;
        req.detailIds = ids;
        req.memo = content;

        RestaurantApi api = new RestaurantApi();
        Observable<ResData<SimpleBean>> call = api.getReturnDetails(req);

        rxManager.add(call.compose(RxSchedulers.<ResData<SimpleBean>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleBean>>(activity) {
                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(activity, data);
                    }

                    @Override
                    public void _onNext(ResData<SimpleBean> res, int reqType) {
                        // On code 0 a success toast is shown and the list reloads; any other code
                        // is routed to _onError so it is shown as a toast.
                        if (res.error.code == 0) {
                            ToastUtil.getInstance().showToast(activity, getString(R.string.submit_succeeded));
                            onRefresh();
                        } else {
                            _onError(res.error);
                        }
                    }
                }));
    }

    /**
     * The listener is held until replaced; passing null turns printing into a no-op.
     */
    public void setPrintListener(OrderItemListener printListener) {
        this.printListener = printListener;
    }
}
