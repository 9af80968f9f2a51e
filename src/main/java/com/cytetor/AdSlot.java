package com.cytetor;

/**
 * One <marker> of a roll response: an ad break at startOffset (ms) lasting duration (ms). type is
 * AD_VAST_CHOP (data is the VAST request target), AD_CYTETOR_CHOP (data is the ad's media id) or
 * another marker kind. Markers sort by start offset.
 */
public final class AdSlot implements Comparable {
	public int startOffset;
	public int duration;
	public String type;
	public String data;

	public AdSlot(int startOffset, int duration, String type, String data) {
		this.startOffset = startOffset;
		this.duration = duration;
		this.type = type;
		this.data = data;
	}

	@Override
	public int compareTo(Object other) {
		int otherOffset = ((AdSlot) other).startOffset;
		return this.startOffset < otherOffset ? -1 : (this.startOffset == otherOffset ? 0 : 1);
	}
}
