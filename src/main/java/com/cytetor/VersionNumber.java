/*
 * Turns dotted version strings into two numbers: the first four parts packed one byte each, and a
 * fifth part kept separately. Versions are compared on those two values.
 */
package com.cytetor;

public final class VersionNumber
{
	public int majorVersion;
	private int minorVersion = 0;

	public VersionNumber(String version)
	{
		int[] components = parseVersion(version);
		majorVersion = components[0];
		minorVersion = components[1];
	}

	private int[] parseVersion(String version)
	{
		int[] components = new int[2];
		String[] parts = AnalyticsRecorder.split(version, ".");
		// Parts after the fifth are ignored.
		int count = (parts.length < 4 ? parts.length : 4);
		// For example, "1.2.3" packs to (1<<24) + (2<<16) + (3<<8) = 16909056. A part above 255
		// spills into the neighbouring byte.
		int packed = 0;

		/* pack up to the first four parts into one integer, one byte each */
		for (int index = 0; index < count; index++)
		    packed += (Integer.parseInt(parts[index]) << 24 - index * 8);
		components[0] = packed;

		/* a fifth part, if present, is kept separately */
		if (parts.length > 4)
		{ components[1] = Integer.parseInt(parts[4]); }

		return components;
	}

	public final boolean isAtLeast(String version)
	{
		int[] components = parseVersion(version);
		// Compares only the packed first four parts. It returns false whenever either side packs
		// to zero, for example "0.0".
		return (majorVersion != 0 && components[0] != 0 && majorVersion >= components[0]);
	}

	public final boolean isNewerThan(String version)
	{
		int[] components = parseVersion(version);
		int otherMajor = components[0];
		int otherMinor = components[1];
		// Returns false unless the other version has a nonzero fifth part. The fifth part decides
		// only when the packed values are equal.
		return (majorVersion != 0 && !(otherMajor == 0 && minorVersion == 0) && otherMinor != 0
						&& (majorVersion > otherMajor ||
							(majorVersion == otherMajor && minorVersion > otherMinor)));
	}
}
