/*
 * Lists locally stored warehouses that are for sale and whose name contains the keyword.
 * getObservable queries LitePal in pages of 99 and emits one result, and bindItem shows each name
 * centered.
 */
package app.member;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;

import widget.adapter.ViewHolder;

import java.util.List;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;

public class WarehouseListFragment extends ListFragment<ListPresenter,Warehouse> {

    public static WarehouseListFragment newInstance(String keyword){
        WarehouseListFragment fragment = new WarehouseListFragment();
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Observable getObservable() {
        return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
            @Override
            public void call(Subscriber<? super ResData<DataBase>> subscriber) {
                int limit = 99;
                // Pages count from 0, so page 2 skips 2 * 99 = 198 rows.
                int offset = page * limit;
                String sw = WarehouseListFragment.this.getArguments().getString(ListFragment.emptyText);
                // A null or empty keyword becomes "", and the pattern "%%" then matches every
                // name.
                sw = StringUtils.isEmpty(sw) ? "" : sw;
                ResData<DataBase> res = new ResData<>();
                res.data = new DataBase<Warehouse>();
                // The keyword is passed as a bound parameter, but % and _ in it still act as LIKE
                // wildcards because they are not escaped.
                List<Warehouse> warehousesStore = LitePal.where("forSale = 1 and name like ?", "%" + sw + "%").offset(offset).limit(limit).find(Warehouse.class);
                res.data.list = warehousesStore;
                // Emits exactly one result and never calls onCompleted.
                subscriber.onNext(res);
            }
        });
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Warehouse item, int position) {
        TextView tv = (TextView)viewHolder.getView(R.id.text1);
        // Gravity is set on every bind, so recycled views always show the name centered.
        tv.setGravity(Gravity.CENTER);
        tv.setText(item.name);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_text;
    }

    /**
     * Replaces the whole arguments bundle. Fragment.setArguments throws IllegalStateException once
     * the fragment's state has been saved.
     */
    public void setKeyword(String keyword){
        Bundle args = new Bundle();
        args.putString(ListFragment.emptyText, keyword);
        this.setArguments(args);
    }
}
