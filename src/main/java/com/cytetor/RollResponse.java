/*
 * Turns one XML roll response into playback state and then builds stream URLs from that state.
 * parse() builds a DOM and hands it to parseRoll, which reads only the first <roll> element.
 * parseRoll hands segs, cdns, markers, audio_tracks and subtitles to the parse helpers, which fill
 * allRates, the CDN list, markers and the track vectors. filterValidRates then copies the usable
 * entries into rates, which are sorted, checked against the bitrate limits and, in selection mode
 * 1, cut down to a single rate. After parse, the URL builders join the current CDN host with rate
 * names, track ids and languages. Callers add child rolls and ad offsets, then run adjustAdTimes
 * to turn them into absolute ad start and end times.
 */
package com.cytetor;

import com.cytetor.android.imc.ImcManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An instance holds only the raw XML and the bitrate limits until parse() runs, and every rate,
 * track, CDN and marker query depends on that call having succeeded.
 */
public final class RollResponse {

	/**
	 * Static, yet every constructor assigns it, so all instances log under the thread id of
	 * whichever thread created the most recent instance.
	 */
	private static String logTag;

	/**
	 * Key of the chosen audio track in the form language + "-" + name. parseRoll sets it to the
	 * first parsed track and parse sets it to "en-eng" when it adds the default track.
	 * getUrlForTrack and getSelectedAudioTrack match against it.
	 */
	public String selectedAudioTrack;
	boolean caption;
	public boolean enabled;
	String name; // used to find the matching child roll
	/**
	 * Compared in selectRate against each rate's fileSize, where -1 means "no target". The field
	 * starts at 0, not -1, so the no-target branch runs only after setTargetTime(-1).
	 */
	private long targetTime;
	/**
	 * Segment length from <seg-duration> in segs. It is multiplied by 1000 wherever it is combined
	 * with offsets or segment start times.
	 */
	private int segDuration;
	/**
	 * Parsed as a long and clamped to Integer.MAX_VALUE so a large value cannot wrap to a negative
	 * int.
	 */
	private int duration;
	private int bookmark;
	private int dirLimit;
	/**
	 * Set to true at the start of parseRoll and cleared by the bitrate-range check on audio-only
	 * rate sets. When it is false, parseRoll throws unless a manifest URI is present.
	 */
	private boolean valid;
	private boolean live;
	private int rotationInterval;
	private int beaconInterval;
	private int sequenceNumber;
	private String audioCodec;
	private int audioSamples;
	private int minVideoBitrate;
	private long threadId;
	public boolean allowAdaptive;
	/**
	 * A value of 1 makes parseRoll call selectRate, which keeps only one rate. The same value also
	 * lets buildRateUrl use fallbackRate.
	 */
	public int selectionMode;
	/**
	 * Format string of the last rate after sorting, set only when no manifest URI was given.
	 */
	private String maxRateId;
	private String timeshiftUrl;
	private String xmlBody;
	boolean childAdsFound;
	private boolean isChild;
	/**
	 * Audio-only rate whose displayName matches the rate picked by selectRate. buildRateUrl uses
	 * its name in place of the rate name when selectionMode is 1.
	 */
	AdSegment fallbackRate;
	// base media url of the roll
	private String mediaUrl;
	boolean fromCdn;
	boolean audioDefault;
	boolean subtitleDefault;
	/**
	 * Tracks marked default are inserted at index 0. The last default parsed therefore ends up
	 * first, and so becomes selectedAudioTrack.
	 */
	Vector audioTracks;
	Vector subtitles;
	/**
	 * Name of the rate with the lowest videoBitrate below 100000, chosen in parseRate. The
	 * non-adaptive audio URL and the subtitle URLs use it as their path prefix.
	 */
	String baseRateName;

	public CdnSelector cdns;

	// valid rates taken from allRates
	ArrayList rates;

	// all rates parsed from segs
	ArrayList allRates;

	ArrayList childRolls;

	ArrayList markers;

	/**
	 * Read as Float sizes keyed by 1-based Integer segment numbers. When it is null, every segment
	 * is assumed to last segDuration * 1000.
	 */
	Hashtable segmentSizes;

	// ad start offsets
	ArrayList adOffsets;

	// ad start times in the media
	ArrayList adStarts;

	// ad end times in the media
	ArrayList adEnds;

	public String manifestUri;

	Hashtable lookup;
	/**
	 * Bitrate limits, where -1 disables the bound. filterValidRates, selectRate and the range
	 * check in parseRoll all read them.
	 */
	int minBitrate;
	int maxBitrate;
	public int lowRateIndex;
	public int highRateIndex;
	/**
	 * Set by parse to 1 when, after group filtering, the first rate is audio-only and at least two
	 * rates remain; otherwise it is set to 0.
	 */
	int switchFlag;
	String defaultSubtitle;
	protected Hashtable params;
	
	/**
	 * A childFlag of true leaves childRolls, markers, adStarts, adEnds and lookup null. Child
	 * rolls therefore must not be given markers, child rolls or ad times.
	 */
	public RollResponse(String rollName, int selMode, String xmlStr, int minBitrate, int maxBitrate, boolean childFlag) {
        this.isChild = childFlag;
        this.name = rollName;
        this.selectionMode = selMode;
        this.xmlBody = xmlStr;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.threadId = Thread.currentThread().getId();
        // Rewrites the shared static tag, so log lines from older instances also carry this
        // thread's id from now on.
        logTag = "Media-Thread:" + this.threadId;

        this.rates = new ArrayList();
        this.allRates = new ArrayList();
        this.lowRateIndex = -1;
        this.highRateIndex = -1;
        // Acts as the threshold for baseRateName in parseRate: only rates whose videoBitrate is
        // below 100000 can become the base rate.
        this.minVideoBitrate = 100000;
        this.baseRateName = "";
        this.cdns = new CdnSelector();
        this.audioTracks = new Vector();
        this.subtitles = new Vector();

        // Only top-level rolls keep child rolls and ad timing, so these lists exist only when the
        // roll is not a child.
        if (!this.isChild) {
            this.childRolls = new ArrayList();
            this.markers = new ArrayList();
            this.adStarts = new ArrayList();
            this.adEnds = new ArrayList();
            this.lookup = new Hashtable();
        }
    }

    /**
     * Cuts rates down to at most one entry. If no rate qualifies, rates ends up empty and
     * parseRoll later throws because no valid bit rates were found (unless a manifest URI is
     * present). selectRate also records fallbackRate in adaptive mode.
     */
    private void selectRate() {
        AdSegment selectedRate = null;
        AdSegment dummyRate = null;
        int rateCount = this.rates.size();

        if (rateCount > 0) {
            int selectionIndex;
            // Without a target, the last rate is taken, since parseRoll has already sorted rates
            // into AdSegment's natural order before calling this method.
            if (this.targetTime == -1) {
                // No target time: select the highest rate
                if (isAdaptive() && allFlagged(this.rates) && this.valid) {
                    // Select the highest rate within the maximum bitrate
                    for (selectionIndex = rateCount - 1; selectionIndex >= 0; --selectionIndex) {
                        // Walks down from the last rate. For example, with bitrates [64000,
                        // 128000, 256000] and maxBitrate 200000, it picks 128000; if maxBitrate is
                        // below every rate, nothing is picked.
                        if (maxBitrate == -1 || maxBitrate >= ((AdSegment) rates.get(selectionIndex)).bitrate) {
                            selectedRate = (AdSegment) rates.get(selectionIndex);
                            break;
                        }
                    }
                } else {
                    selectedRate = (AdSegment) rates.get(rateCount - 1);
                }
            } else {
                // Select the highest rate at or before the target time
                for (selectionIndex = rateCount - 1; selectionIndex >= 0; --selectionIndex) {
                    if (((AdSegment) rates.get(selectionIndex)).fileSize <= targetTime) {
                        if (!isAdaptive() || !allFlagged(this.rates) || !this.valid) {
                            selectedRate = (AdSegment) rates.get(selectionIndex);
                            break;
                        }
                        // Apply the maximum bitrate constraint
                        if (maxBitrate == -1 || maxBitrate >= ((AdSegment) rates.get(selectionIndex)).bitrate) {
                            selectedRate = (AdSegment) rates.get(selectionIndex);
                            break;
                        }
                    }
                }
            }
            // In adaptive mode 1, this looks up the audio-only rate that carries the picked rate's
            // display name, so buildRateUrl can point at that rendition.
            if (isAdaptive() && selectionMode == 1 && selectedRate != null) {
                // Find a rate without video bitrate that has the selected display name
                String selectedName = selectedRate.displayName;
                for (Iterator it = rates.iterator(); it.hasNext();) {
                    AdSegment rate = (AdSegment) it.next();
                    if (rate.videoBitrate == 0 && selectedName.equals(rate.displayName)) {
                        dummyRate = rate;
                        break;
                    }
                }
            }
            // Clearing happens even when nothing was picked, so a failed selection leaves rates
            // empty rather than unfiltered.
            this.rates.clear();
            if (selectedRate != null) {
                this.rates.add(selectedRate);
                if (dummyRate != null && isAdaptive()) {
                    this.fallbackRate = dummyRate;
                }
            }
        }
    }

