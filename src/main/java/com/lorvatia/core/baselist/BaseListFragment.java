/*
 * Base fragment for a paged list screen, linking an XRecyclerView to a BaseListPresenter. load()
 * records the request id, shows progress and asks the presenter to run the subclass's Observable
 * in HOME_PAGE mode. Each result comes back through onSuccess, which calls parseData and then
 * picks, by the presenter's mMode, whether to show the first page, replace items after a refresh
 * or append a further page. Pull-to-refresh and load-more gestures reset or advance PAGE and send
 * the same Observable again in REFRESH or LOAD_MORE mode. The mode lives on the presenter and is
 * read back here, so it always reflects the latest loadData call, and the views bound in initView
 * must exist before any loading method runs.
 */
package com.lorvatia.core.baselist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvatia.core.R;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ProgressWheel;
import com.lorvatia.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BaseListFragment<T extends BaseListPresenter, K> extends BaseFragment<T> implements BaseListView<K>, XRecyclerView.LoadingListener {

    public XRecyclerView mRecyclerView;
    public RecycleViewAdapter<K> mAdapter;
    public TextView mPagerErrorView;//页面点击加载的控件
    public ProgressWheel mProgressView;//进程控件
    public LinearLayout mNoDataView;//没有数据显示控件

    /**
     * Zero-based page counter: set to 0 on refresh and raised before load-more, and it is changed
     * before getObservable() is called, so an Observable built from it targets the new page. It is
     * lowered again when a load-more is empty or fails, e.g. 0 -> onLoadMore -> 1 -> empty result
     * -> hasNoMoreData -> 0.
     */
    public int PAGE = 0;
    /**
     * Request id handed to the presenter and echoed back as the what argument of onSuccess and
     * parseData; load() sets it from getRequestWhat().
     */
    public int mWhat = 0;

    /**
     * 页面加载是否显示Dialog
     */
    public boolean isShowDialog = false;

    @Override
    public int getLayoutId() {
        return R.layout.xr_listview;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycleView);
        mNoDataView = view.findViewById(R.id.no_data_view);
        mPagerErrorView = view.findViewById(R.id.pager_error);
        mProgressView = view.findViewById(R.id.progress_wheel);
        // Called last so that every view used by showLoading and loadHomePageData has already been
        // found.
        load();
    }

    public void load() {
        mWhat = getRequestWhat();
        showLoading();
        loadHomePageData();
    }

    /**
     * 获取请求id
     */
    public int getRequestWhat() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // The null check skips cleanup if the views were never bound or have already been
        // released.
        if (mRecyclerView != null) {
            mRecyclerView.destroy();
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
            mPagerErrorView = null;
            mProgressView = null;
            mNoDataView = null;
        }
        super.onDestroy();
    }

    /**
     * 列表项布局
     */
    public abstract int getItemLayout();

    /**
     * 获取Observable, 设置数据源
     *
     * @return Observable
     */
    public abstract Observable getObservable();

    /**
     * 解析数据
     *
     * @param data 数据源
     * @return 返回List
     */
    public abstract List parseData(int what, Object data);


    /**
     * The adapter's position-aware convert delegates here; the empty two-argument overload below
     * serves its other convert.
     */
    public abstract void setItemData(BaseViewHolder helper, K item, int position);

    public void setItemData(BaseViewHolder helper, K item) {
    }

    public void onItemClick(View v, int position) {
    }

    public void onItemLongClick(View v, int position) {
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 更新首页数据
     */
    public void loadHomePageData() {
        mProgressView.setVisibility(View.VISIBLE);
        mPagerErrorView.setVisibility(View.GONE);
        // HOME_PAGE mode makes the presenter send a failure to showNetError, which offers a retry
        // that calls this method again.
        mPresenter.loadData(getActivity(), getObservable(), mWhat, isShowDialog, RequestMode.HOME_PAGE);
    }

    @Override
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError(ErrData errData) {
        mPagerErrorView.setVisibility(View.VISIBLE);
        mPagerErrorView.setText(getText(R.string.reload));
        // A retry click hides this error view again and shows progress before requesting the first
        // page.
        mPagerErrorView.setOnClickListener(v -> loadHomePageData());
    }

    @Override
    public void showListData(List<K> data) {
        refreshView();
        // The first result builds the adapter and configures the recycler once; later calls refill
        // the list that getData returns and redraw it.
        if (mAdapter == null) {
            mAdapter = new RecycleViewAdapter<K>(getItemLayout(), data) {

                @Override
                public void convert(BaseViewHolder helper, K item) {
                    BaseListFragment.this.setItemData(helper, item);
                }

                @Override
                public void convert(BaseViewHolder helper, K item, int position) {
                    BaseListFragment.this.setItemData(helper, item, position);
                }
            };
            setRecyclerViewStyle();
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(7);
            mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_downgrey);
            // The loading listener is registered only when the adapter is created, so refresh and
            // load-more gestures start only after a first list exists.
            mRecyclerView.setLoadingListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.getData().clear();
            mAdapter.getData().addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        // Both click listeners are set again on every call, replacing the previous lambdas.
        mAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> onItemClick(view, position));
        mAdapter.setOnRecyclerViewItemChildLongClickListener((adapter, view, position) -> onItemLongClick(view, position));

    }

    /**
     * Override to supply another layout manager; it is applied before setAdapter.
     */
    public void setRecyclerViewStyle() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void showEmptyView(String emptyViewTitle) {
        // With an adapter, its data is cleared and any refresh indicator is stopped; without one,
        // an empty adapter is built so that gestures become available.
        if (mAdapter != null) {
            refreshView();
            mRecyclerView.removeAllViews();
            mAdapter.setNewData(new ArrayList());
            mRecyclerView.refreshComplete();
        } else {
            showListData(new ArrayList());
        }
        // Shown last because refreshView, called on both branches, hides the no-data view.
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshFinish(List list) {
        refreshView();
        mRecyclerView.refreshComplete();
        // A refresh can finish before any adapter exists, for example after a failed first load,
        // so the list is then built from scratch.
        if (mAdapter == null) {
            showListData(list);
        } else {
            mAdapter.setNewData(list);
        }
    }

    @Override
    public void loadMoreFinish(List list) {
        // The adapter exists here because LOAD_MORE only comes from onLoadMore, whose listener is
        // registered in the same step that creates the adapter.
        mRecyclerView.loadMoreComplete();
        mAdapter.addDataAndNotify(list);
    }

    @Override
    public void hasNoMoreData() {
        mRecyclerView.setNoMore(true);
        // Undoes the increment made in onLoadMore, so PAGE stays on the last page that returned
        // data.
        PAGE--;
    }

    @Override
    public void showToastError(ErrData errData) {
        // HOME_PAGE failures go to showNetError instead, so the else branch handles LOAD_MORE and
        // lowers PAGE so that a retry asks for the same page.
        if (mPresenter.mMode == RequestMode.REFRESH) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreError();
            PAGE--;
        }
        ToastUtil.getInstance().showToast(getActivity(), R.string.no_network);
    }

    @Override
    public void refreshView() {

        // Hides the progress, no-data and error views and shows the list; it is called before any
        // result is displayed.
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.setVisibility(View.GONE);
        }

        if (mNoDataView.getVisibility() == View.VISIBLE) {
            mNoDataView.setVisibility(View.GONE);
        }

        if (mPagerErrorView.getVisibility() == View.VISIBLE) {
            mPagerErrorView.setVisibility(View.GONE);
        }
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a tv_no_data TextView inside the no-data layout and must run after initView.
     */
    public void setCustomEmptyText(String text) {
        ((TextView) (mNoDataView.findViewById(R.id.tv_no_data))).setText(text);
    }

    public void setCustomEmptyView(int resId) {
        ((ImageView) mNoDataView.findViewById(R.id.iv_no_data)).setImageResource(resId);
    }

    @Override
    public void onSuccess(int what, Object data) {
        // A null parse result is handled the same way as an empty list by showList.
        List list = parseData(what, data);
        showList(list);
    }

    public void showList(List list) {
        // Example: an empty REFRESH or HOME_PAGE result calls showEmptyView(null), while an empty
        // LOAD_MORE result calls hasNoMoreData.
        if (list != null && list.size() > 0) {
            if (mPresenter.mMode == RequestMode.HOME_PAGE) {
                showListData(list);
            } else if (mPresenter.mMode == RequestMode.LOAD_MORE) {
                loadMoreFinish(list);
            } else if (mPresenter.mMode == RequestMode.REFRESH) {
                showRefreshFinish(list);
            }
        } else {
            if (mPresenter.mMode == RequestMode.LOAD_MORE) {
                hasNoMoreData();
            } else {
                showEmptyView(null);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reset before getObservable() so that the rebuilt Observable targets the first page.
        PAGE = 0;
        mPresenter.loadData(getActivity(), getObservable(), mWhat, false, RequestMode.REFRESH);
    }

    @Override
    public void onLoadMore() {
        PAGE++;
        mPresenter.loadData(getActivity(), getObservable(), mWhat, false, RequestMode.LOAD_MORE);
    }

    /**
     * 清空界面数据
     */
    public void clearData() {
        // Clears the displayed items only; PAGE and the visibility of the no-data view stay as
        // they are.
        if (mAdapter != null) {
            mAdapter.setNewData(new ArrayList());
        }
    }
}
