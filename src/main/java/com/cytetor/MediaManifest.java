/*
 * Reads an HLS-style playlist from a stream and builds one of two results: the variant streams and
 * audio/subtitle tracks of a master playlist, or the ordered segment list of a media playlist,
 * plus program, key and ad-splice data carried in double-hash tags. parse reads the input line by
 * line and picks a handler by prefix. Tags that qualify the next segment only set pending flags, a
 * splice or the current key, and parseSegmentUri moves that state onto the segment when its URI
 * line arrives. Every attribute-bearing tag goes through parseAttributeList and is then mapped
 * field by field. After the loop, parse validates the result, sorts the streams and derives
 * altTargetDuration, which the synchronized getters then expose to other threads.
 */
package com.cytetor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/** parses an m3u8 manifest into streams, media tracks and segments */
public final class MediaManifest {

	/** manifest related variables */
	int targetDuration;
	/**
	 * -1 means the tag has not been seen; parse throws when the tag appears again while this is no
	 * longer -1.
	 */
	int mediaSequence;
	/**
	 * Starts at -1 and is overwritten with the number taken from the URI of each segment that
	 * follows a pop tag, so it holds the value from the last such segment.
	 */
	int keySequence;
	/**
	 * Set by #EXT-X-ENDLIST, read through isEndList, and never cleared.
	 */
	private boolean endList;
	/**
	 * Holds the key from the most recent #EXT-X-KEY; every later segment gets it until another key
	 * tag replaces it.
	 */
	SegmentKey currentKey;
	/**
	 * Replaced by null when a current-program tag lacks a muid, which also stops later prev and
	 * next tags from being attached.
	 */
	ProgramInfo programInfo;
	/** sequence numbers of segments that follow a pop tag */
	ArrayList discontinuitySequences;
	
	/** duration derived from target duration and the longest segment */
	float altTargetDuration;
	/**  the max non-ad segment duration in one m3u8 file */
	private float maxSegmentDuration;
	/**
	 * Turns true at the first duration text containing a dot and is never cleared.
	 */
	boolean hasFractionalDuration;
	
	/**
	 * Set by a discontinuity tag and cleared by the next segment, which takes the flag; several
	 * such tags before one segment collapse into a single flag.
	 */
	private boolean discontinuityPending;
	/**
	 * Each pending flag and its matching splice is set by its tag, moved onto the next segment and
	 * then cleared; the bare ##POP and ##PIP tags set only the flag and leave the splice field as
	 * it was.
	 */
	private boolean popPending;
	private boolean pipEndPending;
	private boolean pipMidPending;
	private AdConfig popSplice;
	private AdConfig pipEndSplice;
	private AdConfig pipMidSplice;

	/**
	 * Text after the first colon of #EXT-X-PROGRAM-DATE-TIME, kept unparsed.
	 */
	private String programDateTime;
	/**
	 * Guards against a second #EXTM3U; parse also fails at the end if this was never set.
	 */
	private boolean extM3uSeen;

	/** all available stream info are stored here */
	private ArrayList streams;
	/**
	 * Kept in tag order, except that each DEFAULT=YES track is inserted at the front.
	 */
	private ArrayList audioTracks;
	private ArrayList subtitleTracks;
	/**
	 * Kept in playlist order; the indexes used by getSegment and getSegmentUrl are positions in
	 * this list.
	 */
	ArrayList segments;
	/**
	 * Every key parsed, in order, including keys later replaced as currentKey.
	 */
	private ArrayList keys;

	/** absolute base url is a prefix of relative segment url */
	private String baseUrl;

	/** logger tag, includes the id of the creating thread */
	private final String threadTag;

	/** accumulated duration of webvtt segments */
	private float webvttOffset;

	/** raw manifest text as read */
	private String content;

	/** create a new media manifest without baseUrl */
	public MediaManifest() {
		// An empty base leaves relative segment, track and stream URIs unchanged.
		this("");
	}

	/** construct a media manifest with absolute base url */
	public MediaManifest(String baseUrl) {
		super();

		// Captured from the thread that constructs the manifest, not from the one that later calls
		// parse.
		threadTag = "MediaManifest-Thread:" + Thread.currentThread().getId();

		// These sentinels and extM3uSeen are never reset by parse, so a second parse on the same
		// instance throws as soon as #EXTM3U, a target duration or a media sequence tag repeats.
		this.targetDuration = -1;
		this.mediaSequence = -1;
		this.keySequence = -1;
		this.baseUrl = baseUrl;

		this.streams = new ArrayList();
		audioTracks = new ArrayList();
		this.subtitleTracks = new ArrayList();
		this.segments = new ArrayList();
		this.keys = new ArrayList();
		// Created before parsing so that NEXT and PREV tags have an object to attach to even when
		// no current-program tag comes first.
		this.programInfo = new ProgramInfo(this);
		this.discontinuitySequences = new ArrayList();
		// -1 lets the first counted duration become the maximum; with no counted segments it stays
		// -1, and altTargetDuration then falls back to the minimum computed at the end of parse.
		this.maxSegmentDuration = -1;
	}

