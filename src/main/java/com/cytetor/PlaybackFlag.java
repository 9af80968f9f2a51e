/*
 * Enum-like type with two fixed instances, on and off.
 */
package com.cytetor;

public final class PlaybackFlag
{
	public static PlaybackFlag on = new PlaybackFlag(0),
		off = new PlaybackFlag(1);

	private int value;

	private PlaybackFlag(int value) { this.value = value; }
}
