package com.cytetor;

/**
 * One variant stream of a master playlist (#EXT-X-STREAM-INF and the url after it). Streams sort
 * by bandwidth, lowest first.
 */
public final class StreamInfo implements Comparable {
	public int programId;
	public int bandwidth;
	/** group ids of the renditions this stream uses */
	public String audio;
	public String video;
	public String subtitles;
	public int width;
	public int height;
	public String codecs;
	/** the variant playlist url */
	public String url;
	/** the local url the variant is served under */
	public String playlistUrl;

	protected StreamInfo(MediaManifest manifest) {
	}

	@Override
	public int compareTo(Object other) {
		int otherBandwidth = ((StreamInfo) other).bandwidth;
		return this.bandwidth < otherBandwidth ? -1 : (this.bandwidth == otherBandwidth ? 0 : 1);
	}
}
