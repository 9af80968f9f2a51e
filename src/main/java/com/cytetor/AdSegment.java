package com.cytetor;

/**
 * One <rate> of a roll response's <segs>: a rendition of the media with its bitrates, segment
 * count and naming. Rates sort by bitrate, lowest first.
 */
public final class AdSegment implements Comparable {
	/** rate name, used as the rendition's folder in segment and playlist urls */
	public String name;
	public String format;
	public long fileSize;
	public String fileName;
	/** total, video and audio bitrate in kbps; a video bitrate of 0 marks an audio-only rate */
	public int bitrate;
	public int videoBitrate;
	public int audioBitrate;
	/** width-height, e.g. "1280-720" */
	public String resolution;
	public int totalSegs;
	/** seconds */
	public int segDuration;
	public String groupName;
	public String displayName;
	public String audioCodec;

	public AdSegment(String name, String format, long fileSize, String fileName, int bitrate,
			int videoBitrate, int audioBitrate, String resolution, int totalSegs, int segDuration,
			String groupName, String displayName, String audioCodec) {
		this.name = name;
		this.format = format;
		this.fileSize = fileSize;
		this.fileName = fileName;
		this.bitrate = bitrate;
		this.videoBitrate = videoBitrate;
		this.audioBitrate = audioBitrate;
		this.resolution = resolution;
		this.totalSegs = totalSegs;
		this.segDuration = segDuration;
		this.groupName = groupName;
		this.displayName = displayName;
		this.audioCodec = audioCodec;
	}

	@Override
	public int compareTo(Object other) {
		int otherBitrate = ((AdSegment) other).bitrate;
		return this.bitrate < otherBitrate ? -1 : (this.bitrate == otherBitrate ? 0 : 1);
	}
}
