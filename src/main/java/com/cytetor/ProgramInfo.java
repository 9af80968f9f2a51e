package com.cytetor;

/**
 * Program information from ##EXT-AZK-PROGRAM-INFO and ##EXT-AZK-PGM / CHAIN tags: the current
 * program and, through next and prev, its neighbours. Text attributes start empty.
 */
public final class ProgramInfo {
	public String pid = "";
	public String name = "";
	/** program start and end as date-time text */
	public String start = "";
	public String end = "";
	/** milliseconds */
	public int duration;
	public String muid = "";
	/** playlist of the program */
	public String uri = "";
	/** CURR, NEXT or PREV */
	public String pos = "";
	/** entitlement id and the entitlement block for it; "-1" or empty when none is needed */
	public String entitleHash = "";
	public String entitle = "";

	public ProgramInfo next;
	public ProgramInfo prev;

	protected ProgramInfo(MediaManifest manifest) {
	}
}