    /**
     * Copies each usable entry of allRates into rates in parse order. It appends without clearing,
     * so it relies on running once per parse.
     */
    private void filterValidRates() {
        if (allRates != null && allRates.size() > 0) {
            for (AdSegment rate : (ArrayList<AdSegment>) allRates) {
                // A rate needs a positive bitrate, a positive segment count, a non-empty file name
                // and name, and its own positive seg-duration. The segs-level segDuration is not
                // consulted here.
                boolean isValid = rate.bitrate > 0
                        && rate.totalSegs > 0
                        && rate.fileName != null
                        && !rate.fileName.isEmpty()
                        && rate.name != null
                        && !rate.name.isEmpty()
                        && rate.segDuration > 0;

                // In adaptive sets, audio-only rates are exempt from the limits. For example, with
                // maxBitrate 500000, an audio rate at 600000 is kept while a video rate at 600000
                // is dropped.
                if (!isAdaptive() || rate.videoBitrate != 0) {
                    // Apply the bitrate limits
                    isValid = isValid &&
                              ((maxBitrate == -1) || rate.bitrate <= maxBitrate) &&
                              ((minBitrate == -1) || rate.bitrate >= minBitrate);
                }
                if (isValid) {
                    this.rates.add(rate);
                } else {
                    Logger2.debug(this.logTag, "Not a valid Bit Rate, r:" + rate.name);
                }
            }
        } else {
            Logger2.warn(this.logTag, "allRates list is empty or null");
        }
    }

    /**
     * Narrows rates to the group name that comes first after FrequencyComparator sorts the counts.
     * Rates with a null or "0-0" group are never counted, and if nothing was counted, rates is
     * left unchanged.
     */
    private void keepMostCommonGroup() {
        String mostFrequentGroup;
        
        if (rates.isEmpty()) {
            mostFrequentGroup = "";
        } else {
            int rateCount = rates.size();
            Hashtable groupFrequency = new Hashtable();
            
            for (int idx = 0; idx < rateCount; idx++) {
                String grpName = ((AdSegment) rates.get(idx)).groupName;
                // "0-0" (in any case) and null groups are skipped, so rates without a real group
                // cannot win the count.
                if (grpName == null || grpName.equalsIgnoreCase("0-0")) {
                    continue;
                }
                Integer currentFreq = (Integer) groupFrequency.get(grpName);
                // Counting uses the exact name as the Hashtable key, while the filter below
                // compares ignoring case. "HD" and "hd" are counted separately, but both are kept
                // if either one wins.
                groupFrequency.put(grpName, currentFreq == null ? 1 : currentFreq + 1);
            }
            
            ArrayList freqList = new ArrayList(groupFrequency.entrySet());
            // Only the first entry after this sort is used. Which count comes first is decided by
            // FrequencyComparator.
            Collections.sort(freqList, new FrequencyComparator(this));
            mostFrequentGroup = freqList.isEmpty() ? "" : (String) ((Map.Entry) freqList.get(0)).getKey();
        }

        int rateCount = rates.size();
        if (rateCount > 0 && mostFrequentGroup != null && mostFrequentGroup.length() > 0) {
            ArrayList filteredRates = new ArrayList();
            
            for (int idx = 0; idx < rateCount; idx++) {
                AdSegment currentRate = (AdSegment) rates.get(idx);
                // Rates with a null groupName never match and are dropped once a winning group
                // exists.
                if (mostFrequentGroup.equalsIgnoreCase(currentRate.groupName)) {
                    filteredRates.add(currentRate);
                    Logger2.debug(logTag, "add rate: " + currentRate.bitrate);
                }
            }
            
            rates.clear();
            rates = filteredRates;
        }
    }


    /**
     * Builds an HLS index URL for an audio rendition and returns "" when rates is empty, the rate
     * index is out of range, or no branch applies. The path is the CDN host + rate name + "_a_" +
     * track id + "_" + language (+ "_" + displayName in the adaptive forms) + "/index.m3u8". For
     * example, rate "r1", id 2, "en" and display name "hi" give host + "r1_a_2_en_hi/index.m3u8".
     */
    private String buildRateUrl(AudioTrack2 audioTrack, int audioTrackIndex, int rateIndex) {
        String requestUrl = "";
        if (rates.size() > 0) {
            String cdnHost = this.cdns.getCurrentCdnHost();
            // With an explicit track index, the id comes from the track at that position in
            // audioTracks, while the language comes from the audioTrack argument. An index past
            // the end of the list leaves the id at 0.
            if (audioTrackIndex != -1) {
                int audioTrackId = 0;
                int trackIdx = 0;
                if (rateIndex >= rates.size()) {
                    Logger2.warn(this.logTag, rateIndex + " rateIndex out of bound " + rates.size());
                    return requestUrl;
                }
                for (Iterator<AudioTrack2> track = audioTracks.iterator(); track.hasNext();) {
                    AudioTrack2 currentAudioTrack = track.next();
                    if (trackIdx == audioTrackIndex) {
                        audioTrackId = currentAudioTrack.id;
                        break;
                    }
                    trackIdx++;
                }
                // When selectRate recorded a fallback, its name replaces the rate's name, but the
                // display name still comes from the rate at rateIndex.
                if (fallbackRate != null && selectionMode == 1) {
                    requestUrl = cdnHost + fallbackRate.name 
                        + "_a_" + audioTrackId + "_" + audioTrack.language 
                        + "_" + ((AdSegment) rates.get(rateIndex)).displayName + "/index.m3u8";
                } else {
                    requestUrl = cdnHost + ((AdSegment) rates.get(rateIndex)).name 
                        + "_a_" + audioTrackId + "_" + audioTrack.language 
                        + "_" + ((AdSegment) rates.get(rateIndex)).displayName + "/index.m3u8";
                }
            } else if (!isAdaptive()) {
                // Non-adaptive media ignores rateIndex: every track hangs off baseRateName and
                // uses the track's own id.
                requestUrl = cdnHost + this.baseRateName + "_a_" + audioTrack.id 
                    + "_" + audioTrack.language + "/index.m3u8";
            } else if (rateIndex != -1) {
                if (rateIndex >= rates.size()) {
                    Logger2.warn(this.logTag, rateIndex + " rateIndex out of bound " + rates.size());
                    return requestUrl;
                }
                // Adaptive media with a rate index uses that rate's name and display name with the
                // given track's id.
                requestUrl = cdnHost + ((AdSegment) rates.get(rateIndex)).name 
                    + "_a_" + audioTrack.id + "_" + audioTrack.language 
                    + "_" + ((AdSegment) rates.get(rateIndex)).displayName + "/index.m3u8";
            } else if (fallbackRate != null && selectionMode == 1) {
                // Without a rate index, the fallback's name is used with no display-name suffix.
                // If there is no fallback, "" is returned.
                requestUrl = cdnHost + fallbackRate.name 
                    + "_a_" + audioTrack.id + "_" + audioTrack.language + "/index.m3u8";
            }
        }
        return requestUrl;
    }

