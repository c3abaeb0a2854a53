/*
 * Attaches ProductActivity to the views of its product screen, filling its fields with looked-up
 * views and directing taps from seven views to its clickEvent(View) method. The constructor
 * performs every lookup straight away and fails as soon as a required id is absent or has the
 * wrong class. Each clickable view is also kept in this binding's own field, so unbind() can
 * detach listeners even for views the activity holds no field for. unbind() may be called once
 * only.
 */
package com.priratix.pos.activity.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pos.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductActivity_ViewBinding implements Unbinder {
  public ProductActivity target;

  /**
   * Every clickable view has a matching field here, whether or not the activity also receives it.
   */
  public View ivCloseView;

  public View vwView;

  public View ivSortView;

  public View ivBackView;

  public View btnAddView;

  public View ivMoreView;

  public View btnSettingsView;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // The one-argument form searches the whole window, so it only works once the layout has been
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    View view;
    target.rv_sub = Utils.findRequiredViewAsType(source, R.id.rv_sub, "field 'rv_sub'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'mRlHeader'", RelativeLayout.class);
    // The declared class is ClearEditText, so the layout must use that widget for this id or the
    // cast check fails.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'clickEvent'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The activity keeps vw only as a plain View, so no cast is done; the same instance also gets
    // a listener.
    view = Utils.findRequiredView(source, R.id.vw, "field 'vw' and method 'clickEvent'");
    target.vw = view;
    vwView = view;
    // Repeated quick taps are collapsed by the debouncing listener before clickEvent runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'iv_sort' and method 'clickEvent'");
    target.iv_sort = Utils.castView(view, R.id.iv_sort, "field 'iv_sort'", ImageView.class);
    ivSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // From here on, views bind only the handler, and the activity never gets a field for iv_back,
    // btn_add, iv_more or btn_settings.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickEvent'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'clickEvent'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // Like the other listeners, this one hands the tapped view to clickEvent, which has to branch
    // on it.
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'clickEvent'");
    btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // Guards against a double unbind; target is nulled before the fields so that the guard still
    // holds if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the released views be collected while the activity lives on.
    target.rv_sub = null;
    target.recyclerView = null;
    target.mRlHeader = null;
    target.et = null;
    target.ivClose = null;
    target.vw = null;
    target.llContent = null;
    target.iv_sort = null;

    // Seven listeners are removed here, which is more than the eight fields nulled above can
    // reach, because four clickable views exist only in this binding.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    vwView.setOnClickListener(null);
    vwView = null;
    ivSortView.setOnClickListener(null);
    ivSortView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
  }
}
