/*
 * Enum-like type with four levels; only basic and standard are publicly reachable.
 */
package com.cytetor;

public final class Tier
{
	public static Tier basic = new Tier(0),
		standard = new Tier(1);
	private static Tier premium = new Tier(2),
		enterprise = new Tier(3);

	private int level;

	private Tier(int level)
	{
		this.level = level;
	}
}
