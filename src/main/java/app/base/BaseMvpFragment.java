/*
 * Base fragment that inflates its layout once, creates and attaches a presenter, and delays data
 * loading until the view exists and the fragment is visible to the user. Both onActivityCreated
 * and setUserVisibleHint try the load, and whichever call completes the second condition triggers
 * lazyLoad; later calls do nothing unless the forceUpdate argument is true.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.annotation.Nullable;

import com.lorvatia.core.base.TUtil;
import com.lorvatia.core.rx.RxManager;

/**
 * Fragment基类
 *
 */
public abstract class BaseMvpFragment<T extends BasePresenter2> extends Fragment {
    public static final String FORCE_UPDATE_KEY = "forceUpdate";

    public boolean isViewCreated;
    public boolean isVisibleToUser;
    public boolean isDataLoaded;

    public View rootView;
    public RxManager rxManager;
    public Unbinder unbinder;
    public T presenter;

    public abstract int getLayoutId();

    public abstract void initViews();

    public void lazyLoad() {

    }

    /**
     * Example: the visible hint arrives first with no view yet, so nothing happens;
     * onActivityCreated then finds both flags set and loads once. With forceUpdate set in the
     * arguments, every visible hint reloads.
     */
    private void tryLoadData(boolean forceUpdate) {
        if (isVisibleToUser && isViewCreated) {
            if (!isDataLoaded || forceUpdate) {
                lazyLoad();
                isDataLoaded = true;
            }
        }
    }

    public void initPresenter() {
        if (presenter != null) {
            presenter.attach(getActivity(), this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        boolean forceUpdate = getArguments() != null && getArguments().getBoolean(FORCE_UPDATE_KEY, false);
        tryLoadData(forceUpdate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so inflation, binding, presenter setup
        // and initViews run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this,rootView);
            rxManager = new RxManager();
            presenter = TUtil.getT(this, 0);
            // The presenter is attached before initViews runs, so views set up there can use it.
            initPresenter();
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.onDestroy();
        if (rxManager != null) rxManager.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        boolean forceUpdate = getArguments() != null && getArguments().getBoolean(FORCE_UPDATE_KEY, false);
        tryLoadData(forceUpdate);
    }
}
