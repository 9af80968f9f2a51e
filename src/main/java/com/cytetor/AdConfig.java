package com.cytetor;

/**
 * Splice information of an ad break, from the ##EXT-AZK-POP and ##EXT-AZK-PIP tags. Durations,
 * offsets and times are kept as the text the tag carries.
 */
public final class AdConfig {
	public int spliceId = -1;
	public String spliceType;
	public String totalDuration;
	public String spots;
	public String startUtc;
	public String spotDuration;
	public String adZone;
	public String zipcode;
	public String spliceUri;
	public String spliceUriType;
	public String contentId;
	public String contentMuid;
	public String contentDuration;
	public String status;
	public String action;
	public String spotOffset;
	public String spotUtc;
	public String spliceEndUtc;

	protected AdConfig(MediaManifest manifest) {
	}
}
