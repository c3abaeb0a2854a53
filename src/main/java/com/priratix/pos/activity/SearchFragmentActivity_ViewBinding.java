package com.priratix.pos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import c.b.h1;
import c.b.i_2;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pos.R;

import d.c.g_2;

public class SearchFragmentActivity_ViewBinding implements Unbinder {
  public SearchFragmentActivity target;

  @h1
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target, View source) {
    this.target = target;

    target.et = g_2.c(source, R.id.et, "field 'et'", ClearEditText.class);
    target.btn = g_2.c(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @i_2
  @Override
  public void unbind() {
    SearchFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.btn = null;
  }
}
