/*
 * Wraps visible children left to right into rows, breaking to a new row when the next child would
 * exceed the width inside padding. onMeasure forces a 10-px margin on every side of each child and
 * sums row heights for its own size. onLayout re-splits the children into the rows, rowHeights and
 * rowWidths lists, whose entries share an index per row, and then places each row by alignment.
 * Those lists are fields cleared at the start of each layout pass.
 */
package com.lorvatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SkuFlowLayout extends ViewGroup {
	public static final int ALIGN_NONE = -1;
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;

	/**
	 * Defaults to 0, which is ALIGN_LEFT.
	 */
	public int alignment;
	public List<List<View>> rows = new ArrayList<>();
	public List<Integer> rowHeights = new ArrayList<>();
	public List<Integer> rowWidths = new ArrayList<>();
	public List<View> currentRow = new ArrayList<>();

	public SkuFlowLayout(Context context) {
		this(context, null);
	}

	public SkuFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkuFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public LayoutParams generateDefaultLayoutParams() {
		// Measuring and layout cast every child's params to MarginLayoutParams, so all three
		// factories must produce that type.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int childCount = getChildCount();
		int lineWidth = 0;//当前宽
		int lineHeight = 0;//当行高
		int width = 0;//存储整个容器的宽
		int height = 0;//高

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				// A GONE last child still has to close the final row, or its height and width
				// would be left out.
				if (i == childCount - 1) {//如果是最后一行,就将值增加
					width = Math.max(lineWidth, width);
					height += lineHeight;
				}
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();

			// 固定每个子view的外边距
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;

			int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

			// 是否要换行显示
			if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
				width = Math.max(width, lineWidth);//取最大的
				lineWidth = childWidth;//重新开启一行，开始记录
				height += lineHeight;
				lineHeight = childHeight;
			} else {
				lineWidth += childWidth; //否则累加值，代表将view放一行显示
				lineHeight = Math.max(lineHeight, childHeight);//取当前行最高子view的高度
			}
			//如果是最后一行,则将当前记录的最大宽度和当前lineWidth做比较
			if (i == childCount - 1) {
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}
		}

		// EXACTLY uses the given size; any other mode uses the content size plus padding, even
		// beyond an AT_MOST limit.
		setMeasuredDimension(
				(widthMode == MeasureSpec.EXACTLY) ? widthSize : width + getPaddingLeft() + getPaddingRight(),
				(heightMode == MeasureSpec.EXACTLY) ? heightSize : height + getPaddingTop() + getPaddingBottom()
		);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		rows.clear();//存放每一行的子view
		rowHeights.clear();//存放每一行的高度
		rowWidths.clear();
		currentRow.clear();//存放当前行 子view
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Uses the laid-out width instead of the spec. An oversized first child records an
			// empty row of height 0, which adds no vertical offset.
			if (childWidth + lineWidth + params.leftMargin + params.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
				//开启新的一行之前,记录当前行的信息
				rowHeights.add(lineHeight);//添加当前行的最高值
				rows.add(currentRow);//添加子view对象
				rowWidths.add(lineWidth);
				// The new row starts with this child's height including vertical margins, and
				// lineWidth is reset so the next line adds it.
				lineHeight = childHeight + params.topMargin + params.bottomMargin;
				lineWidth = 0;
				currentRow = new ArrayList<>();
			}
			lineWidth += childWidth + params.leftMargin + params.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
			currentRow.add(child);//添加到当前行的集合里面
		}
		//记得添加最后一行的信息
		rowHeights.add(lineHeight);
		rowWidths.add(lineWidth);
		rows.add(currentRow);

		//开始布局
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			currentRow = rows.get(i);
			lineHeight = rowHeights.get(i);
			lineWidth = rowWidths.get(i);
			switch (alignment) {
				case ALIGN_LEFT:
					left = getPaddingLeft();
					break;
				case ALIGN_RIGHT:
					// Right alignment pushes the row against the right padding. With width 400, no
					// padding and a 250-px row, left is 150 and the first child's edge lands at
					// 160 after its margin.
					left = width - lineWidth - getPaddingRight();
					break;
				case ALIGN_NONE:
					left = getPaddingLeft();
					break;
				default:
					break;
			}

			for (int j = 0; j < currentRow.size(); j++) {
				View child = currentRow.get(j);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
				// The child sits inside its margins, and left then advances by its width plus both
				// horizontal margins.
				int ll = left + params.leftMargin;
				int tt = top + params.topMargin;
				int rr = ll + child.getMeasuredWidth();
				int bb = tt + child.getMeasuredHeight();
				child.layout(ll, tt, rr, bb);
				left += child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			}
			// Rows stack by their height, which already includes the vertical margins.
			top += lineHeight;
		}
	}
}
