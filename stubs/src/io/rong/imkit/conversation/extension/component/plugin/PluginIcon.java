// Part of the RongCloud IM kit stand-in (no class of the real kit): the placeholder icon of the
// stand-in's own input panel plugins, a rounded square in the plugin's colour carrying its word
// (图片, 文件, 位置, 语音, 视频), so each button says what it does.
package io.rong.imkit.conversation.extension.component.plugin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class PluginIcon extends Drawable {
    private final String word;
    private final int color;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PluginIcon(String word, String color) {
        this.word = word;
        this.color = Color.parseColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF box = new RectF(getBounds());
        paint.setColor(color);
        float radius = box.width() / 6;
        canvas.drawRoundRect(box, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(box.width() * 0.8f / Math.max(1, word.length()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(word, box.centerX(), box.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
