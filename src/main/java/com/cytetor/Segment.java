package com.cytetor;

/**
 * One media segment of a playlist, as MediaManifest parses it from #EXTINF, the editorial
 * ##AZK-EXTINF tag and the splice tags before it.
 */
public final class Segment {
	/** absolute url, and the file name without extension */
	public String url;
	public String name;
	/** number between the last dash and the dot of the url, e.g. 12 for "seg-12.ts"; 0 if none */
	public int sequence;
	/** seconds, from #EXTINF */
	public float duration;
	/** title text after the comma of #EXTINF */
	public String extra;
	/** key in force for this segment, null when clear */
	public SegmentKey key;
	public boolean discontinuity;

	/** editorial attributes: wall clock, rating, key sequence and ad segment marker */
	public String wc;
	public int rating;
	public String keySeq;
	public String adSeg;

	/** splice points and the splice info that came with them */
	public boolean pop;
	public AdConfig popSplice;
	public boolean pipEnd;
	public AdConfig pipEndSplice;
	public boolean pipMid;
	public AdConfig pipMidSplice;

	/** running end time of this segment among the webvtt segments, in seconds */
	public float webvttOffset;

	protected Segment(MediaManifest manifest) {
	}
}
