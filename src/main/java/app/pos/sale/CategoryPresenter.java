/*
 * Loads product categories from the LitePal store, puts a synthetic All entry in front of them,
 * and delivers the list to the attached CategoryView, with an empty list on any failure.
 */
package app.pos.sale;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.LitePalManager;

import app.base.BasePresenter2;
import app.pos.tableview.CategoryView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CategoryPresenter extends BasePresenter2<CategoryView> {
    public void loadCategories(final Activity activity) {
        getRxManager().add(Observable.just("categories").map(new Func1<String, List<Category>>() {
            @Override
            public List<Category> call(String key) {
                List<Category> categories = null;
                try {
                    categories = LitePalManager.getInstance().getCategories();
                    // A null or empty result is replaced with a new list so the All entry can
                    // still be inserted. With no stored categories, the view gets exactly one
                    // item.
                    if (ListUtils.isEmpty(categories)) {
                        categories = new ArrayList<>();
                    }
                    Category allCategory = new Category();
                    allCategory.name = activity.getString(com.priratix.pos.R.string.all);
                    // The All entry carries sid -1 and sits at index 0, ahead of the stored
                    // categories.
                    allCategory.sid = -1L;
                    categories.add(0, allCategory);
                } catch (Exception e) {
                    e.printStackTrace();
                    categories = new ArrayList<>();
                }
                return categories;
            }
        }).compose(RxSchedulers.<List<Category>>normalSchedulers())
                .subscribe(new RxSubscriber<List<Category>>(activity) {
                    // Subscription errors also reach the view, as an empty list.
                    @Override
                    public void _onError(ErrData errData) {
                        getView().showCategories(new ArrayList<Category>());
                    }

                    @Override
                    public void _onNext(List<Category> categories, int index) {
                        getView().showCategories(categories);
                    }
                }));
    }
}
