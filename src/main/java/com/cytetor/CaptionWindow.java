package com.cytetor;

/**
 * The windows of one caption service and which of them the pen writes to (-1 for none).
 */
public final class CaptionWindow {
    public WindowSlot[] slots = new WindowSlot[8];
    public int currentSlot = -1;

    CaptionWindow(Cea708Decoder decoder) {
    }
}
