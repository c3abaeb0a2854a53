/*
 * Base fragment for paged lists: on the first visible load it asks the presenter for the home
 * page, and the presenter answers through the BaseListView callbacks, which switch between the
 * loading wheel, the error text, the empty view and the list. Pull-to-refresh and load-more come
 * back through the XRecyclerView listener and reuse the same presenter fetch with a different
 * RequestMode. Subclasses supply the item layout, the Observable to fetch, and bindItem to fill
 * each row, while pageIndex tells getObservable which page to request.
 */
package app.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.BaseViewHolder2;
import app.ui.adapter.HeaderFooterAdapter;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ProgressWheel;
import com.lorvatia.core.widget.refresh.XRecyclerView;
import com.priratix.pos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 列表Fragment基类
 *
 */

public abstract class BaseListFragment2<T extends BaseListPresenter2, K> extends BaseMvpFragment<T> implements
        BaseListView<K>, XRecyclerView.LoadingListener {

    public XRecyclerView recyclerView;
    public HeaderFooterAdapter<K> adapter;
    public LinearLayout noDataView;
    public TextView errorView;
    public ProgressWheel loadingView;

    /**
     * Starts at 0 and is reset by onRefresh. It is raised before each load-more request and
     * lowered again when that request yields nothing or fails, so a failed load-more from page 0
     * leaves it at 0.
     */
    public int pageIndex = 0;
    public Map<String, Object> requestParams;
    /**
     * Copied from getRequestWhat in lazyLoad and passed as the what code on every fetch.
     */
    public int requestWhat = 0;

    public abstract int getItemLayout();

    public void onItemBound(K item, int position) {
    }

    public int getRequestWhat() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_listview;
    }

    public abstract Observable getObservable();

    private void loadHomePageData() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        presenter.fetchData(getObservable(), false, requestWhat, RequestMode.HOME_PAGE);
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
        }
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void hasNoMoreData() {
        recyclerView.setNoMore(true);
        // The empty page is not counted: a load-more that raised pageIndex to 2 and found no rows
        // sets it back to 1.
        --pageIndex;
    }

    @Override
    public void showReloadButton() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(getText(R.string.click_to_reload));
        errorView.setOnClickListener(v -> loadHomePageData());
    }

    @Override
    public void loadMoreFinish(List data) {
        recyclerView.loadMoreComplete();
        adapter.addDataAndNotify(data);
    }

    @Override
    public void showNetworkError() {
        recyclerView.reset();
        // Only a failed load-more rolls the page counter back; a failed refresh leaves it at 0.
        if (presenter.requestMode == RequestMode.LOAD_MORE) {
            --pageIndex;
        }
        ToastUtil.getInstance().showToast(presenter.getContext(), R.string.no_network);
    }

    public void bindItem(BaseViewHolder2 holder, K item, int position) {
    }

    @Override
    public void initViews() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycleView);
        noDataView = (LinearLayout) rootView.findViewById(R.id.no_data_view);
        errorView = (TextView) rootView.findViewById(R.id.pager_error);
        loadingView = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
    }


    @Override
    public void onDataReceived(int what, Object data) {

    }

    @Override
    public void onDestroy() {
        // Clears this fragment's subscriptions before calling the base class, which clears the
        // same manager again and also destroys the presenter.
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Incremented before getObservable is called, so the subclass builds the request for the
        // next page.
        ++pageIndex;
        presenter.fetchData(getObservable(), requestWhat, RequestMode.LOAD_MORE);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        presenter.fetchData(getObservable(), false, requestWhat, RequestMode.REFRESH);

    }


    @Override
    public void lazyLoad() {
        requestWhat = getRequestWhat();
        showLoading();
        loadHomePageData();
    }


    /**
     * Rebuilds the adapter, keeping any rows the previous adapter held, and attaches it. Unlike
     * showListData, it does not register the refresh and load-more listener.
     */
    public void initAdapter() {
        List<K> data = new ArrayList<>();
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            data = adapter.getData();
        }

        adapter = new HeaderFooterAdapter<K>(getItemLayout(), data) {
            @Override
            public void convert(BaseViewHolder2 holder, K item, int position) {
                bindItem(holder, item, position);
            }
        };
        setRecyclerViewStyle();
        adapter.attachToRecyclerView(recyclerView);
    }

    @Override
    public void refreshView() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (noDataView.getVisibility() == View.VISIBLE) {
            noDataView.setVisibility(View.GONE);
        }
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setRecyclerViewStyle() {
        recyclerView.setLayoutManager(new LinearLayoutManager(presenter.getContext()));
    }

    @Override
    public void showEmptyView(String msg) {
        if (adapter != null) {
            refreshView();
            recyclerView.removeAllViews();
            adapter.setNewData(new ArrayList<K>());
            recyclerView.refreshComplete();
        } else {
            // With no adapter yet, an empty list still goes through showListData, so the recycler
            // view gets its layout manager and loading listener.
            showListData(new ArrayList<K>());
        }

        // Set last because refreshView, reached on both branches, hides the empty view.
        noDataView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showListData(List<K> data) {
        refreshView();
        // A new adapter is built for every home-page result, replacing any earlier one and its
        // rows.
        adapter = new HeaderFooterAdapter<K>(getItemLayout(), data) {
            @Override
            public void convert(BaseViewHolder2 holder, K item, int position) {
                bindItem(holder, item, position);
            }
        };
        setRecyclerViewStyle();
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_downgrey);
        // Refresh and load-more gestures reach onRefresh and onLoadMore only once this
        // registration has run.
        recyclerView.setLoadingListener(this);
        adapter.attachToRecyclerView(recyclerView);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshFinish(List data) {
        refreshView();
        recyclerView.refreshComplete();
        // A refresh that arrives before any home-page result builds the adapter from scratch.
        if (adapter == null) {
            showListData(data);
        } else {
            adapter.setNewData(data);
        }


    }
}
