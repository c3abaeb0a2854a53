package com.lorvatia.core.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that opens fully expanded with its content's own height (not the default peek height).
 */
public class MyBottomSheetDialog extends BottomSheetDialog {

    public MyBottomSheetDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        View parent = (View) view.getParent();
        if (parent != null) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            behavior.setPeekHeight(view.getMeasuredHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                parent.setLayoutParams(lp);
            }
        }
    }
}
