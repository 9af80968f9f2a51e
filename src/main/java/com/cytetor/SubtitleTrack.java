package com.cytetor;

/**
 * One <subtitle> of a roll response. Its id is "language-name" in the subtitle lists the app
 * sees.
 */
public final class SubtitleTrack {
	public int id;
	public String name;
	public String language;
	public boolean isDefault;
	public boolean isForced;

	public SubtitleTrack(int id, String name, String language, boolean isDefault, boolean isForced) {
		this.id = id;
		this.name = name;
		this.language = language;
		this.isDefault = isDefault;
		this.isForced = isForced;
	}
}
