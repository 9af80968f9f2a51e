package com.cytetor;

/**
 * One <cdn> of a roll response: where the media, its timeshift copy and its segments are served.
 * CDNs sort by priority, 1 first.
 */
public final class MediaTrackInfo implements Comparable {
	public String cdnName;
	public String mediaUrl;
	public int priority;
	/** bandwidth in bps below which the next CDN is tried; 0 never switches */
	public int threshold;
	/** segments per numbered sub-directory; 0 when segments are not split into directories */
	public int dirLimit;
	public String timeshiftUrl;
	public String baseUrl;

	public MediaTrackInfo(String cdnName, String mediaUrl, int priority, int threshold, int dirLimit,
			String timeshiftUrl, String baseUrl) {
		this.cdnName = cdnName;
		this.mediaUrl = mediaUrl;
		this.priority = priority;
		this.threshold = threshold;
		this.dirLimit = dirLimit;
		this.timeshiftUrl = timeshiftUrl;
		this.baseUrl = baseUrl;
	}

	@Override
	public int compareTo(Object other) {
		int otherPriority = ((MediaTrackInfo) other).priority;
		return this.priority < otherPriority ? -1 : (this.priority == otherPriority ? 0 : 1);
	}
}