	/**
	 * Any text that is not an integer falls back to theDefault: "42" gives 42, while "4.5", "" or
	 * null give the default, because Integer.parseInt throws NumberFormatException for each of
	 * these.
	 */
	private int parseIntOrDefault(String number, int theDefault) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return theDefault;
		}
	}

	/** parse absolute url of one media segment and attach its attributes as meta data */
	private String parseSegmentUri(BufferedReader reader, Segment segment) throws IOException,
			ManifestException {
		// Reaching end of input here throws, so a segment tag on the last line fails the whole
		// parse.
		String line = readNonBlankLine(reader);

		if (line.startsWith("http://") || line.startsWith("https://")) {
			segment.url = line;
		} else {
			// Plain concatenation with no slash added or removed: a base "a/" and a line "s/1.ts"
			// give "a/s/1.ts".
			segment.url = this.baseUrl + line;
		}

		segment.sequence = Utils.parseNumberBetweenDashAndDot(line);

		int bnL = line.lastIndexOf("/");
		int bnR = line.lastIndexOf(".");

		// segment name is the file name without extension
		if (bnL > 0 && bnR > bnL) {
			segment.name = line.substring(bnL + 1, bnR);
		}

		// attach the current key to this segment
		if (this.currentKey != null) {
			// Only a reference is stored, so all segments after one key tag share the same
			// SegmentKey object.
			segment.key = this.currentKey;
		}

		// check if a #EXT-X-DISCONTINUITY came before this segment
		if (this.discontinuityPending) {
			segment.discontinuity = true;
			this.discontinuityPending = false;
		}

		// when meet pop content
		if (this.popPending) {
			segment.pop = true;
			this.popPending = false;
			// copy splice info from prepared splice info
			segment.popSplice = this.popSplice;
			this.popSplice = null;

			this.keySequence = Utils.parseNumberBetweenDashAndDot(line);

			// set discontinuity sequence
			this.discontinuitySequences.add(Integer.valueOf(segment.sequence));
		}

		// when meet pip end content
		if (this.pipEndPending) {
			segment.pipEnd = true;
			this.pipEndPending = false;

			// copy splice info from prepared splice info
			segment.pipEndSplice = this.pipEndSplice;
			this.pipEndSplice = null;
		}

		// when meet pip mid content
		if (this.pipMidPending) {
			segment.pipMid = true;
			this.pipMidPending = false;

			// copy splice info from prepared splice info
			segment.pipMidSplice = this.pipMidSplice;
			this.pipMidSplice = null;
		}

		// parse the webvtt offset
		if (line.endsWith(".webvtt") || line.endsWith(".vtt")) {
			// Relies on parseExtInf having set the duration before this call; for vtt durations 6,
			// 6 and 4 the offsets become 6, 12 and 16, which is the end time of each segment.
			if (this.webvttOffset > 0) {
				this.webvttOffset += segment.duration;
			} else {
				this.webvttOffset = segment.duration;
			}
			segment.webvttOffset = this.webvttOffset;
		}

		// Added only after all pending state has been attached, so the stored segment is complete.
		this.segments.add(segment);

		// Returned so the caller can append it to the raw content and test its extension.
		return line;
	}

	private String readNonBlankLine(BufferedReader reader) throws IOException, ManifestException {
		String line;

		while (true) {
			line = reader.readLine();
			if (line == null) {
				throw new ManifestException("100",
						"manifest file ends prematurely");
			}

			// Trimming happens before the blank check, so whitespace-only lines are skipped and
			// the returned line has no surrounding spaces.
			line = line.trim();
			if (line.length() > 0) {
				break;
			}
		}

		return line;
	}

	private void parseKeyTag(String line) throws ManifestException {
		// A fresh key object is made per tag, so attributes of an earlier key never carry over
		// when the new tag leaves them out.
		this.currentKey = new SegmentKey(this);
		HashMap map = parseAttributeList(line);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry lineItem = (Map.Entry) it.next();
			String key = (String) lineItem.getKey();
			String value = (String) lineItem.getValue();

			if (key.equals("METHOD")) {
				this.currentKey.method = value;
			} else if (key.equals("URI")) {
				this.currentKey.uri = value;
				// keyId comes from the URI through Utils.baseNameOf and is what storeKeySequence
				// prefers to record for each segment.
				this.currentKey.keyId = Utils.baseNameOf(value);
			} else if (key.equals("IV")) {
				this.currentKey.iv = value;
			} else {
				// Unknown attributes are only logged; the key is still stored and applied.
				Logger2.error(threadTag, "unknown key attribute " + key);
			}
		}

		this.keys.add(this.currentKey);
	}

	/**
	 * Unrecognised attributes are ignored without a log, and numeric ones fall back to 0 when they
	 * are not integers.
	 */
	private void parseStreamInfo(String line, StreamInfo streamInfo) throws ManifestException {

		HashMap map = parseAttributeList(line);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry lineItem = (Map.Entry) it.next();
			String key = (String) lineItem.getKey();
			String value = (String) lineItem.getValue();

			if (key.equals("PROGRAM-ID")) {
				streamInfo.programId = parseIntOrDefault(value, 0);
			} else if (key.equals("BANDWIDTH")) {
				streamInfo.bandwidth = parseIntOrDefault(value, 0);
			} else if (key.equals("AUDIO")) {
				streamInfo.audio = value;
			} else if (key.equals("VIDEO")) {
				streamInfo.video = value;
			} else if (key.equals("SUBTITLES")) {
				streamInfo.subtitles = value;
			} else if (key.equals("RESOLUTION")) {
				String[] wh = value.split("x");
				// "1920x1080" gives 1920 and 1080; each side that is not an integer falls back on
				// its own, to 1280 or 720.
				streamInfo.width = parseIntOrDefault(wh[0], 1280);
				streamInfo.height = parseIntOrDefault(wh[1], 720);
			} else if (key.equals("CODECS")) {
				streamInfo.codecs = value;
			}
		}
	}

	/**
	 * Fields guarded by an emptiness check keep whatever the new AdConfig holds when the tag gives
	 * an empty value.
	 */
	private void parseSpliceInfo(String line, AdConfig splice) throws NumberFormatException {
		HashMap map = parseAttributeList(line);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry lineItem = (Map.Entry) it.next();
			String key = (String) lineItem.getKey();
			String value = (String) lineItem.getValue();

			if (key.equals("SPLICE_ID")) {
				// Integer.valueOf throws NumberFormatException for text that is not an int; parse
				// declares it and lets it propagate, ending the parse.
				if (value != null && !value.isEmpty()) {
					// might be too long than an integer
					splice.spliceId = Integer.valueOf(value);
				}
			} else if (key.equals("SPLICE_TYPE")) {
				splice.spliceType = value;
			} else if (key.equals("TOTAL_DURATION")) {
				// A total duration of three characters or fewer is dropped, so "30" is ignored
				// while "30.0" is kept.
				if (value != null && !value.isEmpty() && value.length() > 3) {
					splice.totalDuration = value;
				}
			} else if (key.equals("SPOTS")) {
				splice.spots = value;
			} else if (key.equals("START_UTC")) {
				if (value != null && !value.isEmpty()) {
					splice.startUtc = value;
				}
			} else if (key.equals("SPOT_DURATION")) {
				if (value != null && !value.isEmpty()) {
					splice.spotDuration = value;
				}
			} else if (key.equals("AD_ZONE")) {
				splice.adZone = value;
			} else if (key.equals("ZIPCODE")) {
				splice.zipcode = value;
			} else if (key.equals("SPLICE_URI")) {
				splice.spliceUri = value;
			} else if (key.equals("SPLICE_URI_TYPE")) {
				splice.spliceUriType = value;
			} else if (key.equals("SPLICE_CTNT_ID")) {
				splice.contentId = value;
			} else if (key.equals("SPLICE_CTNT_MUID")) {
				splice.contentMuid = value;
			} else if (key.equals("SPLICE_CTNT_DURATION")) {
				if (value != null && !value.isEmpty()) {
					splice.contentDuration = value;
				}
			} else if (key.equals("SPLICE_STATUS")) {
				splice.status = value;
			} else if (key.equals("SPLICE_ACTION")) {
				splice.action = value;
			} else if (key.equals("SPOT_OFFSET")) {
				if (value != null && !value.isEmpty()) {
					splice.spotOffset = value;
				}
			} else if (key.equals("SPOT_UTC")) {
				if (value != null && !value.isEmpty()) {
					splice.spotUtc = value;
				}
			} else if (key.equals("SPLICE_END_UTC")) {
				if (value != null && !value.isEmpty()) {
					splice.spliceEndUtc = value;
				}
			}
		}
	}

	/**
	 * These editorial attributes are applied before the segment's #EXTINF, so AD-SEG is already
	 * known when parseExtInf decides whether the duration counts toward the maximum.
	 */
	private void parseSegmentAttributes(String line, Segment segment) throws ManifestException {
		HashMap map = parseAttributeList(line);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry lineItem = (Map.Entry) it.next();
			String key = (String) lineItem.getKey();
			String value = (String) lineItem.getValue();

			if (key.equals("WC")) {
				segment.wc = value;
			} else if (key.equals("RATING")) {
				segment.rating = parseIntOrDefault(value, 0);
			} else if (key.equals("KEY-SEQ")) {
				segment.keySeq = value;
			} else if (key.equals("AD-SEG")) {
				segment.adSeg = value;
			}
		}
	}

	private void parseMediaTrack(String line, MediaTrack media) {
		Logger2.debug(threadTag, "parse Supplement Streams ");

		HashMap map = parseAttributeList(line);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry lineItem = (Map.Entry) it.next();
			String key = (String) lineItem.getKey();
			String value = (String) lineItem.getValue();

			if (key.equals("TYPE")) {
				media.type = value;
			} else if (key.equals("GROUP-ID")) {
				media.groupId = value;
			} else if (key.equals("NAME")) {
				media.name = value;
			} else if (key.equals("DEFAULT")) {
				media.isDefault = value;
			} else if (key.equals("AUTOSELECT")) {
				media.autoselect = value;
			} else if (key.equals("FORCED")) {
				media.forced = value;
			} else if (key.equals("LANGUAGE")) {
				media.language = value;
			} else if (key.equals("URI")) {
				// URIs resolve the same way as segment URIs, and uri and sourceUri start out
				// equal.
				if (value.startsWith("http://") || value.startsWith("https://")) {
					media.uri = media.sourceUri = value;
				} else {
					media.uri = media.sourceUri = this.baseUrl + value;
				}
			}
		}
	}

	/**
	 * check key id of this segment, store it in a hashtable: <key=>segment
	 * sequence number, value=>#keyId>
	 */
	private void storeKeySequence(Hashtable keySequenceTable, Segment segment) {

		// A null table turns key recording off for this parse.
		if (keySequenceTable == null) {
			return;
		}

		String keySequence;

		// The key's id is preferred over the KEY-SEQ attribute; a key with an empty id falls back
		// to KEY-SEQ.
		if (segment.key != null && segment.key.keyId.length() != 0) {
			keySequence = segment.key.keyId;
		} else {
			keySequence = segment.keySeq;
		}

		// The first value recorded for a sequence number wins, so a later segment with the same
		// number, in this parse or an earlier one sharing the table, does not overwrite it.
		if (keySequenceTable.get(new Integer(segment.sequence)) == null) {
			if (keySequence != null && keySequence.length() != 0) {
				keySequenceTable.put(new Integer(segment.sequence), keySequence);
			} else {
				// A segment with neither a key id nor KEY-SEQ is logged and left out of the table.
				Logger2.error(threadTag, "invalid key seq: " + keySequence + ", segment:"
						+ segment.sequence);
			}
		}
	}

	/**
	 * Attributes fill program in place even when the result is false; false only reports an empty
	 * muid, and the caller then drops the object.
	 */
	private boolean parseProgramInfo(String line, ProgramInfo program) throws ManifestException {
		boolean returnVal = true;
		HashMap map = parseAttributeList(line);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry lineItem = (Map.Entry) it.next();
			String key = (String) lineItem.getKey();
			String value = (String) lineItem.getValue();

			if (key.equals("PID")) {
				program.pid = value;
				Logger2.debug(threadTag, "pid is " + value);
			} else if (key.equals("NAME")) {
				program.name = value;
				Logger2.debug(threadTag, "name is " + value);
			} else if (key.equals("START")) {
				program.start = value;
				Logger2.debug(threadTag, "startTime is " + value);
			} else if (key.equals("END")) {
				program.end = value;
				Logger2.debug(threadTag, "endTime is " + value);
			} else if (key.equals("DURATION")) {
				// The duration is in seconds here, it is stored in ms.
				program.duration = parseIntOrDefault(value, 0) * 1000;
				// The raw seconds text is logged while the stored value is in ms: "30" becomes
				// 30000, and a non-integer such as "30.5" becomes 0.
				Logger2.debug(threadTag, "duration is " + value);
			} else if (key.equals("MUID")) {
				program.muid = value;
				Logger2.debug(threadTag, "muid is " + value);
			} else if (key.equals("URI")) {
				program.uri = value;
				Logger2.debug(threadTag, "uri is " + value);
			} else if (key.equals("POS")) {
				program.pos = value;
				Logger2.debug(threadTag, "pos is " + value);
			} else if (key.equals("ENTITLE_HASH")) {
				program.entitleHash = value;
				Logger2.debug(threadTag, "entitle hash is " + value);
			} else if (key.equals("ENTITLE")) {
				program.entitle = value;
			} else {
				Logger2.error(threadTag, "unknown program attribute " + key);
			}
		}

		// Fail if muid is empty or none exist
		if (program.muid.isEmpty()) {
			Logger2.error(threadTag, "program muid empty or none exist");
			returnVal = false;
		}

		return returnVal;
	}

	/**
	 * parse attribute list into a hash map, an attribute could be an integer,
	 * quoted or unquoted string
	 */
	private HashMap parseAttributeList(String line) {
		// For #EXT-X-KEY:METHOD=AES-128,URI="k/1.key",IV=0x1 the map is METHOD to AES-128, URI to
		// k/1.key and IV to 0x1. A repeated key keeps its last value, and HashMap iteration order
		// is unspecified, so callers must not depend on attribute order.
		HashMap result = new HashMap();

		line = line.trim();
		int keyEndIndex = line.indexOf(":");
		// With no colon, or a colon at position 0, the map is empty and callers set nothing.
		if (keyEndIndex <= 0) {
			Logger2.error(threadTag, "incorrect attribute list " + line);
			return result;
		}
		String extra = line.substring(keyEndIndex + 1).trim();
		while (true) {
			// Scanning ends when no '=' remains or the text starts with '=', so trailing text
			// without one is dropped.
			int k = extra.indexOf("=");

			if (k > 0) {
				// Keys are not trimmed on the right, so "A =1" gives the key "A ", which matches
				// none of the callers' names.
				String key = extra.substring(0, k);

				String value = extra.substring(k + 1).trim();
				if (value.startsWith("\"")) {
					k = value.indexOf("\"", 1);
					// An empty quoted value "" is logged, not stored, and scanning resumes after
					// the next comma.
					if (k == 1) {
						Logger2.error(threadTag, key + " has empty value");
						int j = value.indexOf(",", k);
						if (j >= 0) {
							extra = value.substring(j + 1).trim();
						} else {
							extra = "";
						}
						continue;
					}
					char prev = '0';
					if (k > 1) {
						prev = value.charAt(k - 1);
					}
					// A quote preceded by a backslash is treated as escaped and the search moves
					// on: for "a\"b",X=1 the value ends after b, and the backslash stays in the
					// stored text.
					while (k > 1 && prev == '\\') {
						k = value.indexOf("\"", k + 1);
						if (k > 1) {
							prev = value.charAt(k - 1);
						} else {
							prev = '0';
						}
					}
					// With no closing quote, everything after the opening quote becomes the value
					// and scanning ends.
					if (k <= 1) {
						result.put(key, value.substring(1));
						extra = "";
					} else {
						result.put(key, value.substring(1, k));
						if (k == value.length() - 1) {
							extra = "";
						} else {
							// Text between the closing quote and the next comma is skipped; if
							// there is no comma, it is logged and scanning stops.
							int j = value.indexOf(",", k);
							if (j < 0) {
								Logger2.error(threadTag, "ignore text after " + value);
								extra = "";
							} else {
								extra = value.substring(j + 1).trim();
							}
						}
					}
				} else {
					int l = value.indexOf(",");

					if (l > 0) {
						result.put(key, value.substring(0, l));
						extra = value.substring(l + 1).trim();
					} else if (l < 0) {
						result.put(key, value);
						extra = "";
					} else {
						// A value that starts with a comma is empty: it is logged, not stored, and
						// scanning resumes after that comma.
						Logger2.error(threadTag, key + " has empty value");
						extra = value.substring(1);
					}
				}
			} else {
				return result;
			}
		}
	}

	/** parse EXTINF tag which is always followed by an url */
	private void parseExtInf(String line, Segment segment) throws ManifestException {
		int i = line.indexOf(":");
		if (i <= 0) {
			throw new ManifestException("100", "invalid tag " + line);
		}
		String extra = line.substring(i + 1);
		String[] pieces = extra.split(",");
		// "#EXTINF:6.006,Intro" gives duration 6.006 and extra "Intro" and marks the playlist as
		// fractional; "#EXTINF:6," gives 6 and no extra, since split drops the trailing empty
		// piece.
		String duration = pieces[0].trim();
		if (duration.length() > 0) {
			try {
				if (!this.hasFractionalDuration && duration.contains(".")) {
					this.hasFractionalDuration = true;
					Logger2.debug(threadTag, "segment has floating point duration");
				}

				// Only an AD-SEG set before this call can exclude the segment from the maximum,
				// which happens only on the editorial tag path.
				segment.duration = Float.parseFloat(pieces[0].trim());
				// Update maxSegmentDuration only when it's not for ads
				if (segment.duration > this.maxSegmentDuration
						&& (segment.adSeg == null || segment.adSeg.equals("-1"))) {
					this.maxSegmentDuration = segment.duration;
				}
			} catch (NumberFormatException e) {
				Logger2.error(threadTag, "invalid segment duration " + duration
						+ " take default value instead");
				// The fallback is the integer target duration, which is still -1 when no
				// target-duration tag came before this segment.
				segment.duration = this.targetDuration;
			}
		} else {
			Logger2.error(threadTag, "invalid segment duration " + duration
					+ " take default value instead");
			segment.duration = this.targetDuration;
		}
		if (pieces.length > 1) {
			segment.extra = pieces[1].trim();
		}
	}

	/** parse a line with integer in it, separated by ':' */
	private int parseIntegerTag(String line) throws ManifestException {
		// Exactly one colon is required: "#EXT-X-TARGETDURATION:10" gives 10, a value containing
		// another colon throws, and an empty value throws because split drops the trailing empty
		// piece; non-integer text gives 0.
		String[] extra = line.split(":");
		if (extra.length != 2) {
			throw new ManifestException("100", "invalid integer " + line);
		}
		return parseIntOrDefault(extra[1], 0);
	}

	/**
	 * Thread safe reference to segment url based on current index and media
	 * duration
	 */
	public synchronized String getSegmentUrl(int segmentIndex) {
		// An out-of-range index gives an empty string and a log entry, not an exception.
		String segmentUrl = "";

		if (segmentIndex >= 0 && segmentIndex < this.segments.size()) {
			segmentUrl = ((Segment) this.segments.get(segmentIndex)).url;
		} else {
			Logger2.error(this.threadTag, segmentIndex + " segment index out of range. total segments "
					+ this.segments.size());
		}

		return segmentUrl;
	}

	/** Thread safe parsing stream info from raw manifest. */
	public synchronized void parse(InputStream raw, Hashtable keySequenceTable)
			throws NumberFormatException, ManifestException, IOException {

		long start = System.currentTimeMillis();

		if (raw == null) {
			throw new ManifestException("100", "manifest is null");
		}

		InputStreamReader isr = new InputStreamReader(raw, "UTF-8");
		BufferedReader reader = new BufferedReader(isr);

		// Collects each trimmed non-blank line, including lines the helpers read ahead, and
		// becomes content.
		StringBuilder sb = new StringBuilder();

		try {
			String line;
			// These counters let only the first CURR, NEXT and PREV program-info line of each kind
			// be parsed; repeats are counted and ignored.
			int piRescount = 0;
			int nextCount = 0;
			int prevCount = 0;

			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() <= 0) {
					continue;
				}

				sb.append(line + "\n");
				if (line.startsWith("#")) {
					// Parse program information
					if (line.startsWith("##EXT-AZK-PROGRAM-INFO")) {
						if (line.contains(("POS=\"CURR\""))) {
							piRescount++;

							if (piRescount == 1) {
								if (parseProgramInfo(line, this.programInfo) == false) {
									this.programInfo = null;
								}
							}
						} else if (line.contains(("POS=\"NEXT\""))) {
							nextCount++;

							// A NEXT line counted while programInfo was null is not retried,
							// because only the first count is acted on.
							if (nextCount == 1 && this.programInfo != null) {
								this.programInfo.next = new ProgramInfo(this);
								if (parseProgramInfo(line, this.programInfo.next) == false) {
									this.programInfo.next = null;
								}
							}
						} else if (line.contains(("POS=\"PREV\""))) {
							prevCount++;

							if (prevCount == 1 && this.programInfo != null) {
								this.programInfo.prev = new ProgramInfo(this);
								if (parseProgramInfo(line, this.programInfo.prev) == false) {
									this.programInfo.prev = null;
								}
							}
						}
					} else if (line.startsWith("##EXT-AZK-PGM")) {
						// Each ##EXT-AZK-PGM line parses into the same object with no count, so
						// later lines overwrite earlier attributes.
						if (parseProgramInfo(line, this.programInfo) == false) {
							this.programInfo = null;
						}
					} else if (line.startsWith("##EXT-AZK-CHAIN-PREV") && this.programInfo != null) {
						this.programInfo.prev = new ProgramInfo(this);
						if (parseProgramInfo(line, this.programInfo.prev) == false) {
							this.programInfo.prev = null;
						}
					} else if (line.startsWith("##EXT-AZK-CHAIN-NEXT") && this.programInfo != null) {
						this.programInfo.next = new ProgramInfo(this);
						if (parseProgramInfo(line, this.programInfo.next) == false) {
							this.programInfo.next = null;
						}
					} else if (line.startsWith("##AZK-EXTINF")
							|| line.startsWith("##EXT-AZK-EXTINF")) {
						// new editorial tag
						Segment segment = new Segment(this);

						// A bare "##AZK-EXTINF" is 12 characters and skips attribute parsing,
						// while a bare "##EXT-AZK-EXTINF" is 16 and reaches parseAttributeList,
						// which logs the missing colon and returns nothing.
						if (line.length() > 14) {
							parseSegmentAttributes(line, segment);
						}

						// read to next line then, it can be a key or segment
						line = readNonBlankLine(reader);

						sb.append(line + "\n");

						// Between the editorial tag and its #EXTINF only key and discontinuity
						// tags take effect; other lines are logged and skipped, and end of input
						// throws.
						while (!line.startsWith("#EXTINF")) {
							if (line.startsWith("#EXT-X-KEY")) {
								parseKeyTag(line);
							} else if (line.startsWith("#EXT-X-DISCONTINUITY")
									|| line.startsWith("##EXT-X-DISCONTINUITY")) {
								this.discontinuityPending = true;
							} else {
								Logger2.error(threadTag, "unknown line after ##AZK-EXTINF" + line);
							}
							line = readNonBlankLine(reader);

							sb.append(line + "\n");
						}

						parseExtInf(line, segment);
						line = parseSegmentUri(reader, segment);
						// Only .ts segments are recorded in keySequenceTable.
						if (line.endsWith(".ts")) {
							storeKeySequence(keySequenceTable, segment);
						}
						sb.append(line + "\n");
					} else if (line.startsWith("#EXTINF")) {
						// this is the first step of parsing a segment
						Segment segment = new Segment(this);
						parseExtInf(line, segment);
						line = parseSegmentUri(reader, segment);

						if (line.endsWith(".ts")) {
							storeKeySequence(keySequenceTable, segment);
						}

						sb.append(line + "\n");

					} else if (line.startsWith("#EXT-X-ENDLIST")) {
						this.endList = true;
					} else if (line.startsWith("#EXT-X-TARGETDURATION")) {
						if (this.targetDuration != -1) {
							throw new ManifestException("100", "dup target duration");
						}
						this.targetDuration = parseIntegerTag(line);
					} else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
						if (this.mediaSequence != -1) {
							throw new ManifestException("100", "dup media sequence");
						}
						this.mediaSequence = parseIntegerTag(line);
					} else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
						// A limit of two pieces keeps the colons inside the time value.
						String[] pieces = line.split(":", 2);
						if (pieces.length == 2) {
							this.programDateTime = pieces[1];
						}
					} else if (line.startsWith("#EXT-X-KEY")) {
						// parse key for this segment
						parseKeyTag(line);
					} else if (line.startsWith("#EXTM3U")) {
						if (this.extM3uSeen) {
							throw new ManifestException("100",
									"multiple #EXTM3U in manifest file");
						}
						this.extM3uSeen = true;
					} else if (line.startsWith("#EXT-X-MEDIA")) {

						MediaTrack media = new MediaTrack(this);
						parseMediaTrack(line, media);

						// support multiple audio tracks
						if (media.type.equals("AUDIO")) {
							// default media track goes first
							if (media.isDefault.equalsIgnoreCase("YES")) {
								// Each default track goes to the front, so with two defaults the
								// later one ends up first.
								this.audioTracks.add(0, media);
							} else {
								this.audioTracks.add(media);
							}
						} else if (media.type.equals("SUBTITLES")) {
							// default media track goes first
							if (media.isDefault.equalsIgnoreCase("YES")) {
								this.subtitleTracks.add(0, media);
							} else {
								this.subtitleTracks.add(media);
							}
						}
					} else if (line.startsWith("#EXT-X-STREAM-INF")) {
						StreamInfo streamInfo = new StreamInfo(this);
						parseStreamInfo(line, streamInfo);

						// The stream URI is the next non-blank line, and end of input here throws.
						line = readNonBlankLine(reader);

						sb.append(line + "\n");

						if (line.startsWith("http://") || line.startsWith("https://")) {
							streamInfo.url = line.trim();
						} else {
							streamInfo.url = this.baseUrl + line.trim();
						}

						Logger2.debug(this.threadTag, "add stream " + streamInfo.url);
						this.streams.add(streamInfo);
					} else if (line.startsWith("#EXT-X-DISCONTINUITY")
							|| line.startsWith("##EXT-X-DISCONTINUITY")) {
						this.discontinuityPending = true;
					} else if (line.startsWith("##POP")) {
						this.popPending = true;
					} else if (line.startsWith("##PIP")) {
						// A bare ##PIP marks a pip end, not a pip mid.
						this.pipEndPending = true;
					} else if (line.startsWith("#EXT-X-VERSION")) {
						// keep here to avoid the unknown warning
					} else if (line.startsWith("##EXT-AZK-POP")) {
						// parse splice info that comes with tag
						this.popPending = true;
						// Each tag creates its own AdConfig, so a second pop tag before the next
						// segment replaces the first one's splice.
						this.popSplice = new AdConfig(this);
						parseSpliceInfo(line, this.popSplice);
					} else if (line.startsWith("##EXT-AZK-PIP-END")) {
						this.pipEndPending = true;
						this.pipEndSplice = new AdConfig(this);
						parseSpliceInfo(line, this.pipEndSplice);
					} else if (line.startsWith("##EXT-AZK-PIP-MID")) {
						this.pipMidPending = true;
						this.pipMidSplice = new AdConfig(this);
						parseSpliceInfo(line, this.pipMidSplice);
					} else if (line.startsWith("##EXT-X-DISCONTINUITY")
							|| line.startsWith("##EXT-AZK-SIGNATURE")) {
						// keep here to avoid the unknown warning
					} else {
						Logger2.error(threadTag, "unknown " + line);
					}
				} else {
					Logger2.error(threadTag, "unknown " + line);
				}
			}
		} finally {
			if (isr != null) {
				isr.close();
			}

			if (reader != null) {
				reader.close();
			}

			// Runs even when parsing throws, so content then holds every line read up to the
			// failure.
			Logger2.debug(this.threadTag, "m3u8 from cdn:\n " + sb.toString());

			// get raw m3u8 content
			this.content = sb.toString();
		}

		// check the result
		if (this.streams.size() == 0 && this.segments.size() == 0) {
			// These checks run after content is stored, so a manifest rejected here still leaves
			// its text in content.
			Logger2.error(this.threadTag, "no media streams and segements specified in manifest");
			throw new ManifestException("100",
					"no media streams and segements specified in manifest");
		}

		if (!this.extM3uSeen) {
			Logger2.error(this.threadTag, "there is no #EXTM3U line in manifest");
			throw new ManifestException("100",
					"there is no #EXTM3U line in manifest");
		}

		// sort all streams based on bandwidth, we are sure once one
		// stream is removed, the rest streams are kept sorted.
		Collections.sort(this.streams);

		// two thirds of the target duration, at least 5 seconds,
		// raised to the max segment duration when that is longer
		int twoThirds = this.targetDuration * 2 / 3;
		float minDuration;
		// With target 10, twoThirds is 6, so the minimum is 6 and a longest segment of 6.006 gives
		// 6.006. With target 6, integer division gives 4 and the minimum becomes 5. With no target
		// tag, -1 * 2 / 3 is 0, also giving 5.
		if (5 > twoThirds) {
			minDuration = 5.0f;
		} else {
			minDuration = twoThirds;
		}

		this.altTargetDuration = this.maxSegmentDuration > minDuration ? this.maxSegmentDuration
				: minDuration;
		Logger2.debug(this.threadTag, "alt target duration is " + this.altTargetDuration);
		Logger2.debug(this.threadTag, "parse time " + (System.currentTimeMillis() - start));
	}

	/**
	 * Thread safe method to get the list of audio tracks for query
	 * purpose
	 */
	protected synchronized ArrayList getAudioTracks() {
		// Returns the manifest's own list, not a copy, so synchronization covers only the fetch
		// and the caller shares the list afterwards.
		return this.audioTracks;
	}

	/**
	 * Thread safe method to get the list of streams for query
	 * purpose
	 */
	protected synchronized ArrayList getStreams() {
		// The list is in the order parse sorted it.
		return this.streams;
	}

	/**
	 * Thread safe method to get the list of subtitle tracks for query
	 * purpose
	 */
	protected synchronized ArrayList getSubtitleTracks() {
		return this.subtitleTracks;
	}

	/** Thread safe method to check endlist flag */
	public synchronized boolean isEndList() {
		return this.endList;
	}

	/** get last segment of this manifest */
	public synchronized Segment getLastSegment() {
		int segmentsCount = this.segments.size();
		if (segmentsCount == 0) {
			return null;
		}

		return (Segment) this.segments.get(segmentsCount - 1);
	}

	/** Get the segment present at the index provided */
	public synchronized Segment getSegment(int index) {
		Segment segment = null;
		int segmentsCount = this.segments.size();

		// An empty list or an out-of-range index gives null with a debug log.
		if (segmentsCount != 0 && index >= 0 && index < segmentsCount) {
			segment = (Segment) this.segments.get(index);
		} else {
			Logger2
					.debug(this.threadTag, "invalid param " + segmentsCount + "  " + index);
		}

		return segment;
	}

	/** Get the segment whose sequence matches */
	public synchronized Segment findSegmentBySequence(int sequence) {

		// A linear scan that returns the first match; because sequence numbers are parsed from
		// URIs, the earliest segment with a given number wins, and null means none matched.
		for (Object object : segments) {
			Segment segment = (Segment) object;

			if (segment.sequence == sequence) {
				return segment;
			}
		}

		return null;
	}

}
