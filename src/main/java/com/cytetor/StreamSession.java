package com.cytetor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * MPEG-TS work on the segments the proxy serves: finding the streams (PAT/PMT), the first
 * presentation time, the closed captions carried in the video, taking the audio packets out of one
 * stream and weaving them into another in presentation order. Times are in ms.
 */
public final class StreamSession {
    static final int TS_PACKET = 188;
    private static final int STREAM_H264 = 0x1b;

    /** caption decoder of the stream, null when the stream's captions are not wanted */
    public CeaDecoder decoder;
    /** demux counters carried from segment to segment */
    public TsDemuxer demuxState;
    /** presentation time of the first video frame, -1 until a segment supplies it */
    public int startPts = -1;
    /** presentation time of the first frame found by findPtsEntries, -1 until then */
    public int pts = -1;
    /** offset the listener keeps for this stream's times */
    public long savedOffset;

    private int pmtPid = -1;
    private int videoPid = -1;
    private int audioPid = -1;

    public StreamSession(boolean decodeCaptions) {
        if (decodeCaptions) {
            this.decoder = new CeaDecoder();
        }
    }

    /** the 33-bit PTS of the PES header at offset, in 90 kHz units, or -1 when it has none */
    static long readPts(byte[] pes, int offset) {
        if (offset + 14 > pes.length || (pes[offset + 7] & 0x80) == 0) {
            return -1;
        }
        int p = offset + 9;
        return ((long) (pes[p] & 0x0e) << 29) | ((pes[p + 1] & 0xff) << 22) | ((pes[p + 2] & 0xfe) << 14)
                | ((pes[p + 3] & 0xff) << 7) | ((pes[p + 4] & 0xfe) >> 1);
    }

