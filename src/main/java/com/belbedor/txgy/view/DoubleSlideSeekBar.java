/*
 * Draws a two-thumb range picker over the fixed integer range 18 to 75 and keeps a lower and an
 * upper value. onDraw turns each value into an x position between the inset track ends with
 * valueToX, and touch handling turns the finger's x back into a value with xToValue. onTouchEvent
 * picks the grabbed thumb on ACTION_DOWN and stores it in dragging, which moveTo reads on every
 * later event of the same gesture. moveTo keeps minRange no greater than maxRange, and it redraws
 * and notifies the listener only when a value actually changed.
 */
package com.belbedor.txgy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围选择（筛选里的年龄）：范围 18~75，两个滑块分别是最小值和最大值，
 * 滑块上方显示当前数值；拖动时通过 onRangeListener 回报 (最小值, 最大值)。
 */
public class DoubleSlideSeekBar extends View {
    /**
     * These bounds limit both thumbs and set the track scale. Their difference, 57, is the divisor
     * in valueToX and the multiplier in xToValue, so the two must never be equal.
     */
    private static final int MIN_VALUE = 18;
    private static final int MAX_VALUE = 75;

    /**
     * Both thumbs start at the track ends. moveTo keeps minRange <= maxRange from then on.
     */
    private int minRange = MIN_VALUE;
    private int maxRange = MAX_VALUE;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float lineWidth;

    /**
     * 正在拖动的滑块：0 无，1 最小值，2 最大值
     */
    private int dragging;

    private onRangeListener onRangeListener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        lineWidth = 3 * density;
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.parseColor("#F1CA98"));
        textPaint.setColor(Color.parseColor("#F9E9CE"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(onRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 300 x 50 dp. An AT_MOST spec caps it and an EXACTLY spec replaces it
        // with the parent's size.
        int width = resolveSize((int) (300 * density), widthMeasureSpec);
        int height = resolveSize((int) (50 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float left() {
        // The track ends are inset by the thumb radius, so a thumb at 18 or 75 stays fully inside
        // the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * 滑块和线条所在的高度（下方，上方留给数字）
     */
    private float lineY() {
        // The thumb's bottom edge sits 2 dp above the bottom padding. The space above is left for
        // the value labels.
        return getHeight() - getPaddingBottom() - thumbRadius - 2 * density;
    }

    private float valueToX(int value) {
        // Linear map. With left 30 px and right 600 px, value 46 gives 30 + 570 * 28 / 57 = 310.
        // The float width is multiplied before dividing, so nothing is cut to an integer.
        return left() + (right() - left()) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    private int xToValue(float x) {
        // Inverse of valueToX. With the same ends, x = 310 gives a ratio of about 0.491, and 0.491
        // * 57 rounds to 28, which is value 46. A touch outside the track gives a ratio below 0 or
        // above 1, and the clamp below absorbs it.
        float ratio = (x - left()) / (right() - left());
        int value = MIN_VALUE + Math.round(ratio * (MAX_VALUE - MIN_VALUE));
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = lineY();
        float minX = valueToX(minRange);
        float maxX = valueToX(maxRange);
        // linePaint is shared, so its colour is set before each line. The grey full track is drawn
        // first, then the selected segment over it.
        linePaint.setColor(Color.parseColor("#666568"));
        canvas.drawLine(left(), y, right(), y, linePaint);
        linePaint.setColor(Color.parseColor("#F1CA98"));
        canvas.drawLine(minX, y, maxX, y, linePaint);
        // The thumbs are drawn after the lines so they cover the segment ends.
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
        // Labels sit 6 dp above each thumb's top. CENTER alignment centres each label on its
        // thumb's x.
        float textY = y - thumbRadius - 6 * density;
        canvas.drawText(String.valueOf(minRange), minX, textY, textPaint);
        canvas.drawText(String.valueOf(maxRange), maxX, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar does not consume the gesture.
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拿离手指最近的滑块；两个重合时，往右按拿最大值，往左按拿最小值
                float minDistance = Math.abs(x - valueToX(minRange));
                float maxDistance = Math.abs(x - valueToX(maxRange));
                if (minDistance < maxDistance || (minDistance == maxDistance && x < valueToX(minRange))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                // Keeps a scrolling parent from taking over the drag until UP or CANCEL hands
                // control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moving on DOWN as well means a tap makes the nearest thumb jump to the touched
                // value.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before dragging is reset, because moveTo does
                // nothing while dragging is 0.
                moveTo(x);
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 把正在拖动的滑块移到 x 对应的值，最小值不超过最大值，变了才重绘并回调
     */
    private void moveTo(float x) {
        int value = xToValue(x);
        int oldMin = minRange;
        int oldMax = maxRange;
        if (dragging == 1) {
            // Clamp example: with min 30 and max 40, a finger at value 50 sets minRange to 40. The
            // thumbs meet but never cross.
            minRange = Math.min(value, maxRange);
        } else if (dragging == 2) {
            maxRange = Math.max(value, minRange);
        }
        // Comparing against the saved values skips the redraw and callback while the finger stays
        // within the same integer step.
        if (oldMin != minRange || oldMax != maxRange) {
            invalidate();
            if (onRangeListener != null) {
                onRangeListener.onRange(minRange, maxRange);
            }
        }
    }

    /**
     * Receives values in 18..75 with min never above max.
     */
    public interface onRangeListener {
        void onRange(int min_range, int max_range);
    }
}
