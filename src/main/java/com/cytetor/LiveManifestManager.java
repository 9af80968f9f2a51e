/*
 * Serves HLS media playlists rewritten so that every segment and key request goes to a local port
 * and, in replacement mode, ad segments stand in for program segments. getBytesRangeWithFlags
 * fetches the remote playlist, tracks program changes by muid in adList, starts an ad fetch when a
 * new cue sequence appears and then calls buildVariantManifest. refresh maps newly returned ad
 * rolls onto segment sequence numbers in adStrings, which buildVariantManifest and
 * getRemoteSegmentInfo read to choose ad or program sources. getCount and getTimestamp handle
 * program start times and schedule entitlement fetches, and initialize releases the shared
 * collections.
 */
package com.cytetor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 1. fetch the variant manifest
 * 2. find media manifests
 * 3.1 start roll if not started
 * 3.2 otherwise get exsiting segment
 */

public final class LiveManifestManager extends ManifestManager implements MediaPlayerController {

    /**
     * Number of recent segment indexes remembered as already accounted for in the ad clocks, at
     * least; a longer playlist raises it to its own length.
     */
    private static int BUFFER_SIZE = 12;
    private String variantUrl;
    /**
     * Maps segment sequence numbers to "rollIndex|relativeSegment" keys written by refresh; a
     * sequence with an entry is served from that ad roll.
     */
    private Hashtable adStrings;
    /**
     * Clock value, cast to int, at which the current ad began; -1 while no ad is open.
     */
    private int adStartTime;
    /**
     * Sequence number of the last ad segment of each roll mapped by refresh; playlists put a
     * discontinuity after these.
     */
    private ArrayList lastAdSegments;
    /**
     * Sequences whose duration has already gone into adClock, so rebuilding the same window does
     * not count them twice.
     */
    private BoundedSegmentList processedSegments;
    /**
     * Key sequence of the last ad cue that triggered fetchAd, and the sequence where refresh
     * starts mapping ad segments; -1 before any cue.
     */
    private int lastRateIndex;
    /**
     * Total seconds of ad segments counted so far.
     */
    private float adDuration;
    /**
     * Running clock in seconds over every program and ad segment counted once; ad starts, ends and
     * offsets are read from it.
     */
    private float adClock;
    /**
     * Last playlist bytes built for each resource type, indexed by getTypeCode; served while an ad
     * roll is still pending.
     */
    private ArrayList cachedManifests;
    private AdsController adController;
    private long programStartTime;
    /**
     * Number of child rolls already mapped by refresh; rolls from this index on are new.
     */
    private int lastListSize;
    /**
     * Index of the ad channel getTimestamp currently maps sequences into; it only moves forward.
     */
    private int programIndex;
    /**
     * True until getCount obtains a non-null stream key; until then timestamps pass through
     * unchanged and each fetched manifest updates the current program.
     */
    private boolean awaitingFirstManifest;

