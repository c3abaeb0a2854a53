/*
 * Paged list of store users for one optional search category. Each page request builds a new
 * StoreApi client and asks for ten users. The response's items become the page rows, and each row
 * shows its position and the user's name.
 */
package app.trip;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.pos.R;

import app.trip.net.StoreApi;
import app.trip.net.StoreUser;
import app.trip.net.model.StoreResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StoreListFragment extends BaseListFragment<ListPresenter,StoreUser> {

    public String category;

    /**
     * category may be null or empty, in which case searchUsers sends no search word.
     */
    public static  StoreListFragment newInstance (String category) {
        StoreListFragment  listFragment = new StoreListFragment() ;
        listFragment.category = category ;
        return listFragment;
    }

    @Override
    public void setItemData(BaseViewHolder holder, StoreUser data, int position) {
        holder.setText(R.id.tv, position + ". " +data.name);
    }

    @Override
    public Observable getObservable() {
        // Connect and read timeouts are both 25000, passed unchanged to the Api base class.
        StoreApi storeApi = new StoreApi("api.example", 25000, 25000);

        // With a page size of 10, a PAGE value of 2 requests offset 20.
        return storeApi.searchUsers(category, PAGE, 10);
    }

    @Override
    public List parseData(int page, Object response) {
        List<StoreUser> items = new ArrayList<>();
        ResData<StoreResponse> resData = (ResData<StoreResponse>) response;
        // If any layer is missing or the item list is empty, a fresh empty list is returned
        // instead of null.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.items)) {
            return resData.data.items ;
        }
        return items;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_test;
    }
}
