package com.cytetor.android.imc;

/**
 * The program of a live stream that is playing at the current position.
 */
public final class ImcProgInfo {
    public final String programId;
    public final String mediaId;
    public final long startTime;
    public final long endTime;
    public final String title;

    public ImcProgInfo(String programId, String mediaId, long startTime, long endTime, String title) {
        this.programId = programId;
        this.mediaId = mediaId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }
}