    /**
     * The first program is built from the start rate's variant URI, and the ads controller reports
     * back to this instance as its listener.
     */
    public LiveManifestManager(RollResponse rollResponse, String sourceUrl, int startRateIndex, int baseport,
            AdsController adsController) {
        super(rollResponse, sourceUrl, startRateIndex, baseport);
        threadName = "ManifestManagerLiveRegular" + ":" + Thread.currentThread().getId();
        ProgramImpl program = new ProgramImpl(getVariantUri(startRateIndex));
        this.adList.add(program);
        this.variantUrl = getVariantUri(startRateIndex);
        this.adController = adsController;
        if (adController != null) {
            adController.listener = this;
        }
        this.adStrings = new Hashtable();
        this.lastAdSegments = new ArrayList();
        // -1 means no cue handled yet; the cached-playlist check in getBytesRangeWithFlags only
        // fires for values above 0.
        this.lastRateIndex = -1;
        this.processedSegments = new BoundedSegmentList(this, BUFFER_SIZE);
        this.adStartTime = -1;
        // ArrayList.set only replaces existing slots, so three null slots are added before any
        // playlist is cached by type code.
        this.cachedManifests = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            this.cachedManifests.add(null);
        }
        // -1 keeps getTimestamp from applying an offset before getCount parses the first segment's
        // time.
        this.programStartTime = -1;
        this.awaitingFirstManifest = true;
    }

    @Override
    public final synchronized byte[] getBytesRange(int rateIndex, int port, HlsResourceType type)
            throws UnsupportedEncodingException {
        // An audioIndex of -1 leaves the audio suffix out of local segment URLs.
        return getBytesRangeWithFlags(rateIndex, port, type, -1);
    }

    /**
     * Each call refetches the remote playlist, updates program bookkeeping, may start an ad fetch,
     * then rebuilds the whole local playlist and caches it per type; it returns null when stopped,
     * when the fetch fails or when the playlist has no segments.
     */
    @Override
    public final synchronized byte[] getBytesRangeWithFlags(int rateIndex, int port, HlsResourceType type,
            int audioIndex) throws UnsupportedEncodingException {
        // hasSubtitles serves as the flag refresh sets once an ad roll is mapped; while a cue is
        // pending it is false and the last playlist for this type is returned, or null if none was
        // cached.
        if (this.lastRateIndex > 0 && hasSubtitles == false) {
            CytetorLog.debug(this.threadName, "ads roll incomplete, return prev m3u8");
            byte[] prevData = (byte[]) this.cachedManifests.get(getTypeCode(type));
            return prevData;
        }

        // The insertion mode is read from the listener once, on the first call, and kept.
        if (this.segmentHandler == null) {
            this.segmentHandler = this.listener.getAdInsertionMode();
            CytetorLog.debug(this.threadName, "ad option is " + this.segmentHandler);
        }

        // Only video follows the requested rate and audio track; audio and subtitle playlists
        // always come from the start rate's variant.
        if (type != HlsResourceType.VIDEO) {
            CytetorLog.debug(this.threadName, "for non Video,fetch manifest with startRateIndex");
            variantUrl = getVariantUri(this.startRate);
        } else {
            variantUrl = getRemoteVariantUri(rateIndex, audioIndex);

        }
        CytetorLog.debug(this.threadName, "variantUrl is " + this.variantUrl);
        MediaManifest manifest = fetchManifest(this.variantUrl, false);

        byte[] byteArray = null;
        // A stop during the fetch returns null before program or ad state is touched.
        if (stopped)
            return byteArray;

        // The failure is reported to the listener with code 100 and no playlist is returned.
        if (manifest == null) {
            CytetorLog.error(this.threadName, "cannot fetch manifest " + this.variantUrl);
            this.listener.setOption(100, "failed to get variant manifest");
            return byteArray;
        }

        if (media != null) {
            if (media.hasChildAds()) {
                this.listener.release();
            }
        }

        // While awaitingFirstManifest is true the equals check is skipped, so streamKey need not
        // be set yet; getCount clears the flag only after giving streamKey a non-null value.
        if (this.awaitingFirstManifest || this.streamKey.equals(manifest.programInfo.muid)) {
            MediaPlayerController program = (MediaPlayerController) this.adList.get(this.streamId);
            program.setManifest(manifest);

        } else {
            // A different muid means a new program: it gets its own entry appended to adList and
            // streamId moves on so adList.get(streamId) reads it.
            this.streamKey = manifest.programInfo.muid;
            ProgramImpl program = new ProgramImpl(getVariantUri(this.startRate));
            program.setManifest(manifest);
            this.adList.add(program);
            this.streamId++;
        }

        CytetorLog.debug(this.threadName, "pop index " + manifest.keySequence + " and " + this.lastRateIndex);
        // In replacement mode each new positive cue sequence starts one ad fetch. With cues 40,
        // 40, 52 the first and third calls fetch; in between, every call returns the cached
        // playlist through the check at the top until refresh sets the flag, after which cue 40
        // builds normally.
        if (this.segmentHandler == AdInsertionMode.REPLACEMENT && this.adController != null && manifest.keySequence > 0) {
            if (manifest.keySequence != this.lastRateIndex) {
                this.lastRateIndex = manifest.keySequence;
                hasSubtitles = false;
                // The segment carrying the cue supplies its splice data as the ad configuration;
                // if no segment has that sequence the previous configuration stays.
                Segment seg = manifest.findSegmentBySequence(this.lastRateIndex);
                if (seg != null) {
                    adController.adConfig = seg.popSplice;
                }
                adController.fetchAd();

                // With a playlist already cached the player gets it at once; the wait below only
                // happens when none exists yet.
                byteArray = (byte[]) this.cachedManifests.get(getTypeCode(type));
                if (byteArray != null) {
                    CytetorLog.debug(this.threadName, "fetching ads. ads roll incomplete, return prev m3u8");
                    return byteArray;
                }
                // The thread sleeps in 100 ms steps while holding this object's lock until refresh
                // sets the flag; refresh is not synchronized, so it can run meanwhile. An
                // interrupt ends the wait and the playlist is built with whatever ads are mapped
                // by then.
                while (hasSubtitles == false) {
                    CytetorLog.debug(this.threadName, "not in time, sleep 100");
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        CytetorLog.debug(this.threadName, "wait for roll is interrupted");
                        break;
                    }
                }
            }
        }
        // get first and last segment index
        int segmentCount = manifest.segments.size();
        if (segmentCount > 0) {
            // The playlist spans every segment of the fetched manifest but is built from the
            // manifest stored for program streamId; the result replaces the cached one for this
            // type, while an empty manifest leaves the cache untouched and returns null.
            byte[] contentData = buildVariantManifest(rateIndex, port, 0, segmentCount - 1, false, type,
                    audioIndex);
            this.cachedManifests.set(getTypeCode(type), contentData);
            byteArray = contentData;
        }
        return byteArray;

    }

    /**
     * Refreshes the current program's manifest, then sets up program timing and entitlement; it
     * returns 100 when stopped or when the fetch fails and 0 otherwise, including when no stream
     * key is found.
     */
    @Override
    public final int getCount() {
        MediaManifest manifest = fetchManifest(this.variantUrl, false);
        int result = 0;
        if (stopped) {
            result = 100;
            return result;
        }

        if (manifest == null) {
            this.listener.setOption(100, "failed to get variant manifest");
            result = 100;
            return result;
        }
        // The fetched manifest replaces that of program streamId, which is then passed to
        // selectAdChannel.
        MediaPlayerController logicChannel = (MediaPlayerController) this.adList.get(this.streamId);
        logicChannel.setManifest(manifest);

        selectAdChannel(this.streamId);

        // Only a non-null source URL ends the waiting state; otherwise awaitingFirstManifest stays
        // true and no timing or entitlement work is done.
        this.streamKey = logicChannel.getSourceUrl();
        if (this.streamKey != null) {
            this.awaitingFirstManifest = false;

            Segment seg = manifest.getSegment(0);
            if (seg != null) {
                // programStartTime takes the first segment's wc value as parsed by
                // Utils.parseTimeMillis.
                programStartTime = Utils.parseTimeMillis(seg.wc);
            }
            if (media.allowAdaptive) {
                // If the first segment's time is at or past the program's getDuration value, the
                // entitlement for the next program is scheduled; otherwise the current one is
                // loaded now and stored under streamKey when load returns 0.
                if (programStartTime >= logicChannel.getDuration()) {
                    ProgramInfo nextProgramInfo = logicChannel.getTimedText();
                    // start entitlement fetch for the next program
                    if (nextProgramInfo != null) {
                        long fetchDelay = Utils.parseTimeMillis(nextProgramInfo.start) - programStartTime;
                        // Math.random lies in [0, 1), so advance falls below 0.75 times
                        // fetchDelay: for a 60000 ms delay and a draw of 0.5 the task starts after
                        // 22500 ms and is given the remaining 37500 ms.
                        long advance = (long) (0.75 * fetchDelay * Math.random());
                        EntitleTask entitleTask = new EntitleTask(this, nextProgramInfo.muid, fetchDelay - advance);
                        timer.schedule(entitleTask, advance);
                    } else {
                        CytetorLog.error(this.threadName, "no next program to fetch entitle for");
                    }
                } else {
                    AdVastLoader loader = new AdVastLoader(imcConfig, drm, rateLimit, media, manifestToken,
                            media.selectionMode);
                    int ret = loader.load(0, streamKey);
                    if (ret == 0) {
                        this.putValue(this.streamKey, loader.entitlement);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final long getTimestamp(int seq) {
        // Before the first manifest, sequence numbers are returned unchanged.
        if (this.awaitingFirstManifest)
            return seq;
        long ts = 0;
        // ts is the sequence shifted by programStartTime minus the program's getDuration value, or
        // 0 when there is no channel or no start time yet.
        MediaPlayerController logicChannel = this.getAdChannel(this.programIndex);
        if (logicChannel != null && this.programStartTime >= 0) {
            ts = seq + this.programStartTime - logicChannel.getDuration();
        }
        // Past the program's frame count the excess carries into the next program: seq 10, start
        // 1000 and duration 400 give 610, and a frame count of 500 leaves 110 and moves
        // programIndex on when a next channel exists.
        if (ts > logicChannel.getFrameCount()) {
            ts -= logicChannel.getFrameCount();
            MediaPlayerController next = this.getAdChannel(this.programIndex + 1);
            if (next != null) {
                this.programIndex++;
                CytetorLog.info(this.threadName, "cross boundary and enter program " + this.streamId);
                // The next program's entitlement is scheduled only when that channel passes
                // isAdChannelValid and adaptive playback is allowed.
                if (this.isAdChannelValid(this.programIndex) && media.allowAdaptive) {
                    ProgramInfo nextProgramInfo = next.getTimedText();
                    // start entitlement fetch for the next program
                    if (nextProgramInfo != null) {
                        // Here the delay counts from the current system time, not from
                        // programStartTime.
                        long fetchDelay = Utils.parseTimeMillis(nextProgramInfo.start) - System.currentTimeMillis();
                        long advance = (long) (0.75 * fetchDelay * Math.random());
                        EntitleTask entitleTask = new EntitleTask(this, nextProgramInfo.muid, fetchDelay - advance);
                        timer.schedule(entitleTask, advance);
                    }
                }

            } else if (next == null) {
                CytetorLog.error(this.threadName, "crossing boundary but next program does not exist");
            }
        }
        return ts;
    }

    /**
     * Other methods test adStrings, lastAdSegments and processedSegments for null and return
     * early, so after this no ad mapping takes place and playlist building yields null; the
     * collections are released before the superclass runs.
     */
    @Override
    public final void initialize() {
        if (this.adStrings != null) {
            this.adStrings.clear();
            this.adStrings = null;
        }
        if (this.processedSegments != null) {
            this.processedSegments.clear();
            this.processedSegments = null;
        }
        if (this.lastAdSegments != null) {
            this.lastAdSegments.clear();
            this.lastAdSegments = null;
        }
        if (this.cachedManifests != null) {
            this.cachedManifests.clear();
            this.cachedManifests = null;
        }
        super.initialize();
    }

    /**
     * Resolves the remote source of one requested segment: a sequence mapped in adStrings is taken
     * from its ad roll, any other from the main media with the caller's sub-directory and number;
     * returns null once initialize has run.
     */
    private MediaItem getRemoteSegmentInfo(int directionCode, int rateIndex, int subDirectoryNumber, int segmentNumber,
            HlsResourceType segmentType, int audioIndex) {
        CytetorLog.debug(this.threadName,
                "getRemoteSegmentInfo, rate: " + rateIndex + ", subDir: " + subDirectoryNumber + ", segment: "
                        + segmentNumber);
        MediaItem info = null;
        if (this.adStrings == null)
            return null;
        String adsString = (String) this.adStrings.get(segmentNumber);
        CytetorLog.debug(this.threadName, "adsString is " + adsString);
        String segmentUrl;
        if (adsString != null) {
            // is ads segment?
            int pos = adsString.indexOf("|");
            // A key such as "2|5" names roll 2 and relative segment 5, which is ad file 6 because
            // ad file numbers start at 1.
            int rollIndex = Integer.valueOf(adsString.substring(0, pos));
            int relSegmentNumber = Integer.valueOf(adsString.substring(pos + 1));
            int adSegmentNumber = relSegmentNumber + 1;

            RollResponse rollResp = (RollResponse) this.media.getChildRolls().get(rollIndex);
            AdSegment mediaRate;
            int childrenRate = rollResp.getRates().size();

            if (rateIndex < childrenRate) {
                mediaRate = (AdSegment) rollResp.getRates().get(rateIndex);
            } else {
                // fall back to the last rate of the ad roll
                mediaRate = (AdSegment) rollResp.getRates().get(childrenRate - 1);
            }
            int segmentsPerChunk = rollResp.getDefaultCdn().dirLimit;
            int chunkNumber = 0;
            // Ad files are grouped into folders of dirLimit: with 100, file 6 is in folder 0 and
            // file 101 in folder 1; a dirLimit of 0 or less puts every file in folder 0.
            if (segmentsPerChunk > 0) {
                chunkNumber = (adSegmentNumber - 1) / segmentsPerChunk;
            }
            // get segment
            if (segmentType == HlsResourceType.AUDIO) {
                if (media.isAdaptive()) {
                    segmentUrl = getRemoteAudioSegmentUrlForTrack(rollResp.getName(), true, chunkNumber, adSegmentNumber,
                            audioIndex, rateIndex);
                } else {
                    segmentUrl = getRemoteAudioSegmentUrl(rollResp.getName(), true, chunkNumber, adSegmentNumber);
                }
            } else if (segmentType == HlsResourceType.VTT) {
                segmentUrl = getRemoteSubtitleSegmentUrl(rollResp.getName(), true, chunkNumber, adSegmentNumber);
            } else {
                // Video URLs are built from base URL, rate name, folder and a five-digit
                // zero-padded file name, so file 6 becomes seg-00006.ts.
                segmentUrl = rollResp.cdns.getBaseUrl() + mediaRate.name + "/" + chunkNumber + "/"
                        + Utils.urlEncode(String.format("seg-%05d.ts", adSegmentNumber));
            }

            info = new MediaItem(adSegmentNumber, rollResp.getName(), true, segmentUrl);

        } else {
            if (segmentType == HlsResourceType.AUDIO) {
                if (media.isAdaptive()) {
                    segmentUrl = getRemoteAudioSegmentUrlForTrack(media.getName(), false, subDirectoryNumber,
                            segmentNumber, audioIndex, rateIndex);
                } else {
                    segmentUrl = getRemoteAudioSegmentUrl(media.getName(), false, subDirectoryNumber, segmentNumber);
                }
            } else if (segmentType == HlsResourceType.VTT) {
                segmentUrl = getRemoteSubtitleSegmentUrl(media.getName(), false, subDirectoryNumber, segmentNumber);
            } else {
                // Program video uses the requested rate and the caller's sub-directory as given.
                AdSegment mediaRate = (AdSegment) media.getRates().get(rateIndex);
                segmentUrl = media.cdns.getBaseUrl() + mediaRate.name + "/" + subDirectoryNumber + "/"
                        + Utils.urlEncode(String.format("seg-%05d.ts", segmentNumber));

            }
            info = new MediaItem(segmentNumber, media.getName(), false, segmentUrl);
        }
        return info;
    }

    @Override
    public final void setStringPair(String adassetUrl, String adassetNativeUrl) {
    }

    /**
     * Maps segments of rolls added since the last call onto consecutive sequence numbers starting
     * at the cue sequence in lastRateIndex, then sets the flag that releases
     * getBytesRangeWithFlags.
     */
    @Override
    public final void refresh() {
        ArrayList rolls = media.getChildRolls();

        int rollSize = rolls.size();
        if (rollSize > this.lastListSize) {
            // continue pocess unprocessed async rolls
            int segmentIndex = lastRateIndex;
            for (int i = lastListSize; i < rollSize; i++) {
                RollResponse rollResp = (RollResponse) rolls.get(i);
                AdSegment mediaRate;
                int childrenRate = rollResp.rates.size();

                if (childrenRate > 0) {
                    mediaRate = (AdSegment) rollResp.rates.get(childrenRate - 1);
                } else {
                    mediaRate = null;
                }
                int segmentCount = 0;
                if (mediaRate != null) {
                    segmentCount = mediaRate.totalSegs;
                }

                // With cue 40, a new roll 0 of 3 segments maps 40, 41 and 42 to "0|0" through
                // "0|2" and records 42 as its last; a following roll 1 of 2 segments continues at
                // 43 and 44. A roll with no rates maps nothing and records the sequence just
                // before.
                for (int r = 0; r < segmentCount; r++) {
                    String key = i + "|" + r;
                    // After initialize the method returns here without updating lastListSize or
                    // setting the flag.
                    if (this.adStrings == null) {
                        return;
                    }
                    this.adStrings.put(segmentIndex, key);
                    CytetorLog.debug(this.threadName, "map " + segmentIndex + " to " + key);
                    segmentIndex++;
                }
                if (this.lastAdSegments == null) {
                    return;
                }
                CytetorLog.debug(this.threadName, "add " + (segmentIndex - 1) + " to lastAdSegmentIndex");
                this.lastAdSegments.add(segmentIndex - 1);

            }
            this.lastListSize = rollSize;
        }
        // The flag is set even when no new rolls arrived, so a fetch that adds no roll still ends
        // the wait.
        hasSubtitles = true;
    }

    @Override
    public final void setStateHandler(java.lang.String keyOfStateHandler, VastParser parser) {
        this.listener.setStateHandler(keyOfStateHandler, parser);
    }

    /**
     * Same as createItemWithFlags with audio track -1.
     */
    @Override
    public final MediaItem createItem(int directionCode, String urlSuffix, int itemType, int rateIndex,
            int subDirectoryNumber, int segmentNumber, HlsResourceType type) {
        return getRemoteSegmentInfo(directionCode, rateIndex, subDirectoryNumber, segmentNumber, type, -1);
    }

    @Override
    public final MediaItem createItemWithFlags(int directionCode, String urlSuffix, int itemType, int rateIndex,
            int subDirectoryNumber, int segmentNumber, HlsResourceType type, int audioIndex) {
        return getRemoteSegmentInfo(directionCode, rateIndex, subDirectoryNumber, segmentNumber, type, audioIndex);
    }

    /**
     * Records where the segment after segmentId starts: when adStrings is present its offset is
     * clock in milliseconds if that next sequence is an ad, else 0. With an ad open, its end goes
     * to media at clock times 1000, so 12.5 s gives 12500.
     */
    private void addAdOffset(StringBuilder hlsBuilder, int segmentId, float lastClock, float clock, int lastStartTime) {
        // record segment start timestamp
        this.segmentStarts.add(segmentId + 1);
        if (this.adStrings == null) {
            return;
        }
        // record an offset only if the next segment is an ad
        if (this.adStrings.get(segmentId + 1) != null) {
            this.segmentOffsets.add(clock * 1000);
            CytetorLog.debug(this.threadName, "add offset " + clock + "sec");
        } else {
            this.segmentOffsets.add((float) 0);
            CytetorLog.debug(this.threadName, "add offset 0 ");
        }
        // A start time of -1 counts as no open ad, so no end is recorded.
        if (lastStartTime >= 0) {
            int adEnd = (int) (clock * 1000);
            media.addAdEnd(adEnd);
            CytetorLog.debug(this.threadName, "add ad end time " + clock + "sec");
        }

    }

    /**
     * Rebuilds the whole playlist text for program streamId, emitting ad segments in place of
     * mapped sequences in replacement mode and local URLs for every entry; the first time each
     * sequence is seen it also advances adClock and records ad starts, ends and offsets.
     */
    private byte[] buildVariantManifest(int rateIndex, int port, int startIndex, int lastIndex,
            boolean hasEnded, HlsResourceType segmentType, int audioIndex) throws UnsupportedEncodingException {
        byte[] variantManifest = null;
        MediaManifest adManifest = this.getAdManifest(this.streamId);
        if (adManifest == null)
            return variantManifest;

        ArrayList segments = adManifest.segments;
        int segmentSize = segments.size();
        // An empty segment list or a negative last index yields null.
        if (segmentSize == 0 || (segmentSize <= 0 || lastIndex < 0)) {
            CytetorLog.error(this.threadName, segmentSize + " invalid manifest request 0 " + lastIndex);
            return variantManifest;
        }

        // Every index walked below must stay remembered, or the next rebuild counts it again.
        if (this.processedSegments != null && this.processedSegments.maxSize < segmentSize) {
            this.processedSegments.maxSize = segmentSize;
        }

        StringBuilder hlsBuilder = new StringBuilder();

        hlsBuilder.append("#EXTM3U\n");
        hlsBuilder.append("#EXT-X-VERSION:3\n");

        // The target duration specified must be greater than the durations of all
        // media segments
        if (!adManifest.hasFractionalDuration) {
            hlsBuilder.append("#EXT-X-TARGETDURATION:" + adManifest.targetDuration + "\n");
        } else {
            // A fractional target duration is rounded up, so 6.4 becomes 7.
            hlsBuilder.append("#EXT-X-TARGETDURATION:" + (int) Math.ceil(adManifest.altTargetDuration) + "\n");
        }
        // The media sequence comes from the first listed segment's URL, since the list always
        // starts at index 0.
        hlsBuilder.append("#EXT-X-MEDIA-SEQUENCE:"
                + Utils.parseNumberBetweenDashAndDot(((Segment) segments.get(0)).url) + "\n");

        // the whole list is always rebuilt from its first segment
        for (int index = 0; index <= lastIndex; index++) {
            Segment segment = (Segment) segments.get(index);
            CytetorLog.debug(this.threadName, "variant manifest for segment " + index);
            // Sequence numbers, not list positions, key adStrings and processedSegments, so
            // entries stay matched as the remote window slides.
            int segementIndex = segment.sequence;
            // 11111 marks a stream blackout
            if (segment.rating == 11111) {
                hasEnded = true;
                CytetorLog.debug(this.threadName, "encounter stream blackout");
                if (this.listener != null) {
                    this.listener.flush();
                }
                break;
            }

            // A rating above maxRateIndex ends the list like a blackout and tells the listener.
            if (segment.rating > this.maxRateIndex) {
                CytetorLog.debug(this.threadName, segment.rating + " > rating " + this.maxRateIndex);
                hasEnded = true;
                if (this.listener != null) {
                    this.listener.onRatingExceeded();
                }
                break;
            }
            if (this.adStrings == null)
                return null;

            String adString = (String) this.adStrings.get(segementIndex);
            CytetorLog.debug(this.threadName, "adString is " + adString);

            // Only replacement mode swaps in ads; in other modes mapped sequences are emitted as
            // program segments.
            if (adString != null && this.segmentHandler == AdInsertionMode.REPLACEMENT) {
                // is ads segment?
                if (segment.adSeg != null) {
                    CytetorLog.debug(this.threadName, index + " is ads segment " + segementIndex);
                    // mark end of ads segments
                    if (Integer.parseInt(segment.adSeg) == 1) { // for revert to program
                        hlsBuilder.append("#EXT-X-DISCONTINUITY\n");
                    }
                    int point = adString.indexOf("|");
                    int rollIndex = Integer.parseInt(adString.substring(0, point));
                    int relSegmentNumber = Integer.parseInt(adString.substring(point + 1));
                    RollResponse rollResp = (RollResponse) this.media.getChildRolls().get(rollIndex);
                    boolean close = rollResp.enabled;
                    CytetorLog.debug(this.threadName, segementIndex + " is encrypted " + close);
                    // Encrypted ad rolls use a local key URL and an IV of the relative segment
                    // plus 1 as 32 hex digits, so relative segment 5 gives 31 zeros followed by 6.
                    if (segmentType != HlsResourceType.VTT && this.active && close) {
                        String keyUrl = "http://127.0.0.1:" + this.basePort + "/"
                                + Utils.urlEncode(rollResp.getName()) + "/key";
                        hlsBuilder.append("#EXT-X-KEY:METHOD=AES-128,URI=\"" + keyUrl + "\"");
                        hlsBuilder.append(",IV=0x" + String.format("%032X", relSegmentNumber + 1));
                        hlsBuilder.append("\n");
                    } else if (this.active) {
                        hlsBuilder.append("#EXT-X-KEY:METHOD=NONE\n");
                    }
                    AdSegment mediaRate;
                    int childrenRate = rollResp.rates.size();

                    if (childrenRate > 0) {
                        mediaRate = (AdSegment) rollResp.rates.get(childrenRate - 1);
                    } else {
                        mediaRate = null;
                    }
                    // Every ad segment gets the nominal duration of the roll's last rate.
                    float duration = mediaRate.segDuration;
                    hlsBuilder.append("#EXTINF:" + duration + ",");
                    hlsBuilder.append("\n");
                    StringBuilder uri = new StringBuilder();
                    // for child group advertisements
                    uri.append(this.getLocalAdSegmentUriForRate(rollResp, rateIndex, relSegmentNumber, port,
                            segementIndex, segmentType, audioIndex));
                    hlsBuilder.append(uri.toString() + "\n");

                    // account for each ad segment only once
                    if (this.processedSegments.contains(segementIndex)) {
                        CytetorLog.debug(this.threadName, segementIndex + " is already processed");
                        if (this.lastAdSegments.contains(segementIndex)) {
                            CytetorLog.debug(this.threadName, segementIndex + " is last ad segment. add discontinuity");
                            hlsBuilder.append("#EXT-X-DISCONTINUITY\n");
                        }
                        continue;
                    }
                    this.processedSegments.add(segementIndex);
                    CytetorLog.debug(this.threadName, "add " + segementIndex + " to processed array");
                    // record logical segment start timestamp
                    if (segment.discontinuity) {
                        this.segmentStarts.add(segementIndex);
                        this.segmentOffsets.add(this.adClock * 1000);
                        CytetorLog.debug(this.threadName, "add offset for logical segment " + segementIndex + " : "
                                + this.adClock + "sec");
                        this.adStartTime = (int) this.adClock;
                        CytetorLog.debug(this.threadName, "add to ad start time " + this.adStartTime);
                        media.addAdStart(adStartTime);
                    }
                    this.adClock += duration;
                    this.adDuration += duration;

                    // After a roll's last segment the program resumes, unless the next sequence is
                    // mapped too, which opens another ad at the same clock.
                    if (this.lastAdSegments.contains(segementIndex)) {
                        CytetorLog.debug(this.threadName, segementIndex + " is last ad segment. add discontinuty");
                        hlsBuilder.append("#EXT-X-DISCONTINUITY\n");
                        this.addAdOffset(hlsBuilder, segementIndex, this.adDuration, this.adClock, this.adStartTime);
                        if (this.adStrings.get(segementIndex + 1) != null) {
                            this.adStartTime = (int) this.adClock;
                            CytetorLog.debug(this.threadName, "add ad start time as " + this.adStartTime);
                            media.addAdStart(adStartTime);
                        } else {
                            this.adStartTime = -1;
                        }
                    }
                    // the ad segment replaces the program segment
                    continue;
                } else {
                    // A mapped sequence whose segment lacks the ad marker gets a discontinuity and
                    // then falls through to be emitted as a program segment; because it is marked
                    // processed here, its duration is not added to adClock at the end of the loop.
                    CytetorLog.debug(this.threadName, segementIndex + " is last ad segment. add discontinuity");
                    hlsBuilder.append("#EXT-X-DISCONTINUITY\n");
                    if (!this.processedSegments.contains(segementIndex)) {
                        this.processedSegments.add(segementIndex);
                        CytetorLog.debug(this.threadName, "add " + segementIndex + " to processed array");
                        this.addAdOffset(hlsBuilder, segementIndex, this.adDuration, this.adClock, this.adStartTime);
                        if (this.adStrings.get(segementIndex + 1) != null) {
                            this.adStartTime = (int) this.adClock;
                            CytetorLog.debug(this.threadName, "add current ad start time " + this.adStartTime);
                            media.addAdStart(adStartTime);
                        } else {
                            this.adStartTime = -1;
                        }
                    }

                }
            }
            if (segmentType != HlsResourceType.VTT) {
                if (this.active && segment.key != null) {
                    SegmentKey cipheerInfo = segment.key;
                    String keySource = cipheerInfo.uri;
                    // String.replace swaps every occurrence of 8080 in the key URI for the proxy
                    // port.
                    if (!(this.basePort == 8080)) {
                        keySource = keySource.replace("8080", String.valueOf(this.basePort));
                    }

                    // The encoded media name is inserted before the last path part, so .../keys/k1
                    // becomes .../keys/<name>/k1.
                    int pos = keySource.lastIndexOf("/");
                    String keyPath = keySource.substring(0, pos) + "/" + Utils.urlEncode(media.getName()) + "/"
                            + keySource.substring(pos + 1);
                    hlsBuilder.append("#EXT-X-KEY:METHOD=" + cipheerInfo.method + ",URI=\"" + keyPath + "\"");

                    if (cipheerInfo.iv != null) {
                        hlsBuilder.append(",IV=" + cipheerInfo.iv);
                    } else {
                        // Without an explicit IV the sequence number is used as 32 hex digits, so
                        // 40 gives 30 zeros followed by 28.
                        hlsBuilder.append(",IV=0x" + String.format("%032X", segementIndex));
                    }
                    hlsBuilder.append("\n");
                }
            }

            hlsBuilder.append("#EXTINF:" + segment.duration + ",");
            if (segment.extra != null) {
                hlsBuilder.append(segment.extra);
            }
            hlsBuilder.append("\n");
            MediaPlayerController program = (MediaPlayerController) this.adList.get(this.streamId);
            StringBuilder uri = new StringBuilder();
            // The source URL and sequence come from the program's current track at the same list
            // position.
            Segment availSegment = program.getCurrentTrack().getSegment(index);
            String keysrc = "";
            // always use latest segment metadata.
            if (availSegment != null && availSegment.url != null) {
                int p1, p2;
                String src = availSegment.url;
                // The last two path parts are kept with a leading slash: a URL ending in
                // /500/seg-00040.ts keeps exactly that. When no earlier slash is found, keysrc
                // stays empty and the URI line is blank.
                p1 = src.lastIndexOf('/');
                if (p1 > 1) {
                    p2 = src.lastIndexOf('/', p1 - 1);
                } else {
                    p2 = -1;
                }
                if (p1 >= 0 && p2 >= 0) {
                    keysrc = src.substring(p2);
                    // replace source suffix with audio suffix
                    if (segmentType == HlsResourceType.AUDIO) {
                        keysrc = keysrc.replace(".ts", ".ats");
                    } else if (segmentType == HlsResourceType.VTT) {
                        keysrc = keysrc.replace(".ts", ".vtt");
                    }
                    // With name ch, sequence 40 and rate 2 the local path is
                    // /-1/ch/40/2/500/seg-00040.ts on the given port; an audio index of 1 turns
                    // the rate part into 2-1.
                    if (audioIndex == -1) {
                        keysrc = "http://127.0.0.1:" + port + "/" + -1 + "/"
                                + Utils.urlEncode(media.getName()) + "/" + availSegment.sequence + "/" + rateIndex + keysrc;

                    } else {
                        keysrc = "http://127.0.0.1:" + port + "/" + -1 + "/"
                                + Utils.urlEncode(media.getName()) + "/" + availSegment.sequence + "/" + rateIndex + "-"
                                + audioIndex + keysrc;
                    }
                }
            }
            hlsBuilder.append(uri.append(keysrc).append("\n").toString());

            if (this.processedSegments == null) {
                return null;
            }
            // Program segments add their duration to adClock once, keeping it a single timeline
            // over program and ad segments.
            if (!this.processedSegments.contains(segementIndex)) {
                this.processedSegments.add(segementIndex);
                CytetorLog.debug(this.threadName, "add " + segementIndex + " to processed array");
                this.adClock += segment.duration;
            }
        }

        // hasEnded becomes true only through a blackout or rating break, since the caller passes
        // false.
        if (hasEnded)
            hlsBuilder.append("#EXT-X-ENDLIST\n");
        CytetorLog.debug(this.threadName, "variant manifest\n" + hlsBuilder.toString());

        // Set the String to be converted to bytes
        String newInput = hlsBuilder.toString();

        // Every JVM supports UTF-8, but the named-charset getBytes still declares the checked
        // UnsupportedEncodingException.
        return newInput.getBytes("UTF-8");
    }
}
