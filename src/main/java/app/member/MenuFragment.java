/*
 * Shows a fixed grid of seven menu entries, each an icon with a label. getObservable builds the
 * list in memory and emits it wrapped in ResData, and parseData unwraps it for the base list.
 * setRecyclerViewStyle turns off paging and refresh, since the content never changes.
 */
package app.member;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.pos.R;
import com.priratix.pos.api.data.MenuData;
import com.priratix.pos.bean.MenuInfo;

import app.sale.presenter.SaleListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Deprecated
public class MenuFragment extends BaseListFragment<SaleListPresenter, MenuInfo> {

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    @Override
    public void setItemData(BaseViewHolder holder, MenuInfo data, int position) {
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        iv.setImageResource(data.icon);

        holder.setText(R.id.tv, data.name);
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<MenuData>>() {
            @Override
            public void call(Subscriber<? super ResData<MenuData>> subscriber) {
                ResData<MenuData> res = new ResData<>();
                res.data = new MenuData();

                // Each entry holds an icon resource, a key and the display label; the order of
                // these calls is the order on screen.
                List<MenuInfo> menuList = new ArrayList<>();
                menuList.add(new MenuInfo(R.mipmap.menu_sale, "sale", "销售"));
                menuList.add(new MenuInfo(R.mipmap.menu_pro, "product", "商品"));
                menuList.add(new MenuInfo(R.mipmap.menu_order, "order", "订单"));
                menuList.add(new MenuInfo(R.mipmap.menu_knot, "dayStat", "日结"));
                menuList.add(new MenuInfo(R.mipmap.menu_stock, "stock", "库存"));
                menuList.add(new MenuInfo(R.mipmap.menu_customer, "customer", "客户"));
                menuList.add(new MenuInfo(R.mipmap.menu_settings, "settings", "设置"));
                ((MenuData) res.data).list = menuList;
                subscriber.onNext(res);
            }
        });
    }

    @Override
    public List parseData(int type, Object object) {
        // Casts the emitted object back to ResData<MenuData>. A null reply, null data or an empty
        // list yields a new empty list, never null.
        ResData<MenuData> res = (ResData<MenuData>) object;
        if (res != null && res.data != null && !ListUtils.isEmpty(res.data.list)) {
            return res.data.list;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void setRecyclerViewStyle() {
        // Paging and pull-to-refresh are off because getObservable always returns the same
        // complete list.
        getRecyclerView().setLoadingMoreEnabled(false);
        getRecyclerView().setPullRefreshEnabled(false);
        // With four columns, the seven entries fill one row of four and a second row of three.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_menu;
    }
}
