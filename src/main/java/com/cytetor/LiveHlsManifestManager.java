/*
 * Serves a sliding live HLS playlist to a local player from a chain of remote programs kept in
 * adList, splicing ad segments into the slots of marked content segments. getBytesAt builds the
 * local master playlist. getBytesRange refreshes or extends the remote variant playlists as
 * needed, then buildVariantManifest emits a window of up to three segments ending at
 * targetSegmentIndex. That window moves one segment forward per request after an idle gap and
 * rolls into the next program when the current one has ended. Pop segments trigger an ad request
 * through the ads controller; the builder blocks, holding the lock, until refresh or setStringPair
 * sets hasSubtitles, and per-sequence maps keep each content segment bound to the same ad segment
 * across rebuilds. Position, duration and next/previous checks resolve the playing program through
 * getPlayingProgramIndex, using programStartOffset and each program's start time.
 */
package com.cytetor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The class is both a manager over adList, whose entries it casts to MediaPlayerController, and a
 * MediaPlayerController itself; the ads controller calls back into it through refresh and
 * setStringPair.
 */
public final class LiveHlsManifestManager extends ManifestManagerGeneric implements
                                                                        MediaPlayerController
{
    /**
     * Built once per instance from the id of the thread running the constructor, so later log
     * lines carry that id even when another thread does the logging.
     */
    String logTag2 = "ManifestManagerGenericHLSLive-Thread:" + Thread.currentThread().getId();

    /**
     * Placeholder put in segmentAdMap for a sequence whose ad request is still pending; a later
     * build that finds it waits instead of issuing a second request.
     */
    private static String AD_ONGOING_MARKER = "ON_GOING";
    /**
     * Minimum gap in milliseconds between two variant builds before the window moves one segment
     * forward; see the end of buildVariantManifest.
     */
    private static int IDLE_THRESHOLD_MILLIS = 900;
    /**
     * When fewer than this many milliseconds of the current program remain (programInfo.duration
     * minus the position getTimestamp computes), getTimestamp schedules the next program's
     * entitlement fetch.
     */
    private static int ENTITLE_WINDOW_MILLIS = 900;
    
    /**
     * Last EXT-X-MEDIA-SEQUENCE value written; recomputed on each build from the window start plus
     * mediaSequenceBase.
     */
    private int               mediaSequenceNumber;
    /**
     * Raised when buildVariantManifest rolls streamId forward; getPlayingProgramIndex clears it
     * and fires onProgramBoundary once.
     */
    private boolean           programChangePending; // by segment request
    private String        programMuid;
    /**
     * Maps a content segment sequence number either to AD_ONGOING_MARKER or to the range string
     * built from the child roll indices its ad request added; entries for failed requests are
     * removed.
     */
    private Hashtable segmentAdMap;
    /**
     * Maps a content segment sequence number to "adIndex|adSegIndex", written the first time
     * replaceSegmentWithAd splices it, so rebuilding the sliding window puts the same ad segment
     * in the same slot.
     */
    private Hashtable segmentAdInfo;
    /**
     * Sequence numbers whose ad request or splice failed; pop handling is skipped for them on
     * later builds.
     */
    private ArrayList failedAdSegments;
    /**
     * Receives the ad config and the fetchAd call for pop segments; when null, pop segments get no
     * ad request and the wait ends at once.
     */
    private AdsController      popAdManager = null;
    /**
     * Variant URI recorded by fetchVariantManifest when its lookup gives a non-empty URL; cleared
     * at the start of each getBytesRange and returned by getFallbackManifestUrl.
     */
    private String        variantUri;

    
	/**
	 * Wall-clock time in ms of the previous variant build, or -1 before the first build of a
	 * program.
	 */
	long      lastManifestTime;
	/**
	 * Sum of media sequence offsets of the programs already rolled past, added so sequence numbers
	 * keep rising across program boundaries.
	 */
	int       mediaSequenceBase;
	/**
	 * Index, in the current program's segment list, of the last segment in the emitted window; 2
	 * means the window covers segments 0 to 2.
	 */
	int       targetSegmentIndex;
	int[]     programRateCounts;
	/**
	 * A positive value is a seek offset in ms that the next getBytesRange turns into
	 * targetSegmentIndex before setting it to -1; zero or negative means no seek is pending.
	 */
	int       pendingSeekPosition;
	/**
	 * Wall-clock ms (from the segment wc field) of the first segment emitted for the program, or
	 * -1 until the first build sets it; positions and ad offsets are measured from it.
	 */
	long      programStartOffset;
	/**
	 * Offset in ms from programStartOffset where the ad in progress started, or -1 when no ad
	 * start is open; an ad end is only recorded while it is set.
	 */
	int       adStartTime;
	/**
	 * While true, idle gaps no longer advance the window, so the served live position stays put.
	 */
	private boolean paused;
	    /**
	     * Registers this manager as the ads controller's listener, puts the first program's
	     * source, marked active, into adList at index 0, and sets the per-program state to its
	     * starting values: no start offset, no open ad, a window ending at segment 2 and a
	     * sequence base of 0.
	     */
	    public LiveHlsManifestManager(RollResponse media, String drmToken, int maxRate,
	                              int adRate, AdsController adManager, String firstProgram)
	    {
	        super(media, drmToken, maxRate, adRate);
	        // Ad callbacks (refresh, setStringPair) come back to this manager and end the ad wait.
	        popAdManager = adManager;
	        if (popAdManager != null) {
	            popAdManager.listener = this;
	        }
	        
	        // The firstProgram string becomes the first source's path; its master manifest is
	        // fetched lazily by getBytesAt or prepareProgram.
	        MediaSource source = new MediaSource(firstProgram);
	        source.active = true;
	        adList.add(source);
	        
	        segmentAdMap = new Hashtable();
	        segmentAdInfo = new Hashtable();
	        failedAdSegments = new ArrayList();
	        
	        programRateCounts = new int[] { 1, 1, 1 };
	        
	        // These -1 markers make buildVariantManifest take the start offset and the idle timer
	        // from its first build.
	        programStartOffset = -1;
	        adStartTime = -1;
	        lastManifestTime = -1;
	        mediaSequenceBase = 0;
	        
	        multiCdn = false;
	        // Default window end: with a three-segment window, index 2 starts playback at the
	        // program's first segment.
	        targetSegmentIndex = 2;
	    }

    /**
     * Moves playback to the program after the one the given position falls in, reusing a later
     * stored program or creating one from the current track's next-program info. Returns false and
     * changes no per-program state when neither is possible or preparing the new program fails.
     */
    final synchronized boolean advanceToNextProgram(int seekOffset)
    {
        boolean ok = true;
        boolean advanceOK = false;
        // streamId is first set to the program actually playing at seekOffset, so a position
        // already rewound into an earlier program advances from there.
        streamId = getPlayingProgramIndex(seekOffset);
        if (streamId < adList.size() - 1) {
            selectAdChannel(streamId + 1); // switch to the next program
            advanceOK = true;
        }
        else {
            Logger2.info(logTag2, "no next program in store, adding new one");
            // Needs the current program's track at startRate to be loaded; a null track or missing
            // next info leaves advanceOK false.
            MediaManifest mm = buildRateEntry(streamId, startRate);
            if (mm != null) {
                ProgramInfo pinfo = mm.programInfo.next;
                
                if (pinfo != null) {
                    String path = pinfo.start;
                    String mediaName = pinfo.end;
                    // The next program's URL is the manifest URL with its start and end parts
                    // replaced by the next program's start and end values.
                    String url = Utils.replaceStartEnd(media.buildManifestUrl(), path, mediaName);
                    Logger2.info(logTag2, "next prg master url " + url);
                    MediaSource nextPrgSegment = new MediaSource(url);
                    
                    // prepareProgram fetches the new program's master manifest; only a 0 result
                    // adds the program to adList.
                    ok = (prepareProgram(nextPrgSegment, false) == 0);
                    
                    if (ok) {
                        adList.add(nextPrgSegment);
                    }
                    advanceOK = ok;
                }
            }
        }
        Logger2.info(logTag2, "able to go to next program " + advanceOK);
        
        // On success every per-program field is reset to the constructor's starting values, so the
        // new program begins with a fresh window, start offset and ad state.
        if (advanceOK) {
            programStartOffset = -1;
            programRateCounts = new int[] { 1, 1, 1 };
            streamId += 1;
            targetSegmentIndex = 2;
            currentAdMedia = null;
            adStartTime = -1;
            lastManifestTime = -1;
            mediaSequenceBase = 0;
            ((MediaPlayerController) adList.get(streamId)).finishPlayback();
            media.clearLists();
        }
        return advanceOK;
    }
    
    //
    // returns 100 if the master manifest cannot be fetched or the manager is stopped
    // 
    synchronized int prepareProgram(MediaSource p, boolean regular) 
    {
        
        // get master manifest to activate 
        if (p.getActiveTrack() == null) {
            // The master manifest is fetched only once per source; a source that already has an
            // active track goes straight to the stop and rate checks.
            MediaManifest mm = fetchManifest(p.getSourcePath(), false);
            if (mm != null) {
             p.setManifest(mm);
            }
            else {
                Logger2.error(logTag2, "failed to fetch master manifest - null");
               return 100;
            }
           
        }
        
        // Checked after the fetch so that a stop during the network call still ends with 100.
        if (stopped) return 100;
        
        checkRateLimit(p);
        
        return 0;
    }
    
    /*
     * mm index corresponds to rate index 
     */
    private String getVariantRemoteUri(MediaPlayerController mm, int mmIdx)
    {
        
    	  // Returns null when the master manifest is missing or mmIdx is past its stream list, and
    	  // callers then work with a null URL.
    	  String rUri = null;
    	  MediaManifest mmManifest = mm.getActiveTrack();
          if (mmManifest != null) {
              
              ArrayList strms = mmManifest.getStreams();
              
              if (mmIdx >= strms.size()) {
                  Logger2.error(logTag2, mmIdx + " rateIndex out of bound");
              }
              else {
                  rUri = ((StreamInfo) strms.get(mmIdx)).url;
                  // For a program without video, the variant URI's start and end query values are
                  // replaced with those of the program's source path. Example: a source path
                  // ending in start=S&end=EX gives start S (the character before end= is dropped)
                  // and end E (the final character is dropped); the result keeps the variant URI
                  // up to start= and appends encoded S, &end= and encoded E.
                  if(!mm.hasVideo()){
                      //its an audio stream-- adjust params for audio stream request
                      String defaultPath  = mm.getSourcePath();
                      int rStartIndex = defaultPath.indexOf("start=");
                      int rEndIndex = defaultPath.indexOf("end=");
                      //substring returns the startindex inclusive and the end index exclusive
                      String start = defaultPath.substring(rStartIndex+6, rEndIndex-1);
                      String end = defaultPath.substring(rEndIndex+4, defaultPath.length()-1); //cutting the last character from end string
                      int aStartIndex = rUri.indexOf("start=");
                      rUri = rUri.substring(0, aStartIndex+6) +  Utils.urlEncode(start) + "&end=" + Utils.urlEncode(end);
                      Logger2.info(logTag2,mmIdx + "adjusted stream remote uri " + rUri);
                      
                  }else{
                      Logger2.info(logTag2,mmIdx + " stream remote uri " + rUri);
                  }
                 
              }
          }
          else {
              Logger2.error(logTag2, "cannot get remote variant uri - master manifest is null");
          }
          return rUri;
    }
    

    /**
     * Converts a seek offset in ms from the current program's start into targetSegmentIndex,
     * chosen so the three-segment window starts at the segment holding the target time. Falls back
     * to 2 when the offset is not positive or the program or its startRate track is missing.
     */
    private void computeSeekTargetIndex(int offset)
    {
        if (offset <= 0) {
            targetSegmentIndex = 2;
            Logger2.info(logTag2, offset + " targetSegIndex is set to " + targetSegmentIndex);
            return;
        }
        
        MediaPlayerController p = getAdChannel(streamId);
        
        if (p == null) {
            targetSegmentIndex = 2;
            Logger2.info(logTag2, "null program - targetSegIndex set to " + targetSegmentIndex);
            return;
        }
        
        Logger2.info(logTag2, "compute seek to index with rate " + startRate);
        MediaManifest mm = buildRateEntry(streamId, startRate);
        if (mm == null) {
            targetSegmentIndex = 2;
            Logger2.info(logTag2, "null manifest. targetSegIndex set to " + targetSegmentIndex);
            return;
        }
        ArrayList segs = mm.segments;
        
        int numSeg = segs.size();
        // The value getDuration returns is used as the program's start time, on the same
        // wall-clock scale as segment wc values.
        long startTime = p.getDuration();
        
        Segment lastSegment = (Segment) segs.get(numSeg-1);
        float fraction = Utils.parseTimeMillis(lastSegment.wc);
        
        // End of the available content: the last segment's wall-clock start plus its length in ms.
        long endTime = (long) (fraction + lastSegment.duration * 1000);
        
        Logger2.info(logTag2, "startTime " + startTime + " endTime " + endTime);
        
        // A seek at or past the live edge targets the last segment.
        if (offset >= endTime - startTime) {
            targetSegmentIndex = numSeg - 1;
            Logger2.info(logTag2, offset + " seek beyond live. set targetIndex " + targetSegmentIndex);
            return;
        }
        
        long target = startTime + offset;
        
        Logger2.info(logTag2, "target time " + target);
        
        // Walks cumulative segment ends from the program start until one reaches the target.
        // Example: with 6 s segments and offset 13000 the ends are 6000, 12000 and 18000, so i
        // becomes 2.
        for (int i=0; i<numSeg; i++) {
            startTime += (long) (((Segment) segs.get(i)).duration * 1000);
           
            Logger2.info(logTag2, i + " duration " + ((Segment) segs.get(i)).duration + " sum " + startTime);
            if (startTime >= target) {
                targetSegmentIndex = i;
                break;
            }
        }
        
        Logger2.info(logTag2, "init target index " + targetSegmentIndex);
        
        // The window ends two segments later so that it begins at the found segment; in the
        // example, index 4 gives a window of segments 2 to 4, clamped to the last segment.
        targetSegmentIndex += 2;
        if (targetSegmentIndex >= numSeg) {
            targetSegmentIndex = numSeg - 1;
        }   
        
        Logger2.info(logTag2, numSeg + " final target index " + targetSegmentIndex);
    }
    
    /**
     * Finds which stored program holds playback position offset, in ms from programStartOffset.
     * Only the current program and earlier ones are searched, backwards; the next program is
     * reported only when the current track has ended and the position is past its last segment's
     * end. With streamId 0 or no start offset yet, it returns streamId unchanged.
     */
    final int getPlayingProgramIndex(int offset)
    {
    	 int idx = streamId;
        if (streamId > 0 && programStartOffset >= 0) {
            long targetTime = offset + programStartOffset;
            
            MediaPlayerController p = getAdChannel(streamId);
            if (p == null){
                Logger2.info(logTag2, "getPlayingProgramIndex, program is null");
               // A missing current program reports index 0.
               return 0;
            }
            MediaManifest vmm = p.getTrackAt(startRate);
            
            // A position before the current program's start means playback is still in an earlier
            // program; the loop picks the program whose start is at or before the position and
            // whose successor starts after it.
            if (targetTime < p.getDuration()) {
                for (int i = streamId; i > 0; i--) {
                    if (targetTime < getAdChannel(i).getDuration() && 
                            targetTime >= getAdChannel(i - 1).getDuration()) {
                         return i - 1;
                    }
                }
                // no earlier program matches, keep the current one
                return idx;
            }
            else if (vmm != null && vmm.isEndList()) {
            	// An ended program whose last segment finishes before the position means playback
            	// has crossed into the next program.
            	float lfraction = Utils.parseTimeMillis(vmm.getLastSegment().wc);
                if (targetTime > lfraction + vmm.getLastSegment().duration * 1000) {
                    idx = streamId + 1;
                }
            }
           
            // Reached only when the position is in or past the current program; the
            // earlier-program path returns before this, leaving a pending boundary for a later
            // call.
            synchronized (this) {
                
                if (programChangePending) {
                    programChangePending = false;
                    listener.onProgramBoundary();
                }
            }
        }
        return idx;
    }
    
    /**
     * Closes an ad break after its last spliced segment: it sets gain 0 for the next logical
     * segment when getSubtitleTracks lacks that index, and it records the ad end if an ad start is
     * open. Example: wc at 60000 ms, programStartOffset 50000 and a 6 s segment give an end offset
     * of 16000.
     */
    private void appendAdOffset(StringBuilder resp, int targetIndex, Segment s, MediaPlayerController p)
    {
        if (p != null && !p.getSubtitleTracks().contains(targetIndex + 1)) {
            p.setGain(targetIndex + 1, 0);
            Logger2.info(logTag2, "add offset for logical segment" + (targetIndex + 1) + " : 0");
        }

        if (adStartTime >= 0) {
            int offset = (int) ((int) (Utils.parseTimeMillis(s.wc) - programStartOffset) + s.duration * 1000);
            media.addAdEnd(offset);
            Logger2.info(logTag2, "and add ad end times " + offset + " corresponding start time is " + adStartTime);
            // Reset so the next ad records its own start and the same end is not added twice.
            adStartTime = -1;
        }
    }
    
    /**
     * Writes the key, EXTINF and local URI lines that put segment adMediaSegIndex of child roll
     * adMediaIndex into the slot of content segment s, and remembers the pairing in segmentAdInfo.
     * Returns false without writing anything when the roll index is out of range, the roll is null
     * or the segment index exceeds the roll's segment count.
     */
    private boolean replaceSegmentWithAd(int mmIndex, int replaceport, HlsResourceType segType, StringBuilder resp, int targetIndex, Segment s, int adMediaIndex, int adMediaSegIndex)
    {
        Logger2.info(logTag2, "seg type :" + segType + " replacing " + s.sequence + " with ad " + adMediaIndex + " seg index " + adMediaSegIndex);
        
        if (adMediaIndex >= media.getChildRolls().size()){
            Logger2.error(logTag2, adMediaIndex + " adMediaIndex out of bound " + media.getChildRolls().size());
            return false;
        }
        
        RollResponse ad = (RollResponse) media.getChildRolls().get(adMediaIndex);
        
        if (ad == null) {
            Logger2.error(logTag2, "failed to replace ad - ad media is null");
            
            return false;
        }
       
        // The ad's segment count is read from the last entry of the roll's rates list.
        if ((ad.rates.size() > 0 ? (AdSegment) ad.rates.get(ad.rates.size() - 1) : null).totalSegs < adMediaSegIndex) {
            Logger2.error(logTag2, "ad seg index out of range " + (ad.rates.size() > 0 ? (AdSegment) ad.rates.get(ad.rates.size() - 1) : null).totalSegs);
            
            return false;
        }
        // Ad segments get AES-128 only for non-VTT requests on an enabled ad while the manager is
        // active. The key URI points at the local server on replaceport, and the IV is the ad
        // segment index as 32 hex digits, so segment 3 gets IV=0x followed by 31 zeros and a 3.
        if(segType != HlsResourceType.VTT && ad.enabled && active){
            resp.append("#EXT-X-KEY:METHOD=AES-128,URI=\"");
            String adMediaAESURI = "http://127.0.0.1:" + replaceport + "/" + Utils.urlEncode(ad.getName()) + "/" + String.format("%032d", sessionSeed) + "key" ;
            resp.append(adMediaAESURI + "\"");
            String hashedIVString = String.format("%032X", adMediaSegIndex);
            resp.append(",IV=0x" + hashedIVString);
            resp.append("\n");
        } else {
            resp.append("#EXT-X-KEY:METHOD=NONE\n");
        }
        
        // The content segment's duration is kept so the ad segment fills exactly the slot the
        // original held in the timeline.
        resp.append("#EXTINF:");
        resp.append(String.valueOf(s.duration));
        resp.append(",\n");
        
        String localUri = getLocalAdSegmentUri(ad, mmIndex, adMediaSegIndex, replaceport, targetIndex, segType);
        
        resp.append(localUri);
        resp.append("\n");
        

        // After the ad's last segment, a discontinuity marks the switch back to content or to the
        // next ad.
        if ((ad.rates.size() > 0 ? (AdSegment) ad.rates.get(ad.rates.size() - 1) : null).totalSegs == adMediaSegIndex) {
            resp.append("#EXT-X-DISCONTINUITY\n");
        }
        
        String segAdString = (String) segmentAdInfo.get(Integer.valueOf(s.sequence));
        
        // Only the first splice of a sequence is stored, so later rebuilds of the same window
        // repeat that choice instead of advancing the ad.
        if (segAdString == null) {
            String adInfo = "" + adMediaIndex + "|" + adMediaSegIndex;
            segmentAdInfo.put(s.sequence, adInfo);
            Logger2.info(logTag2, "put " + s.sequence + " " + adInfo);
            
        }
        
        return true;
    }
    
    /**
     * mmIndex - track index for current program
     */
    private boolean fetchVariantManifest(int mmIndex, MediaPlayerController mp)
    {
        // Returns false after reporting error 100 when the variant cannot be fetched, and also
        // when the manager was stopped meanwhile; a fetched track is stored with selectTrackAt
        // even if the stop check then returns false.
        String variantUrl = getVariantRemoteUri(mp, mmIndex); 
        
        if (variantUrl != null && variantUrl.length() != 0) {
        	variantUri = variantUrl;
        }
        
        MediaManifest vmm = fetchManifest(variantUrl, false);
        
        if (vmm == null) {
            Logger2.error(logTag2, "failed to fetch program variant manifest" + mp.getSourceUrl() + " " + mmIndex);
           listener.reportError(100, "failed to fetch program variant manifest");
            
            return false;
        }
        
        mp.selectTrackAt(vmm, mmIndex);
        
        if (stopped) {
            Logger2.info(logTag2, "in stop mode, return");
            
            return false;
        }
        
        if (media != null && media.shouldNotifyRefresh()) {
        	listener.refresh();
        }
        
        return true;
    }
    
    /**
     * Polls hasSubtitles (the ads-done flag) every 500 ms until refresh() or setStringPair() sets it. An interrupt does not
     * end the wait. Callers hold this object's lock, so other synchronized methods block
     * meanwhile; the two callbacks are not synchronized and can still release it.
     */
    private void selectStartRateIndex()
    {
        // blocks until the pending vast call reports completion or failure
        Logger2.info(logTag2, "wait for vast call to complete");
        
        while (!hasSubtitles) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ie) {
                Logger2.info(logTag2, "wait for ads is interrupted");
            }
        }
        
        Logger2.info(logTag2, "waiting for ads is over");
    }
    
    /**
     * Renders the local variant playlist for rate mmIdx as UTF-8 bytes: up to three segments
     * ending at targetSegmentIndex, spilling into the next stored program past the current one's
     * end, with ad splices, key lines and local segment URLs. After rendering it advances the
     * window on idle gaps, fixes programStartOffset on the first build, and rolls streamId forward
     * once the window has moved fully past an ended program. Returns null when nothing could be
     * rendered; the state updates still run unless the track itself is missing.
     */
    private byte[] buildVariantManifest(int mmIdx, int replaceport, MediaPlayerController p, HlsResourceType segType) throws UnsupportedEncodingException
    {
        MediaManifest vmm = p.getTrackAt(mmIdx);
        
        if (vmm == null) {
            Logger2.error(logTag2, mmIdx + "variant manifest is null for curr program");
            
            return null;
        }
        
        ArrayList mmSegs = vmm.segments;
        
        int numSegs = mmSegs.size();
        
        int startIndex;
        // The window starts two segments before its end and not below 0: an end of 2 gives
        // segments 0 to 2, an end of 5 gives 3 to 5.
        startIndex = (targetSegmentIndex - 3 + 1 > 0 ? targetSegmentIndex - 3 + 1 : 0);
       
        int endIndex = targetSegmentIndex;
        
        Logger2.info(logTag2, "mm program index " + streamId + " start " + startIndex + " end " + endIndex);
        
        byte[] variantManifest = null;
        MediaManifest mm = buildRateEntry(streamId, mmIdx);
        
        if (mm == null) {
            Logger2.error(logTag2, mmIdx + " var manifest is null");
        } else {
            ArrayList segs = mm.segments;
            int numTotal = segs.size();
            
            if (startIndex < 0) {
                Logger2.error(logTag2, startIndex + " startSegment < 0");
               
               startIndex = 0;
            }
            
            if (numTotal == 0 || startIndex >= numTotal || endIndex < startIndex) {
                Logger2.error(logTag2, numTotal + " invalid manifest request " + startIndex + " " + endIndex);
            } else {
                StringBuilder resp = new StringBuilder();
                
                resp.append("#EXTM3U\n");
                resp.append("#EXT-X-VERSION:3\n");
                // Fractional-duration playlists round the alternate target duration up to a whole
                // second, since EXT-X-TARGETDURATION takes an integer.
                if (!mm.hasFractionalDuration) {
                    resp.append("#EXT-X-TARGETDURATION:" + mm.targetDuration + "\n");
                }else{
                    resp.append("#EXT-X-TARGETDURATION:" + ((int) Math.ceil(mm.altTargetDuration)) + "\n");
                }
                boolean terminated = false;
                MediaPlayerController pc = (MediaPlayerController) adList.get(this.streamId);
                // Video programs add the remote playlist's media sequence; audio-only ones count
                // from the window start alone. mediaSequenceBase keeps the numbers rising after a
                // roll to the next program.
                if(pc.hasVideo()){
                    mediaSequenceNumber  = mm.mediaSequence + startIndex + mediaSequenceBase;
                }else{
                    mediaSequenceNumber  = startIndex + mediaSequenceBase;
                }
                Logger2.info(logTag2,"computedMediaSeqNumber:"+mediaSequenceNumber);
                
                resp.append("#EXT-X-MEDIA-SEQUENCE:" + String.valueOf(mediaSequenceNumber) +"\n");
                
                for (int j = startIndex; j <= endIndex; j++) {
                    Segment s = null;
                    
                    int idx = j;
                    int pIdx = streamId;
                    // Indexes past the current program's end are read from the next stored
                    // program: with 10 segments, j = 11 takes that program's segment 1. If it is
                    // missing or too short, the window stops early.
                    if (j >= numTotal) {
                        pIdx += 1;
                        MediaManifest pmm = buildRateEntry(pIdx, mmIdx);
                        
                        if (pmm == null || pmm.segments.size() <= j - numTotal) {
                            Logger2.info(logTag2, "skip segments - no index file for program " + pIdx + " " + j);
                            
                            break;
                        }
                        
                        s = (Segment) pmm.segments.get(j - numTotal);
                        idx = j - numTotal;
                    }
                    else {
                        s = (Segment) segs.get(j);
                        idx = j;
                    }
                    
                    // Rating 11111 is handled as a blackout: the playlist is ended here and the
                    // listener told.
                    if (s.rating == 11111){
                        Logger2.info(logTag2, "encounter stream blackout");
                        terminated = true;
                       if (listener != null) listener.onBlackout();
                        break;
                    }
                    
                    // A segment rated above maxRateIndex is blocked in the same way: the playlist
                    // ends here.
                    if (s.rating > maxRateIndex)
                    {
                        Logger2.info(logTag2, s.rating + " > rating " + maxRateIndex);
                        terminated = true;
                        if (listener != null) listener.onRatingExceeded();
                        break;
                    }
                    
                    Logger2.info(logTag2, "processing segment " + s.sequence);
                    Logger2.info(logTag2, "s.adSeg is " + s.adSeg);
                    Logger2.info(logTag2, "s has pop " + s.pop);
                    Logger2.info(logTag2, "s has pip " + s.pipEnd);
                    
                    ////////////////////// we need to replace the segment if there is an ad ////////////
                    
                    if (currentAdMedia == null) {
                        Logger2.info(logTag2, "currentAdMedia is null");
                    } else {
                        Logger2.info(logTag2, "currentAdMedia is NOT null");
                    }
                           
                    /**  current segment s has pop */
                    if (s.pop && s.adSeg != null && !failedAdSegments.contains((Integer) s.sequence)) {
                        String segAdString = (String) segmentAdInfo.get((Integer) s.sequence);
                        
                        if (segAdString != null) {
                            Logger2.info(logTag2, s.sequence + " ad string  is " + segAdString); // idx|seg
                            int separator = segAdString.indexOf("|");
                            int adMediaIndex = Integer.valueOf(segAdString.substring(0, separator)).intValue();
                            int adSegIndex = Integer.valueOf(segAdString.substring(separator + 1)).intValue();
                            
                            // A reused pop splice still opens with a discontinuity, matching the
                            // playlist the first build produced.
                            resp.append("#EXT-X-DISCONTINUITY\n");
                            
                            replaceSegmentWithAd(mmIdx, replaceport, segType, resp, idx, s, adMediaIndex, adSegIndex);
                        } else {
                            adIndex = null;
                            
                            String mediaIndexString = (String) segmentAdMap.get( (Integer) s.sequence);
                            Logger2.info(logTag2, "seg type " + segType + " mid for " +  s.sequence + " is " + mediaIndexString + ". replacing ads...");
                            
                            if (mediaIndexString == null) {
                                // The marker is stored before the request so that another build of
                                // the same window waits on it instead of requesting again.
                                segmentAdMap.put( (Integer) s.sequence,AD_ONGOING_MARKER);
                                Logger2.info(logTag2,  segType + " add " + s.sequence + " as ongoing ");
                                // New ads are detected by growth of the child roll list during the
                                // wait; the indices from before to after form the stored range.
                                int before = media.getChildRolls().size();
                                
                                Logger2.info(logTag2, segType + " vast call for pop " + s.sequence);
                                // Cleared before fetchAd so the wait below only ends on this
                                // request's completion or failure callback. Without an ad
                                // manager it is set at once and no request is made.
                                hasSubtitles = (popAdManager == null);
                                if (popAdManager != null) {
                                    popAdManager.adConfig = s.popSplice;
                                    popAdManager.fetchAd();
                                }
                                
                                selectStartRateIndex();
                                int after = media.getChildRolls().size();
                                
                                Logger2.info(logTag2, "before after " + before + " " + after);
                                if (after > before) {
                                    String adIdRange = joinRange(before, after);
                                    Logger2.info(logTag2, "ads for pop id " +  s.sequence + " is " + adIdRange);
                                    segmentAdMap.put( (Integer) s.sequence, adIdRange);
                                }
                                else {
                                    Logger2.error(logTag2, "vast call failed for physical segment " + s.sequence);
                                    
                                    failedAdSegments.add( (Integer) s.sequence);
                                    segmentAdMap.remove((Integer) s.sequence);
                                }
                               
                            }else if (mediaIndexString.equals(AD_ONGOING_MARKER)) {
                                Logger2.info(logTag2, segType + " wait for pop to complete " + s.sequence);
                                selectStartRateIndex();
                            }
                            
                            Logger2.info(logTag2, "append to segment after pop " + (Integer) s.sequence);
                            
                            String adIdRange = (String) segmentAdMap.get( (Integer) s.sequence);
                            if (adIdRange != null) {
                                // The first part of the stored range is the index of the first ad
                                // to play.
                                adMediaIds = adIdRange.split("-");
                                adIndex = new Integer(adMediaIds[0]);
                            }
                            boolean ok = false;
                            
                            // adIndex stays null, and the splice is skipped, when no range was
                            // stored because the request failed.
                            if (adIndex != null &&  adIndex.intValue() < (media.getChildRolls()).size()) {
                                currentAdMedia = (RollResponse) (media.getChildRolls()).get(adIndex.intValue());
                                // adPhase counts the current ad's segments starting from 1.
                                adPhase = 1;
                                resp.append("#EXT-X-DISCONTINUITY\n");
                                
                                ok = replaceSegmentWithAd(mmIdx, replaceport, segType, resp, idx, s, adIndex.intValue(), adPhase);
                            }
                            
                            if (ok) {
                                MediaPlayerController p1 = getAdChannel(pIdx);
                                // Marks the ad start only once a program start offset is known and
                                // getSubtitleTracks lacks this logical segment; the offset is the
                                // segment's wall-clock time minus programStartOffset.
                                if ((p1 != null) && (programStartOffset > 0) && (!p1.getSubtitleTracks().contains(idx))) {
                                    float offset = Utils.parseTimeMillis(s.wc) - programStartOffset;
                                    
                                    p1.setGain(idx, offset);
                                    Logger2.info(logTag2, "add offset and currentAdStartTime for logical seg " + idx + " : " + offset);
                                    adStartTime = (int) offset;
                                    media.addAdStart(adStartTime);
                                }
                                
                                Logger2.info(logTag2, adPhase + " is curAdSegIdx and total seg is " + (currentAdMedia.rates.size() > 0 ? (AdSegment) currentAdMedia.rates.get(currentAdMedia.rates.size() - 1) : null).totalSegs);
                                
                                // A one-segment ad is already complete, so its end is recorded on
                                // this same segment.
                                if (adPhase >= (currentAdMedia.rates.size() > 0 ? (AdSegment) currentAdMedia.rates.get(currentAdMedia.rates.size() - 1) : null).totalSegs) {
                                    appendAdOffset(resp, idx, s, p1);
                                }
                            } else {
                                // A failed splice is remembered so this sequence is not retried,
                                // and the ad break is dropped.
                                failedAdSegments.add((Integer) s.sequence);
                                segmentAdMap.remove((Integer) s.sequence);
                                currentAdMedia = null;
                                Logger2.info(logTag2, "set currentAdMedia to null - replacement failed");
                            }
                        }
                        
                    } else if (s.adSeg != null && !s.pipEnd && currentAdMedia != null) {
                        Logger2.info(logTag2, "continue appending to segment " + s.sequence) ;
                        String segAdString = (String) segmentAdInfo.get((Integer) s.sequence);
                        if (segAdString != null) {
                            // idx|segment
                            Logger2.info(logTag2, s.sequence + " ad string now is " + segAdString);
                            int separator = segAdString.indexOf("|");
                            int adMediaIndex = Integer.valueOf(segAdString.substring(0, separator)).intValue();
                            int adSegIndex = Integer.valueOf(segAdString.substring(separator + 1)).intValue();
                            
                            replaceSegmentWithAd(mmIdx, replaceport, segType, resp, idx, s, adMediaIndex, adSegIndex);
                        } else {
                            adPhase += 1;
                            
                            boolean ok;
                            
                            // adPhase past the ad's segment count means this ad is done;
                            // advanceAdMedia chooses what follows, and a null currentAdMedia ends
                            // the break.
                            if (adPhase > (currentAdMedia.rates.size() > 0 ? (AdSegment) currentAdMedia.rates.get(currentAdMedia.rates.size() - 1) : null).totalSegs) {
                                advanceAdMedia();
                                if (currentAdMedia != null) {
                                    adStartTime = (int) (Utils.parseTimeMillis(s.wc) - programStartOffset);
                                    media.addAdStart(adStartTime);
                                    Logger2.info(logTag2, "now add ad start time " + adStartTime);
                                    
                                    ok = replaceSegmentWithAd(mmIdx, replaceport, segType, resp, idx, s, adIndex.intValue(), adPhase);
                                }
                                else {
                                    ok = false;
                                }
                            } else {
                                ok = replaceSegmentWithAd(mmIdx, replaceport, segType, resp, idx, s, adIndex.intValue(), adPhase);
                            }
                            
                            MediaPlayerController p1 = getAdChannel(pIdx);
                            if (ok) {
                                Logger2.info(logTag2, adPhase + " is now curAdSegIdx and total seg is " + (currentAdMedia.rates.size() > 0 ? (AdSegment) currentAdMedia.rates.get(currentAdMedia.rates.size() - 1) : null).totalSegs);
                                
                                if (adPhase >= (currentAdMedia.rates.size() > 0 ? (AdSegment) currentAdMedia.rates.get(currentAdMedia.rates.size() - 1) : null).totalSegs) {
                                    appendAdOffset(resp, idx, s, p1);
                                }
                            } else {
                                // When splicing fails mid-break the break is closed: gain 0 is set
                                // for this segment, any open ad start gets its end at this
                                // segment's start time, and a discontinuity returns to content.
                                if ((p1 != null) && (!p1.getSubtitleTracks().contains(idx))) {
                                    p1.setGain(idx, 0);
                                    Logger2.info(logTag2, "add offset for logical segment" + idx + " : 0");
                                }
                            
                                if (adStartTime >= 0) {
                                    int offset = (int) (Utils.parseTimeMillis(s.wc) - programStartOffset);
                                    media.addAdEnd(offset);
                                    Logger2.info(logTag2, "we add ad end time " + offset + " for start time " + "at " + adStartTime);
                                    adStartTime = -1;
                                    
                                    resp.append("#EXT-X-DISCONTINUITY\n");
                                }
                                
                                currentAdMedia = null;
                                Logger2.info(logTag2, "set currentAdMedia to null now - cannot replace ad");
                            }
                        }
                    } else {
                        // Content segments: a break end gets a discontinuity first, then key,
                        // EXTINF and URL lines from the remote segment.
                        if (s.pipEnd) {
                            resp.append("#EXT-X-DISCONTINUITY\n");
                        }
                        
                        Logger2.info(logTag2, "process original segment " + s.sequence);
                        
                        if(segType != HlsResourceType.VTT && active){
                            if (s.key != null) {
                                SegmentKey k = s.key;
                                String keyUri = k.uri;
                                // Key URIs carry port 8080 as written; when the base port differs,
                                // that text is replaced with replaceport.
                                if (basePort != 8080) {
                                    keyUri = keyUri.replace("8080", String.valueOf(replaceport));
                                }
                                // With key rotation the key id is passed along, so each rotated
                                // key gets its own local URI.
                                if(media.getRotationInterval() > 0){
                                    resp.append("#EXT-X-KEY:METHOD=" + k.method + ",URI=\"" + getSegmentKeyUri(keyUri,k.keyId) +"\"");
                                }else{
                                    resp.append("#EXT-X-KEY:METHOD=" + k.method + ",URI=\"" + getSegmentKeyUri(keyUri,null) +"\"" );
                                }
                                if(k.iv != null){
                                    resp.append(",IV=" + k.iv );
                                } else{
                                    // Without an explicit IV, the segment's sequence number
                                    // written as 32 hex digits serves as the IV.
                                    String hashedIVString = String.format("%032X", s.sequence);
                                    resp.append(",IV=0x" + hashedIVString);
                                }
                                resp.append("\n");
                            }else{
                                resp.append("#EXT-X-KEY:METHOD=NONE\n");
                            }
                        }
                        resp.append("#EXTINF:" + s.duration + ",");
                        if(s.extra != null){
                        	resp.append(s.extra);
                        }
                        resp.append("\n");
                        resp.append(getSegmentUrl(pIdx, s, mmIdx, idx, replaceport, segType) + "\n");
                        
                    }
                }
                
                // ENDLIST is added only when a blackout or the rating limit cut the window short.
                if (terminated) {
                    resp.append("#EXT-X-ENDLIST\n");
                }
                
                Logger2.info(logTag2, "variant manifest\n" + resp.toString());
                
                variantManifest = resp.toString().getBytes("UTF-8");
            }
        }
        
        long now = System.currentTimeMillis();
        
        if (lastManifestTime == -1){
            lastManifestTime = now;
        }
        
        long interval = now - lastManifestTime;
        // Each build more than 900 ms after the previous one moves the window one segment forward,
        // which is how the served live edge advances; a build with lastManifestTime at -1 measures
        // a zero gap and does not advance.
        if (!paused && interval > IDLE_THRESHOLD_MILLIS) {
            targetSegmentIndex += 1;
            Logger2.info(logTag2, "time passed " + interval + ". increate targetIndex to " + targetSegmentIndex);
            
        }
        lastManifestTime = now;
        
        // The first build of a program fixes programStartOffset at the wall-clock time of the
        // window's first segment.
        if(programStartOffset < 0){
            Segment segment = vmm.getSegment(startIndex);
            
            if(segment != null){
            programStartOffset = Utils.parseTimeMillis(segment.wc);
            }
        }
            
        // When the program has ended and the window end reaches numSegs + 2, the window start
        // equals numSegs, so every listed segment comes from the next program. The code then rolls
        // streamId forward and rebases the window: with 10 segments an end of 12 becomes 2, and
        // for video with remote media sequence 100 the base grows by 110.
        if(p.getTrackAt(mmIdx).isEndList() && targetSegmentIndex == numSegs + 3 - 1){
            if(p.hasVideo()){
                mediaSequenceBase += vmm.mediaSequence + p.getTrackAt(mmIdx).segments.size();
            }else{
                mediaSequenceBase +=   p.getTrackAt(mmIdx).segments.size();
            }
            Logger2.info(logTag2, "advance program index to next program, base:"+mediaSequenceBase);
            streamId ++;
            targetSegmentIndex -= numSegs;
            synchronized (this) {
                // Set under the lock and consumed once in getPlayingProgramIndex, which then fires
                // onProgramBoundary.
                programChangePending = true;
            }
         }
        
        return variantManifest;
    }
    
    /**
     * @return null if some problem is encountered
     */
    @Override
    public final synchronized byte[] getBytesRange(int mmIdx, int replaceport, HlsResourceType segType) throws UnsupportedEncodingException
    {   
        // Entry point for variant playlist requests at rate mmIdx. It first makes sure the right
        // remote variant is loaded, refetching live playlists on every call and preparing the next
        // program when the window has run past an ended one, then applies a pending seek and
        // renders the playlist for the current program. Returns null on range errors or failed
        // fetches.
        Logger2.info(logTag2, "target index " + targetSegmentIndex);
        Logger2.info(logTag2, "program index " + streamId);
        Logger2.info(logTag2, "total programs " + adList.size());
        variantUri = null;  //reset variant
        
        if (adList == null || adList.size() <= streamId) {
            Logger2.error(logTag2, "curProgramIndex " + streamId + " is out of range");
            listener.reportError(100, "failed to get variant manifest");
            
            return null;
        }
        
        boolean updateMM = false;
        
        MediaPlayerController mp = (MediaPlayerController) adList.get(streamId);
        // A rate change forces a fetch at the new rate and makes it the new startRate; the refetch
        // further down is then skipped for this call.
        boolean needNewProgram = (startRate != mmIdx);
        
        if (needNewProgram) {
            Logger2.info(logTag2, "bit rate switched, update new rate manifest");
            if (fetchVariantManifest(mmIdx, mp)) {
                startRate = mmIdx;
            } else {
                return null;
            }
        }
        
        MediaManifest vmm = mp.getTrackAt(mmIdx);
        // Live playlists have no ENDLIST and are refetched on each request so that new segments
        // show up.
        if (vmm == null || !vmm.isEndList()){
            if (!needNewProgram) updateMM = true;
            Logger2.info(logTag2, "manifest is null or has no endlist " + mmIdx);
            
        }else {
            
            // An ended program whose window has reached or passed its last segment needs the next
            // program's playlist for the spill-over in buildVariantManifest.
            if (vmm.isEndList() && targetSegmentIndex >= vmm.segments.size() && vmm.programInfo.next != null) {
                if (streamId == adList.size() - 1) {
                    
                    ProgramInfo pinfo = vmm.programInfo.next;
                    String path = pinfo.start;
                    String mediaName = pinfo.end;
                    String url = Utils.replaceStartEnd(media.buildManifestUrl(), path, mediaName);
                    if (url != null) {
                        Logger2.info(logTag2, "adding new next program " + url);
                        MediaSource segment = new MediaSource(url);
                        if (prepareProgram(segment, false) == 0) {
                            adList.add(segment);
                            updateMM = true;
                            Logger2.info(logTag2, "added next program and set fetchNew to true");
                            // With external entitlement, the next program's ad data is loaded now
                            // and cached by its muid, but only when load returns 0.
                            if(media.externalEntitlement){
                                // load the ad data of the next program and cache it by its muid
                                String muid = vmm.programInfo.next.muid;
                                AdVastLoader avl = new AdVastLoader(imcConfig, drm, rateLimit, media, manifestToken, media.selectionMode);
                                boolean vastSuccess = avl.load(0, muid) == 0;
                                if(vastSuccess){
                                    valueCache.put(muid, avl.entitlement);
                                }
                            }
                            // The refetch below then loads the next program's variant instead of
                            // the current one's.
                            mp = segment;
                        }
                        else {
                            Logger2.info(logTag2, "not able to prepare for next program");
                            mp = segment;
                        }
                    } 
                } else {
                    // A next program already stored only needs its playlist refetched if it is
                    // missing or still live.
                    mp = getAdChannel(streamId + 1);
                    MediaManifest nvmm = mp.getTrackAt(startRate); // get rateIndex program 
                    if (nvmm == null || !nvmm.isEndList()) {
                        updateMM = true;
                    }
                }
            }
        }
        
        Logger2.info(logTag2, "need fetch new index " + updateMM);
        
        if (updateMM) {
           Logger2.info(logTag2, "downloading manifest rate index " + mmIdx);
            
            if (!fetchVariantManifest(mmIdx, mp)) {
                return null;
            }
        }
        if (adList == null || adList.size() <= streamId) {
            
            return null;
        }
        
        MediaPlayerController p = (MediaPlayerController) adList.get(streamId);
        
        // A pending seek is applied before rendering, so this very playlist starts at the seek
        // target.
        if (pendingSeekPosition > 0) {
            Logger2.info(logTag2,"This is a seek inside program from pure live");
            computeSeekTargetIndex(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
        
        // The playlist is rendered for the program at streamId, even when mp pointed at the next
        // program for the refetch.
        byte[] variantManifest =  buildVariantManifest(mmIdx, replaceport, p, segType);
        
        return variantManifest;
    }
    
    /**
     * Starts a new thread running a CdnSeekToSegmentTask for this manager, so the call returns at
     * once.
     */
    @Override
    public final void setRange(int index, int timeOffset)
    {
        new Thread(new CdnSeekToSegmentTask(this, timeOffset, index)).start();
    }
    
    /**
     * Builds the local master manifest of the current program.
     *
     * @return null if some problem is encountered.
     */
    @Override
    public final byte[] getBytesAt(int replaceport) throws UnsupportedEncodingException
    {
    
        // The current program's master manifest is fetched on first use and kept on its source; a
        // manifest with no streams or an empty conversion gives null, otherwise the local master
        // comes from convertToLocalMasterManifest with replaceport.
        Logger2.info(logTag2,"getMasterManifest is called for GenericHLSLive");
        MediaPlayerController mp = (MediaPlayerController) adList.get(streamId);
        if (mp == null) {
            Logger2.error(logTag2,"getMasterManifest failed as program is null");
            return null;
        }
        Logger2.info(logTag2,"getMasterManifest is called for program " );
        StringBuilder resp = new StringBuilder();
        if (mp == null) {
            Logger2.error(logTag2, "cannot get master manifest - program is null");
            return null;
        }
        
        if (null == mp.getActiveTrack()){
            MediaManifest mm = fetchManifest(mp.getSourcePath(), false);
            if (mm != null) {
                mp.setManifest(mm);
            }
            else {
            	Logger2.error(logTag2, "failed to fetch master manifest - null");
                return null;
            }
        }
        MediaManifest mmManifest = mp.getActiveTrack();
        if (mmManifest != null) {
            if (mmManifest.getStreams().size() == 0)
                {return null;}
            
            String lUri = super.convertToLocalMasterManifest(mmManifest, replaceport);
            if (lUri != null && lUri.length() > 0) {
            	resp.append(lUri);
            }
         }
        if (resp != null && resp.length() > 0) {
            return resp.toString().getBytes("UTF-8");
        }
        else {
        	Logger2.error(logTag2, "local master manifest is null");
            return null;
        }
    }

    /**
     * Returns the variant URI recorded during the latest getBytesRange, or an empty string when
     * none was recorded after its reset.
     */
    @Override
    public final String getFallbackManifestUrl() {
        return (variantUri != null ? variantUri : "");
    }
    

    @Override
    public final int getCount()
    {
        return 0;
    }

    @Override
    public final boolean isOpen()
    {
        return false;
    }

    /**
     * Tells whether playback can move on to a following program. Only at or past the last stored
     * program is anything checked: the answer is false when the index is that last program and its
     * startRate track is still live, or when the track's next-program info, its start or its end
     * is missing.
     */
    @Override
    public final boolean isIndexValid(int timestamp)
    {
        boolean exist = true;
        
        int index = getPlayingProgramIndex(timestamp);
        if (index >= adList.size() - 1) {
            MediaManifest tm = buildRateEntry(Math.min(index, adList.size() - 1), startRate);
            
            if (!tm.isEndList() && index == adList.size() - 1 || tm.programInfo.next == null || tm.programInfo.next.start == null || tm.programInfo.next.end == null) {
                exist = false;
            }
        }
        
        return exist;
    }
    
    /**
     * Starts a NextProgramTask on a new thread with the given position.
     */
    @Override
    public final void setSpeed(int playbackPosition)
    {
        new Thread(new NextProgramTask(this, playbackPosition)).start();
    }
    
    /**
     * Returns the stored track at rateIndex of program index, or null when the program index is
     * out of range or rateIndex is negative; callers also treat a null track from getTrackAt as
     * not loaded.
     */
    protected final MediaManifest buildRateEntry(int index, int rateIndex)
    {
        int numPrograms = adList.size();

        if (index < 0 || index >= numPrograms || rateIndex < 0 ) {
            return null;
        }
        
        MediaPlayerController p = (MediaPlayerController) adList.get(index);
        
        
        return p.getTrackAt(rateIndex);
    }

    /**
     * Tells whether a previous program can be reached: for the first program (index 0 or below)
     * this needs complete prev info on its startRate track, and any later program gives true.
     */
    @Override
    public final boolean isFlagSet(int timestamp)
    {
        boolean exist = true;
        
        int index = getPlayingProgramIndex(timestamp);
        if (index <= 0) {
            MediaManifest tm = buildRateEntry(index, startRate);
            
            if (tm.programInfo.prev == null || tm.programInfo.prev.start == null || tm.programInfo.prev.end == null) {
                exist = false;
            }
            else {
                exist = true;
            }
        }
        
        return exist;
    }
    
    /**
     * Starts a PrevProgramTask on a new thread with the given position.
     */
    @Override
    public final void setBitrateIndex(int playbackPosition)
    {
        new Thread(new PrevProgramTask(this, playbackPosition)).start();
    }
    
    /**
     * Converts a position offset, in ms from programStartOffset, into a position within the
     * program playing there by subtracting that program's start time. Example: programStartOffset
     * 1000000, offset 30000 and a program start of 1020000 give 10000. Returns 0 until
     * programStartOffset is known or when that program is missing.
     */
    @Override
    public final long getTimestamp(int offset)
    {
        long ret = 0;
        
        Logger2.info(logTag2, programStartOffset + " get video position called with " + offset);
        int index = getPlayingProgramIndex(offset);
        
        MediaPlayerController p = getAdChannel(index);
        Logger2.info(logTag2, index + " p is null " + (p == null));
        
        if (p != null && programStartOffset >=0) {
            Logger2.info(logTag2, "p startTime " + p.getDuration());
            ret = offset + programStartOffset - p.getDuration();
            // fetch next program entitlement.. 
            if (media.externalEntitlement) {
                MediaManifest pm = p.getTrackAt(startRate);
                if (pm != null) {
                    if (pm.programInfo != null) {
                        long duration = pm.programInfo.duration;
                        long remains = Math.max(duration-ret, 0);
                        // Near the program's end, the next program's entitlement is fetched once
                        // per muid: putInteger marks it as in progress so later calls skip it, and
                        // EntitleTask is scheduled after a random delay below 75% of the remaining
                        // time. With 800 ms remaining the delay is under 600 ms, and the task gets
                        // the rest.
                        if (remains < ENTITLE_WINDOW_MILLIS) {
                            ProgramInfo pinfo = p.getTrackAt(startRate).programInfo.next;
                            if (pinfo != null) {
                                String muid = pinfo.muid;
                                if (muid != null) {
                                    if (!(getCachedValue(muid) != null || getCachedInteger(muid) != null)) {
                                        Logger2.info(logTag2, "fetching entitle for next program " + muid);
                                        putInteger(muid, Integer.valueOf(1));
                                        long randomDelay = (long)((remains * 0.75) * Math.random()); // 75% in worst case
                                        EntitleTask entitle = new EntitleTask(this, pinfo.muid, remains-randomDelay);
                                        timer.schedule(entitle, randomDelay);
                                    }
                                }
                            }
                            else {
                                Logger2.error(logTag2, "no next program to fetch entitle for");
                            }
                        } else {
                            Logger2.info(logTag2, "mm.getProgram() is null");
                        }
                    }
                }else{
                    Logger2.info(logTag2, "Program :"+p+ " variant manifest is nullfor rateIndex " +startRate);
                }
            }
        }
        Logger2.info(logTag2, "return video position " + ret);
        return ret;
    }

    /**
     * Returns the source URL that close() last stored, or null before any close call.
     */
    @Override
    public final String getPort()
    {
        return programMuid;
    }

    /**
     * Duration in ms of the program playing at offset, at rate startRate. An ended program gives
     * programInfo.duration when positive, else its last segment's end minus the program start; a
     * live one reaches only the start of the segment three from the end, so the reported edge
     * trails the newest segments. Returns 0 when the program or its segments are missing.
     */
    @Override
    public final long getOffsetAt(int offset)
    {
        Logger2.info(logTag2, "get video duration called");
        final int index = getPlayingProgramIndex(offset);
        final MediaPlayerController p = getAdChannel(index);
        if (p != null) {
            long duration = 0;
            MediaManifest mm = p.getTrackAt(startRate);
            
            if (mm != null && mm.segments.size() > 0) {
                if (mm.isEndList()) {
                    if (mm.programInfo.duration > 0)
                        {duration = (long)mm.programInfo.duration;}
                    else
                    {
                        long vodDuration = (long)(Utils.parseTimeMillis(mm.getLastSegment().wc) - p.getDuration() + mm.getLastSegment().duration * 1000);
                        duration = vodDuration;
                    }
                }
                else {
                    // back off by 3 segments
                    int range = mm.segments.size() - 3;
                    
                    if (range<0) {
                    	range = 0;
                    }
                    duration = Utils.parseTimeMillis(mm.getSegment(range).wc) - p.getDuration();
                }
            }
            return duration;
        }
        else {
            return 0;
        }
    }

    @Override
    public final void close()
    {
        // Stores the current program's source URL in programMuid and tells the listener the
        // program changed.
        MediaPlayerController p = (MediaPlayerController) adList.get(streamId);
        if (p != null) {
            programMuid = p.getSourceUrl();
            Logger2.info(logTag2,"program is changed to: " + programMuid);
            listener.onProgramHasChanged(programMuid);
        }
        else {
            Logger2.info(logTag2, "updateProgramMUID(), program is null");
        }
    }

    @Override
    public final void initialize()
    {
        // Stops the abort timer, empties and drops the ad map and failed-segment list, then runs
        // the superclass initialize; the dropped fields stay null afterwards.
        stopAbortTimer();
                
        if (segmentAdMap != null) {
            segmentAdMap.clear();
            segmentAdMap = null;
        }
        
        if (failedAdSegments != null) {
            failedAdSegments.clear();
            failedAdSegments = null;
        }
        
        programRateCounts = null;
        
        super.initialize();
    }

    @Override
    public final void pause()
    {
        // Freezes the idle-based advance of the playlist window until resume.
        paused = true;
    }

    @Override
    public final void resume()
    {
        paused = false;
    }

    @Override
    public final float getRatio(int timestamp, int index)
    {
        // Loads segmentStarts and segmentOffsets from the subtitle and audio track lists of
        // program index, then delegates to the superclass with index -1; returns 0 when that
        // program is missing.
        MediaPlayerController p = getAdChannel(index);
        if (p == null) {
            return 0F;
        }
        
        segmentStarts = p.getSubtitleTracks();
        segmentOffsets = p.getAudioTracks();
        
        return super.getRatio(timestamp, -1);
    }

    @Override
    public final void setStateHandler(String msg, VastParser state)
    {
    	// Forwards unchanged to the listener.
    	listener.setStateHandler(msg, state);
    }

    @Override
    public final String buildUrl(int index, String node, String ingress, int rateIndex, int mediaIndex, int segNum, HlsResourceType segType)
    {
        Logger2.info(logTag2,rateIndex + " getRemoteSegmentUri is called " +segNum );
        
        // Returns the remote URL stored for segment segNum of program index at rateIndex; gives
        // null for an out-of-range program or segment number, or for a missing track.
        if (index < 0 || index >= adList.size()) {
            Logger2.error(logTag2,index + " programIndex out of bound " + adList.size());
            
            return null;
        }

        MediaManifest mm = ((MediaPlayerController) adList.get(index)).getTrackAt(rateIndex);
        
        if (mm == null) {
            Logger2.error(logTag2, "cannot get remote seg url - manifest is null");
            return null;
        }
        
        ArrayList segs = mm.segments;
        
        Logger2.info(logTag2, "number of segs " + segs.size());
        
        if ((segNum >= segs.size()) || (segNum < 0)){
            Logger2.error(logTag2, "logical seg number is out of range");
            return null;
        }
        
        Segment s = (Segment) segs.get(segNum);
        
        Logger2.info(logTag2, "remote segment url is " + s.url);
        
        
        return s.url;
    }
    
    //
    // ad callback
    //
    @Override
    public final void refresh() {
        // Completion callback from the ads controller; together with setStringPair and the reset
        // before each request, these are the only writes of the flag the ad wait polls.
        Logger2.info(logTag2,"ads complete");
        hasSubtitles = true;
    }

    @Override
    public final void setStringPair(String key, String value) {
        // Failure callback; it also ends the ad wait, and the waiting build then checks whether
        // child rolls were added to tell success from failure.
        Logger2.info(logTag2,"ads failed");
        //Ad call failed- release the lock and proceed.
        hasSubtitles = true;
    }

}
