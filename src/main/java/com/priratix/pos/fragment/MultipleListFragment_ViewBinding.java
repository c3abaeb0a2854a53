package com.priratix.pos.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.b.h1;
import c.b.i_2;

import com.priratix.pos.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.c.g_2;

public class MultipleListFragment_ViewBinding implements Unbinder {
    public MultipleListFragment target;

    @h1
    public MultipleListFragment_ViewBinding(MultipleListFragment target, View source) {
        this.target = target;

        target.recyclerView = g_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = g_2.c(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivEmpty = g_2.c(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    @i_2
    public void unbind() {
        MultipleListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.ivEmpty = null;
    }
}