    /**
     * Reads the first <roll> element and, in order, fills fields, filters and sorts rates, checks
     * their range, optionally selects one rate, and adds an "orig" CDN. Non-numeric numeric fields
     * throw NumberFormatException, and the absence of valid rates throws ManifestException when no
     * manifest URI is present.
     */
    private void parseRoll(Document response) throws NumberFormatException, Exception {
        Logger2.debug(this.logTag, "parsing roll element ");
        
        this.valid = true;
        NodeList rollNodes = response.getElementsByTagName("roll");
        
        if (rollNodes != null && rollNodes.getLength() > 0) {
            // Only the first <roll> is read. If the document has none, no fields are set and,
            // without a manifest URI, the empty rate list leads to the exception below.
            NodeList rollChildNodes = rollNodes.item(0).getChildNodes();
            int childNodeCount = rollChildNodes.getLength();
            
            for (int nodeIdx = 0; nodeIdx < childNodeCount; ++nodeIdx) {
                if (rollChildNodes.item(nodeIdx).getNodeType() == Node.ELEMENT_NODE && rollChildNodes.item(nodeIdx).getNodeName() != null) {
                    Node currentNode = rollChildNodes.item(nodeIdx);
                    String nodeName = currentNode.getNodeName();
                    // Each value is the element's first child node. An empty element leaves the
                    // field unchanged, and text split into several nodes is read only up to the
                    // first.
                    Node firstChild = currentNode.hasChildNodes() ? currentNode.getFirstChild() : null;

                    if (nodeName.equalsIgnoreCase("live")) {
                        if (firstChild != null) {
                            String liveValue = firstChild.getNodeValue();
                            // live and caption only ever become true here. Any other value,
                            // including "false", leaves them at their previous value.
                            if (liveValue != null && liveValue.equalsIgnoreCase("true")) {
                                this.live = true;
                            }
                            Logger2.debug(this.logTag, "is live: " + this.live);
                        }
                    } else if (nodeName.equalsIgnoreCase("version")) {
                        if (firstChild != null) {
                            this.version = firstChild.getNodeValue();
                            Logger2.debug(this.logTag, "AMP version: " + this.version);
                        }
                    } else if (nodeName.equalsIgnoreCase("media-url")) {
                        if (firstChild != null) {
                            this.mediaUrl = firstChild.getNodeValue();
                            Logger2.debug(this.logTag, "baseUrl: " + this.mediaUrl);
                        }
                    } else if (nodeName.equalsIgnoreCase("timeshift-url")) {
                        if (firstChild != null) {
                            this.timeshiftUrl = firstChild.getNodeValue();
                            Logger2.debug(this.logTag, "timeShiftBaseUrl: " + this.timeshiftUrl);
                        }
                    } else if (nodeName.equalsIgnoreCase("manifest-uri")) {
                        if (firstChild != null) {
                            this.manifestUri = firstChild.getNodeValue();
                            Logger2.debug(this.logTag, "manifestUri: " + this.manifestUri);
                        }
                    } else if (nodeName.equalsIgnoreCase("duration")) {
                        if (firstChild != null) {
                            long durationLong = Long.valueOf(firstChild.getNodeValue());
                            this.duration = durationLong > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) durationLong;
                            Logger2.debug(this.logTag, "duration: " + this.duration);
                        }
                    } else if (nodeName.equalsIgnoreCase("bookmark")) {
                        if (firstChild != null) {
                            this.bookmark = Integer.valueOf(firstChild.getNodeValue());
                            Logger2.debug(this.logTag, "bookmark : " + this.bookmark);
                        }
                    } else if (nodeName.equalsIgnoreCase("caption")) {
                        if (firstChild != null) {
                            String captionValue = firstChild.getNodeValue();
                            if (captionValue != null && captionValue.equalsIgnoreCase("true")) {
                                this.caption = true;
                            }
                            Logger2.debug(this.logTag, "is caption: " + this.caption);
                        }
                    } else if (nodeName.equalsIgnoreCase("rotation_interval")) {
                        if (firstChild != null) {
                            this.rotationInterval = Integer.valueOf(firstChild.getNodeValue());
                            Logger2.debug(this.logTag, "rotation interval: " + this.rotationInterval);
                        }
                    } else if (nodeName.equalsIgnoreCase("sequence_number")) {
                        if (firstChild != null) {
                            this.sequenceNumber = Integer.valueOf(firstChild.getNodeValue());
                            Logger2.debug(this.logTag, "sequence number: " + this.sequenceNumber);
                        }
                    } else if (nodeName.equalsIgnoreCase("segs")) {
                        // segs must be handled in the loop before filterValidRates runs below,
                        // because parseRate only fills allRates.
                        this.parseSegs(currentNode);
                    } else if (nodeName.equalsIgnoreCase("cdns")) {
                        this.parseCdns(currentNode);
                    } else if (nodeName.equalsIgnoreCase("markers")) {
                        this.parseMarkers(currentNode);
                    } else if (nodeName.equalsIgnoreCase("audio_tracks")) {
                        this.parseAudioTracks(currentNode);
                    } else if (nodeName.equalsIgnoreCase("subtitles")) {
                        this.parseSubtitles(currentNode);
                    } else if (nodeName.equalsIgnoreCase("beacon_interval")) {
                        if (firstChild != null) {
                            this.beaconInterval = Integer.valueOf(firstChild.getNodeValue());
                            Logger2.debug(this.logTag, "beacon interval: " + this.beaconInterval);
                        }
                    } else if (nodeName.equalsIgnoreCase("external-entitlement")) {
                        // Set to false explicitly when the element is empty or holds anything
                        // other than "true" in any case.
                        this.externalEntitlement = firstChild != null && "true".equalsIgnoreCase(firstChild.getNodeValue());
                    } else if (nodeName.equalsIgnoreCase("proxy-url")) {
                        if (firstChild != null) {
                            this.proxyUrl = firstChild.getNodeValue();
                        }
                    }
                }
            }
        }
        
        // Runs after the whole roll has been read, so rates are filtered against the final
        // audioCodec and allRates. isAdaptive depends on both.
        this.filterValidRates();
        String[] audioTrackIds = this.getAudioTrackIds();
        if (audioTrackIds == null || audioTrackIds.length == 0) {
            this.selectedAudioTrack = null;
        } else {
            // Because default tracks are inserted at the front, the preselected track is the last
            // default parsed, or the first track if none is marked default.
            this.selectedAudioTrack = audioTrackIds[0];
        }
        
        // Sorting must precede the range check and selectRate, which both treat index 0 and the
        // last index as the ends of the rate range.
        Collections.sort(this.rates);
        
        // The range check applies only to adaptive sets in which every filtered rate is
        // audio-only; allFlagged is false for an empty list.
        if (this.isAdaptive() && this.rates != null && this.rates.size() > 0 && this.allFlagged(this.rates)) {
            int firstRateBitrate = ((AdSegment) this.rates.get(0)).bitrate;
            
            AdSegment lastRate = null;
            int rateCount = this.rates.size();
            if (rateCount > 0) {
                lastRate = (AdSegment) this.rates.get(rateCount - 1);
            }
            
            int lastRateBitrate = lastRate.bitrate;
            
            // The roll is invalid when both limits lie above the top rate. For example, for rates
            // 200000..800000, min 900000 with max 1000000 fails.
            if (this.maxBitrate > lastRateBitrate && this.minBitrate > lastRateBitrate) {
                this.valid = false;
            } else if (this.maxBitrate != -1 && this.maxBitrate <= lastRateBitrate) {
                // A cap at or below the top rate fails when it is also below the first rate. For
                // example, for rates 200000..800000, a max of 100000 fails while 300000 passes.
                if (this.maxBitrate < firstRateBitrate || this.maxBitrate > lastRateBitrate) {
                    this.valid = false;
                }
            }
        }
        
        if (this.selectionMode == 1) {
            this.selectRate();
        }
        
        boolean hasManifestUri = this.manifestUri != null && !this.manifestUri.isEmpty();
        if (!hasManifestUri) {
            // Media with a manifest URI skips this requirement, because its URL comes from
            // buildManifestUrl rather than from the rates.
            if (this.rates.size() == 0 || !this.valid) {
                Logger2.warn(this.logTag, "no valid bit rates found in roll response");
                throw new ManifestException(Integer.toString(129), "no valid bit rates found in roll response");
            }
            
            // The last rate supplies maxRateId, and the first rate becomes the CDN selector's
            // settings.
            this.maxRateId = ((AdSegment) this.rates.get(this.rates.size() - 1)).format;
            this.cdns.settings = (AdSegment) this.rates.get(0);
        }
        
