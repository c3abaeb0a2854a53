/*
 * Abstract list screen that loads typed items from an Observable supplied by a subclass into a
 * recycler adapter, with pull-to-refresh, load-more and an empty-state image. initView builds the
 * adapter, whose init and convert hooks call back into bindAdapter and bindItem, then wires the
 * refresh and load-more listeners. Those listeners reset or advance page before calling
 * getObservable, so a subclass that reads page there sees the new value. requestData subscribes to
 * the result and unpacks the list from the ResData/DataBase wrapper. In home-page mode it replaces
 * the adapter data; in load-more mode it appends, then ends the matching refresh indicator.
 */
package com.priratix.pos.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.annotation.NonNull;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder2;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.DataBase;
import com.priratix.pos.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.widget.base.list.decoration.ColorDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 列表页基类
 *
 */
public abstract class MultipleListFragment<P extends BasePresenter, Model extends BaseRecyclerAdapter.TypedItem> extends BaseFragment {

    public static String keyword = "Keyword";

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;

    public SkeletonScreen skeletonScreen;
    public OnItemClickListener itemClickListener;
    public OnDataLoadedListener dataLoadedListener;

    /**
     * Holds the mode of the most recent requestData call; it starts as HOME_PAGE.
     */
    public RequestMode requestMode = RequestMode.HOME_PAGE;//请求模式
    public BaseRecyclerAdapter<Model> adapter;
    /**
     * Refresh sets this back to 0 and each load-more adds one before the request, so the third
     * load-more after a refresh asks for page 3.
     */
    public int page = 0;

    /**
     * Called from the adapter's convert for every row, with the type reported by the item itself.
     */
    public abstract void bindItem(int type, BaseViewHolder2 holder, Model model, int position);

    public abstract void bindAdapter(BaseRecyclerAdapter adapter);

    /**
     * Must not return null, because requestData then throws IllegalArgumentException; it is called
     * again for every request.
     */
    public abstract Observable getObservable();

    /**
     * The adapter starts with an empty list, and every row click is routed to dispatchItemClick.
     */
    private BaseRecyclerAdapter<Model> createAdapter() {
        BaseRecyclerAdapter<Model> adapter = new BaseRecyclerAdapter<Model>(new ArrayList<>()) {

            @Override
            public void init() {
                bindAdapter(this);
            }

            @Override
            public void convert(BaseViewHolder2 holder, Model item, int position) {
                bindItem(item.type(), holder, item, position);
            }
        };

        adapter.setOnItemClickListener(new app.ui.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dispatchItemClick(position);
            }
        });
        return adapter;
    }

    /**
     * Does nothing when no click listener is set; otherwise it passes the adapter item at that
     * position.
     */
    public void dispatchItemClick(int position) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(adapter.getItem(position), position);
        }
    }

    /**
     * Unlike the refresh listener, this leaves page at its current value.
     */
    public void loadHomePage() {
        requestData(getContext(), getObservable(), RequestMode.HOME_PAGE);
    }

    public List getData() {
        return adapter.getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_list;
    }

    @Override
    public void initView(View view) {
        // Adds the 1-pixel lineColor divider to the recycler before the adapter is attached.
        addDividerDecoration();
        adapter = createAdapter();
        adapter.attachToRecyclerView(recyclerView);

        refreshLayout.setReboundDuration(100);
        refreshLayout.autoRefresh();
        // With auto load-more off, the next page loads only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                requestData(getContext(), getObservable(), RequestMode.HOME_PAGE);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestData(getContext(), getObservable(), RequestMode.LOAD_MORE);
            }
        });

        // Overlays 10 shimmering placeholder rows on the recycler until hidden.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(500)
                .count(10)
                .load(R.layout.item_sale_skeleton)
                .show();

        // Hides the placeholders after 2000 ms even if no data has arrived; a successful home-page
        // load may hide them sooner through hideSkeleton.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skeletonScreen.hide();
            }
        }, 2000);
    }

    public void hideSkeleton() {
        if (null != skeletonScreen) {
            skeletonScreen.hide();
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void addDividerDecoration() {
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(
                getResources().getColor(R.color.lineColor), 1));
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDataLoadedListener(OnDataLoadedListener listener) {
        this.dataLoadedListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    public interface OnDataLoadedListener {
        void onDataLoaded(List datas);
    }

    /**
     * Both modes share one subscriber; the mode argument decides whether data is appended or
     * replaced and which indicator is finished.
     */
    public void requestData(Context context, Observable observable, RequestMode mode) {
        if (null == observable) {
            throw new IllegalArgumentException("no Observable");
        }
        this.requestMode = mode;
        // The subscription is registered with mRxManager, which is inherited from BaseFragment.
        mRxManager.add(observable.compose(RxSchedulers.normalSchedulers()).
                subscribe(new RxSubscriber(context) {

                              @Override
                              public void _onError(ErrData data) {
                                  ToastUtil.getInstance().showToast(MultipleListFragment.this.getContext(), data);
                                  // On error the adapter data stays as it was; only the indicator
                                  // for this mode is stopped.
                                  if (mode == RequestMode.LOAD_MORE) {
                                      refreshLayout.finishLoadMore();
                                  } else {
                                      refreshLayout.finishRefresh();
                                  }
                              }

                              @Override
                              public void _onNext(Object o, int flag) {
                                  if (mode == RequestMode.LOAD_MORE) {
                                      List list = extractList(o);
                                      adapter.appendData(list);
                                      // An empty page ends load-more with the no-more-data state;
                                      // for example, a request for page 4 that returns 0 items
                                      // leaves the existing rows in place.
                                      if (list.size() > 0) {
                                          refreshLayout.finishLoadMore();
                                      } else {
                                          refreshLayout.finishLoadMoreWithNoMoreData();
                                      }
                                  } else {
                                      List list = extractList(o);
                                      // Only home-page loads notify the listener, which receives
                                      // the list before the adapter is replaced, even when the
                                      // list is empty.
                                      if (null != dataLoadedListener) {
                                          dataLoadedListener.onDataLoaded(list);
                                      }
                                      adapter.replaceData(list);
                                      refreshLayout.finishRefresh();
                                      hideSkeleton();
                                  }
                                  // The empty image shows whenever the adapter holds 0 items after
                                  // a successful load in either mode.
                                  ivEmpty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                              }
                          }
                )
        );
    }

    /**
     * Casts the response to ResData and its data to DataBase, and returns that list only when both
     * are non-null and the list is not empty; otherwise it returns a new empty ArrayList, so
     * callers never receive null.
     */
    public List extractList(Object o) {
        ResData resData = (ResData) o;
        if (null != resData
                && null != resData.data
                && !ListUtils.isEmpty(((DataBase) (resData.data)).list)) {

            return ((DataBase) (resData.data)).list;
        } else {
            return new ArrayList();
        }
    }
}
