/*
 * Enum-like type with three fixed instances, one for each phase of a download.
 */
package com.cytetor;

public final class DownloadPhase
{
	public static DownloadPhase
		pending = new DownloadPhase(0),
		running = new DownloadPhase(1),
		finished = new DownloadPhase(2);

	private int code;

	private DownloadPhase(int code)
	{
		this.code = code;
	}
}