    /** position of the next 00 00 01 start code in [from, to), or -1 */
    static int nextStartCode(byte[] data, int from, int to) {
        for (int i = Math.max(from, 0); i + 2 < to; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i;
            }
        }
        return -1;
    }

    private static int pidOf(byte[] ts, int p) {
        return ((ts[p + 1] & 0x1f) << 8) | (ts[p + 2] & 0xff);
    }

    private static boolean unitStart(byte[] ts, int p) {
        return (ts[p + 1] & 0x40) != 0;
    }

    /** offset of the packet's payload, or -1 when it carries none */
    private static int payloadOffset(byte[] ts, int p) {
        int control = (ts[p + 3] >> 4) & 3;
        if (control == 0 || control == 2) {
            return -1;
        }
        int offset = p + 4;
        if (control == 3) {
            offset += 1 + (ts[p + 4] & 0xff);
        }
        return offset < p + TS_PACKET ? offset : -1;
    }

    /** reads PAT and PMT tables in the packets, learning the PMT, video and audio PIDs */
    private void readTables(byte[] ts, int p) {
        int pid = pidOf(ts, p);
        if (pid != 0 && pid != this.pmtPid) {
            return;
        }
        int offset = payloadOffset(ts, p);
        if (offset < 0 || !unitStart(ts, p)) {
            return;
        }
        offset += 1 + (ts[offset] & 0xff);
        int end = p + TS_PACKET;
        if (offset + 3 > end) {
            return;
        }
        int sectionLength = ((ts[offset + 1] & 0x0f) << 8) | (ts[offset + 2] & 0xff);
        int sectionEnd = Math.min(end, offset + 3 + sectionLength - 4);
        if (pid == 0) {
            for (int i = offset + 8; i + 4 <= sectionEnd; i += 4) {
                int program = ((ts[i] & 0xff) << 8) | (ts[i + 1] & 0xff);
                if (program != 0) {
                    this.pmtPid = ((ts[i + 2] & 0x1f) << 8) | (ts[i + 3] & 0xff);
                    return;
                }
            }
            return;
        }
        int infoLength = ((ts[offset + 10] & 0x0f) << 8) | (ts[offset + 11] & 0xff);
        for (int i = offset + 12 + infoLength; i + 5 <= sectionEnd;) {
            int type = ts[i] & 0xff;
            int elementaryPid = ((ts[i + 1] & 0x1f) << 8) | (ts[i + 2] & 0xff);
            int esInfo = ((ts[i + 3] & 0x0f) << 8) | (ts[i + 4] & 0xff);
            if (type == STREAM_H264 && this.videoPid < 0) {
                this.videoPid = elementaryPid;
            } else if ((type == 0x0f || type == 0x03 || type == 0x04 || type == 0x11 || type == 0x81)
                    && this.audioPid < 0) {
                this.audioPid = elementaryPid;
            }
            i += 5 + esInfo;
        }
    }

    private static void checkLength(byte[] ts) throws PlayerCreateException {
        if (ts == null) {
            throw new PlayerCreateException("100", "no segment data");
        }
    }

    private static PlayerCreateException outOfMemory(OutOfMemoryError e) {
        return new PlayerCreateException("135", "OutOfMemoryError while demuxing: " + e.getMessage());
    }

    /** PTS in ms of the PES starting in this packet, or -1 */
    private long packetPts(byte[] ts, int p) {
        int offset = payloadOffset(ts, p);
        if (offset < 0 || !unitStart(ts, p) || offset + 14 > p + TS_PACKET) {
            return -1;
        }
        if (ts[offset] != 0 || ts[offset + 1] != 0 || ts[offset + 2] != 1) {
            return -1;
        }
        long value = readPts(ts, offset);
        return value < 0 ? -1 : value / 90;
    }

    /**
     * Demuxes one segment: notes the first video presentation time when startPts is -1, counts the
     * packets in demuxState, and returns the caption events the video carries (empty without a
     * caption decoder).
     */
    public final ArrayList demux(byte[] ts, long dts) throws PlayerCreateException {
        checkLength(ts);
        try {
            if (this.demuxState == null) {
                try {
                    this.demuxState = new TsDemuxer(this);
                } catch (Exception e) {
                    Logger2.warn("StreamSession", "no demux counters: " + e.getMessage());
                }
            }
            if (this.decoder != null) {
                this.decoder.inCaption = false;
                this.decoder.dataLength = 0;
            }
            for (int p = 0; p + TS_PACKET <= ts.length; p += TS_PACKET) {
                if (ts[p] != 0x47) {
                    continue;
                }
                readTables(ts, p);
                if (this.demuxState != null) {
                    this.demuxState.packetCount++;
                    this.demuxState.bytesWritten += TS_PACKET;
                }
                if (pidOf(ts, p) != this.videoPid) {
                    continue;
                }
                long ptsMs = packetPts(ts, p);
                if (ptsMs >= 0) {
                    if (this.startPts == -1) {
                        this.startPts = (int) ptsMs;
                    }
                    if (this.demuxState != null) {
                        if (this.demuxState.firstPts == 0) {
                            this.demuxState.firstPts = ptsMs;
                        }
                        this.demuxState.lastPts = ptsMs;
                    }
                }
                int offset = payloadOffset(ts, p);
                if (this.decoder != null && offset >= 0) {
                    this.decoder.addVideoPayload(ts, offset, p + TS_PACKET - offset, unitStart(ts, p));
                }
            }
            if (this.decoder == null) {
                return new ArrayList();
            }
            ArrayList events = this.decoder.drainCaptions();
            ArrayList entries = new ArrayList(events.size());
            for (int i = 0; i < events.size(); i++) {
                CaptionData data = (CaptionData) events.get(i);
                entries.add(new TrackEntry(data.timestamp - this.savedOffset + dts, data));
            }
            return entries;
        } catch (OutOfMemoryError e) {
            throw outOfMemory(e);
        }
    }

    /**
     * Caption entries of a segment that starts at startTime in the media, with their times moved
     * onto the media clock; the first presentation time found is kept in pts when it is -1.
     */
    public final ArrayList findPtsEntries(byte[] ts, long startTime) throws PlayerCreateException {
        int before = this.startPts;
        this.startPts = -1;
        ArrayList entries = demux(ts, 0L);
        int first = this.startPts;
        this.startPts = before;
        if (this.pts == -1 && first >= 0) {
            this.pts = first;
        }
        ArrayList timed = new ArrayList(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            TrackEntry entry = (TrackEntry) entries.get(i);
            timed.add(new TrackEntry(first < 0 ? startTime : entry.pts - first + startTime, entry.data));
        }
        return timed;
    }

    /** the audio TS packets of a segment, each with the time of the PES it belongs to */
    public final ArrayList scanPts(byte[] ts, long baseTime) {
        ArrayList entries = new ArrayList();
        if (ts == null) {
            return entries;
        }
        long current = baseTime;
        for (int p = 0; p + TS_PACKET <= ts.length; p += TS_PACKET) {
            if (ts[p] != 0x47) {
                continue;
            }
            readTables(ts, p);
            int pid = pidOf(ts, p);
            if (pid == 0 || pid == this.pmtPid || pid != this.audioPid) {
                continue;
            }
            long ptsMs = packetPts(ts, p);
            if (ptsMs >= 0) {
                current = ptsMs + baseTime;
            }
            byte[] packet = new byte[TS_PACKET];
            System.arraycopy(ts, p, packet, 0, TS_PACKET);
            entries.add(new TrackEntry(current, packet));
        }
        return entries;
    }

    /** the audio TS packets of a segment, null when it has no audio stream */
    public final ArrayList extractAudio(byte[] ts, long baseTime) {
        ArrayList entries = scanPts(ts, baseTime);
        if (entries.isEmpty()) {
            return null;
        }
        ArrayList packets = new ArrayList(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            packets.add(((TrackEntry) entries.get(i)).data);
        }
        return packets;
    }

    /**
     * Weaves the timed audio packets into the video segment: each audio packet goes in before the
     * first video PES that presents later than it; what is left goes at the end.
     */
    public final byte[] rewritePts(byte[] video, ArrayList entries, long startTime) throws PlayerCreateException {
        checkLength(video);
        try {
            ArrayList audio = new ArrayList(entries == null ? new ArrayList() : entries);
            Collections.sort(audio);
            ByteArrayOutputStream out = new ByteArrayOutputStream(video.length + audio.size() * TS_PACKET);
            int next = 0;
            for (int p = 0; p + TS_PACKET <= video.length; p += TS_PACKET) {
                if (video[p] == 0x47) {
                    readTables(video, p);
                    long ptsMs = pidOf(video, p) == this.videoPid ? packetPts(video, p) : -1;
                    while (ptsMs >= 0 && next < audio.size() && ((TrackEntry) audio.get(next)).pts <= ptsMs) {
                        out.write((byte[]) ((TrackEntry) audio.get(next++)).data, 0, TS_PACKET);
                    }
                }
                out.write(video, p, TS_PACKET);
            }
            while (next < audio.size()) {
                out.write((byte[]) ((TrackEntry) audio.get(next++)).data, 0, TS_PACKET);
            }
            return out.toByteArray();
        } catch (OutOfMemoryError e) {
            throw outOfMemory(e);
        }
    }

    /** weaves audio packets taken from another segment into the video segment */
    public final byte[] mux(byte[] video, ArrayList audioPackets, long dts) throws PlayerCreateException {
        checkLength(video);
        ArrayList entries = new ArrayList();
        if (audioPackets != null) {
            long current = 0;
            for (int i = 0; i < audioPackets.size(); i++) {
                byte[] packet = (byte[]) audioPackets.get(i);
                long ptsMs = packetPts(packet, 0);
                if (ptsMs >= 0) {
                    current = ptsMs;
                }
                entries.add(new TrackEntry(current, packet));
            }
        }
        return rewritePts(video, entries, dts);
    }
}
