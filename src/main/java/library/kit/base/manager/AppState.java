package library.kit.base.manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import callback.KeyHandler;

/**
 * Fragment stack of a fragment-hosting activity: addFragment puts the fragment the KeyHandler makes
 * for a tag on top (the one below is hidden), pop removes the top one and shows the one below.
 */
public class AppState {

    private FragmentActivity mActivity;
    private KeyHandler mHandler;
    private final List<BaseFragment> mStack = new ArrayList<>();

    public AppState(Activity activity, KeyHandler handler) {
        mActivity = (FragmentActivity) activity;
        mHandler = handler;
    }

    private FragmentManager fm() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * Makes the fragment of tag (args as its arguments) and shows it in containerId on top of the stack;
     * animated plays the standard open transition. Returns the fragment, null when the tag makes none.
     */
    public BaseFragment addFragment(int containerId, Activity activity, String tag, Bundle args, boolean animated) {
        if (mActivity == null || mHandler == null) {
            return null;
        }
        BaseFragment fragment = mHandler.createFragment((BaseActivity) activity, tag, args);
        if (fragment == null) {
            return null;
        }
        if (args != null && fragment.getArguments() == null) {
            fragment.setArguments(args);
        }
        FragmentTransaction ft = fm().beginTransaction();
        if (animated) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        if (!mStack.isEmpty()) {
            ft.hide(mStack.get(mStack.size() - 1));
        }
        ft.add(containerId, fragment, tag);
        ft.commitAllowingStateLoss();
        mStack.add(fragment);
        return fragment;
    }

    /** the fragments, bottom first */
    public List<BaseFragment> getStack() {
        return mStack;
    }

    public BaseFragment getTop() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    /** removes the top fragment and shows the one below it */
    public void pop() {
        if (mActivity == null || mStack.isEmpty()) {
            return;
        }
        BaseFragment top = mStack.remove(mStack.size() - 1);
        FragmentTransaction ft = fm().beginTransaction();
        ft.remove(top);
        if (!mStack.isEmpty()) {
            ft.show(mStack.get(mStack.size() - 1));
        }
        ft.commitAllowingStateLoss();
    }

    /** forgets the stack and the activity (called from onDestroy) */
    public void release() {
        mStack.clear();
        mActivity = null;
        mHandler = null;
    }
}
