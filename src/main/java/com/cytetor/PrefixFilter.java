/*
 * Filename filter that accepts names whose lower-cased form starts with the given prefix. The
 * prefix itself is not lower-cased, so "Na" never matches anything.
 */
package com.cytetor;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter
{
	private String prefix;
	private PlayerConfig owner;

	PrefixFilter(PlayerConfig owner, String prefix)
	{
		this.owner = owner;
		this.prefix = prefix;
	}

	@Override
	public final boolean accept(File file, String name)
	{ return name.toLowerCase().startsWith(prefix); }
}
