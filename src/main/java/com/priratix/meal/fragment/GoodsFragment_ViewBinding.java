/*
 * Connects GoodsFragment's annotated fields to views found by id in the given root. It also routes
 * clicks on iv_cancel and btn_search to clickEvent through debouncing listeners. unbind reverses
 * all of this.
 */
package com.priratix.meal.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GoodsFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind. Null marks the bindings as cleared.
   */
  public GoodsFragment target;

  /**
   * Kept so unbind can detach the iv_cancel click listener.
   */
  public View view2131296814;

  public View view2131296518;

  @UiThread
  public GoodsFragment_ViewBinding(final GoodsFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups, each checked against the declared view type.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rv_sub = Utils.findRequiredViewAsType(source, R.id.rv_sub, "field 'rv_sub'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // iv_cancel is fetched as a plain View, because it serves both as a field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'clickEvent'");
    target.iv_cancel = Utils.castView(view, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // btn_search gets only a listener; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'clickEvent'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recyclerView = null;
    target.rv_sub = null;
    target.viewPager = null;
    target.tvTitle = null;
    target.et = null;
    target.iv_cancel = null;

    // Detaching the listeners drops the views' references to the fragment.
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
  }
}
