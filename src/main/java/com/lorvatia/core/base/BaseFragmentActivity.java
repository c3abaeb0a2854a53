/*
 * Activity that hosts fragments named by a tag in its intent, managed by an AppState stack inside
 * fl_container. createIntent stores the tag under "FragmentTag", and initView reads it along with
 * optional title and subtitle extras. Back presses and the toolbar navigation button pop the stack
 * while more than one fragment remains, and otherwise close the activity without animation.
 * onDestroy releases the AppState before the base teardown.
 */
package com.lorvatia.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvatia.core.R;

import library.kit.base.manager.AppState;

import callback.KeyHandler;

/**
 * 描述：承载Fragment的Activity
 */

public abstract class BaseFragmentActivity extends BaseActivity implements KeyHandler {
    /**
     * 碎片管理
     */
    public AppState fragmentManager;
    public Toolbar toolbar;

    public static void start(AppCompatActivity activity, String fragmentTag) {
        activity.startActivity(createIntent(activity, fragmentTag));
    }

    public static Intent createIntent(AppCompatActivity activity, String fragmentTag) {
        return new Intent(activity, BaseFragmentActivity.class).putExtra("FragmentTag", fragmentTag);
    }

    /**
     * The bundle's extras are merged into the same intent as the tag, so initView later receives
     * them together.
     */
    public static Intent createIntent(AppCompatActivity activity, String fragmentTag, Bundle bundle) {
        return new Intent(activity, BaseFragmentActivity.class).putExtra("FragmentTag", fragmentTag).putExtras(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        toolbar.setTitle("标题");
        toolbar.setSubtitle("子标题");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one fragment left, or no manager, the button closes the activity instead of
                // popping.
                if (fragmentManager != null && fragmentManager.getStack().size() > 1) {
                    fragmentManager.pop();
                } else {
                    terminate(null);
                }
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("FragmentTitle");
        String subtitle = intent.getStringExtra("FragmentSubtitle");
        // Missing extras are null, which replaces the placeholder title and subtitle set above.
        toolbar.setTitle(title);
        toolbar.setSubtitle(subtitle);

        String fragmentTag = intent.getStringExtra("FragmentTag");
        // Without a tag there is nothing to show, so the activity closes at once.
        if (fragmentTag != null) {
            // All extras, including the tag itself, are handed to addFragment.
            Bundle bundle = intent.getExtras();
            fragmentManager = new AppState(this, this);
            fragmentManager.addFragment(R.id.fl_container, this, fragmentTag, bundle, false);
        } else {
            terminate(null);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the no-tag path, where the manager is never created.
        if (fragmentManager != null) fragmentManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fragmentManager != null && fragmentManager.getStack().size() > 1) {
                    fragmentManager.pop();
                } else {
                    terminate(null);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
