/*
 * Lists orders from the local order store, 50 per page, and shows each order's upload state,
 * payments, sync errors and fiscal id. getObservable turns the keyword, the not-uploaded switch
 * and several settings into a query. bindItem styles each row and wires two actions. The status
 * icon reports to the OrderActionListener, and the delete icon goes through OrderDeleteClick; it
 * is offered only to managers after repeated sync failures.
 */
package app.member;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.api.base.ReqOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.R;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.fragment.ListFragment;

import app.config.PreferenceManager;
import app.format.SoIdValidator;
import app.pay.ui.PayMethodAdapter;
import app.pos.config.PosSettings;
import widget.adapter.ViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderListFragment extends ListFragment<ListPresenter, Order> {
    public String searchKeyword;
    public boolean showNotUpload;
    public OrderActionListener listener;
    public boolean canDelete;

    public OrderListFragment() {

    }

    public static OrderListFragment newInstance(String keyword) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(emptyText, keyword);
        fragment.setArguments(args);
        fragment.searchKeyword = keyword;
        // canDelete is decided once, from the manager role, when the fragment is created.
        fragment.canDelete = PosSettings.getInstance().isManagerRole();
        return fragment;
    }

    /**
     * This and setShowNotUpload only store values, which the next getObservable call reads through
     * the static accessors.
     */
    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public void setShowNotUpload(boolean show) {
        this.showNotUpload = show;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase<Order>>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase<Order>>> subscriber) {
                ResData<DataBase<Order>> res = new ResData<>();
                res.data = new DataBase<>();
                ReqOrder req = new ReqOrder();
                req.showNotUpload = isShowNotUpload(OrderListFragment.this);
                req.sw = getKeyword(OrderListFragment.this);
                // The user id comes from the "UserId" app preference, 0 when missing.
                // keepShowMinutes and showMultipleSales come from PosSettings, and page is the
                // base class's current page.
                req.saleId = PreferenceManager.getInstance().getAppPrefs().getLong("UserId", 0L);
                req.limit = 50;
                req.page = page;
                req.keepShowMinutes = PosSettings.getInstance().getOrderDisplayMinutes();
                req.showMultipleSales = PosSettings.getInstance().isLinkCustomerToSaler();

                ((DataBase) res.data).list = OrderHelper.getInstance().getOrders(req);
                subscriber.onNext(res);
            }
        });
    }

    public static String getKeyword(OrderListFragment orderListFragment) {
        return orderListFragment.searchKeyword;
    }

    public static boolean isShowNotUpload(OrderListFragment orderListFragment) {
        return orderListFragment.showNotUpload;
    }

    @Override
    public void bindItem(ViewHolder holder, final Order order, final int position) {
        holder.setText(R.id.tv_idx, (position + 1) + ".").setText(R.id.tv_qty, "QTY-" + NumericFormat.formatDouble(order.qty)).setText(R.id.tv_orderNo, order.orderNo).setText(R.id.tv_orderTime, order.orderTime)
                .setText(R.id.tv_soId, StringUtils.isEmpty(order.soId) ? "未上传" : order.soId)
                .setText(R.id.tv_total, NumericFormat.formatDouble(order.total) + order.currencyName);

        ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
        TextView tvSoId = (TextView) holder.getView(R.id.tv_soId);
        // There are three upload states. An empty soId shows "not uploaded" in red with an active
        // status icon. An id starting with "SO" hides the icon. Any other id stays gray but keeps
        // the icon, which passes the order to the listener if one is set.
        if (SoIdValidator.isEmpty(order.soId)) {
            tvSoId.setText(R.string.not_uploaded);
            tvSoId.setTextColor(getResources().getColor(R.color.red));
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOrderAction(order);
                }
            });
        } else {
            tvSoId.setText(order.soId);
            tvSoId.setTextColor(getResources().getColor(R.color.textGrayColor));
            if (order.soId.startsWith("SO")) {
                ivStatus.setVisibility(View.GONE);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOrderAction(order);
                    }
                });
            }
        }

        TextView total = (TextView) holder.getView(R.id.tv_total);
        total.setText(NumericFormat.formatDouble(order.total) + order.currencyName);
        // A negative total is drawn in red; zero or positive in black.
        total.setTextColor(getResources().getColor(order.total < 0 ? R.color.red : R.color.black));

        // Highlights the adapter's selected row and resets every other row to white, so recycled
        // rows don't keep the highlight.
        holder.getView(R.id.root).setBackgroundColor(getResources().getColor(adapter.getSelectedPosition() == position ? R.color.bgArea2 : R.color.white));

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        // A non-empty paysJson is parsed into PayInfo items and shown through a fresh
        // PayMethodAdapter in the row's nested list.
        if (!StringUtils.isEmpty(order.paysJson)) {
            recyclerView.setVisibility(View.VISIBLE);
            List<PayInfo> payList = Json2Bean.getList(order.paysJson, PayInfo.class);
            PayMethodAdapter adapter = new PayMethodAdapter(R.layout.item_image, payList);
            adapter.attachToRecyclerView(recyclerView);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        TextView tvMsg = (TextView) holder.getView(R.id.tv_msg);
        ImageView ivDel = (ImageView) holder.getView(R.id.iv_del);
        // Hidden first on every bind so a recycled row never keeps a delete icon from another
        // order.
        ivDel.setVisibility(View.GONE);
        // orders that failed to sync show the error; managers may delete them after repeated failures
        if (order.isSync == 0 && order.errCode != 0) {
            tvMsg.setVisibility(View.VISIBLE);
            // For example, failTimes 3, errCode 500 and errMsg "timeout" show "(3)500:timeout".
            tvMsg.setText(String.format("(%d)", order.failTimes) + order.errCode + ":" + order.errMsg);
            // Deletion needs more than 10 failures, so the icon appears from the 11th failure on,
            // and only when canDelete is true.
            if (order.failTimes > 10 && canDelete) {
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(new OrderDeleteClick(this, order, position));
            }
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        LinearLayout llFiscal = (LinearLayout) holder.getView(R.id.ll_fiscal);
        // The fiscal section appears only for orders with a non-empty taxId.
        if (!StringUtils.isEmpty(order.taxId)) {
            llFiscal.setVisibility(View.VISIBLE);
            TextView tvFiscal = (TextView) holder.getView(R.id.tv_fiscal);
            tvFiscal.setText(order.taxId);
        } else {
            llFiscal.setVisibility(View.GONE);
        }
    }

    public void setActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order;
    }

    /**
     * Implemented by the host to act on an order whose status icon is tapped; registered through
     * setActionListener.
     */
    public interface OrderActionListener {
        void onOrderAction(Order order);
    }

}
