/*
 * Binds FiscalActivity's RecyclerView field from the given root and nulls it on unbind, which
 * throws if it is called a second time.
 */
package com.lorvatia.fiscal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pos.R;

public class FiscalActivity_ViewBinding implements Unbinder {
  public FiscalActivity target;

  /**
   * Searches the window's decor view, so the activity's layout must already be set.
   */
  @UiThread
  public FiscalActivity_ViewBinding(FiscalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FiscalActivity_ViewBinding(FiscalActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiscalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
