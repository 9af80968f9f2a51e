package com.cytetor;

/**
 * One <audio_track> of a roll response. Its id is "language-name" in the track lists the app
 * sees.
 */
public final class AudioTrack2 {
	public int id;
	public String language;
	public String name;
	public boolean isDefault;

	public AudioTrack2(int id, String language, String name, boolean isDefault) {
		this.id = id;
		this.language = language;
		this.name = name;
		this.isDefault = isDefault;
	}
}
