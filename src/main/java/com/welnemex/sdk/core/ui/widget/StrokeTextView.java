/*
 * Text view that paints an outline behind its text. Each draw first strokes the whole text string
 * in a settable color, then lets the normal text drawing fill over it. A second plain text view,
 * built from the same constructor arguments, is kept in step with this view's layout params and
 * layout bounds.
 */
package com.welnemex.sdk.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {
    /**
     * It gets the same constructor arguments as this view, and it receives only layout params and
     * layout calls. It is not drawn here.
     */
    private TextView outlineTextView = null;
    private TextPaint paint;
    /**
     * Fully transparent by default, so no outline shows until setOutlineColor is called.
     */
    private int outlineColor = 0x00000000;

    public StrokeTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        outlineTextView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Created on the first draw and then reused. Its settings are copied from the view's paint
        // on every draw, so the outline follows later changes to text size or typeface.
        if(paint==null) {
            paint = new TextPaint();
        }

        // Draw the outline first, then the regular text on top of it
        Paint currentPaint = getPaint();
        paint.setTextSize(currentPaint.getTextSize());
        paint.setTypeface(currentPaint.getTypeface());
        paint.setFlags(currentPaint.getFlags());
        paint.setAlpha(currentPaint.getAlpha());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(outlineColor);
        // The width is in pixels and is not scaled by density. The stroke is centred on the glyph
        // edge, so the fill drawn afterwards covers about half of it.
        paint.setStrokeWidth(8);
        String txt = getText().toString();
        // Starts where the fill's first line starts, after padding and gravity, and aligns it
        // vertically on the view's own baseline.
        float x = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
        float y = getBaseline();
        canvas.drawText(txt, x, y, paint);

        super.onDraw(canvas);
    }

    /**
     * The new color is used at the next draw of this view.
     */
    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }
}
