package com.lorvatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List item that slides left to uncover menu buttons. The first child is the item itself (full width), the
 * other children are the menu, laid out to its right. Swiping is driven by {@link OnSwipeItemTouchListener}
 * added to the RecyclerView, which also closes an open item when another part of the list is touched.
 */
public class SwipeItemLayout extends ViewGroup {
    private final OverScroller scroller;
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i == 0) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, heightSpec);
            menuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(menuWidth);
    }

    /** Slides the item back over its menu. */
    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    /** Follows the finger by dx pixels, kept between closed and fully open. */
    void dragBy(int dx) {
        int x = Math.max(0, Math.min(menuWidth, getScrollX() + dx));
        scrollTo(x, 0);
    }

    /** Ends a drag: opens when more than half the menu shows, else closes. */
    void settle() {
        if (getScrollX() > menuWidth / 2) {
            open();
        } else {
            close();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Touch handling for a RecyclerView whose items are (or contain) a SwipeItemLayout.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    touched = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    if (opened != null && opened != touched) {
                        // a touch elsewhere only closes the open item
                        opened.close();
                        opened = null;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touched != null && !dragging) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            dragging = true;
                            lastX = e.getX();
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touched != null) {
                        touched.dragBy((int) (lastX - e.getX()));
                        lastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touched != null) {
                        touched.settle();
                        opened = touched.getScrollX() > touched.menuWidth / 2 ? touched : null;
                    }
                    dragging = false;
                    touched = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private static SwipeItemLayout findSwipeItem(View view) {
            if (view == null) return null;
            if (view instanceof SwipeItemLayout) return (SwipeItemLayout) view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }
    }
}
