package com.cytetor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Serves one WebVTT subtitle segment: its cue times are moved from the stream's clock to the
 * player's (startPts, the stream's first presentation time, is taken off; live streams pin cues
 * that fall before it) and the result goes to the player.
 */
public final class VttSegmentWriter extends SegmentWriter {
    /** the stream's first presentation time in ms */
    public int startPts;
    public boolean live;
    private final int segmentNumber;
    private final int programId;

    public VttSegmentWriter(OutputStream out, int segmentNumber, Integer programId, PlayerListener listener) {
        super(out, false, listener);
        this.segmentNumber = segmentNumber;
        this.programId = programId == null ? 0 : programId.intValue();
    }

    @Override
    protected boolean writeOnDownload() {
        return false;
    }

    @Override
    protected String contentType() {
        return "text/vtt";
    }

    @Override
    public int download(String url, int segmentDuration, int attempts, boolean headOnly, HlsResourceType type) {
        int status = super.download(url, segmentDuration, attempts, headOnly, type);
        if (status != 0) {
            return status;
        }
        byte[] timed = Utils.modifyVttTiming(new ByteArrayInputStream(this.content), 0.0f, this.startPts, this.live);
        if (timed == null) {
            return 100;
        }
        this.content = timed;
        try {
            write(timed, 0, timed.length);
        } catch (IOException e) {
            Logger2.error("VttSegmentWriter", "subtitle segment " + segmentNumber + " of program " + programId
                    + " not delivered: " + e.getMessage());
        }
        return 0;
    }
}
