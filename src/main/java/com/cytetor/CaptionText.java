package com.cytetor;

/**
 * Text of one caption window slot as the CEA-608/708 decoder builds it, with the pen and window
 * attributes last set for it.
 */
public final class CaptionText {
    public String text = "";
    /** current row of the pen; a higher row starts a new line */
    public int indent;
    public boolean displayed;
    public boolean hidden = true;
    /** presentation time the text was last shown at, in ms */
    public long timestamp;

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

    CaptionText(Cea708Decoder decoder) {
    }
}
