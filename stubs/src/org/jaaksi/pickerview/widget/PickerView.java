// Stand-in for jaaksi pickerview's PickerView: one scrollable column of a picker. It shows
// sDefaultVisibleItemCount rows, the selected one in the middle between two lines; tapping a row
// selects it, and a drag settles on the row nearest the middle. Every row is a real TextView, so
// a row can also be found and tapped by its text.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends ScrollView {
    /** Rows shown at once; must be odd. */
    public static int sDefaultVisibleItemCount = 5;
    /** Height of one row, dp. */
    public static int sDefaultItemSize = 50;
    public static boolean sDefaultIsCirculation = false;
    /** Gradient over the rows above and below the selected one, from the edge inwards. */
    public static int[] sShadowColors = {0xefffffff, 0xcfffffff, 0x3fffffff};
    /** Text size of the other rows and of the selected row, dp. */
    public static int sOutTextSize = 18;
    public static int sCenterTextSize = 22;
    public static int sCenterColor = Color.BLUE;
    public static int sOutColor = Color.GRAY;

    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int position);
    }

    private static final long SETTLE_DELAY = 80;

    private final LinearLayout itemsLayout;
    private final int itemHeight;
    private final int visibleItemCount;
    private final DefaultCenterDecoration centerDecoration;
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;
    private final List<CharSequence> items = new ArrayList<>();
    private boolean isCirculation = sDefaultIsCirculation;
    private int selectedPosition;
    private OnSelectedListener onSelectedListener;
    private boolean touching;
    private boolean settling;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                return;
            }
            settling = false;
            if (items.isEmpty()) {
                return;
            }
            int nearest = Math.round(getScrollY() / (float) itemHeight);
            nearest = Math.max(0, Math.min(items.size() - 1, nearest));
            select(nearest, true);
        }
    };

    public PickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = Math.max(1, (int) (sDefaultItemSize * density));
        visibleItemCount = sDefaultVisibleItemCount;
        centerDecoration = new DefaultCenterDecoration(context);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, sShadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, sShadowColors);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int edge = (visibleItemCount / 2) * itemHeight;
        itemsLayout.setPadding(0, edge, 0, edge);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the column wraps around from its last row to its first (not drawn by this stand-in). */
    public void setIsCirculation(boolean isCirculation) {
        this.isCirculation = isCirculation;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /** Replaces the rows and selects one without telling the listener. */
    public void setItems(List<? extends CharSequence> labels, int selected) {
        items.clear();
        items.addAll(labels);
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setText(items.get(i));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        selectedPosition = -1;
        select(items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, selected)), false);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects a row without telling the listener. */
    public void setSelectedPosition(int position) {
        select(position, false);
    }

    /** True while a drag or its settling is not over; the picker can't be confirmed then. */
    public boolean isScrolling() {
        return touching || settling;
    }

    private void select(int position, boolean notify) {
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView row = (TextView) itemsLayout.getChildAt(i);
            boolean center = i == position;
            row.setSelected(center);
            row.setTextColor(center ? sCenterColor : sOutColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, center ? sCenterTextSize : sOutTextSize);
        }
        scrollTo(0, position * itemHeight);
        if (notify && changed && onSelectedListener != null) {
            onSelectedListener.onSelected(this, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(visibleItemCount * itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isScrolling()) {
            scrollTo(0, selectedPosition * itemHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            settling = true;
            removeCallbacks(settle);
            postDelayed(settle, SETTLE_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (settling) {
            // a fling is still moving: settle once it has been still for a moment
            removeCallbacks(settle);
            postDelayed(settle, SETTLE_DELAY);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int top = getScrollY();
        int centerTop = top + (visibleItemCount / 2) * itemHeight;
        int centerBottom = centerTop + itemHeight;
        topShadow.setBounds(0, top, getWidth(), centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerBottom, getWidth(), top + getHeight());
        bottomShadow.draw(canvas);
        centerDecoration.drawIndicator(canvas, 0, centerTop, getWidth(), centerBottom);
    }
}
