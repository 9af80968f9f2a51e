/*
 * Enum-like type with three fixed tracking modes; MediaRights starts every record at none.
 */
package com.cytetor;

public final class TrackingMode
{
	private int code;
	public static TrackingMode none = new TrackingMode(0),
		impressionsOnly = new TrackingMode(1),
		full = new TrackingMode(2);

	private TrackingMode(int code)
	{
		this.code = code;
	}
}
