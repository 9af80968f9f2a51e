/*
 * Builds HLS variant playlists for a roll whose content may be interleaved with child ad rolls,
 * and resolves each playlist segment to a remote CDN URL. In modes 0 and 1 the constructor lays
 * out one numbered timeline. buildAdTimeline places the rolls at offset 0 first. Then, for each
 * chop marker, it adds the content up to the marker followed by the rolls at that offset. It
 * records which playlist indexes belong to which roll and how long any partial segment is.
 * getBytesRangeWithFlags walks that timeline inside the setPosition/setDuration window, emitting
 * discontinuities, keys and local proxy URLs, while buildSegmentInfo maps a playlist index back to
 * the roll or content segment number on the CDN.
 */
package com.cytetor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public final class AdInsertingManifest extends ManifestManager {
	private static String TAG = "Manifest";

	/**
	 * Playlist index of the last segment of each inserted roll, in timeline order; adjustmentFor
	 * depends on these being ascending.
	 */
	private ArrayList adStartIndexes;
	/**
	 * Segment count of each inserted roll, parallel to adStartIndexes.
	 */
	private ArrayList adSegmentCounts;
	/**
	 * Playback window in whole seconds of content time; ad segments do not advance the content
	 * position it is compared with.
	 */
	private long startSeconds;
	private long endSeconds;
	private String scheme = "http";
	/**
	 * Maps a playlist index to "rollIndex|n", where rollIndex selects a child roll and n is the
	 * 1-based segment number inside that roll; content indexes have no entry.
	 */
	private Hashtable adSegmentMap;
	/**
	 * Maps a playlist index to the length in milliseconds of a segment shorter than the default;
	 * indexes without an entry use the default segment duration in seconds.
	 */
	private Hashtable segmentDurations;
	/**
	 * Only modes 0 and 1 build the timeline and compute directory shifts from dirLimit; only mode
	 * 1 remaps the audio track.
	 */
	private int mode;
	private int listenPort;
	/**
	 * True when the content or any child roll is enabled; gates the per-segment key lines.
	 */
	private boolean encrypted;
	/**
	 * Set by buildAdTimeline; while false, adjustmentFor returns 0 and processAdRoll appends
	 * nothing.
	 */
	private Boolean adsInserted;

	public AdInsertingManifest(RollResponse response, int mode, int rate, int port, String cdnName) {
		super(response, cdnName, rate, port);
		
		CytetorLog.debug(TAG, "mode: " + mode);
		media = response;
		startRate = rate;
		
		this.mode = mode;
		cdnOverride = cdnName;
		listenPort = port;

		// Playlist indexes start at 1, and getBytesRangeWithFlags begins its walk at adCount.
		adCount = 1;
		adsInserted = false;

		encrypted = isEncryptedAnywhere();

		if (mode == 0 || mode == 1) { // build the segment timeline, including the ads if there are any
			segmentDurations = new Hashtable();
			// The same table is handed to the media object, so entries added later are visible
			// through media.segmentSizes too.
			media.segmentSizes = segmentDurations;

			if (media.hasChildAds() == true) {
				segmentCount = buildAdTimeline();
			} else {
				// Without ads only a partial last content segment is recorded; the segment count
				// then comes from the rate's totalSegs.
				segmentIndexFor(0, media.getDuration(), 0);
			}
		}
	}

	/**
	 * The rate string and size are not used; the item is built with audioFlag -1.
	 */
	@Override
	public final MediaItem createItem(int rateIndex, String rate, int size, int segDuration, int shift, int index, HlsResourceType type) {
		return buildSegmentInfo(rateIndex, segDuration, shift, index, type, -1);
	}

	@Override
	public final MediaItem createItemWithFlags(int rateIndex, String rate, int size, int segDuration, int shift, int index, HlsResourceType type, int audioFlag) {
		return buildSegmentInfo(rateIndex, segDuration, shift, index, type, audioFlag);
	}

	// seconds, -1 in ms means starting from beginning
	@Override
	public final void setPosition(long ms) {
		// Integer division truncates, so 2500 ms becomes 2 s.
		startSeconds = -1 == ms ? 0 : ms / 1000;
	}

	// seconds, -1 in ms means ending at the end
	@Override
	public final void setDuration(long ms) {
		// media.getDuration() is in milliseconds, so -1 maps to the whole content length in
		// seconds.
		endSeconds = -1 == ms ? (media.getDuration() / 1000) : (ms / 1000);
	}

	@Override
	public final int getCount() {
		return 0;
	}

	@Override
	public final synchronized byte[] getBytesRange(int rate, int port, HlsResourceType type) throws UnsupportedEncodingException {
		return getBytesRangeWithFlags(rate, port, type, -1);
	}

	@Override
	public final synchronized byte[] getBytesRangeWithFlags(int rate, int port, HlsResourceType type, int audioFlag) throws UnsupportedEncodingException {
		CytetorLog.info(TAG, "getVariantManifest is called rateIndex= " + rate);

		StringBuilder manifestBuf = new StringBuilder();
		AdSegment track = null;
		// Subtitle and audio playlists take their segment count and default duration from the last
		// rate.
		if ((type == HlsResourceType.VTT) || (type == HlsResourceType.AUDIO)) {
			ArrayList rateList = media.getRates();
			track = (AdSegment) media.getRates().get(rateList.size() - 1);
		} else {
			try {
				track = (AdSegment) media.getRates().get(rate);
			} catch (Exception e) {
				CytetorLog.debug(TAG, "rateList size : " + media.getRates().size() + "exceptions is:" + e);
			}

		}
		int protocolVer = 3;
		float currTotalDuration = 0;
		float currMediaDuration = 0;
		float mediaTotalDuration = 0;
		boolean currIsAd = false;
		int prevPostRollSegCount = 0;
		int totalSegCount = track.totalSegs;

		// When the constructor built a timeline, its count, which includes ad segments, replaces
		// the rate's count.
		if (segmentCount > 0) {
			totalSegCount = segmentCount;
		}
		int segDuration = track.segDuration;
		manifestBuf.append("#EXTM3U" + "\n");
		manifestBuf.append("#EXT-X-VERSION:" + protocolVer + "\n");
		manifestBuf.append("#EXT-X-TARGETDURATION:");
		manifestBuf.append(maxTargetDuration());
		manifestBuf.append("\n");

		for (int i = adCount; i <= totalSegCount; i++) {
			// Table entries are milliseconds and defaults are seconds: an entry of 5000 becomes
			// 5.0.
			Float currSegDuration = (segmentDurations == null) ? null : (Float) segmentDurations.get(i);
			if (currSegDuration == null) {
				currSegDuration = (float) segDuration;
			} else {
				currSegDuration = (float) currSegDuration / 1000;
			}

			// A segment is kept if its content position lies in [startSeconds, endSeconds) or it
			// straddles startSeconds; with startSeconds 12 and 10 s segments, the one at 10 is
			// kept. Skipped ad segments do not move the content position, so rolls stay tied to
			// the content time where they were placed.
			if (((currMediaDuration >= startSeconds && currMediaDuration < endSeconds) || (currMediaDuration < startSeconds && currMediaDuration + currSegDuration > startSeconds)) == false) {
				if (adSegmentMap == null || adSegmentMap.get(i) == null) {
					currMediaDuration = currMediaDuration + currSegDuration;
				}
				continue;
			}
			// mediaTotalDuration is 0 only before the first kept segment, so the media sequence
			// and the single shared key line are written once.
			if (mediaTotalDuration == 0) {
				manifestBuf.append("#EXT-X-MEDIA-SEQUENCE:" + i + "\n");
				if (type == HlsResourceType.VTT || !media.enabled || (media.hasChildAds() == true) || active == false) {
					// do nothing for vtt
				} else {
					manifestBuf.append("#EXT-X-KEY:METHOD=AES-128,URI=\"");
					manifestBuf.append(buildKeyUrl(i, port));
					manifestBuf.append("\"" + "\n");
				}
			}

			// Three cases start a discontinuity: content to ad, ad to content, and one roll
			// directly after another, found when the previous index is a roll's last segment. Each
			// records the playlist index and an offset in milliseconds in segmentStarts and
			// segmentOffsets.
			if (media.hasChildAds() == true && adSegmentMap != null && adSegmentMap.get(i) != null && currIsAd == false) {
				manifestBuf.append("#EXT-X-DISCONTINUITY" + "\n");
				segmentStarts.add(new Integer(i));
				segmentOffsets.add(new Float(currTotalDuration * 1000));
				CytetorLog.debug(TAG, "segment " + i + " media offset " + currTotalDuration + "sec");
				currIsAd = true;
			} else if (media.hasChildAds() == true && adSegmentMap != null && adSegmentMap.get(i) == null && currIsAd == true) {
				manifestBuf.append("#EXT-X-DISCONTINUITY" + "\n");
				segmentStarts.add(new Integer(i));
				// On return to content the offset is the playlist time so far minus the content
				// time reached.
				segmentOffsets.add(new Float((currTotalDuration - currMediaDuration) * 1000));
				CytetorLog.debug(TAG, "segment " + i + " media offset " + (currTotalDuration - currMediaDuration) + "sec");
				currIsAd = false;
			} else if (media.hasChildAds() == true && adSegmentMap != null && adSegmentMap.get(i) != null && currIsAd == true && adStartIndexes.contains(new Integer(i - 1)) == true) {
				manifestBuf.append("#EXT-X-DISCONTINUITY" + "\n");
				segmentStarts.add(new Integer(i));
				segmentOffsets.add(new Float(currTotalDuration * 1000));
				CytetorLog.debug(TAG, "segment " + i + " media offset " + currTotalDuration + "sec");
			}
				
			currTotalDuration = currTotalDuration + currSegDuration;

			// With ads, keys are written per segment because each roll and the content have their
			// own enabled flag; a disabled one gets METHOD=NONE so the previous key line does not
			// apply to it.
			if (type != HlsResourceType.VTT && encrypted && (media.hasChildAds() == true) && active) {
				boolean isSegEnabled;
				String mediaInfo = (adSegmentMap == null) ? null : (String) adSegmentMap.get(i);
				if (mediaInfo != null) {
					int pipeIndex = mediaInfo.indexOf("|");
					int rollIndex = Integer.parseInt(mediaInfo.substring(0, pipeIndex));
					RollResponse adContent = (RollResponse) media.getChildRolls().get(rollIndex);
					isSegEnabled = adContent.enabled;
				} else {
					isSegEnabled = media.enabled;
				}

				if (isSegEnabled) {
					manifestBuf.append("#EXT-X-KEY:METHOD=AES-128,URI=\"");
					manifestBuf.append(buildKeyUrl(i, port));
					manifestBuf.append("\",IV=");

					String mediaSegInfo = (adSegmentMap == null) ? null : (String) adSegmentMap.get(i);
					// The IV is the segment's number within its own media: "2|3" gives 3, written
					// as 0x followed by 32 hex digits; content uses its index minus preceding ad
					// segments.
					int adjustedSeq = (mediaSegInfo == null) ? i - adjustmentFor(i) : Integer.valueOf(mediaSegInfo
							.substring(mediaSegInfo.indexOf("|") + 1));

					manifestBuf.append("0x" + String.format("%032X", adjustedSeq));
					manifestBuf.append("\n");
				} else {
					manifestBuf.append("#EXT-X-KEY:METHOD=NONE\n");
				}
			}

			manifestBuf.append("#EXTINF:");
			manifestBuf.append(currSegDuration);
			manifestBuf.append(",\n");
			manifestBuf.append(buildSegmentUrl(rate, i, port, type, audioFlag));
			manifestBuf.append("\n");
			mediaTotalDuration = mediaTotalDuration + currSegDuration;
			// Only content segments advance the content position and the content segment count.
			if (!currIsAd) {
				currMediaDuration = currMediaDuration + currSegDuration;
			}
			/* Count the non-ad segments */
			if(!currIsAd)
			{
				prevPostRollSegCount++;
			}
			// The playlist ends once the content position reaches endSeconds or every content
			// segment of the track is listed; the media duration is then set to the playlist
			// length in milliseconds. If neither happens, no ENDLIST line is written.
			if (currMediaDuration >= endSeconds || prevPostRollSegCount >= track.totalSegs) {
				media.setDuration((int) (mediaTotalDuration * 1000));
				manifestBuf.append("#EXT-X-ENDLIST" + "\n");
				break;
			}
		}
		String manifestStr = manifestBuf.toString();
		CytetorLog.debug(TAG, "getVariantManifest\n" + manifestStr);
		// The video playlist text is kept in stsToken.
		if (type == HlsResourceType.VIDEO) {
			stsToken = manifestStr;
		}
		return manifestStr.getBytes("UTF-8");
	}

	/**
	 * Appends content from start to stop milliseconds after playlist index offset and returns the
	 * new last index. A partial tail gets its own index and duration entry: 10 s segments, start
	 * 0, stop 25000, offset 3 give remainder 5000, result 2 + 1 + 3 = 6 and segmentDurations[6] =
	 * 5000.
	 */
	private int segmentIndexFor(int start, int stop, int offset) {
		int result;
		int segDuration = media.getSegDuration() * 1000;
		int remainder = (stop - start) % segDuration;
		if (remainder != 0) {
			result = ((stop - start) / segDuration) + 1 + offset;
			segmentDurations.put(Integer.valueOf(result), Float.valueOf(remainder));
			CytetorLog.debug(TAG, "seg2duration(ms) " + (result) + " : " + (remainder));
		} else {
			result = ((stop - start) / segDuration) + offset;
		}
		
		return result;
	}

	/**
	 * Resolves playlist index seqNumber to a remote segment. Ad indexes map through adSegmentMap
	 * to the roll's own number and CDN; content indexes are renumbered without the ad segments
	 * before them. safeShift is the directory: with dirLimit 100, segment 250 lies in (250 - 1) /
	 * 100 = 2.
	 */
	private MediaItem buildSegmentInfo(int rateIndex, int rate, int shift, int seqNumber, HlsResourceType type, int audioFlag) {
		String url;
		String mediaName;

		int safeShift = shift;
		if (mode == 0 || mode == 1) {
			int segsInFolder = media.getDefaultCdn().dirLimit;
			if (segsInFolder > 0) {
				safeShift = (seqNumber - 1) / segsInFolder;
			}
		}

		int adjustedAudioTrack = audioFlag;

		// In adaptive mode 1, the audio track becomes the position of the first track whose
		// language equals the selected track up to its first dash, such as "en" for "en-US"; with
		// no match audioFlag is kept.
		if (mode == 1) {
			if (media.isAdaptive() == true) {
				if (type == HlsResourceType.AUDIO) {
					String localAudioTrack = media.selectedAudioTrack;
					// match only on the part before the first dash
					if (localAudioTrack.contains("-")) {
						localAudioTrack = localAudioTrack.substring(0, localAudioTrack.indexOf("-"));
					}
					int index = 0;
					for (Iterator tracks = media.audioTracks.iterator(); tracks.hasNext();) {
						AudioTrack2 track = (AudioTrack2) tracks.next();
						if (localAudioTrack.equals(track.language)) {
							adjustedAudioTrack = index;
							break;
						}
						index++;
					}
				}
			}
		}
		if (media.hasChildAds()) {
			int adjustedSeq;
			String mediaInfo = (adSegmentMap == null) ? null : (String) adSegmentMap.get(seqNumber);
			if (mediaInfo != null) {
				int pipeIndex = mediaInfo.indexOf("|");
				int rollIndex = Integer.parseInt(mediaInfo.substring(0, pipeIndex));
				adjustedSeq = Integer.parseInt(mediaInfo.substring(pipeIndex + 1));
				RollResponse adContent = (RollResponse) media.getChildRolls().get(rollIndex);
				AdSegment adRate = null;
				// check if the Ad rate is within the rate range.
				if(rate < adContent.getRates().size())
					adRate = (AdSegment) adContent.getRates().get(rate);
				else
					// otherwise use the last rate
					adRate = (AdSegment) adContent.getRates().get(adContent.getRates().size() - 1);
					
				String baseUrl = adContent.cdns.getBaseUrl();
				int segsPerDir = adContent.getDefaultCdn().dirLimit;
				if (segsPerDir > 0) {
					// The ad's directory uses the ad CDN's per-directory count and the roll's own
					// 1-based number adjustedSeq, not the playlist index.
					safeShift = (adjustedSeq - 1) / segsPerDir;
				}
				CytetorLog.debug(TAG, "getRemoteSegmentInfo for ad segment, rate: " + rate + ", subDir: " + safeShift + ", segment: " + seqNumber);
				if (type == HlsResourceType.AUDIO) {
					url = getRemoteAudioSegmentUrlForTrack(adContent.getName(), true, safeShift, adjustedSeq, adjustedAudioTrack, rate);
				} else if (type == HlsResourceType.VTT) {
					url = getRemoteSubtitleSegmentUrl(adContent.getName(), true, safeShift, adjustedSeq);
				} else {
					// Video URL: base URL, rate name, directory, then an encoded name such as
					// seg-00007.ts.
					url = baseUrl + adRate.name + "/" + safeShift + "/" + Utils.urlEncode(String.format("seg-%05d.ts", adjustedSeq));
				}
				CytetorLog.debug(TAG, "remote url for above ad segment: " + url);
				mediaName = adContent.getName();

				return new MediaItem(adjustedSeq, mediaName, true, url);
			}
			// Content segments are numbered without the ad segments that precede them, and so
			// is their directory.
			seqNumber = seqNumber - adjustmentFor(seqNumber);
			if ((mode == 0 || mode == 1) && media.getDefaultCdn().dirLimit > 0) {
				safeShift = (seqNumber - 1) / media.getDefaultCdn().dirLimit;
			}
		}

		AdSegment mediaRate = null;
		String baseUrl = null;

		CytetorLog.debug(TAG, "getRemoteSegmentInfo, rate: " + rate + ", subDir: " + safeShift + ", segment: " + seqNumber);
		if (type == HlsResourceType.AUDIO) {
			url = getRemoteAudioSegmentUrlForTrack(media.getName(), false, safeShift, seqNumber, adjustedAudioTrack, rate);
		} else if (type == HlsResourceType.VTT) {
			url = getRemoteSubtitleSegmentUrl(media.getName(), false, safeShift, seqNumber);
		} else {
			// Here rate is an index into the content's rate list.
			mediaRate = (AdSegment) media.getRates().get(rate);
			baseUrl = media.cdns.getBaseUrl();
			url = baseUrl + mediaRate.name + "/" + safeShift + "/" + Utils.urlEncode(String.format("seg-%05d.ts", seqNumber));
		}
		CytetorLog.debug(TAG, "remote url for above segment: " + url);
		mediaName = media.getName();
		return new MediaItem(seqNumber, mediaName, false, url);
	}

	private String buildSegmentUrl(int rate, int seqNumber, int port, HlsResourceType type, int audioFlag) {
		String extension = Utils.extensionFor(type);
		String mediaName = null;
		int mediaSeq;
		int subDir = media.getDefaultCdn().dirLimit;

		if (subDir > 0) {
			subDir = (seqNumber - 1) / subDir;
		} else {
			subDir = 0;
		}

		String mediaSegInfo = adSegmentMap == null ? null : (String) adSegmentMap.get(seqNumber);

		if (mediaSegInfo != null) {
			int pipeIndex = mediaSegInfo.indexOf("|");
			int rollIndex = Integer.parseInt(mediaSegInfo.substring(0, pipeIndex));
			RollResponse adContent = (RollResponse) media.getChildRolls().get(rollIndex);
			// A null roll entry yields an empty name.
			mediaName = (adContent == null) ? "" : adContent.getName();
			mediaSeq = Integer.valueOf(mediaSegInfo.substring(pipeIndex + 1));
		} else {
			mediaName = media.getName();
			mediaSeq = seqNumber;
			if (media.hasChildAds()) {
				// Content indexes lose the count of ad segments placed before them.
				mediaSeq = seqNumber - adjustmentFor(seqNumber);
			}
		}

		String result;

		// the path carries the media's own sequence number, the file name the playlist one
		if (audioFlag == -1) {

			result = "http://" + "127.0.0.1" + ":" + port + "/" + "-1/" + Utils.urlEncode(mediaName) + "/" + mediaSeq + "/" + rate + "/" + subDir + "/"
					+ String.format("seg-%05d" + extension, seqNumber);
		} else {
			// With an audio flag the rate part becomes rate-flag, such as 1-0.
			result = "http://" + "127.0.0.1" + ":" + port + "/" + "-1/" + Utils.urlEncode(mediaName) + "/" + mediaSeq + "/" + rate + "-" + audioFlag + "/"
					+ subDir + "/" + String.format("seg-%05d" + extension, seqNumber);
		}

		return result;
	}

	/**
	 * Key URL on the local port naming the roll for ad indexes and the content otherwise;
	 * sessionSeed is written as 32 zero-padded decimal digits and followed by "key".
	 */
	private String buildKeyUrl(int seqNumber, int port) {
		String mediaName = media.getName();
		String mediaSegInfo = adSegmentMap == null ? null : (String) adSegmentMap.get(seqNumber);

		if (mediaSegInfo != null) {
			int pipeIndex = mediaSegInfo.indexOf("|");
			int rollIndex = Integer.parseInt(mediaSegInfo.substring(0, pipeIndex));
			RollResponse adContent = (RollResponse) media.getChildRolls().get(rollIndex);
			mediaName = adContent.getName();
		}
		return "http://" + "127.0.0.1" + ":" + port + "/" + Utils.urlEncode(mediaName) + "/" + String.format("%032d", sessionSeed) + "key";
	}

	/**
	 * Largest segment duration in seconds over the content and every child roll, used for
	 * EXT-X-TARGETDURATION.
	 */
	private int maxTargetDuration() {
		int result = media.getSegDuration();
		ArrayList adList = media.getChildRolls();
		if (adList != null && adList.size() > 0) {
			for (Iterator iter = adList.iterator(); iter.hasNext();) {
				int duration = ((RollResponse) iter.next()).getSegDuration();
				result = (duration > result) ? duration : result;
			}
		}
		return result;
	}

	/**
	 * Rolls and markers are matched by exact offset, and only chop-type markers with a start
	 * offset later than the previous one add content. Returns the last playlist index, which is
	 * the total segment count.
	 */
	private int buildAdTimeline() {
		adSegmentMap = new Hashtable();
		adStartIndexes = new ArrayList();
		adSegmentCounts = new ArrayList();

		adsInserted = true;
		ArrayList adBreaks = media.getMarkers();
		ArrayList rollOffsets = media.getAdOffsets();
		int adBreakSize = adBreaks.size();
		int rollOffsetSize = rollOffsets.size();

		int lastBreakTime = 0;
		int currIndex = 0;

		// rolls placed at offset 0 come first
		for (int i = 0; i < rollOffsetSize; i++) {
			if ((((Integer) rollOffsets.get(i)).intValue()) == 0) {
				currIndex = processAdRoll(i, currIndex);
			}
		}

		for (int i = 0; i < adBreakSize; i++) {
			String eventType = ((AdSlot) adBreaks.get(i)).type;
			if (eventType.equals("AD_VAST_CHOP") || eventType.equals("AD_CYTETOR_CHOP") || eventType.equals("AD_YUME_CHOP") || eventType.equals("AD_SCTE130_CHOP")) {
				int currBreakTime = ((AdSlot) adBreaks.get(i)).startOffset;
				if (currBreakTime > lastBreakTime) {
					currIndex = segmentIndexFor(lastBreakTime, currBreakTime, currIndex);
					for (int j = 0; j < rollOffsetSize; j++) {
						if (currBreakTime == ((Integer) rollOffsets.get(j)).intValue()) {
							currIndex = processAdRoll(j, currIndex);
						}
					}
				}
				lastBreakTime = currBreakTime;
			}
		}
		// Adds the content after the last break, or all of it when no marker applied.
		if (lastBreakTime < media.getDuration()) {
			currIndex = segmentIndexFor(lastBreakTime, media.getDuration(), currIndex);
		}

		return currIndex;
	}

	/**
	 * Appends roll adIndex after playlist index cycleIndex and returns its last index. Example:
	 * cycleIndex 3, 25000 ms, 10 s segments, totalSegs 3; 2 whole segments are fewer than 3 and
	 * leave 5000 ms, giving 3 segments, segmentDurations[6] = 5000, last index 6, and entries 4 to
	 * 6 mapped to "adIndex|1" through "adIndex|3".
	 */
	private int processAdRoll(int adIndex, int cycleIndex) {
		RollResponse adContent;
		AdSegment adRate = null;

		if (adsInserted == false) {
			CytetorLog.debug(TAG, "processAd, no Ads inserted");
		} else {
			int adSegments = 0;
			adContent = (RollResponse) media.getChildRolls().get(adIndex);
			if (adContent.rates.size() > 0)
				adRate = (AdSegment) adContent.rates.get(adContent.rates.size() - 1);
			int rollDuration = adContent.getDuration();
			int segDuration = adContent.getSegDuration() * 1000;
			int totalAdSegFromDS = rollDuration / segDuration; // whole segments in the roll duration
			int totalAdSegFromRoll = adRate.totalSegs; // segment count of the last rate

			int lastAdSegDuration = rollDuration % segDuration; // duration in ms of the last, partial segment

			CytetorLog.debug(TAG, "duration " + rollDuration + ",segDuration=" + segDuration + ",totalAdSegFromRoll=" + totalAdSegFromRoll);
			if (totalAdSegFromDS < totalAdSegFromRoll) {
				if (lastAdSegDuration != 0)
				{
					adSegments = totalAdSegFromDS + 1;
					segmentDurations.put(Integer.valueOf(cycleIndex + adSegments),
						Float.valueOf(lastAdSegDuration));
					CytetorLog.debug(TAG, "seg2duration(ms) " + (cycleIndex + adSegments) + " : " + lastAdSegDuration);
				}
				else
					adSegments = totalAdSegFromDS;
			} else {
				adSegments = totalAdSegFromRoll;
			}

			adStartIndexes.add(Integer.valueOf(cycleIndex + adSegments));
			CytetorLog.debug(TAG, "adLastIndex " + (cycleIndex + adSegments));

			adSegmentCounts.add(Integer.valueOf(adSegments));
			CytetorLog.debug(TAG, "adSegments " + (adSegments));

			for (int i = 1; i <= adSegments; i++) {
				adSegmentMap.put(Integer.valueOf(++cycleIndex), adIndex + "|" + (i));
				CytetorLog.debug(TAG, "seg2Media put " + (cycleIndex) + " : " + (adIndex + "|" + (i)));
			}
		}

		return cycleIndex;
	}

	/**
	 * True when the content or any child roll is enabled.
	 */
	private boolean isEncryptedAnywhere() {
		boolean result = media.enabled;
		if (media.hasChildAds()) {
			for (Iterator iter = media.getChildRolls().iterator(); iter.hasNext();) {
				result |= ((RollResponse) iter.next()).enabled;
			}
		}

		return result;
	}

	/**
	 * Counts the ad segments placed before playlist index seqNumber, summing each roll's count
	 * while seqNumber is past that roll's last index and stopping at the first roll it is not
	 * past. With a 3-segment pre-roll, index 5 gives 3, so content segment 2.
	 */
	private int adjustmentFor(int seqNumber) {
		int result = 0;

		if (adsInserted == false) {
			CytetorLog.debug(TAG, "getAdjustment, no Ads inserted");
		} else {
			int adLevel = adStartIndexes.size();
			for (int i = 0; (i < adLevel) && (seqNumber > ((Integer) adStartIndexes.get(i)).intValue()); ++i) {
				result += ((Integer) adSegmentCounts.get(i)).intValue();
			}
		}

		return result;
	}

	@Override
	public final void initialize() {
		// Afterwards playlists fall back to default segment durations and adjustmentFor returns 0.
		adsInserted = false;

		if (segmentDurations != null) {
			segmentDurations.clear();
			segmentDurations = null;
		}

		if (adSegmentMap != null) {
			adSegmentMap.clear();
			adSegmentMap = null;
		}

		if (adStartIndexes != null) {
			adStartIndexes.clear();
			adStartIndexes = null;
		}

		if (adSegmentCounts != null) {
			adSegmentCounts.clear();
			adSegmentCounts = null;
		}
		super.initialize();
	}
}
