/*
 * Fragment that calls lazyLoad on every resume and pause while isLoaded is false, passing true on
 * resume and false on pause. isLoaded resets to false whenever onCreateView runs, so a recreated
 * view loads again. loaded() sets the flag and calls log, which does nothing by default.
 */
package com.lorvatia.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 描述：懒加载Fragment
 */
public abstract class LazyFragment extends BaseFragment {

    // 数据是否已经加载
    public boolean isLoaded;

    public void loaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
        log("数据需要重新加载");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.isLoaded = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isLoaded) lazyLoad(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) lazyLoad(true);
    }

    public void lazyLoad(boolean visibleHint) {
    }

    public void log(String log) {
    }
}
