/*
 * Callbacks a list presenter uses to move a list screen through its loading, data, refresh,
 * load-more, empty and error states.
 */
package app.base;

import com.lorvatia.core.base.BaseView;

import java.util.List;

public interface BaseListView<K> extends BaseView {
    /**
     * 显示无更多数据
     */
    void hasNoMoreData();

    /**
     * 显示重新加载按钮
     */
    void showReloadButton();

    /**
     * 加载更多完成
     *
     * @param data 数据
     */
    void loadMoreFinish(List data);

    /**
     * 显示网络错误
     */
    void showNetworkError();

    void refreshView();

    void showEmptyView(String msg);

    void showListData(List<K> data);

    void showLoading();

    void showRefreshFinish(List data);

    /**
     * Receives each raw result right after the presenter has parsed it.
     */
    void onDataReceived(int what, Object data);

}
