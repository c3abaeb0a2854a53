/*
 * A RecyclerView whose height is limited to two thirds of the display height. It replaces the
 * incoming height spec with an AT_MOST spec in onMeasure. The constructor context must be an
 * Activity; otherwise the cast throws, the exception is printed and the original spec is used.
 */
package com.lorvatia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
	public Context context;

	public MyRecyclerView(Context context) {
		this(context, null);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initContext(context);
	}

	private void initContext(Context context) {
		this.context = context;
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		try {
			WindowManager wm = ((Activity) this.context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			// The division happens first: 1920 px gives 640*2 = 1280, and 1000 px gives 333*2 =
			// 666. AT_MOST lets the list be shorter but never taller.
			heightSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels / 3 * 2, MeasureSpec.AT_MOST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onMeasure(widthSpec, heightSpec);
	}
}
