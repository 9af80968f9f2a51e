// Stand-in for NexPlayer's closed caption renderer (commercial native engine, not served).
package com.pelvelia.nexplayerengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the rows of the last caption grid it was given (15 rows of 32 characters) in its render
 * area, one text line per row, skipping blank rows.
 */
public class NexCaptionRenderer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NexClosedCaption caption;
    private int left;
    private int top;
    private int width;
    private int height;

    public NexCaptionRenderer(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    /** the caption to show; null clears the screen */
    public void SetData(NexClosedCaption caption) {
        this.caption = caption;
    }

    public void setRenderArea(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.caption == null || this.width <= 0 || this.height <= 0) {
            return;
        }
        float rowHeight = this.height / 15f;
        this.paint.setTextSize(Math.max(12f, rowHeight * 0.8f));
        for (int row = 0; row < 15; row++) {
            StringBuilder line = new StringBuilder(32);
            for (int column = 0; column < 32; column++) {
                char c = this.caption.getCharCode(row, column);
                line.append(c < 0x20 ? ' ' : c);
            }
            String text = line.toString().trim();
            if (text.length() > 0) {
                canvas.drawText(text, this.left + this.width / 2f, this.top + (row + 1) * rowHeight, this.paint);
            }
        }
    }
}
