/*
 * Draws a vertical strip of 27 index characters, "1" and then A to Z, along the right edge of the
 * view, and reports the character under the finger to a StatusTextListener. onMeasure fixes the
 * height and the row height. onDraw sizes the text from the height and places one character per
 * row, and onTouchEvent maps the touch y to a row using the same row height. The touching flag and
 * selectedIndex, both set by touch events, decide whether onDraw paints the background and which
 * row it highlights, so every touch change calls invalidate.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltalin.microchat.R;

public class RulerView extends View
{
    private Context context;
    private float rowHeight;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint highlightPaint;
    /**
     * Row of the last character reported by a touch; -1 until a touch lands on the strip.
     */
    private int selectedIndex = -1;
    private StatusTextListener statusListener;
    private boolean showBackground = true;
    /**
     * True from a down or move on the strip until the next up or off-strip touch; onDraw paints
     * the background and the highlight only while it is set.
     */
    private boolean touching = false;
    /**
     * Defaults used until onMeasure runs; the height is replaced only by an exact height spec.
     */
    private int viewHeight = 800;
    private int viewWidth = 70;

    public RulerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(this.context.getResources().getColor(R.color.dark_black));
        textPaint.setTypeface(Typeface.MONOSPACE);
        setPadding(3, 3, 3, 3);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(this.context.getResources().getColor(R.color.undertone));
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // showBackground starts true and nothing shown changes it, so the background paint gets
        // the detail color here.
        if (showBackground)
            backgroundPaint.setColor(this.context.getResources().getColor(R.color.detail_bg));
    }

    /**
     * Must be called before touch events reach the view, since every handled down, move and up
     * action calls the listener.
     */
    public final void setListener(StatusTextListener statusTextListener)
    {
        statusListener = statusTextListener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The multiply and divides are int arithmetic, truncated before the float store; for a
        // height of 800: 4000 / 6 = 666, then 666 / 26 = 25, so the text size is 25.
        float measuredHeight = viewHeight * 5 / 6 / 26;
        textPaint.setTextSize(measuredHeight);
        // The width of a "W" at that size is the unit for the strip: the strip is three units
        // wide, inset by the padding, and letters start one unit into it.
        int width = (int)textPaint.measureText("W");
        highlightPaint.setStrokeWidth(3 * width);
        int adjustWidth = viewWidth - getPaddingRight() - getPaddingLeft() - 3 * width;
        RectF rect = new RectF(adjustWidth, 0.0F, viewWidth - getPaddingRight(), viewHeight);
        if (touching)
            canvas.drawRect(rect, backgroundPaint);
        // ascent is negative, so this is (rowHeight + |ascent|) / 2, the baseline offset that puts
        // a glyph about midway down its row.
        float textOffset = (rowHeight - textPaint.ascent()) / 2.0F;
        float textX = adjustWidth + width;
        // One row per character of the 27-character string, index 0 being "1"; rowHeight comes
        // from onMeasure, so measuring must happen before drawing.
        for (int k = 0; k < 27; k++)
        {
            float textY = 1.0F + k * rowHeight + textOffset;
            // The highlight paint is used only for the selected row while a touch is in progress;
            // after an up that row goes back to the normal paint.
            if ((k == selectedIndex) && (touching))
            {
                highlightPaint.setTextSize(measuredHeight);
                String letter = "1ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(k, k + 1);
                canvas.drawText(letter, textX, textY, highlightPaint);
            }
            else
            {
                String letter = "1ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(k, k + 1);
                canvas.drawText(letter, textX, textY, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact height replaces the default of 800.
        if (mode == MeasureSpec.EXACTLY)
            viewHeight = size;
        // Takes 6 off the height before splitting it into 27 rows; for 800 that is 794 / 27 ≈ 29.4
        // per row.
        rowHeight = (-6.0F + viewHeight) / 27.0F;
        // With an exact width the given size is not used, and the width becomes 3 + 2 × rowHeight,
        // which is 61 in the 800 example; any other mode takes the offered size as it is.
        if (widthMode == MeasureSpec.EXACTLY)
            viewWidth = ((int)(3.0F + 2.0F * rowHeight));
        else
            viewWidth = widthSize;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean bViewTouched = true;
        // Recomputes the strip's left edge the same way onDraw does, using the text size set by
        // the last draw, so a touch hits the area that was painted.
        int width = (int)textPaint.measureText("W");
        int adjustWidth = viewWidth - getPaddingRight() - getPaddingLeft() - 3 * width;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                statusListener.clearStatus();
                invalidate();
                if (x > adjustWidth)
                {
                    // Truncating y / rowHeight gives the row: with rowHeight 29.4, y = 100 gives
                    // row 3, "C". The index < 27 check drops touches below the last row.
                    int index = ((int)(y / rowHeight));
                    if (index < 27)
                    {
                        String character = "1ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(index, index + 1);
                        statusListener.showStatus(character);
                        selectedIndex = index;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                statusListener.delayStatusClear();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                invalidate();
                if (x > adjustWidth)
                {
                    int rulaIndex = ((int)(y / rowHeight));
                    // A move dragged above the view gives a negative y, which is pinned to row 0,
                    // "1".
                    if (rulaIndex < 0)
                        rulaIndex = 0;
                    if (rulaIndex < 27)
                    {
                        String characterUnderIndex = "1ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(rulaIndex, rulaIndex + 1);
                        statusListener.showStatus(characterUnderIndex);
                        selectedIndex = rulaIndex;
                    }
                }
                break;
        }
        // Claiming events only on the strip keeps the gesture coming here; a touch left of the
        // strip clears touching and leaves the event to other handlers.
        if (x > adjustWidth)
            return bViewTouched;
        touching = false;
        return false;
    }
}
