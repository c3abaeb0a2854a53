/*
 * Butter Knife binding that fills SearchFragmentActivity's search field and button from the given
 * view, throwing if either id is missing or has another type; unbind nulls both fields and throws
 * if called twice.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pos.R;

import butterknife.internal.Utils;

public class SearchFragmentActivity_ViewBinding implements Unbinder {
  public SearchFragmentActivity target;

  @UiThread
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target) {
    // Searches the window's decor view, so it must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchFragmentActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.btn = null;
  }
}
