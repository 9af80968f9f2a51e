package com.cytetor;

/** holds encryption key attributes of one media segment */
public final class SegmentKey {
	/** just keep one reference to segment's manifest */
	private MediaManifest manifest;

	/**
	 * Fields stay null when the key tag omits their attribute.
	 */
	public String method;
	public String uri;
	public String iv;
	public String keyId;

	protected SegmentKey(MediaManifest manifest) {
		this.manifest = manifest;
	}
}
