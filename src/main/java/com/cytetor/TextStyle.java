package com.cytetor;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Caption and subtitle style the app sets through the manager: ARGB colours for the text, its
 * background, its edge and the caption window, the edge type, a size scale in percent, underline,
 * the typeface (bold and italic live in its style) and the font's asset name. It starts as white
 * text on opaque black.
 */
public final class TextStyle {
    private Typeface typeface = Typeface.DEFAULT;
    private String fontName;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.BLACK;
    private int edgeColor = Color.WHITE;
    private int edgeType;
    private int windowBackgroundColor;
    private int sizeScale = 100;
    private boolean underline;

    public synchronized Typeface getTypeface() {
        return typeface;
    }

    public synchronized void setTypeface(Typeface typeface) {
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
    }

    public synchronized String getFontName() {
        return fontName;
    }

    public synchronized void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public synchronized int getTextColor() {
        return textColor;
    }

    public synchronized void setTextColor(int argb) {
        this.textColor = argb;
    }

    public synchronized int getBackgroundColor() {
        return backgroundColor;
    }

    public synchronized void setBackgroundColor(int argb) {
        this.backgroundColor = argb;
    }

    public synchronized int getEdgeColor() {
        return edgeColor;
    }

    public synchronized void setEdgeColor(int argb) {
        this.edgeColor = argb;
    }

    public synchronized int getEdgeType() {
        return edgeType;
    }

    public synchronized void setEdgeType(int edgeType) {
        this.edgeType = edgeType;
    }

    public synchronized int getWindowBackgroundColor() {
        return windowBackgroundColor;
    }

    public synchronized void setWindowBackgroundColor(int argb) {
        this.windowBackgroundColor = argb;
    }

    public synchronized int getSizeScale() {
        return sizeScale;
    }

    public synchronized void setSizeScale(int percent) {
        this.sizeScale = percent;
    }

    public synchronized boolean isUnderline() {
        return underline;
    }

    public synchronized void setUnderline(boolean underline) {
        this.underline = underline;
    }
}
