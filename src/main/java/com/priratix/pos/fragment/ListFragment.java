package com.priratix.pos.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.DataBase;
import com.priratix.pos.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.widget.base.list.decoration.ColorDividerItemDecoration;
import rx.Observable;
import widget.adapter.BaseRecyclerAdapter;
import widget.adapter.ViewHolder;

/**
 * A paged list screen: pull to refresh, load more, one row layout per item (sibling of MultipleListFragment).
 * Subclasses give the request ({@link #getObservable}, answering a ResData whose data is a DataBase page;
 * {@link #page} is 0-based), the row layout and the row binding.
 */
public abstract class ListFragment<P extends BasePresenter, T> extends BaseFragment<P> {

    /** argument key of the keyword / empty-state text */
    public static String emptyText = "EmptyText";

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ImageView ivEmpty;
    public TextView tvEmpty;

    public BaseRecyclerAdapter<T> adapter;
    public ItemClickListener itemClickListener;
    public RequestMode requestMode = RequestMode.HOME_PAGE;
    public int page = 0;
    public int emptyImageRes = R.mipmap.empty_box;

    public interface ItemClickListener {
        void onItemSelected(Object item, int position);
    }

    public abstract Observable getObservable();

    /** Binds one item into its row; subclasses override this or {@link #convert}. */
    public void bindItem(ViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(ViewHolder holder, T item, int position) {
    }

    public abstract int getItemLayoutId();

    /** Called before the list is set up. */
    public void beforeInit() {
    }

    /** Layout manager and row decoration; the default is a vertical list with divider lines. */
    public void setupDecoration() {
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    public boolean shouldUseSkeleton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ivEmpty = view.findViewById(R.id.iv_empty);
        tvEmpty = view.findViewById(R.id.tv_empty);
        ivEmpty.setImageResource(emptyImageRes);

        beforeInit();
        adapter = new BaseRecyclerAdapter<T>(getItemLayoutId()) {
            @Override
            public void bindItem(ViewHolder holder, T item, int position) {
                ListFragment.this.bindItem(holder, item, position);
            }
        };
        adapter.setOnItemClickListener((parent, v, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(adapter.getItem(position), position);
            }
        });
        setupDecoration();
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadHomePage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page++;
                requestData(getActivity(), getObservable(), RequestMode.LOAD_MORE);
            }
        });
        loadHomePage();
    }

    public void loadHomePage() {
        page = 0;
        requestData(getActivity(), getObservable(), RequestMode.HOME_PAGE);
    }

    /** Loads the first page again (after the search or filter changed); nothing before the view exists. */
    public void refresh() {
        if (refreshLayout != null) {
            loadHomePage();
        }
    }

    /** Searches again with the keyword or request the caller has just set. */
    public void search() {
        refresh();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }

    public void setEmptyImageRes(int resId) {
        this.emptyImageRes = resId;
        if (ivEmpty != null) {
            ivEmpty.setImageResource(resId);
        }
    }

    /** Text shown with the empty-state image when the list is empty. */
    public void showMessage(String message) {
        if (tvEmpty != null) {
            tvEmpty.setText(message);
        }
    }

    public void requestData(Context context, Observable observable, final RequestMode mode) {
        if (observable == null) {
            throw new IllegalArgumentException("no Observable");
        }
        this.requestMode = mode;
        mRxManager.add(observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(context, false) {
                    @Override
                    public void _onError(ErrData data) {
                        ToastUtil.getInstance().showToast(getActivity(), data);
                        if (mode == RequestMode.LOAD_MORE) {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                        showEmptyState();
                    }

                    @Override
                    public void _onNext(Object result, int what) {
                        List<T> list = extractList(result);
                        if (mode == RequestMode.LOAD_MORE) {
                            adapter.addAll(list);
                            if (list.isEmpty()) {
                                page--;
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            adapter.setData(list);
                            refreshLayout.finishRefresh();
                            refreshLayout.resetNoMoreData();
                        }
                        showEmptyState();
                    }
                }));
    }

    public void showEmptyState() {
        boolean empty = adapter.getCount() == 0;
        ivEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unchecked")
    public List<T> extractList(Object result) {
        if (result instanceof ResData) {
            Object data = ((ResData) result).data;
            if (data instanceof DataBase && ((DataBase) data).list != null) {
                return new ArrayList<T>(((DataBase) data).list);
            }
        }
        return new ArrayList<T>();
    }
}
