/*
 * Shows any fragment class by name. createIntent stores the class name under EXTRA_FRAGMENT along
 * with the caller's arguments, and the start methods launch only for a non-null context and a
 * Fragment subclass. onCreate builds a bare FrameLayout with the widget_frame id and takes all
 * intent extras as the fragment's arguments. On a fresh start it instantiates the class by
 * reflection and places it in the frame; after recreation it looks up the fragment the manager
 * restored.
 */
package com.priratix.pos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class SimpleFragmentActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";
    public String fragmentClassName = null;
    /**
     * Shared by all instances; maps a class name to its loaded class so Class.forName runs once
     * per name.
     */
    public static Map<String, Class> fragmentClassCache = new HashMap();
    public BaseFragment fragment;
    public Bundle fragmentArgs;

    public SimpleFragmentActivity() {
    }

    public static void startFragment(Context context, Class<?> cls, Bundle args) {
        if (context != null) {
            // A class that is not a Fragment is ignored without starting anything.
            if (Fragment.class.isAssignableFrom(cls)) {
                context.startActivity(createIntent(cls, context, args));
            }
        }
    }

    private Class<?> loadFragmentClass() throws ClassNotFoundException {
        Class<?> cls = fragmentClassCache.get(this.fragmentClassName);
        if (cls == null) {
            cls = Class.forName(this.fragmentClassName);
            fragmentClassCache.put(this.fragmentClassName, cls);
        }

        return cls;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    public void showFragment() {
        try {
            Class<?> fragmentClass = this.loadFragmentClass();
            // The class must have a public no-argument constructor and extend BaseFragment;
            // otherwise the exception is printed and nothing is shown.
            this.fragment = (BaseFragment) fragmentClass.newInstance();
            if (this.fragmentArgs != null) {
                this.fragment.setArguments(this.fragmentArgs);
            }

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.widget_frame, this.fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fragmentClassName = this.getIntent().getStringExtra("EXTRA_FRAGMENT");
        FrameLayout contentView = new FrameLayout(this);
        contentView.setId(android.R.id.widget_frame);
        this.setContentView(contentView);
        Intent intent = this.getIntent();
        if (intent != null) {
            // All extras become the arguments, so they include the EXTRA_FRAGMENT entry itself.
            this.fragmentArgs = intent.getExtras();
        }

        // On recreation the fragment manager has already restored the fragment, so no second one
        // is added on top.
        if (savedInstanceState == null) {
            this.showFragment();
        } else {
            this.fragment = (BaseFragment) this.getSupportFragmentManager().findFragmentById(android.R.id.widget_frame);
        }
    }

    public static void startFragmentFromActivity(Activity activity, Class<?> cls, Bundle args) {
        startFragment(activity, cls, args);
    }

    public static void startFragmentFromFragment(BaseFragment fragment, Class<?> cls, Bundle args) {
        if (fragment != null) {
            startFragment(fragment.getActivity(), cls, args);
        }
    }

    public static Intent createIntent(Class<?> cls, Context context, Bundle args) {
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT", cls.getName());
        if (args != null) {
            intent.putExtras(args);
        }

        return intent;
    }
}
