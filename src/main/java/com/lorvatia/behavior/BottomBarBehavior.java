/*
 * Slides a view off the bottom of a CoordinatorLayout when content scrolls vertically by more than
 * 20 pixels in one step, and slides it back on any reverse scroll. The slide distance is measured
 * once, at the first vertical nested scroll that starts while the view is visible. The animating
 * flag stops a new slide from starting while one is running.
 */
package com.lorvatia.behavior;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BottomBarBehavior extends androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior<View> {

	/**
	 * Distance from the view's top edge to the layout's bottom. For example, a layout height of
	 * 1920 and a view y of 1776 give 144, so translating by 144 puts the view just below the
	 * layout. It stays 0 until measured and is not measured again once set.
	 */
	public float hideOffset;

	public static final Interpolator interpolator = new FastOutSlowInInterpolator();

	public boolean animating;

	public BottomBarBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onStartNestedScroll(androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
		if (child.getVisibility() == View.VISIBLE) {
			if (hideOffset == 0)
				hideOffset = coordinatorLayout.getHeight() - child.getY();
		}
		// Accepting only vertical scrolls is what makes the layout send the later pre-scroll
		// events here.
		return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
	}

	@Override
	public void onNestedPreScroll(androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
		// A dy over 20 hides the view, a dy from 1 to 20 changes nothing, and a negative dy shows
		// it. Nothing is written to consumed, so the scrolling view still scrolls the full amount.
		if (dy > 20) {
			if (!animating && child.getVisibility() == View.VISIBLE) {
				hideView(child);
			}
		} else if (dy < 0) {
			if (!animating && child.getVisibility() == View.INVISIBLE) {
				showView(child);
			}
		}
		String message = "dy:" + dy;
	}

	private void showView(final View view) {
		ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator).setDuration(500);
		animator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				hideView(view);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		animator.start();
	}

	private void hideView(final View view) {
		ViewPropertyAnimator animator = view.animate().translationY(hideOffset).setInterpolator(interpolator).setDuration(500);
		animator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view is made invisible only when the slide ends, so it stays drawn while it
				// leaves. Showing it again is allowed only from this state.
				view.setVisibility(View.INVISIBLE);
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				showView(view);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
		animator.start();
	}
}
