package com.cytetor;

/**
 * One of the eight windows a CEA-708 service can define, holding its caption text.
 */
public final class WindowSlot {
    public CaptionText caption;
    /** 0 while the window is not defined */
    public int state;

    WindowSlot(Cea708Decoder decoder) {
    }
}
