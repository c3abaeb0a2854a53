/*
 * Butter Knife binding for NewSyncActivity. The constructor looks up each required view in the
 * source view, assigns it to the activity's fields, and routes clicks on btn_sync1, btn_sync2,
 * iv_close, btn_sync and btn_clear to clickEvent through debouncing listeners. The five clicked
 * views are kept in fields so unbind can detach their listeners. unbind clears the activity's view
 * fields and may run only once per binding.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewSyncActivity_ViewBinding implements Unbinder {
  public NewSyncActivity target;

  public View btnSync1View;
  public View btnSync2View;

  public View closeView;
  public View syncView;
  public View clearView;

  @UiThread
  public NewSyncActivity_ViewBinding(NewSyncActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSyncActivity_ViewBinding(final NewSyncActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in its message.
    target.tv_productCount = Utils.findRequiredViewAsType(source, R.id.tv_productCount, "field 'tv_productCount'", TextView.class);
    View view;
    // The button is fetched once as a plain View so the same instance is cast into the field and
    // also receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_sync1, "field 'btn_sync1' and method 'clickEvent'");
    target.btn_sync1 = Utils.castView(view, R.id.btn_sync1, "field 'btn_sync1'", TextView.class);
    btnSync1View = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a quick double tap calls clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_sync2, "field 'btn_sync2' and method 'clickEvent'");
    target.btn_sync2 = Utils.castView(view, R.id.btn_sync2, "field 'btn_sync2'", TextView.class);
    btnSync2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.cb_online = Utils.findRequiredViewAsType(source, R.id.cb_online, "field 'cb_online'", CheckBox.class);
    target.cb_accurate = Utils.findRequiredViewAsType(source, R.id.cb_accurate, "field 'cb_accurate'", CheckBox.class);
    target.tv_db = Utils.findRequiredViewAsType(source, R.id.tv_db, "field 'tv_db'", TextView.class);
    // iv_close, btn_sync and btn_clear have no field in the activity; they are held here only so
    // their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickEvent'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'clickEvent'");
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clickEvent'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NewSyncActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the check above fails on any later call.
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

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous classes.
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
