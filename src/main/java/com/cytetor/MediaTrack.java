package com.cytetor;

/**
 * One rendition of a master playlist (#EXT-X-MEDIA): an audio or subtitle track. uri is the url
 * the player is given; sourceUri keeps the playlist's own url.
 */
public final class MediaTrack {
	public String type;
	public String groupId;
	public String name;
	/** YES or NO, as written; NO when absent */
	public String isDefault = "NO";
	public String autoselect;
	public String forced;
	public String language;
	public String uri;
	public String sourceUri;

	protected MediaTrack(MediaManifest manifest) {
	}
}
