/*
 * A plain View with no added behavior, providing constructors for creation from code and from XML
 * layouts.
 */
package com.lorvatia.core.utils.statusBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
