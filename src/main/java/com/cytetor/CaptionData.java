package com.cytetor;

/**
 * One caption event the decoder produces, at a presentation time in ms. type: 1 show text,
 * 2 and 3 text drawn into a window (pop-on and paint-on), 4 clear the screen, 5 delete a window's
 * text. 708 text carries its window and the pen style of that window; previous links the other
 * windows shown by the same command.
 */
public final class CaptionData {
    public final CaptionData previous;
    public final int type;
    public final String text;
    public final long timestamp;
    public final int color;
    public final int opacity;
    /** 1 for CEA-608, 2 for CEA-708 */
    public final int mode;
    public final int window;

    public int fontStyle;
    public int fontSize;
    public int penSize;
    public int penOffset;
    public int penRow;
    public int underline;
    public int italics;
    public int edgeType;
    public int backgroundColor;
    public int foregroundColor;
    public int foregroundOpacity;
    public int backgroundOpacity;

    /** CEA-608 text */
    public CaptionData(int type, String text, long timestamp, int color, int opacity) {
        this(null, type, text, timestamp, color, opacity, 1, 0);
    }

    /** CEA-608 clear */
    public CaptionData(int type, long timestamp) {
        this(null, type, "", timestamp, -1, 0, 1, 0);
    }

    /** deletion of a window's text */
    public CaptionData(int type, long timestamp, String text, int window, int mode) {
        this(null, type, text, timestamp, -1, 0, mode, window);
    }

    public CaptionData(CaptionData previous, int type, String text, long timestamp, int color, int opacity,
            int mode, int window) {
        this.previous = previous;
        this.type = type;
        this.text = text;
        this.timestamp = timestamp;
        this.color = color;
        this.opacity = opacity;
        this.mode = mode;
        this.window = window;
    }

    public void setStyle(int fontStyle, int fontSize, int penSize, int penOffset, int penRow, int underline,
            int italics, int edgeType, int backgroundColor, int foregroundColor, int foregroundOpacity,
            int backgroundOpacity) {
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;
        this.penSize = penSize;
        this.penOffset = penOffset;
        this.penRow = penRow;
        this.underline = underline;
        this.italics = italics;
        this.edgeType = edgeType;
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.foregroundOpacity = foregroundOpacity;
        this.backgroundOpacity = backgroundOpacity;
    }
}
