package com.priratix.test;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import app.common.util.click.ClickGuard;

/** The Robolectric tests' screen: lays views out off-screen and taps them past the app's guard against repeated taps. */
public final class Screen {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 2000;

    private Screen() {
    }

    /** Measures and lays the view out on a 1280 x 2000 screen, so that a list creates the rows it shows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
    }

    /** The row of a list at this position, brought into view and laid out with what it holds now. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " shown");
        }
        return holder.itemView;
    }

    /** Forgets the last tap, so that the app's ClickGuard lets the next one through. */
    public static void resetClickGuard() {
        try {
            Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap past the app's guard against repeated taps. */
    public static void tap(View view) {
        resetClickGuard();
        view.performClick();
    }
}
