package com.lorvatia.core.baselist;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;

import java.util.List;

public interface BaseListView<K> extends BaseView {

    /**
     * 显示网络错误
     */
    void showNetError(ErrData errData);

    /**
     * 首页显示List
     */
    void showListData(List<K> data);

    /**
     * 显示空数据View
     *
     * @param emptyViewTitle 当为空时,只显示一个标题
     */
    void showEmptyView(String emptyViewTitle);

    /**
     * 刷新后显示List
     *
     * @param data 数据源
     */
    void showRefreshFinish(List data);


    /**
     * 加载更多后显示List
     *
     * @param data 数据源
     */
    void loadMoreFinish(List data);


    /**
     * Called when a load-more page comes back null or empty.
     */
    void hasNoMoreData();

    /**
     * 加载更多显示Toast 错误
     */
    void showToastError(ErrData errData);

    /**
     * 进度显示
     */
    void showLoading();

    void refreshView();

    /**
     * Receives the raw response with its request id. The implementation parses it and picks the
     * display path.
     */
    void onSuccess(int what, Object data);
}
