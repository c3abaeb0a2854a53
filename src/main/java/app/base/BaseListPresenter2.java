/*
 * Turns a fetched result into list view updates: subclasses parse the raw data into a list, and
 * the outcome goes to the view according to the mode of the latest request.
 */
package app.base;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.utils.Logger;

import java.util.List;

import rx.Observable;

/**
 * 列表Presenter基类
 *
 */

public abstract class BaseListPresenter2 extends BasePresenter2<BaseListView> {

    public abstract List parseListData(int what, Object data);

    @Override
    public void onDataReceived(int what, Object data) {
        // Stays null if parsing throws; if only the view's onDataReceived throws, the parsed list
        // is still used.
        List list = null;
        try {
            list = parseListData(what, data);
            getView().onDataReceived(what, data);
        } catch (Exception e) {
            Logger.e("parseListData", "no data");
        }

        if (list != null && list.size() > 0) {
            if (requestMode == RequestMode.HOME_PAGE) {
                getView().showListData(list);
            } else if (requestMode == RequestMode.LOAD_MORE) {
                getView().loadMoreFinish(list);
            } else if (requestMode == RequestMode.REFRESH) {
                getView().showRefreshFinish(list);
            }
        } else {
            // An empty load-more marks the end of the list, while an empty home page or refresh
            // shows the empty view.
            if (requestMode == RequestMode.LOAD_MORE) {
                getView().hasNoMoreData();
            } else {
                getView().showEmptyView(null);
            }
        }

    }

    @Override
    public void onError(String message) {
        // Home-page failures offer a reload button; refresh and load-more failures show the
        // network error toast.
        if (requestMode == RequestMode.HOME_PAGE) {
            getView().showReloadButton();
        } else {
            getView().showNetworkError();
        }
    }

    public void fetchData(Observable observable, boolean isCache, int what, RequestMode requestMode) {
        requestData(observable, what, isCache, requestMode);
    }

    public void fetchData(Observable observable, int what, RequestMode requestMode) {
        requestData(observable, what, false, requestMode);
    }
}
