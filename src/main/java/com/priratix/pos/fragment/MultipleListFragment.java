package com.priratix.pos.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import c.b.o0;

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

import e.e.a.b_2;
import e.e.a.d_2;
import e.s.a.b.d.a.f_2;
import e.s.a.b.d.d.e_2;
import e.s.a.b.d.d.g_2;

import lib.ui.common.listener.RecyclerItemClickListener;
import lib.ui.common.widget.decoration.ColorDividerItemDecoration;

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

    public b_2 skeletonScreen;
    public OnItemClickListener itemClickListener;
    public OnDataLoadedListener dataLoadedListener;

    public RequestMode requestMode = RequestMode.HOME_PAGE;//请求模式
    public BaseRecyclerAdapter<Model> adapter;
    public int page = 0;

    public abstract void bindItem(int type, BaseViewHolder2 holder, Model model, int position);

    public abstract void bindAdapter(BaseRecyclerAdapter adapter);

    public abstract Observable getObservable();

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

        adapter.setOnItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dispatchItemClick(position);
            }
        });
        return adapter;
    }

    public void dispatchItemClick(int position) {
        if (null != itemClickListener) {
            itemClickListener.onItemClick(adapter.getItem(position), position);
        }
    }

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
        addDividerDecoration();
        adapter = createAdapter();
        adapter.attachToRecyclerView(recyclerView);

        refreshLayout.d(100);
        refreshLayout.f();
        refreshLayout.b(false);
        refreshLayout.a(new g_2() {
            @Override
            public void a(@o0 f_2 refreshLayout) {
                page = 0;
                requestData(getContext(), getObservable(), RequestMode.HOME_PAGE);
            }
        });

        refreshLayout.a(new e_2() {
            @Override
            public void b(@o0 f_2 refreshLayout) {
                page++;
                requestData(getContext(), getObservable(), RequestMode.LOAD_MORE);
            }
        });

        skeletonScreen = d_2.a(recyclerView)
                .a(adapter)
                .b(true)
                .a(20)
                .a(false)
                .d(500)
                .c(10)
                .e(R.layout.item_sale_skeleton)
                .a();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                skeletonScreen.a();
            }
        }, 2000);
    }

    public void hideSkeleton() {
        if (null != skeletonScreen) {
            skeletonScreen.a();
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

    public void requestData(Context context, Observable observable, RequestMode mode) {
        if (null == observable) {
            throw new IllegalArgumentException("no Observable");
        }
        this.requestMode = mode;
        mRxManager.add(observable.compose(RxSchedulers.normalSchedulers()).
                subscribe(new RxSubscriber(context) {

                              @Override
                              public void _onError(ErrData data) {
                                  ToastUtil.getInstance().showToast(MultipleListFragment.this.getContext(), data);
                                  if (mode == RequestMode.LOAD_MORE) {
                                      refreshLayout.b();
                                  } else {
                                      refreshLayout.j();
                                  }
                              }

                              @Override
                              public void _onNext(Object o, int flag) {
                                  if (mode == RequestMode.LOAD_MORE) {
                                      List list = extractList(o);
                                      adapter.appendData(list);
                                      if (list.size() > 0) {
                                          refreshLayout.b();
                                      } else {
                                          refreshLayout.e();
                                      }
                                  } else {
                                      List list = extractList(o);
                                      if (null != dataLoadedListener) {
                                          dataLoadedListener.onDataLoaded(list);
                                      }
                                      adapter.replaceData(list);
                                      refreshLayout.j();
                                      hideSkeleton();
                                  }
                                  ivEmpty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                              }
                          }
                )
        );
    }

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