        // If <cdns> produced no entries, the roll's own media or timeshift URL becomes a single
        // CDN named "orig" with priority 1, threshold 0, the segs dir-limit, and no base URL.
        if (this.cdns.getCdnList().isEmpty() && ((this.mediaUrl != null && this.mediaUrl.length() != 0) || (this.timeshiftUrl != null && this.timeshiftUrl.length() != 0))) {
            CdnSelector selector = this.cdns;
            MediaTrackInfo origCdn = new MediaTrackInfo("orig", this.mediaUrl, 1, 0, this.dirLimit, this.timeshiftUrl, null);
            if (selector.cdnList != null) {
                selector.cdnList.add(origCdn);
            }
        }
    }

    /**
     * Builds SubtitleTrack entries from <subtitle> children. A track is kept only with a non-empty
     * language and an id of 0 or more, and default tracks go to the front.
     */
    private void parseSubtitles(Node subtitlesNode) {
        Logger2.debug(this.logTag, "parsing Subtitles ");
        
        boolean isDefault = false;
        String lang = null;
        String name = null;
        boolean isForced = false;
        int id = -1;
        
        NodeList subChildNodes = subtitlesNode.getChildNodes();
        int subChildCount = subChildNodes.getLength();
        
        for (int subIdx = 0; subIdx < subChildCount; ++subIdx) {
            if (subChildNodes.item(subIdx).getNodeType() == Node.ELEMENT_NODE && subChildNodes.item(subIdx).getNodeName() != null) {
                Node subtitleNode = subChildNodes.item(subIdx);
                String subtitleNodeName = subtitleNode.getNodeName();
                // Values are reset for every element child, so a field missing from one subtitle
                // cannot inherit the previous subtitle's value.
                isDefault = false; lang = null; name = null; isForced = false; id = -1;

                if (subtitleNodeName.equalsIgnoreCase("subtitle")) {
                    NodeList attrNodes = subtitleNode.getChildNodes();
                    int attrCount = attrNodes.getLength();
                    
                    for (int attrIdx = 0; attrIdx < attrCount; attrIdx++) {
                        if (attrNodes.item(attrIdx).getNodeType() == Node.ELEMENT_NODE && attrNodes.item(attrIdx).getNodeName() != null) {
                            Node attrNode = attrNodes.item(attrIdx);
                            String attrNodeName = attrNode.getNodeName();
                            Node attrValueNode = attrNode.hasChildNodes() ? attrNode.getFirstChild() : null;
                            
                            if (attrNodeName.equalsIgnoreCase("name")) {
                                if (attrValueNode != null) {
                                    name = attrValueNode.getNodeValue();
                                    Logger2.debug(logTag, "subtitle name: " + name);
                                } else {
                                    // An empty <name> yields "lang" plus the child-node index,
                                    // which counts text nodes too. With whitespace between
                                    // elements, the second subtitle can get "lang3". A missing
                                    // <name> element leaves the name null.
                                    name = "lang" + subIdx;
                                }
                            } else if (attrNodeName.equalsIgnoreCase("id")) {
                                if (attrValueNode != null) {
                                    id = Integer.valueOf(attrValueNode.getNodeValue());
                                    Logger2.debug(logTag, "subtitle id: " + id);
                                }
                            } else if (attrNodeName.equalsIgnoreCase("default")) {
                                if (attrValueNode != null) {
                                    String val = attrValueNode.getNodeValue();
                                    // Only the exact, lower-case "true" counts here, unlike the
                                    // case-insensitive checks in parseRoll.
                                    isDefault = "true".equals(val) ? true : false;
                                }
                                Logger2.debug(logTag, "is default : " + isDefault);
                            } else if (attrNodeName.equalsIgnoreCase("language")) {
                                if (attrValueNode != null) {
                                    lang = attrValueNode.getNodeValue();
                                }
                                Logger2.debug(logTag, "language : " + lang);
                            } else if (attrNodeName.equalsIgnoreCase("forced")) {
                                if (attrValueNode != null) {
                                    String val = attrValueNode.getNodeValue();
                                    isForced = "true".equals(val) ? true : false;
                                }
                                Logger2.debug(logTag, "is forced : " + isForced);
                            }
                        }
                    }
                }
                
                // Non-"subtitle" elements also reach this check, but their language is still null,
                // so they are never added.
                if (lang != null && lang.length() != 0 && id >= 0) {
                    if (isDefault) {
                        this.subtitles.insertElementAt(new SubtitleTrack(id, name, lang, isDefault, isForced), 0);
                    } else {
                        this.subtitles.add(new SubtitleTrack(id, name, lang, isDefault, isForced));
                    }
                }
            }
        }
    }

	/**
	 * Picks the audio track key to use for a child roll. The key is this roll's selectedAudioTrack
	 * if the child has a track with exactly that language-name key, otherwise the child's first
	 * track, or "" if the child has none.
	 */
	private String selectAudioTrackId(RollResponse chidRoll) {
        String trackId = "";
        
        for (Iterator<AudioTrack2> it = chidRoll.audioTracks.iterator(); it.hasNext();) {
            AudioTrack2 audioTrack = it.next();
            // This comparison is case-sensitive, while getUrlForTrack matches ignoring case.
            if ((audioTrack.language + "-" + audioTrack.name).equals(this.selectedAudioTrack)) {
                trackId = this.selectedAudioTrack;
                break;
            }
        }
        
        // With an empty result and no child tracks, getChildRollUrl gets "" and the child's
        // getUrlForTrack returns "".
        if (trackId.equals("") && chidRoll.audioTracks.size() > 0) {
            AudioTrack2 firstTrack = (AudioTrack2) chidRoll.audioTracks.get(0);
            trackId = firstTrack.language + "-" + firstTrack.name;
        }
        
        return trackId;
    }


    /**
     * Mirrors parseSubtitles for <audio_track> children, taking the id from <track>. Fields are
     * reset per element, only tracks with a non-empty language and id 0 or more are added, and
     * default tracks are inserted at the front.
     */
    private void parseAudioTracks(Node node) throws NumberFormatException {
        boolean isDefault = false;
        int id = -1;
        String trackName = null;
        String audioLang = null;
        Node attrValue;
        
        Logger2.debug(this.logTag, "parsing audio tracks ");
        
        NodeList tracksNodes = node.getChildNodes();
        int trackCount = tracksNodes.getLength();
        
        for (int trackIdx = 0; trackIdx < trackCount; ++trackIdx) {
            if (tracksNodes.item(trackIdx).getNodeType() == Node.ELEMENT_NODE && tracksNodes.item(trackIdx).getNodeName() != null) {
                Node trackNode = tracksNodes.item(trackIdx);
                isDefault = false; id = -1; trackName = null; audioLang = null;
                if (trackNode.getNodeName().equalsIgnoreCase("audio_track")) {
                    NodeList attrNodes = trackNode.getChildNodes();
                    int attrCount = attrNodes.getLength();
                    
                    for (int attrIdx = 0; attrIdx < attrCount; ++attrIdx) {
                        if (attrNodes.item(attrIdx).getNodeType() == Node.ELEMENT_NODE 
                                && attrNodes.item(attrIdx).getNodeName() != null) {
                            Node attr = attrNodes.item(attrIdx);
                            String attrName = attr.getNodeName();
                            
                            attrValue = attr.hasChildNodes() ? attr.getFirstChild() : null;
                            
                            if (attrName.equalsIgnoreCase("name")) {
                                if (attrValue != null) {
                                    trackName = attrValue.getNodeValue();
                                    Logger2.debug(this.logTag, "audio track name: " + trackName);
                                } else {
                                    // The fallback name counts text nodes in the index as well, so
                                    // it depends on the whitespace in the XML.
                                    trackName = "lang" + trackIdx;
                                }
                            } else if (attrName.equalsIgnoreCase("track")) {
                                if (attrValue != null) {
                                    id = Integer.valueOf(attrValue.getNodeValue());
                                    Logger2.debug(this.logTag, "audio track id: " + id);
                                }
                            } else if (attrName.equalsIgnoreCase("default")) {
                                if (attrValue != null) {
                                    String defaultStr = attrValue.getNodeValue();
                                    isDefault = "true".equals(defaultStr) ? true : false;
                                }
                                Logger2.debug(this.logTag, "is default : " + isDefault);
                            } else if (attrName.equalsIgnoreCase("language") && attrValue != null) {
                                audioLang = attrValue.getNodeValue();
                                Logger2.debug(this.logTag, "language : " + audioLang);
                            }
                        }
                    }
                }
                
                // A track with a language but no <track> id stays at -1 and is dropped.
                if (audioLang != null && audioLang.length() != 0 && id >= 0) {
                    if (isDefault) {
                        this.audioTracks.insertElementAt(new AudioTrack2(id, audioLang, trackName, isDefault), 0);
                    } else {
                        this.audioTracks.add(new AudioTrack2(id, audioLang, trackName, isDefault));
                    }
                }
            }
        }
    }

	/**
	 * Reads segs-level settings and passes each <rate> to parseRate. Rates are appended to
	 * allRates in document order, whatever order the settings appear in.
	 */
	private void parseSegs(Node segs) throws NumberFormatException, Exception {
        Logger2.debug(logTag, "parsing segs element ");
        NodeList segsChildNodes = segs.getChildNodes();
        int childCount2 = segsChildNodes.getLength();
        int i = 0;
        while (i < childCount2) {
            if (segsChildNodes.item(i).getNodeType() == Node.ELEMENT_NODE && segsChildNodes.item(i).getNodeName() != null) {
                Node segsChild = segsChildNodes.item(i);
                String segsAttributeName = segsChild.getNodeName();
                Node segsAttributeValue = null;
                if (segsChild.hasChildNodes()) {
                    segsAttributeValue = segsChild.getFirstChild();
                }
                if (segsAttributeName.equalsIgnoreCase("dir-limit")) {
                    if (segsAttributeValue != null) {
                        this.dirLimit = Integer.valueOf(segsAttributeValue.getNodeValue()).intValue();
                        Logger2.debug(logTag, "dirLimit in segs: " + this.dirLimit);
                    }
                } else if (segsAttributeName.equalsIgnoreCase("rate")) {
                    this.parseRate(segsChild);
                } else if (segsAttributeName.equalsIgnoreCase("seg-duration")) {
                    if (segsAttributeValue != null) {
                        this.segDuration = Integer.valueOf(segsAttributeValue.getNodeValue()).intValue();
                    }
                } else if (segsAttributeName.equalsIgnoreCase("audio-codec")) {
                    if (segsAttributeValue != null) {
                        // A non-null audioCodec makes isAdaptive return false for the whole roll.
                        this.audioCodec = segsAttributeValue.getNodeValue();
                    }
                    Logger2.debug(logTag, "audioCodec in segs:" + this.audioCodec);
                } else if (segsAttributeName.equalsIgnoreCase("audio-samples") && segsAttributeValue != null) {
                    this.audioSamples = Integer.valueOf(segsAttributeValue.getNodeValue()).intValue();
                }
            }
            i++;
        }
    }

	/**
	 * Collects each <cdn> into the selector's list and then sorts the list with MediaTrackInfo's
	 * ordering, which buildManifestUrl and the default CDN rely on.
	 */
	private void parseCdns(Node cdnsNode) throws NumberFormatException {
        String cdnName = null;
        String mediaUrl = null;
        String timeshiftUrl = null;
        int priority = 0;
        int threshold = 0;
        int dirLimitText = 0;
        String baseCdnUrl = null;
        Logger2.debug(logTag, "parsing cdns");
        NodeList cdnNodes = cdnsNode.getChildNodes();
        int cdnNodesCount = cdnNodes.getLength();
        int i = 0;
        while (i < cdnNodesCount) {
            if (cdnNodes.item(i).getNodeType() == Node.ELEMENT_NODE && cdnNodes.item(i).getNodeName() != null) {
                Node cdn = cdnNodes.item(i);
                if (cdn.getNodeName().equalsIgnoreCase("cdn")) {
                    // Every field is reset per CDN, so missing elements fall back to null or 0
                    // rather than to the previous CDN's values.
                    cdnName = null; mediaUrl = null; timeshiftUrl = null; priority = 0; threshold = 0; dirLimitText = 0; baseCdnUrl = null;
                    NodeList nodes = cdn.getChildNodes();
                    int nodeCount = nodes.getLength();
                    int j = 0;
                    while (j < nodeCount) {
                        if (nodes.item(j).getNodeType() == Node.ELEMENT_NODE && nodes.item(j).getNodeName() != null) {
                            Node node = nodes.item(j);
                            String nodeName = node.getNodeName();
                            Node attribute = null;
                            if (node.hasChildNodes()) {
                                attribute = node.getFirstChild();
                            }
                            if (nodeName.equalsIgnoreCase("name")) {
                                if (attribute != null) {
                                    cdnName = attribute.getNodeValue();
                                    Logger2.debug(logTag, "cdn name in cdn: " + cdnName);
                                }
                            } else if (nodeName.equalsIgnoreCase("media-url")) {
                                if (attribute != null) {
                                    mediaUrl = attribute.getNodeValue();
                                    Logger2.debug(logTag, "base url in cdn: " + mediaUrl);
                                }
                            } else if (nodeName.equalsIgnoreCase("timeshift-url")) {
                                if (attribute != null) {
                                    timeshiftUrl = attribute.getNodeValue();
                                    Logger2.debug(logTag, "timeshift url : " + timeshiftUrl);
                                }
                            } else if (nodeName.equalsIgnoreCase("priority")) {
                                if (attribute != null) {
                                    priority = Integer.valueOf(attribute.getNodeValue()).intValue();
                                    Logger2.debug(logTag, "priority in cdn: " + priority);
                                }
                            } else if (nodeName.equalsIgnoreCase("threshold")) {
                                if (attribute != null) {
                                    threshold = Integer.valueOf(attribute.getNodeValue()).intValue();
                                    Logger2.debug(logTag, "threshold in cdn: " + threshold);
                                }
                            } else if (nodeName.equalsIgnoreCase("dir-limit")) {
                                if (attribute != null) {
                                    dirLimitText = Integer.valueOf(attribute.getNodeValue()).intValue();
                                    Logger2.debug(logTag, "dirLimit in cdn: " + dirLimitText);
                                }
                            } else if (nodeName.equalsIgnoreCase("base-url") && attribute != null) {
                                baseCdnUrl = attribute.getNodeValue();
                                Logger2.debug(logTag, "baseCdnUrl in cdn: " + baseCdnUrl);
                            }
                        }
                        j++;
                    }
                    // A CDN is kept if any one of the media, timeshift or base URLs is non-empty;
                    // a name is not required.
                    if (mediaUrl != null && mediaUrl.length() != 0 || timeshiftUrl != null && timeshiftUrl.length() != 0
                            || baseCdnUrl != null && baseCdnUrl.length() != 0) {
                        CdnSelector selector = this.cdns;
                        MediaTrackInfo cdnInfo = new MediaTrackInfo(cdnName, mediaUrl, priority, threshold, dirLimitText, timeshiftUrl, baseCdnUrl);
                        if (selector.cdnList != null) {
                            selector.cdnList.add(cdnInfo);
                        }
                    }
                }
            }
            i++;
        }
        Collections.sort(this.cdns.getCdnList());
    }

	/**
	 * Turns <marker> children into AdSlot entries and sorts them with AdSlot's ordering. It needs
	 * a top-level roll, because a child's markers list is null.
	 */
	private void parseMarkers(Node markersNode) throws NumberFormatException {
        String mType = null;
        String mData = null;
        int mStartOffset = 0;
        int mDuration = 0;
        Logger2.debug(logTag, "parsing markers");
        NodeList markerNodes = markersNode.getChildNodes();
        int markerCount = markerNodes.getLength();
        int i = 0;
        while (i < markerCount) {
            if (markerNodes.item(i).getNodeType() == Node.ELEMENT_NODE && markerNodes.item(i).getNodeName() != null) {
                Node marker = markerNodes.item(i);
                // Values are reset per element child, so a non-"marker" element has a null type
                // and is logged as incorrect, not added.
                mType = null; mData = null; mStartOffset = 0; mDuration = 0;
                if (marker.getNodeName().equalsIgnoreCase("marker")) {
                    NodeList nodes = marker.getChildNodes();
                    int nodeCount = nodes.getLength();
                    int j = 0;
                    while (j < nodeCount) {
                        if (nodes.item(j).getNodeType() == Node.ELEMENT_NODE && nodes.item(j).getNodeName() != null) {
                            Node node = nodes.item(j);
                            String nodeName = node.getNodeName();
                            Node attribute = null;
                            if (node.hasChildNodes()) {
                                attribute = node.getFirstChild();
                            }
                            if (nodeName.equalsIgnoreCase("start_offset")) {
                                if (attribute != null) {
                                    mStartOffset = Integer.valueOf(attribute.getNodeValue()).intValue();
                                    Logger2.debug(logTag, "mark start offset: " + mStartOffset);
                                }
                            } else if (nodeName.equalsIgnoreCase("duration")) {
                                if (attribute != null) {
                                    mDuration = Integer.valueOf(attribute.getNodeValue()).intValue();
                                    Logger2.debug(logTag, "mark duration: " + mDuration);
                                }
                            } else if (nodeName.equalsIgnoreCase("type")) {
                                if (attribute != null) {
                                    mType = attribute.getNodeValue();
                                    Logger2.debug(logTag, "mark type: " + mType);
                                }
                            } else if (nodeName.equalsIgnoreCase("data") && attribute != null) {
                                mData = attribute.getNodeValue();
                                Logger2.debug(logTag, "mark data: " + mData);
                            }
                        }
                        j++;
                    }
                }
                // A missing type or a negative start offset rejects the marker. The index in the
                // warning counts all child nodes, including text.
                if (mType == null || mStartOffset < 0) {
                    Logger2.warn(logTag, "incorrect marker encountered " + i);
                } else if (mType.equals("AD_VAST_CHOP") && (mData == null || mData.trim().length() == 0)) {
                    Logger2.warn(logTag, "skip vast marker " + i + ". its data field is empty");
                } else {
                    this.markers.add(new AdSlot(mStartOffset, mDuration, mType, mData));
                }
            }
            i++;
        }
        Collections.sort(this.markers);
    }

	/**
	 * Builds one AdSegment from a <rate> element and appends it to allRates without any
	 * validation. filterValidRates applies the checks later.
	 */
	private void parseRate(Node rateNode) throws NumberFormatException {
        String format = null;
        String fileName = null;
        String name = null;
        long fileSize = 0;
        int bitRate = 0;
        String resolution = null;
        int segmentCount = 0;
        int rateSegDuration = 0;
        int audioBitrate = 0;
        int videoBitrate = 0;
        String rateAudioCodec = null;
        String groupName = null;
        String displayName = null;
        Logger2.debug(logTag, "parsing bit rate ");
        NodeList rateNodes = rateNode.getChildNodes();
        int rateCount = rateNodes.getLength();
        int i = 0;
        while (i < rateCount) {
            if (rateNodes.item(i).getNodeType() == Node.ELEMENT_NODE && rateNodes.item(i).getNodeName() != null) {
                Node rateAttributeNode = rateNodes.item(i);
                String rateAttributeName = rateAttributeNode.getNodeName();
                Node rateAttributeValue = null;
                if (rateAttributeNode.hasChildNodes()) {
                    rateAttributeValue = rateAttributeNode.getFirstChild();
                }
                if (rateAttributeName.equalsIgnoreCase("name")) {
                    if (rateAttributeValue != null) {
                        name = rateAttributeValue.getNodeValue();
                        Logger2.debug(logTag, "name in rate : " + name);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("format")) {
                    if (rateAttributeValue != null) {
                        format = rateAttributeValue.getNodeValue();
                        Logger2.debug(logTag, "format in rate : " + format);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("filesize")) {
                    if (rateAttributeValue != null) {
                        fileSize = Long.valueOf(rateAttributeValue.getNodeValue()).longValue();
                        Logger2.debug(logTag, "fileSize in rate : " + fileSize);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("filename")) {
                    if (rateAttributeValue != null) {
                        fileName = rateAttributeValue.getNodeValue();
                        Logger2.debug(logTag, "fileName in rate : " + fileName);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("bitrate")) {
                    if (rateAttributeValue != null) {
                        bitRate = Integer.valueOf(rateAttributeValue.getNodeValue()).intValue();
                        Logger2.debug(logTag, "bitRate in rate : " + bitRate);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("audio-bitrate")) {
                    if (rateAttributeValue != null) {
                        audioBitrate = Integer.valueOf(rateAttributeValue.getNodeValue()).intValue();
                        Logger2.debug(logTag, "audio bitRate in rate : " + audioBitrate);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("video-bitrate")) {
                    if (rateAttributeValue != null) {
                        videoBitrate = Integer.valueOf(rateAttributeValue.getNodeValue()).intValue();
                        Logger2.debug(logTag, "video bitRate in rate : " + videoBitrate);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("resolution")) {
                    if (rateAttributeValue != null) {
                        resolution = rateAttributeValue.getNodeValue();
                        Logger2.debug(logTag, "resolution in rate : " + resolution);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("total-segs")) {
                    if (rateAttributeValue != null) {
                        segmentCount = Integer.valueOf(rateAttributeValue.getNodeValue()).intValue();
                        Logger2.debug(logTag, "totalSegs in rate : " + segmentCount);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("seg-duration")) {
                    if (rateAttributeValue != null) {
                        rateSegDuration = Integer.valueOf(rateAttributeValue.getNodeValue()).intValue();
                        Logger2.debug(logTag, "segDuration in rate : " + rateSegDuration);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("group_name")) {
                    if (rateAttributeValue != null) {
                        groupName = rateAttributeValue.getNodeValue();
                        Logger2.debug(logTag, "groupName in rate : " + groupName);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("display_name")) {
                    if (rateAttributeValue != null) {
                        displayName = rateAttributeValue.getNodeValue();
                        Logger2.debug(logTag, "displayName in rate : " + displayName);
                    }
                } else if (rateAttributeName.equalsIgnoreCase("audio-codec") && rateAttributeValue != null) {
                    rateAudioCodec = rateAttributeValue.getNodeValue();
                    Logger2.debug(logTag, "audiocodec in rate : " + rateAudioCodec);
                }
            }
            i++;
        }
        // The base rate tracks the lowest videoBitrate below 100000 seen so far. The test is
        // strict, so among ties the first one wins: two audio rates "a" and "b" at 0 leave "a".
        if (videoBitrate < this.minVideoBitrate) {
            this.baseRateName = name;
            this.minVideoBitrate = videoBitrate;
        }
        this.allRates.add(new AdSegment(name, format, fileSize, fileName, bitRate, videoBitrate, audioBitrate, resolution, segmentCount, rateSegDuration, groupName, displayName, rateAudioCodec));
    }


	/**
	 * Delegates to the CDN selector's switchCdn under this object's lock.
	 */
	public final synchronized void reset() {
        this.cdns.switchCdn();
    }
	
	/**
	 * Returns one language + "-" + name key per track, in list order. A missing name shows up as
	 * "null" through string concatenation.
	 */
	public final String[] getAudioTrackIds() {
        String[] ids = new String[this.audioTracks.size()];
        
        int index = 0;
        for (Iterator<AudioTrack2> it = this.audioTracks.iterator(); it.hasNext();) {
            AudioTrack2 track = it.next();
            ids[index] = track.language + "-" + track.name;
            ++index;
        }
        return ids;
    }

	/**
	 * Returns null when there are no subtitles and no default subtitle is set, and a one-element
	 * array when only defaultSubtitle applies.
	 */
	public final String[] getSubtitleIds() {
        int subtitleCount = this.subtitles.size();
        String[] subtitleIds = null;
        
        if (subtitleCount > 0) {
            subtitleIds = new String[subtitleCount];
            int index = 0;
            for (Iterator<SubtitleTrack> it = this.subtitles.iterator(); it.hasNext();) {
                SubtitleTrack track = it.next();
                subtitleIds[index] = track.language + "-" + track.name;
                index++;
            }
        } else if (this.subtitleDefault && this.defaultSubtitle != null) {
            subtitleIds = new String[]{this.defaultSubtitle};
        }
        
        return subtitleIds;
    }

	/**
	 * Falls back to the first track when no key is selected or none matches. It returns null only
	 * when there are no tracks.
	 */
	public final AudioTrack2 getSelectedAudioTrack() {
        AudioTrack2 selectedTrack = null;
        if (this.audioTracks == null || this.audioTracks.size() == 0) {
            return null;
        }
        if (this.selectedAudioTrack == null) {
            return (AudioTrack2) this.audioTracks.get(0);
        }
        Iterator<AudioTrack2> it = this.audioTracks.iterator();
        while (it.hasNext()) {
            AudioTrack2 track = it.next();
            if (this.selectedAudioTrack.equalsIgnoreCase(track.language + "-" + track.name)) {
                selectedTrack = track;
                break;
            }
        }
        return selectedTrack != null ? selectedTrack : (AudioTrack2) this.audioTracks.get(0);
    }

	/**
	 * Matches the type exactly, unlike hasAdMarkers, which ignores case. It needs a non-null
	 * markers list, so it applies to top-level rolls.
	 */
	public final boolean hasVastChop() {
        boolean hasVastAd = false;
        for (AdSlot marker : (ArrayList<AdSlot>) this.markers) {
            if (marker.type.equals("AD_VAST_CHOP")) {
                hasVastAd = true;
                break;
            }
        }
        return hasVastAd;
    }

	/**
	 * Builds the manifest URL from the current CDN host or, if that is empty, from the media URL
	 * of the last CDN in the sorted list. It joins the host and manifestUri with exactly one
	 * slash.
	 */
	protected final synchronized String buildManifestUrl() {
        String url;
        String replacement;
        int size = getCdnUrls().size();
        String manifestPath = this.manifestUri;
        if (this.cdns.cdnHost != null && !this.cdns.cdnHost.isEmpty()) {
            url = this.cdns.cdnHost;
        } else {
            ArrayList<MediaTrackInfo> cdnUrls = getCdnUrls();
            // This path needs a non-empty CDN list and a non-null manifestUri.
            url = cdnUrls.get(size - 1).mediaUrl;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // Only one leading slash is removed. With the trailing slash added above, "host/media" and
        // "/m/x.m3u8" give "host/media/m/x.m3u8".
        if (manifestPath.startsWith("/")) {
            manifestPath = manifestPath.substring(1);
        }
        if (this.live) {
            // Live manifests pass through Utils.replaceStartEnd with the markers "LIVE" and "END"
            // before being appended.
            replacement = Utils.replaceStartEnd(manifestPath, "LIVE", "END");
        } else {
            replacement = manifestPath;
        }
        return url + replacement;
    }

	/**
	 * Adaptive means no segs-level audio codec and more than one audio-only rate in allRates. Two
	 * rates at videoBitrate 0 plus one video rate count as adaptive; a single audio-only rate does
	 * not.
	 */
	public final boolean isAdaptive() {
        boolean isAdaptive = false;
        if (this.audioCodec == null) {
            if (this.allRates != null && this.allRates.size() > 0) {
                int i = 0;
                Iterator it = this.allRates.iterator();
                while (it.hasNext()) {
                    if (((AdSegment) it.next()).videoBitrate == 0) {
                        i++;
                    }
                }
                if (i > 1) {
                    isAdaptive = true;
                }
            } else {
                Logger2.debug(this.logTag, "allRatesList is null or empty.");
            }
        }
        return isAdaptive;
    }

	/**
	 * Rounds a seek offset down to the start of the segment that contains it. The result is 0 for
	 * offsets of zero or less.
	 */
	public final int computeAdjustedOffset(int seekOffset) {
        if (seekOffset <= 0) {
            return 0;
        }
        if (this.segmentSizes == null) {
            int segmentDuration = this.segDuration * 1000;
            // Integer division floors to whole segments: segDuration 6 and an offset of 14500 give
            // 6000 * 2 = 12000.
            return segmentDuration * (seekOffset / segmentDuration);
        }
        AdSegment highestRate = null;
        int rateSize = this.rates.size();
        if (rateSize > 0) {
            highestRate = (AdSegment) this.rates.get(rateSize - 1);
        }
        int totalSegments = 0;
        if (highestRate != null) {
            rateSize = this.rates.size();
            // Counts the segments of the last rate of this roll and, below, of the last rate of
            // each child roll, because the size table spans the main media plus its ads.
            totalSegments = 0 + ((AdSegment) this.rates.get(rateSize > 0 ? rateSize - 1 : 0)).totalSegs;
        }
        if (hasChildAds()) {
            for (int i = 0; i < this.childRolls.size(); i++) {
                RollResponse child = (RollResponse) this.childRolls.get(i);
                rateSize = child.rates.size();
                AdSegment childSelectedRate = null;
                if (rateSize > 0) {
                    childSelectedRate = (AdSegment) child.rates.get(rateSize - 1);
                }
                totalSegments += childSelectedRate != null ? childSelectedRate.totalSegs : 0;
            }
        }
        int adjustedOffset = 0;
        // Adds segment sizes until the next one would pass the offset. With sizes {1: 5000, 2:
        // 7000}, segDuration 6 and offset 13000, the totals go 5000 and 12000, and segment 3
        // (6000) would reach 18000, so 12000 is returned.
        for (int i2 = 1; i2 <= totalSegments; i2++) {
            Float segmentSize = (Float) this.segmentSizes.get(i2);
            // segments without a known size use the default segment duration
            float size = segmentSize == null ? this.segDuration * 1000 : segmentSize.floatValue();
            if (adjustedOffset + size > seekOffset) {
                break;
            }
            adjustedOffset = (int) (size + adjustedOffset);
        }
        return adjustedOffset;
    }


	/**
	 * Builds the URL for the currently selected audio track by key. selectedAudioTrack has to be
	 * set, since getUrlForTrack calls equalsIgnoreCase on it.
	 */
	public final String getRateUrl(int audioTrackIndex, int rateIndex) {
        return getUrlForTrack(this.selectedAudioTrack, audioTrackIndex, rateIndex);
    }

	/**
	 * Matches the subtitle key ignoring case and builds host + baseRateName + "_s_" + id + "_" +
	 * language + "/index.m3u8". It returns "" when nothing matches or rates is empty.
	 */
	public final String getSubtitleUrl(String subtitleId) {
        Iterator<SubtitleTrack> it = this.subtitles.iterator();
        while (it.hasNext()) {
            SubtitleTrack track = it.next();
            if (subtitleId.equalsIgnoreCase(track.language + "-" + track.name)) {
                return this.rates.size() > 0 ? this.cdns.getCurrentCdnHost() + this.baseRateName + "_s_" + track.id + "_" + track.language + "/index.m3u8" : "";
            }
        }
        return "";
    }

	/**
	 * Finds the child roll by its exact name, then builds its URL with the track key chosen by
	 * selectAudioTrackId. It returns "" when no child has that name.
	 */
	public final String getChildRollUrl(String rollId, int audioTrackIndex, int rateIndex) {
        Iterator<RollResponse> it = this.childRolls.iterator();
        while (it.hasNext()) {
            RollResponse child = it.next();
            if (child.name.equals(rollId)) {
                return child.getUrlForTrack(selectAudioTrackId(child), audioTrackIndex, rateIndex);
            }
        }
        return "";
    }

	/**
	 * Must run before any query. It parses the XML, narrows rates to the most common group when
	 * ImcManager.filterRateGroups is set and there is no manifest URI, sets switchFlag, and adds
	 * an English default track for adaptive media with no tracks.
	 */
	public final synchronized void parse() throws NumberFormatException, Exception {
        Logger2.debug(this.logTag, "start parsing roll response");
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parsed response
            try {
                // Disabling external entities keeps the parser from loading outside content named
                // in the response.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the parser does not support these features
            }
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            // The string is turned back into UTF-8 bytes so the DOM parser can read it as a
            // stream.
            byteArrayInputStream = new ByteArrayInputStream(this.xmlBody.getBytes("UTF-8"));
            parseRoll(docBuilder.parse(byteArrayInputStream));
            boolean hasManifestUri = this.manifestUri != null && !this.manifestUri.isEmpty();
            if (!hasManifestUri) {
                if (ImcManager.filterRateGroups) {
                    keepMostCommonGroup();
                    if (!this.rates.isEmpty()) {
                        AdSegment adSegment = (AdSegment) this.rates.get(0);
                        // Grouping can remove rates, so switchFlag is computed from the list that
                        // remains after the filter, not from the parsed list.
                        if ((adSegment.videoBitrate == 0) && this.rates.size() >= 2) {
                            this.switchFlag = 1;
                        } else {
                            this.switchFlag = 0;
                        }
                    } else {
                        this.switchFlag = 0;
                    }
                }
            }
            // Adaptive media always needs at least one audio track for URL building. The added
            // track has id 1 and key "en-eng", which also becomes the selection.
            if (isAdaptive() && this.audioTracks.isEmpty()) {
                AudioTrack2 defaultTrack = new AudioTrack2(1, "en", "eng", true);
                this.audioTracks.add(defaultTrack);
                this.selectedAudioTrack = defaultTrack.language + "-" + defaultTrack.name;
                Logger2.debug(logTag, "add default audio track to media " + this.name);
            }
        } finally {
            byteArrayInputStream.close();
        }
    }

	/**
	 * Pass -1 to make selectRate ignore file sizes. The value is read only while parse() runs, so
	 * it must be set beforehand.
	 */
	public final synchronized void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

	/**
	 * Needs a top-level roll; a child's childRolls list is null.
	 */
	public final synchronized void addChildRoll(RollResponse mediaData) {
        this.childRolls.add(mediaData);
    }

	public final synchronized void setAdStarts(ArrayList adStart) {
        this.adStarts = adStart;
    }

	/**
	 * Finds the track whose key equals trackId ignoring case and delegates to buildRateUrl. It
	 * returns "" when no track matches.
	 */
	public final String getUrlForTrack(String trackId, int audioTrackIndex, int rateIndex) {
        Iterator it = this.audioTracks.iterator();
        while (it.hasNext()) {
            AudioTrack2 track = (AudioTrack2) it.next();
            if (trackId.equalsIgnoreCase(track.language + "-" + track.name)) {
                return buildRateUrl(track, audioTrackIndex, rateIndex);
            }
        }
        return "";
    }

	/**
	 * Turns the relative ad offsets into absolute start and end times by adding the durations of
	 * earlier ads. It needs at least one adOffsets entry per child roll, and it appends to
	 * adStarts and adEnds rather than replacing them.
	 */
	public final synchronized void adjustAdTimes() {
        if (!this.live) {
            int size = this.childRolls.size();
            int timeOffset = 0;
            for (int i = 0; i < size; i++) {
                // For offsets [10000, 50000] and child durations [30000, 20000], the first ad
                // spans 10000 to 40000 and the second spans 30000 + 50000 = 80000 to 100000.
                int adStartTime = timeOffset + ((Integer) this.adOffsets.get(i)).intValue();
                int adDuration = ((RollResponse) this.childRolls.get(i)).getDuration();
                this.adStarts.add(Integer.valueOf(adStartTime));
                this.adEnds.add(Integer.valueOf(adStartTime + adDuration));
                Logger2.debug(this.logTag, "adjusted ad start time and end time " + adStartTime + " : " + (adStartTime + adDuration));
                timeOffset += adDuration;
            }
        }
    }

	public final synchronized void addAdStart(int adStart) {
        this.adStarts.add(Integer.valueOf(adStart));
    }

	public final synchronized void setAdEnds(ArrayList adEnd) {
        this.adEnds = adEnd;
    }

	public final synchronized ArrayList<Integer> getAdStarts() {
        return this.adStarts;
    }

	public final synchronized void addAdEnd(int adEnd) {
        this.adEnds.add(Integer.valueOf(adEnd));
    }

	/**
	 * True only for a non-empty list in which every segment is audio-only (videoBitrate 0).
	 */
	public final boolean allFlagged(ArrayList segments) {
        if (segments.isEmpty()) {
            return false;
        }
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            if (((AdSegment) it.next()).videoBitrate != 0) {
                return false;
            }
        }
        return true;
    }

	public final synchronized ArrayList<Integer> getAdEnds() {
        return this.adEnds;
    }

	public final synchronized void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

	public final synchronized int setSegDuration(int val) {
        this.segDuration = val;
        return val;
    }

	/**
	 * Leaves hasChildAds' cached result untouched, so it can still report true after the child
	 * list is emptied.
	 */
	public final synchronized void clearLists() {
        if (this.adStarts != null) {
            this.adStarts.clear();
        }
        if (this.adEnds != null) {
            this.adEnds.clear();
        }
        if (this.childRolls != null) {
            this.childRolls.clear();
        }
    }

	public final synchronized String getName() {
        return this.name;
    }

	/**
	 * Creates the list on first use, so getAdOffsets returns null until an offset has been added.
	 */
	public final synchronized void addAdOffset(int adStart) {
        if (this.adOffsets == null) {
            this.adOffsets = new ArrayList();
        }
        this.adOffsets.add(Integer.valueOf(adStart));
    }

	public final synchronized int getBookmark() {
        return this.bookmark;
    }

	public final synchronized void setDuration(int duration) {
        Logger2.debug(this.logTag, "set media duration to " + duration);
        this.duration = duration;
    }

	/**
	 * Start time of a 1-based segment: known sizes of the earlier segments plus segDuration * 1000
	 * for each earlier segment of unknown size.
	 */
	public final long getSegmentStartTime(int segmentIndex) {
        if (this.segmentSizes == null) {
            return (long) (this.segDuration * 1000 * (segmentIndex - 1));
        }
        long adjustedTime = 0;
        int knownSegmentCount = 0;
        int i = 1;
        while (i <= segmentIndex - 1) {
            Float segmentSize = (Float) this.segmentSizes.get(i);
            if (segmentSize != null) {
                adjustedTime += segmentSize.longValue();
                knownSegmentCount++;
            }
            i++;
        }
        // With segDuration 6, segment 4 and known sizes 5000 (segment 1) and 7000 (segment 3), the
        // result is (4 - 2 - 1) * 6000 + 12000 = 18000.
        return (segmentIndex - knownSegmentCount - 1) * this.segDuration * 1000 + adjustedTime;
    }

	public final synchronized boolean isLive() {
        return this.live;
    }

	public final synchronized int getDuration() {
        return this.duration;
    }

	public final synchronized int getSegDuration() {
        return this.segDuration;
    }

	public final synchronized String getMaxRateId() {
        return this.maxRateId;
    }

	public final synchronized boolean isCaption() {
        return this.caption;
    }

	/**
	 * True when there is at least one subtitle or a default subtitle is flagged.
	 */
	public final synchronized boolean hasSubtitles() {
        boolean res = true;
        if (this.subtitles == null) {
            res = false;
        } else if (!this.subtitleDefault && this.subtitles.size() <= 0) {
            res = false;
        }
        return res;
    }

	public final synchronized boolean hasAudioTracks() {
        // Holds exactly when the track list is non-empty, because the last clause is then always
        // true.
        return this.audioTracks != null && this.audioTracks.size() != 0 && (this.audioDefault || this.audioTracks.size() > 0);
    }

	public final synchronized int getRotationInterval() {
        return this.rotationInterval;
    }

	public final synchronized int getBeaconInterval() {
        return this.beaconInterval;
    }

	public final synchronized ArrayList getRates() {
        return this.rates;
    }

	public final synchronized ArrayList getCdnUrls() {
        return this.cdns.getCdnList();
    }

	public final synchronized MediaTrackInfo getDefaultCdn() {
        return this.cdns.getCurrentCdn2();
    }

	public final synchronized ArrayList getChildRolls() {
        return this.childRolls;
    }

	/**
	 * True when fromCdn is set or when the selector reports its first CDN as valid.
	 */
	public final synchronized boolean needsFallback() {
        return this.fromCdn || this.cdns.isFirstCdnValid();
    }

	public final synchronized boolean hasMarkers() {
        return this.markers != null && this.markers.size() > 0;
    }

	/**
	 * Detects either ad marker type, ignoring case.
	 */
	public final synchronized boolean hasAdMarkers() {
        if (this.markers == null || this.markers.size() == 0) {
            return false;
        }
        for (int i = 0; i < this.markers.size(); i++) {
            AdSlot marker = (AdSlot) this.markers.get(i);
            if (marker.type.equalsIgnoreCase("AD_CYTETOR_CHOP") || marker.type.equalsIgnoreCase("AD_VAST_CHOP")) {
                return true;
            }
        }
        return false;
    }

	/**
	 * The result is cached once it is true, so it stays true even if childRolls is cleared later.
	 */
	public final synchronized boolean hasChildAds() {
        if (!this.childAdsFound) {
            boolean z = this.childRolls != null && this.childRolls.size() > 0;
            this.childAdsFound = z;
        }
        return this.childAdsFound;
    }

	public final synchronized ArrayList getMarkers() {
        return this.markers;
    }

	public final synchronized ArrayList getAdOffsets() {
        return this.adOffsets;
    }

    /**
     * Text of the roll's <version> element, or null when it is absent or empty.
     */
    public String version;

    /**
     * Set by <external-entitlement>true</external-entitlement>: the programs of the stream are
     * entitled one by one through roll lites instead of by the roll itself.
     */
    public boolean externalEntitlement;

    /** Set by <proxy-url>: playlists are fetched through the ACC transport, not directly. */
    public String proxyUrl;

    /**
     * Audio groups: some audio-only rate carries a display name, which names its group in the
     * playlists.
     */
    public final synchronized boolean hasAudioGroups() {
        // Scans the filtered rates, so audio rates removed by validation or group filtering do not
        // count.
        for (int i = 0; this.rates != null && i < this.rates.size(); i++) {
            AdSegment rate = (AdSegment) this.rates.get(i);
            if (rate.videoBitrate == 0 && rate.displayName != null && rate.displayName.length() != 0) {
                return true;
            }
        }
        return false;
    }

    /** audio comes as separate renditions (audio tracks) rather than inside the video rates */
    public final synchronized boolean hasSeparateAudio() {
        // Gives the same answer as hasAudioTracks, which includes the default English track parse
        // adds for adaptive media.
        return hasAudioTracks();
    }

    /** a minimum or maximum bitrate was set for this media */
    public final boolean isBandwidthLimited() {
        // -1 is the "no limit" value for both bounds.
        return this.minBitrate != -1 || this.maxBitrate != -1;
    }

    /** true when some of the rates lie outside the bitrate limits */
    public final boolean hasRestrictedRates(ArrayList rateList) {
        // Uses the same bounds as filterValidRates but applies them to every rate, audio-only ones
        // included.
        for (int i = 0; rateList != null && i < rateList.size(); i++) {
            int bitrate = ((AdSegment) rateList.get(i)).bitrate;
            if ((this.maxBitrate != -1 && bitrate > this.maxBitrate) || (this.minBitrate != -1 && bitrate < this.minBitrate)) {
                return true;
            }
        }
        return false;
    }

    /** the CDN in use serves the media from its media url (not from a base url) */
    public final synchronized boolean usesCdn() {
        MediaTrackInfo cdn = this.cdns.getCurrentCdn2();
        // False when no current CDN exists; otherwise true exactly when that CDN has no base URL.
        return cdn != null && (cdn.baseUrl == null || cdn.baseUrl.length() == 0);
    }

    /** a refreshed live playlist can move ad breaks, so the ad times need reading again */
    public final synchronized boolean shouldNotifyRefresh() {
        // Returns the same value as hasChildAds, including its cached true.
        return hasChildAds();
    }
}
