package com.cytetor;

import java.util.ArrayList;

/**
 * Pulls closed captions out of an H.264 video stream: the video PES of each TS segment is
 * collected, its SEI NAL units (where CEA-608/708 caption data travels) are cut out with their
 * presentation time, and the CEA-608/708 decoder turns them into caption events. A seek sets
 * streamReset, so the next segment starts with fresh caption state.
 */
public final class CeaDecoder {
    public static final String TAG = "CeaDecoder";
    /** set when the stream jumped; the next segment starts with fresh caption state */
    public static boolean streamReset;

    /** video PES packets completed in this segment */
    public int packetCount;
    /** declared length of the PES being collected, 0 when unbounded */
    public int payloadSize;
    /** SEI units found in this segment */
    public int fieldCount;
    /** presentation time of the PES being collected, in ms */
    public long lastPts;
    /** bytes of the PES being collected, and how many of them are used */
    public byte[] pendingData;
    public int dataLength;
    /** caption channel to keep, -1 for the decoder's choice */
    public int channel = -1;
    /** SEI units waiting for the caption decoder */
    public ArrayList captionBuffer;
    /** true while a video PES is being collected */
    public boolean inCaption;

    private Cea708Decoder decoder = new Cea708Decoder();

    /** one TS payload of the video PID; start is true where a new PES begins */
    final void addVideoPayload(byte[] ts, int offset, int length, boolean start) {
        if (start) {
            completePes();
            this.inCaption = true;
            this.dataLength = 0;
            if (this.pendingData == null) {
                this.pendingData = new byte[64 * 1024];
            }
            this.payloadSize = 0;
        } else if (!this.inCaption) {
            return;
        }
        if (this.dataLength + length > this.pendingData.length) {
            byte[] bigger = new byte[Math.max(this.pendingData.length * 2, this.dataLength + length)];
            System.arraycopy(this.pendingData, 0, bigger, 0, this.dataLength);
            this.pendingData = bigger;
        }
        System.arraycopy(ts, offset, this.pendingData, this.dataLength, length);
        this.dataLength += length;
    }

    /** ends the PES being collected and keeps its SEI units */
    final void completePes() {
        if (!this.inCaption || this.pendingData == null || this.dataLength < 9) {
            this.inCaption = false;
            return;
        }
        this.inCaption = false;
        byte[] pes = this.pendingData;
        if (pes[0] != 0 || pes[1] != 0 || pes[2] != 1) {
            return;
        }
        this.payloadSize = ((pes[4] & 0xff) << 8) | (pes[5] & 0xff);
        long pts = StreamSession.readPts(pes, 0);
        if (pts >= 0) {
            this.lastPts = pts / 90;
        }
        int headerEnd = 9 + (pes[8] & 0xff);
        this.packetCount++;
        collectSei(pes, headerEnd, this.dataLength);
    }

    private void collectSei(byte[] es, int from, int to) {
        int start = StreamSession.nextStartCode(es, from, to);
        while (start >= 0) {
            int next = StreamSession.nextStartCode(es, start + 3, to);
            int end = next < 0 ? to : next;
            if (start + 3 < to && (es[start + 3] & 0x1f) == 6) {
                byte[] nal = new byte[end - start];
                System.arraycopy(es, start, nal, 0, nal.length);
                try {
                    if (this.captionBuffer == null) {
                        this.captionBuffer = new ArrayList();
                    }
                    this.captionBuffer.add(new PesPacket(nal, this.lastPts));
                    this.fieldCount++;
                } catch (Exception e) {
                    Logger2.warn(TAG, "short SEI unit skipped");
                }
            }
            start = next;
        }
    }

    /**
     * The caption events of everything collected so far, in presentation order; empty when the
     * segment carried no captions.
     */
    final ArrayList drainCaptions() {
        completePes();
        ArrayList events = new ArrayList();
        if (streamReset) {
            this.decoder = new Cea708Decoder();
            streamReset = false;
        }
        if (this.captionBuffer == null || this.captionBuffer.isEmpty()) {
            return events;
        }
        java.util.Collections.sort(this.captionBuffer);
        try {
            events = this.decoder.decodeCaptions(this.captionBuffer);
        } catch (Exception e) {
            Logger2.warn(TAG, "caption data could not be decoded: " + e);
        }
        this.captionBuffer = null;
        this.fieldCount = 0;
        return events;
    }
}
