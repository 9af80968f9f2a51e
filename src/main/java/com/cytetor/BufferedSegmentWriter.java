package com.cytetor;

import java.io.OutputStream;

/**
 * A segment writer for segments that are put together before the player gets them (audio taken
 * from one rendition and woven into another's video): with manualWrite set, a download only
 * fills getContent and the caller writes the result itself.
 */
public final class BufferedSegmentWriter extends SegmentWriter {
    /** bytes of audio that will be woven into this segment */
    public int audioByteCount;
    public boolean manualWrite;

    public BufferedSegmentWriter(OutputStream out, boolean keepContent, PlayerListener listener) {
        super(out, keepContent, listener);
    }

    @Override
    protected boolean writeOnDownload() {
        return !this.manualWrite && !this.keepContent;
    }
}
