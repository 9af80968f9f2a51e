/*
 * Enum-like type with three fixed shared instances, one per caching mode.
 */
package com.cytetor;

public final class CacheMode
{
	private int code;
	public static CacheMode off = new CacheMode(0),
		readOnly = new CacheMode(1),
		readWrite = new CacheMode(2);

	private CacheMode(int code)
	{
		this.code = code;
	}
}
