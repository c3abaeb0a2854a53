/*
 * Draws a horizontal slider with totalCount + 1 evenly spaced stops, size labels above them and a
 * shadowed circle the user drags. On release the circle snaps to a stop within half a segment, and
 * that stop's index goes to the listener. Attributes are read and paints built once in the
 * constructor; onSizeChanged then fills points, which onDraw and the touch code read, so points is
 * empty until the view has been sized. onDraw labels stops 0 through 6 by index, so at least seven
 * stops, a totalCount of 6 or more, are needed; the default 7 gives eight.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorvatia.core.R;
import com.lorvatia.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FontSizeView extends View {
    //底部的好线颜色
    public int defaultLineColor = Color.rgb(0x21, 0x21, 0x21);
    //默认总的空格数
    public int defaultTotalCount = 5;
    //默认滑动的圆圈的颜色
    public int defaultCircleColor = Color.WHITE;
    //默认初始化滑动的位置
    public int defaultPosition = 1;

    //横线的宽度
    public int defaultLineWidth;
    //线颜色，滑动的圆圈颜色
    public int lineColor = Color.BLACK, textColor = Color.BLACK, circleColor = Color.WHITE;
    //横线的宽度
    public int lineWidth;
    //滑动的圆圈的半径
    public int circleRadius;
    //默认的大小
    public int defaultCircleRadius;
    //选中的position
    public int selectedIndex;
    /**
     * Receives the selected index on each touch release, and the new position from
     * setDefaultPosition.
     */
    public OnValueChangeListener changeListener;
    /**
     * Sizes in sp, overridable from XML; they only take effect when initAttributes builds the
     * paints, so changing them afterwards does not change drawing.
     */
    public int smallSize = 14;
    public int standardSize = 16;
    public int bigSize = 28;

    public interface OnValueChangeListener {

        /**
         * Called when a size changes.
         *
         * @param i the position
         */
        void onValueChanged(int i);
    }


    /**
     * linePaint draws both the track and the tick marks.
     */
    public Paint linePaint;
    public Paint smallTextPaint;
    public Paint bigTextPaint;
    public Paint standardTextPaint;
    public Paint circlePaint;
    //滑动的圆圈的x坐标
    public float currentX = 0;
    //字体的矩形宽度
    public float smallTextWidth, bigTextWidth, standardTextWidth;
    //总的空格数
    public int totalCount = 7;
    //每一个空格的宽度
    public int segmentWidth;
    //view 的宽和高
    public int viewWidth, viewHeight;
    //view y 的中点
    public float centerY;
    /**
     * One Point per stop, x increasing from circleRadius and y at mid height; rebuilt on each size
     * change.
     */
    public List<Point> points = new ArrayList<>();

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 底部饭好线颜色：#212121
     * 滑动圆圈颜色：#ffffff
     * 横线的宽度：2dp
     * 滑动圆圈的半径：35dp
     * 默认的分割区域数：5 分割为6个
     * 默认滑动的圆圈的位置
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // These defaults serve only as fallbacks for attributes that are present: circleRadius
        // stays 0 unless the circleRadius attribute is set, while lineWidth starts at 1 dp and
        // takes the attribute's value when given.
        defaultLineWidth = DensityUtils.dp2px(context, 2);
        defaultCircleRadius = DensityUtils.dp2px(context, 35);
        lineWidth = DensityUtils.dp2px(context, 1);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontSizeView);
        // getIndexCount covers only attributes actually set, so readAttribute never sees absent
        // ones.
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            readAttribute(index, a);
        }
        a.recycle();
        // Paints are built after the attributes are read so that XML colours and sizes reach them.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(lineWidth);

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(textColor);
        smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallTextPaint.setTextSize(DensityUtils.sp2px(context, smallSize));
        // Label widths are measured once to centre text over its stop; the standard label is
        // centred by the width of "Default" and all numbered labels by the big "A".
        smallTextWidth = smallTextPaint.measureText("A");

        bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigTextPaint.setColor(textColor);
        bigTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bigTextPaint.setTextSize(DensityUtils.sp2px(context, bigSize));
        bigTextWidth = bigTextPaint.measureText("A");

        standardTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        standardTextPaint.setColor(textColor);
        standardTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        standardTextPaint.setTextSize(DensityUtils.sp2px(context, standardSize));
        standardTextWidth = standardTextPaint.measureText("Default");


        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        //关闭硬件加速，才能setShadowLayer加边影
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        circlePaint.setShadowLayer(2, 0, 0, Color.rgb(0x21, 0x21, 0x21));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels share a baseline 40 pixels above mid height: stop 0 gets a small A, stop 1 the
        // standard string, stops 2 to 6 sizes from createTextPaint, and the last stop a big A,
        // drawn over A5 when totalCount is 6.
        canvas.drawText("A", points.get(0).x - smallTextWidth / 2, viewHeight / 2 - 40, smallTextPaint);
        canvas.drawText(this.getContext().getString(R.string.font_size_standard), points.get(1).x - standardTextWidth / 2, viewHeight / 2 - 40, standardTextPaint);

        canvas.drawText("A1", points.get(2).x - bigTextWidth / 2, viewHeight / 2 - 40,createTextPaint(2));
        canvas.drawText("A2", points.get(3).x - bigTextWidth / 2, viewHeight / 2 - 40,createTextPaint(3));
        canvas.drawText("A3", points.get(4).x - bigTextWidth / 2, viewHeight / 2 - 40,createTextPaint(4));
        canvas.drawText("A4", points.get(5).x - bigTextWidth / 2, viewHeight / 2 - 40,createTextPaint(5));
        canvas.drawText("A5", points.get(6).x - bigTextWidth / 2, viewHeight / 2 - 40,createTextPaint(6));
        canvas.drawText("A", points.get(points.size() - 1).x - bigTextWidth / 2, viewHeight / 2 - 40, bigTextPaint);
        //横线
        canvas.drawLine(this.points.get(0).x, (float) (viewHeight / 2), this.points.get(this.points.size() - 1).x, (float) (viewHeight / 2), this.linePaint);
        //竖线 方便显示粘滞点
        for (Point point : this.points) {
            // Tick marks run 20 pixels above and below the track, shifted one pixel right like the
            // circle.
            canvas.drawLine((float) (point.x + 1), (float) (this.viewHeight / 2 - 20), (float) (point.x + 1), (float) (this.viewHeight / 2 + 20), this.linePaint);
        }
        //最边界圆圈的边界不能越过View
        if (this.currentX < (float) this.circleRadius) {
            // The clamp changes currentX itself, so a drag past an end leaves the stored position
            // at the edge.
            this.currentX = (float) this.circleRadius;
        }
        if (this.currentX > ((float) this.viewWidth) - ((float) this.circleRadius)) {
            this.currentX = ((float) this.viewWidth) - ((float) this.circleRadius);
        }
        //设置圆点
        canvas.drawCircle(this.currentX + 1.0f, this.centerY, (float) this.circleRadius, circlePaint);


    }

    private Paint createTextPaint(int i){
        // A new Paint on every call, so each draw builds five of them; the size is
        // getScaledTextSize(i) in sp converted to pixels.
        Paint bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigTextPaint.setColor(textColor);
        bigTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bigTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getScaledTextSize(i), getResources().getDisplayMetrics()));
        return  bigTextPaint;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化 view 的宽、高
        this.viewHeight = h;
        this.viewWidth = w;
        //y 坐标中点
        this.centerY = (float) (this.viewHeight / 2);
        //每一段的长度
        this.segmentWidth = (w - (circleRadius * 2)) / this.totalCount;
        //分成几段，就有几个点
        this.points.clear();
        // segmentWidth uses integer division: width 1080, circleRadius 0 and totalCount 7 give
        // 154, so stops sit at x 0, 154, ..., 1078 and the two leftover pixels lie past the last
        // stop.
        for (int i = 0; i <= this.totalCount; i++) {
            this.points.add(new Point(circleRadius + (this.segmentWidth * i), this.viewHeight / 2));
        }

        // Every size change puts the circle back on defaultPosition, which must be between 0 and
        // totalCount.
        currentX = points.get(defaultPosition).x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw finger x is stored on every event; clamping to the ends only happens in onDraw.
        this.currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // findNearestPoint sets selectedIndex as a side effect, so the snap reads that
                // field rather than the returned point.
                Point point = findNearestPoint(this.currentX);
                if (point != null) {
                    this.currentX = (float) this.points.get(this.selectedIndex).x;
                    invalidate();
                }
                // The listener runs even when no stop matched; it then gets the previously
                // selected index, and the circle stays where the finger lifted.
                if (this.changeListener != null) {
                    this.changeListener.onValueChanged(this.selectedIndex);
                }
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }

    private Point findNearestPoint(float nowX) {
        for (int i = 0; i < this.points.size(); i++) {
            Point point = this.points.get(i);
            // The match must be strictly closer than half a segment, and the half is truncated:
            // with segmentWidth 154, x 230 picks the stop at 154 (76 away), while x 231 is 77 from
            // both 154 and 308 and matches none.
            if (Math.abs(point.x - nowX) < segmentWidth / 2) {
                this.selectedIndex = i;
                return point;
            }
        }
        return null;
    }

    private void readAttribute(int index, TypedArray a) {
        if (index == R.styleable.FontSizeView_lineColor) {
            this.lineColor = a.getColor(index, this.defaultLineColor);
        } else if (index == R.styleable.FontSizeView_circleColor) {
            this.circleColor = a.getColor(index, this.defaultCircleColor);
        } else if (index == R.styleable.FontSizeView_lineWidth) {
            this.lineWidth = a.getDimensionPixelSize(index, this.defaultLineWidth);
        } else if (index == R.styleable.FontSizeView_circleRadius) {
            this.circleRadius = a.getDimensionPixelSize(index, this.defaultCircleRadius);
        } else if (index == R.styleable.FontSizeView_totalCount) {
            // Reached only when the attribute is present; the value is used later by onSizeChanged
            // and onDraw.
            this.totalCount = a.getInteger(index, this.defaultTotalCount);
        } else if (index == R.styleable.FontSizeView_textFontColor) {
            this.textColor = a.getColor(index, this.textColor);
        } else if (index == R.styleable.FontSizeView_smallSize) {
            this.smallSize = a.getInteger(index, this.smallSize);
        } else if (index == R.styleable.FontSizeView_standerSize) {
            this.standardSize = a.getInteger(index, this.standardSize);
        } else if (index == R.styleable.FontSizeView_bigSize) {
            this.bigSize = a.getInteger(index, this.bigSize);
        } else if (index == R.styleable.FontSizeView_defaultPosition) {
            this.defaultPosition = a.getInteger(index, this.defaultPosition);
        }
    }

    public void setChangeCallbackListener(OnValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Only stores the value and notifies; currentX and selectedIndex stay as they are, and the
     * circle moves to this stop when onSizeChanged next runs.
     */
    public void setDefaultPosition(int position) {
        this.defaultPosition = position;
        if (this.changeListener != null) {
            this.changeListener.onValueChanged(this.defaultPosition);
        }
        invalidate();
    }

    public float getScaledTextSize(int type) {
        // The standard size is converted from dimension pixels back to sp and truncated to an
        // integer. Type 1 gives exactly that size and each step adds an eighth, so with 16 sp type
        // 2 is 18 sp and type 6 is 26 sp.
        int standardPx = getResources().getDimensionPixelSize(R.dimen.sp_stander);
        //每一级比标准字号大 1/8
        return (float) (type * 0.125 + 0.875) * (int) DensityUtils.px2sp(this.getContext(), standardPx);
    }
}
