/*
 * Hosts one list fragment under a search bar. initView reads the title, subtitle, tag and result
 * flag from the launching intent, builds an AppState navigator that adds the fragment named by the
 * tag, and wires the search field and button to submitSearch. createFragment maps the tag to a
 * customer or warehouse list and keeps it in currentFragment, which submitSearch uses to send the
 * typed text as a new customer request. Back from the toolbar or the key pops the navigator when
 * more than one fragment is stacked and otherwise closes the activity.
 */
package com.priratix.pos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.api.mall.pos.bean.ReqCustomer;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.R;
import com.priratix.pos.fragment.ListFragment;

import library.kit.base.manager.AppState;
import callback.KeyHandler;
import app.pos.config.PosSettings;
import app.member.CustomerListFragment;
import app.member.WarehouseListFragment;

/**
 * 带搜索框的公共fragment页面
 */
public class SearchFragmentActivity extends BaseActivity implements KeyHandler {
  public AppState navigator;
  public Toolbar toolbar;
  @BindView(R.id.et)      public ClearEditText et;
  @BindView(R.id.btn)     public TextView btn;
  public BaseFragment currentFragment;
  /**
   * Read from "FragmentForResult"; when true, choosing a warehouse returns its id and name as the
   * activity result.
   */
  public boolean forResult;

  @Override
  public int getLayoutId() {
    return R.layout.activity_fragment_search;
  }

  @Override
  public float getFontScale() {
    return PosSettings.getInstance().getFontScale();
  }

  @Override
  public void initView() {
    toolbar = findViewById(R.id.tl_toolbar);
    // These texts are replaced below by the intent's title and subtitle, which may be null.
    toolbar.setTitle("标题");
    toolbar.setSubtitle("子标题");
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.mipmap.ic_back_white);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (navigator != null && navigator.getStack().size() > 1) {
          navigator.pop();
        } else {
          terminate(null);
        }
      }
    });

    Intent intent = getIntent();
    forResult = intent.getBooleanExtra("FragmentForResult", false);

    String title = intent.getStringExtra("FragmentTitle");
    String subtitle = intent.getStringExtra("FragmentSubtitle");
    toolbar.setTitle(title);
    toolbar.setSubtitle(subtitle);

    String tag = intent.getStringExtra("FragmentTag");
    // Without a tag no fragment is added and the activity closes.
    if (tag != null) {
      Bundle extras = intent.getExtras();
      navigator = new AppState(this, this);
      navigator.addFragment(R.id.fl_container, this, tag, extras, false);
    } else {
      terminate(null);
    }

    // The subtitle also serves as the search hint.
    et.setHint(subtitle);

    et.setOnKeyListener((v, keyCode, event) -> {
      // Delete is left to the default handling so the field still erases characters.
      if(KeyEvent.KEYCODE_DEL == keyCode){
        return false;
      }
      // Only the key-up of either enter key starts a search, so one press searches once rather
      // than on both down and up.
      if ((KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_NUMPAD_ENTER == keyCode) && event.getAction() == KeyEvent.ACTION_UP) {
        submitSearch();
        return true;
      }
      return false;
    });

    btn.setOnClickListener(v -> submitSearch());
  }

  /**
   * Only a CustomerListFragment responds: the trimmed text becomes the request's sw field and the
   * list refreshes; for the warehouse list this only hides the keyboard.
   */
  private void submitSearch() {
    UIHelper.hideSystemKeyBoard(et);
    if (currentFragment instanceof CustomerListFragment) {
      CustomerListFragment f = (CustomerListFragment) currentFragment;
      ReqCustomer r = new ReqCustomer();
      r.sw = et.getText().toString().trim();
      f.setRequest(r);
      f.refresh();
    }
  }

  @Override
  public void onDestroy() {
    if (navigator != null) {
      navigator.release();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is handled like the toolbar arrow, and the event is still passed to the
    // superclass afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (navigator != null && navigator.getStack().size() > 1) {
        navigator.pop();
      } else {
        terminate(null);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public BaseFragment createFragment(BaseActivity activity, String tag, Bundle args) {
    // An unknown tag leaves currentFragment as it was and returns it, which is null if nothing was
    // created before.
    switch (tag) {
      case "CustomerList":
        currentFragment = CustomerListFragment.newInstance("");
        break;
      case "WarehouseList":
        ListFragment f = WarehouseListFragment.newInstance("");
        f.setItemClickListener(new ListFragment.ItemClickListener() {
          @Override
          public void onItemSelected(Object data, int position) {
            Warehouse w = (Warehouse) data;
            // When the activity was not started for a result, selecting a warehouse does nothing.
            if (forResult) {
              Intent intent = new Intent();
              intent.putExtra("id", w.sid);
              intent.putExtra("name", w.name);
              setResult(RESULT_OK, intent);
              terminate(null);
            }
          }
        });
        currentFragment = f;
        break;
    }
    return currentFragment;
  }
}
