/*
 * Slides a bottom bar down out of view when nested content scrolls toward its end, and slides it
 * back when the content scrolls the other way. onStartNestedScroll accepts only vertical nested
 * scrolls and, while the bar is visible and no offset is recorded yet, measures how far the bar
 * must move to leave the layout. onNestedPreScroll then calls hide or show based on dy and the
 * bar's current visibility. The shared animating flag stops a new slide from starting while one
 * runs, and a cancelled slide starts the opposite one.
 */
package com.lorvatia.widget.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * 监听嵌套滑动动作，显示/隐藏底部工具条
 *
 */
public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {
    /** 标记是否在动画中 */
    public boolean animating;
    /**
     * Pixels the bar moves down to hide, and zero until first measured; for example, a layout 1920
     * high with the bar at y 1776 gives 144.
     */
    public float bottomOffset;
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    
    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Only steps above 20 pixels hide the bar, so small scroll jitter is ignored, while any
        // negative dy shows it.
        if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) { // 上滑，隐藏
            hide(child);
        }
        else if (dy < 0 && !animating && child.getVisibility() == View.INVISIBLE) { // 下滑，显示
            show(child);
        }
        String message = "dy:" + dy;
    }
    
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target,
                                       int nestedScrollAxes) {
        // Measured once, because bottomOffset stays nonzero afterwards, and only while the bar is
        // visible.
        if (child.getVisibility() == View.VISIBLE && bottomOffset == 0) {
            // 更新bottomOffset
            bottomOffset = coordinatorLayout.getHeight() - child.getY();
        }
        // A horizontal-only scroll returns false, so no pre-scroll callbacks follow for it.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }
    
    private void hide(final View f) {
        ViewPropertyAnimator animator = f.animate().translationY(bottomOffset).setInterpolator(interpolator)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE is set only when the slide ends, which lets the show branch in
                // onNestedPreScroll match afterwards.
                f.setVisibility(View.INVISIBLE);
                animating = false;
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled hide reverses into a show.
                show(f);
            }
            
            @Override
            public void onAnimationRepeat(Animator animator) {
            
            }
        });
        animator.start();
    }
    
    private void show(final View f) {
        ViewPropertyAnimator animator = f.animate().translationY(0).setInterpolator(interpolator).setDuration(500);
        
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The bar becomes visible at the start, so the slide-in is seen.
                f.setVisibility(View.VISIBLE);
                animating = true;
            }
            
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }
            
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled show reverses into a hide.
                hide(f);
            }
            
            @Override
            public void onAnimationRepeat(Animator animator) {
            
            }
        });
        animator.start();
    }
}
