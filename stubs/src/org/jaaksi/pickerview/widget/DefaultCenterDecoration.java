// Stand-in for jaaksi pickerview's DefaultCenterDecoration: the two lines that frame the selected
// row of a PickerView.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultCenterDecoration {
    /** Line colour for every picker created afterwards. */
    public static int sDefaultLineColor = Color.BLUE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultCenterDecoration(Context context) {
        paint.setColor(sDefaultLineColor);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void drawIndicator(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }
}
