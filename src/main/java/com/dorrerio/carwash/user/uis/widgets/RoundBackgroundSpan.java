/*
 * Sizes the span as its text width plus padding on both sides. It then paints a rounded rectangle
 * of the background colour from the font's ascent to its descent, and draws the text over it in
 * the text colour.
 */
package com.dorrerio.carwash.user.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * Draws its text range as a badge: the text on a rounded rectangle of the background colour.
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final int radius;
    private final int padding;

    public RoundBackgroundSpan(Context context, @ColorRes int bgColor, @ColorRes int textColor, int radius) {
        this.bgColor = ContextCompat.getColor(context, bgColor);
        this.textColor = ContextCompat.getColor(context, textColor);
        this.radius = radius;
        // 6dp in pixels, applied to both the left and the right side.
        this.padding = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span does not change the line height.
        return (int) paint.measureText(text, start, end) + padding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float width = paint.measureText(text, start, end) + padding * 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // y is the baseline, so ascent (negative) and descent bound the glyphs rather than the
        // whole line from top to bottom.
        RectF rect = new RectF(x, y + metrics.ascent, x + width, y + metrics.descent);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        // The paint is shared with the rest of the text, so its colour is restored.
        paint.setColor(color);
    }
}
