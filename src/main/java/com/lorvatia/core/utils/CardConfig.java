package com.lorvatia.core.utils;

/**
 * Stacked card layout settings (SwipeCardLayoutManager lays out the last 3 items).
 */
public class CardConfig {
    /** cards visible in the stack */
    public static final int MAX_SHOW_COUNT = 3;
    /** scale step between one card and the next one behind it */
    public static final float SCALE_GAP = 0.05f;
}
