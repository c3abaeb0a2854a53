package com.priratix.pos.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.h1;
import c.b.i_2;

import com.priratix.pos.R;

import d.c.c_2;
import d.c.g_2;

public class NewSyncActivity_ViewBinding implements Unbinder {
  public NewSyncActivity target;

  public View btnSync1View;
  public View btnSync2View;

  public View closeView;
  public View syncView;
  public View clearView;

  @h1
  public NewSyncActivity_ViewBinding(NewSyncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public NewSyncActivity_ViewBinding(final NewSyncActivity target, View source) {
    this.target = target;

    target.tv_productCount = g_2.c(source, R.id.tv_productCount, "field 'tv_productCount'", TextView.class);
    View view;
    view = g_2.a(source, R.id.btn_sync1, "field 'btn_sync1' and method 'clickEvent'");
    target.btn_sync1 = g_2.a(view, R.id.btn_sync1, "field 'btn_sync1'", TextView.class);
    btnSync1View = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_time1 = g_2.c(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
    target.progressBar1 = g_2.c(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    view = g_2.a(source, R.id.btn_sync2, "field 'btn_sync2' and method 'clickEvent'");
    target.btn_sync2 = g_2.a(view, R.id.btn_sync2, "field 'btn_sync2'", TextView.class);
    btnSync2View = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_time2 = g_2.c(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.progressBar2 = g_2.c(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.tvTime = g_2.c(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.cb_online = g_2.c(source, R.id.cb_online, "field 'cb_online'", CheckBox.class);
    target.cb_accurate = g_2.c(source, R.id.cb_accurate, "field 'cb_accurate'", CheckBox.class);
    target.tv_db = g_2.c(source, R.id.tv_db, "field 'tv_db'", TextView.class);
    view = g_2.a(source, R.id.iv_close, "method 'clickEvent'");
    closeView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.clickEvent(p0);
      }
    });
    view = g_2.a(source, R.id.btn_sync, "method 'clickEvent'");
    syncView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.clickEvent(p0);
      }
    });
    view = g_2.a(source, R.id.btn_clear, "method 'clickEvent'");
    clearView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @i_2
  @Override
  public void unbind() {
    NewSyncActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_productCount = null;
    target.btn_sync1 = null;
    target.tv_time1 = null;
    target.progressBar1 = null;
    target.btn_sync2 = null;
    target.tv_time2 = null;
    target.progressBar2 = null;
    target.tvTime = null;
    target.cb_online = null;
    target.cb_accurate = null;
    target.tv_db = null;

    btnSync1View.setOnClickListener(null);
    btnSync1View = null;
    btnSync2View.setOnClickListener(null);
    btnSync2View = null;
    closeView.setOnClickListener(null);
    closeView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
