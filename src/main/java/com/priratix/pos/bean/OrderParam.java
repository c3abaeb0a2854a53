/*
 * Text style for an order row: fontSize defaults to 16 and colorId to Color.BLACK; the
 * one-argument constructor keeps black.
 */
package com.priratix.pos.bean;

import android.graphics.Color;

public class OrderParam {
    public int fontSize = 16;
    public int colorId = Color.BLACK;

    public OrderParam(int fontSize) {
        this.fontSize = fontSize;
    }

    public OrderParam(int fontSize, int colorId) {
        this.fontSize = fontSize;
        this.colorId = colorId;
    }
}
