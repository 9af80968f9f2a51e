/*
 * Enum-like state type in which initialized through paused all refer to the idle instance. Only
 * idle, stopped and failed are distinct objects.
 */
package com.cytetor;

public final class ConnectionState
{
	private int code;
	public static ConnectionState idle = new ConnectionState(0),
		initialized = idle,
		connecting = idle,
		buffering = idle,
		playing = idle,
		paused = idle,
		stopped = new ConnectionState(1),
		failed = new ConnectionState(2);

	private ConnectionState(int code)
	{
		this.code = code;
	}
}
