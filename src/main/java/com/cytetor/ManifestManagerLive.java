/*
 * Serves a live HLS stream as a chain of programs. For each request it builds a small local
 * variant playlist from the program's remote playlist, splicing in ad segments where pop (splice)
 * markers appear. getBytesRangeWithFlags decides which playlist to refetch through
 * fetchManifestWithRetry, which switches CDNs on failure. updateProgramSegments then extends the
 * program's local entry list by up to three source segments, and buildVariantManifestForProgram
 * renders a three-entry window ending at targetIndex. Ad handling blocks until the ad callbacks
 * set vastDone or hasSubtitles, and seeks or program changes reset epochStartMs,
 * mediaSequenceBase, nextCdnSegIndex, targetIndex and the pure-live flag.
 */
package com.cytetor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

/**
 * Registers itself as the ads controller's listener in the constructor. Ad results therefore
 * arrive through the overridden callbacks setStateHandler, setStringPair and refresh, which
 * release the wait loops that updateProgramSegments blocks in while an ad break is being decided.
 */
public final class ManifestManagerLive extends ManifestManager implements MediaPlayerController {
    /**
     * Set by pause and cleared by resume. While it is set, buildVariantManifestForProgram keeps
     * targetIndex where it is, so the three-entry window stops sliding.
     */
    private boolean paused;
    /**
     * True while playback follows the live edge; isOpen reads it. When it is true and
     * nextCdnSegIndex is -1, an empty local list is seeded from the last three source segments
     * instead of from nextCdnSegIndex.
     */
    private boolean pureLive;
    /**
     * Raised when buildVariantManifestForProgram moves streamId on to the next program.
     * getPlayingProgramIndex consumes it once and then calls listener.onProgramBoundary.
     */
    private boolean programBoundaryPending;
    int seekIndex;
    /**
     * Counts CDN switches that land back on the CDN index recorded in retryBaseline when the fetch
     * began. Above 3, each attempt first waits 5 seconds; above 6, the fetch gives up.
     */
    private int retryCount;
    private int retryBaseline;
    /**
     * True from an accepted pop segment until a pip-end segment arrives or the counted ad time
     * passes vastDurationSec. While it is true, source segments get no local entries because ad
     * entries stand in for them.
     */
    boolean inAdReplacement;
    /**
     * Length of the current ad break in seconds. It comes from the splice's totalDuration or, when
     * that is zero, from the summed roll durations, and adAccumulator is compared against it.
     */
    private float vastDurationSec;
    /**
     * Seconds of source media counted since the current pop segment. It restarts at each pop and
     * is zeroed whenever a break is rejected.
     */
    private float adAccumulator;
    private volatile boolean vastDone;   // to block following requests until current vastdone
    private boolean manifestStale;
    /**
     * Position in milliseconds, measured from epochStartMs, where the next ad entry starts. It is
     * passed to media.addAdStart, media.addAdEnd and program.setGain.
     */
    private int adTimelineOffset;
    /**
     * Wall-clock time in ms of the first source segment placed in the local list, or -1 until set.
     * It is reset to -1 on a program change and on seek to live.
     */
    long epochStartMs;
    /**
     * Media sequence of the first local entry, set once per program from manifest.mediaSequence
     * plus the first source index placed; -1 means not yet set.
     */
    int mediaSequenceBase;
    /**
     * Time of the previous buildVariantManifestForProgram call, or -1 after a reset, used to
     * decide whether the window should advance.
     */
    long lastSegmentTime;
    /**
     * Maps a pop segment's sequence to "ON_GOING" while its ad request runs, then to the roll
     * range string from joinRange once the break is accepted. The entry is removed when the break
     * fails.
     */
    private Hashtable adStates;
    private ArrayList failedAdIds; //used when ads is not matching the timeline
    private VastParser vastResponse;
    private AdsController adRollCaller;
    private String currentProgramMuid;// to determine if the muid is same/ new
    /**
     * Index in the source manifest's segment list where the next update continues. A value of -1
     * means start at the live edge; it becomes 0 after a program ended and on moving to the next
     * program.
     */
    int nextCdnSegIndex;
    /**
     * Last local-list entry of the three-entry window. It starts at 2, so the first window covers
     * entries 0 to 2.
     */
    int targetIndex;
    /**
     * Holds the id of the thread that constructed the object, not of later callers.
     */
    String logTag = "ManifestManagerLive-Thread:" + Thread.currentThread().getId();

    public ManifestManagerLive(RollResponse setup, String manifestSize, int cap, int baseIndex, AdsController controller) {
        super(setup, manifestSize, cap, baseIndex);
        vastDone = false;
        adRollCaller = controller;
        // Without a controller, updateProgramSegments writes only placeholder entries and never
        // starts an ad request.
        if (adRollCaller != null) {
            adRollCaller.listener = this;
        }
        // Program 0 is the variant for cap; getCount fetches it later.
        adList.add(new ProgramImpl(getVariantUri(cap)));
        adStates = new Hashtable();
        failedAdIds = new ArrayList();
        pureLive = true;
        // The -1 values mark "unknown" and are filled by the first updateProgramSegments and
        // buildVariantManifestForProgram calls.
        epochStartMs = -1;
        mediaSequenceBase = -1;
        lastSegmentTime = -1;
        adIndex = -1;
        adPhase = -1;
        nextCdnSegIndex = -1;
        // With targetIndex 2 the first rendered window is entries 0 to 2.
        targetIndex = 2;
    }

    /**
     * Fetches and validates program 0 without loading an entitlement. On success it records the
     * program's muid so close() can tell when playback moves to a different program. Returns 0 on
     * success and 100 otherwise.
     */
    @Override
    public final int getCount() {    //first program
        CytetorLog.debug(logTag, "prepare program 0");
        int setup = fetchAndValidate(getAdChannel(0), false);
        if (setup == 0) {
            MediaPlayerController ah = getAdChannel(0);
            if (ah == null) {
                return setup;
            }

            currentProgramMuid = ah.getMuid();
            CytetorLog.debug(logTag, "startProgram is " + currentProgramMuid);
        }
        return setup;
    }

    /**
     * Same as getBytesRangeWithFlags with audioIndex -1.
     */
    @Override
    public final synchronized byte[] getBytesRange(int rateIndex, int port, HlsResourceType type)
            throws UnsupportedEncodingException {
        return getBytesRangeWithFlags(rateIndex, port, type, -1);
    }

    /**
     * Chooses which playlist to refetch, extends that program's local list, then renders the
     * window of the program at streamId. When the current program has ended and the window has
     * moved past its last entry, the next program is created or fetched so the window can run on
     * into it. Returns null when stopped, on a failed fetch, or when streamId lies outside adList.
     */
    @Override
    public final synchronized byte[] getBytesRangeWithFlags(int rateIndex, int port, HlsResourceType type, int audioIndex) throws
UnsupportedEncodingException {
        CytetorLog.debug(this.logTag, "target index " + this.targetIndex);
        CytetorLog.debug(this.logTag, "program index " + this.streamId);
        CytetorLog.debug(this.logTag, "total programs " + this.adList.size());
        if(this.stopped) {
            CytetorLog.debug(this.logTag, "ignore getVariantManifest - AMC already in stopped state");
            return null;
        } else {
            boolean needFetch = false;
            MediaPlayerController program;
            MediaManifest manifest;
            // Only proceeds when streamId points inside adList; otherwise it falls through to null
            // at the end.
            if(this.adList != null && this.adList.size() > this.streamId) {
                program = (MediaPlayerController)this.adList.get(this.streamId);
                manifest = program.getCurrentTrack();
                // Refetch when there is no manifest yet, or when the program is not playing and
                // its playlist has not ended.
                if(manifest == null || !program.isPlaying() && !manifest.isEndList()) {
                    CytetorLog.debug(this.logTag, "mm is null or not fresh and no endlist");
                    needFetch = true;
                } else if(manifest.isEndList() && program.hasAudio() && this.targetIndex >= program.getChapters().size() && manifest.programInfo.next != null) {
                    // The current program is the last stored one, so a new program is built from
                    // the next-program URI.
                    if(this.streamId == this.adList.size() - 1) {
                        int rate = this.startRate;
                        CytetorLog.debug(this.logTag, "cur program index " + this.streamId);
                        MediaPlayerController current = this.getAdChannel(this.streamId);
                        ProgramInfo nextInfo = null;
                        String nextUri;
                        if(current != null) {
                            nextInfo = current.getTimedText();
                        }

                        if(current != null && nextInfo != null && nextInfo.uri != null) {
                            nextUri = nextInfo.uri;
                            int lastSlash = nextUri.lastIndexOf("/");
                            int prevlastSlash = -1;
                            if(lastSlash > 0) {
                                prevlastSlash = nextUri.lastIndexOf(47, lastSlash - 1);
                            }

                            if(lastSlash > 0 && prevlastSlash > 0) {
                                int nameStart = prevlastSlash + 1;
                                nextUri = nextUri.substring(0, nameStart) + this.mediaNames[rate] + nextUri.substring(lastSlash);
                                CytetorLog.debug(this.logTag, "next program uri " + nextUri);
                            } else {
                                CytetorLog.error(this.logTag, "next program uri is malformatted " + nextUri);
                            }
                        } else {
                            CytetorLog.error(this.logTag, "next program or its uri is null");
                            nextUri = null;
                        }

                        if(nextUri != null) {
                            CytetorLog.debug(this.logTag, "adding new program");
                            program = new ProgramImpl(nextUri);
                            this.adList.add(program);
                            // With external entitlement, the next program's entitlement is loaded
                            // now and cached under its muid. A failed load leaves the cache as it
                            // was and does not stop the switch.
                            if(this.media.externalEntitlement) {
                                String nextMuid = manifest.programInfo.next.muid;
                                AdVastLoader loader = new AdVastLoader(this.imcConfig, this.drm, this.rateLimit, this.media, this.manifestToken, this.media.selectionMode);
                                if(loader.load(0, nextMuid) == 0) {
                                    this.valueCache.put(nextMuid, loader.entitlement);
                                }
                            }

                            needFetch = true;
                        } else {
                            needFetch = false;
                        }
                    } else {
                        // A following program is already stored. Fetch it when it has no playlist
                        // yet, or when it is not playing and has not ended.
                        CytetorLog.debug(this.logTag, "dl next program");
                        program = this.getAdChannel(this.streamId + 1);
                        MediaManifest nextManifest = program.getCurrentTrack();
                        if(nextManifest == null || !nextManifest.isEndList() && !program.isPlaying()) {
                            needFetch = true;
                        }
                    }
                }

                CytetorLog.debug(this.logTag, "need fetch new index " + needFetch);
                if(needFetch) {
                    // program may be the next program here rather than the one at streamId.
                    // stopped is checked afterwards because a stop during the request can still
                    // return 0.
                    int fetchResult = this.fetchManifest(program, this.startRate, manifest != null);
                    if(this.stopped) {
                        return null;
                    }

                    // A successful fetch may ask the listener to refresh, depending on
                    // media.shouldNotifyRefresh.
                    if(fetchResult == 0) {
                        CytetorLog.debug(this.logTag, "total mm segments " + (program.getCurrentTrack() != null ? program.getCurrentTrack().segments.size() : 0));
                        if(this.media != null && this.media.shouldNotifyRefresh()) {
                            this.listener.refresh();
                        }
                    } else if(fetchResult == 100) {
                        String message = "fail fetchingManifest for program : " + program.getMuid();
                        CytetorLog.error(this.logTag, message);
                        this.listener.onError(fetchResult, message);
                        return null;
                    }
                }

                // Extends the local list of whichever program was fetched, then renders the window
                // of the program at streamId. updateProgramSegments returns at once for a program
                // whose end segment is already in.
                this.updateProgramSegments(program);
                return this.adList != null && this.adList.size() > this.streamId?this.buildVariantManifestForProgram(rateIndex, port, (MediaPlayerController)this.adList.get(this.streamId), type, audioIndex):null;
            }
            return null;
        }
    }

    /**
     * Translates a local-list position into the source index stored in the entry's second field
     * before delegating to the parent. For a placeholder "-1|7|6.0|0" the parent is asked for
     * source segment 7. An unknown program, a position past the list, or an entry without exactly
     * four fields gives null.
     */
    @Override
    protected final String getRemoteSegmentUrl(int rateIndex, int programIndex, int segmentIndex, HlsResourceType type, int trackIndex) {
        CytetorLog.debug(logTag, "request remote segment uri for rate " + rateIndex + " programIdx " + programIndex + " segment " + segmentIndex
                + " request type " + type);
        MediaPlayerController program = getAdChannel(programIndex);
        String uri;
        if (program == null) {
            CytetorLog.error(logTag, "cannot find program " + programIndex);
            uri = null;
        } else {
            ArrayList localSegList = program.getChapters();
            if (segmentIndex >= localSegList.size()) {
                CytetorLog.error(logTag, segmentIndex + " seg index out of bound " + localSegList.size());
                uri = null;
            } else {
                String segStr = (String) localSegList.get(segmentIndex);
                String[] tokens = segStr.split("\\|");
                if (tokens.length != 4) {
                    CytetorLog.error(logTag, "seg string is incorrect " + segStr);
                    uri = null;
                } else {
                    int cdnIndex = Integer.valueOf(tokens[1]);
                    CytetorLog.debug(logTag, "converted index is " + cdnIndex);
                    uri = super.getRemoteSegmentUrl(rateIndex, programIndex, cdnIndex, type, trackIndex);
                }
            }
        }
        return uri;
    }

    /**
     * Returns 0 or 100. A failed fetch reports onError(113) first. With loadEntitlement and
     * external entitlement, a missing cached entitlement is loaded and stored under the program's
     * muid, and the playlist must then pass checkEntitlement.
     */
    final synchronized int fetchAndValidate(MediaPlayerController program, boolean loadEntitlement) {
        int fetchResult = fetchManifest(program, startRate, false);
        int result;
        if (stopped) {
            result = 100;
        } else if (fetchResult != 0) {
            listener.onError(113, "failed to get variant manifest");
            result = 100;
        } else {
            // checkRateLimit runs only after a successful, unstopped fetch.
            checkRateLimit(program);
            if (loadEntitlement) {
                if (media.externalEntitlement) {
                    String muid = program.getMuid();
                    if (getCachedValue(muid) == null) {
                        AdVastLoader loader = new AdVastLoader(imcConfig, drm, rateLimit, media, manifestToken, media.selectionMode);
                        int loadResult = loader.load(0, currentProgramMuid);
                        if (loadResult != 0) {
                            String message = "fail rollite for program " + currentProgramMuid;
                            CytetorLog.error(logTag, message);
                            listener.onError(loadResult, message);
                            return 100;
                        }
                        putValue(muid, loader.entitlement);
                    }
                }
                if (!checkEntitlement(program.getCurrentTrack())) {
                    return 100;
                }
            }
            result = 0;
        }
        return result;
    }

    /**
     * Fetches program index with entitlement loading; used for programs added after the first.
     */
    private int prepareProgram(int index) {
        CytetorLog.debug(logTag, "prepare program " + index);
        MediaPlayerController program = getAdChannel(index);
        return fetchAndValidate(program, true);
    }

    /**
     * Always allows retries; the other arguments are passed on unchanged.
     */
    private synchronized int fetchManifest(final MediaPlayerController program, int index, boolean thumbnail) {
        return fetchManifestWithRetry(program, index, thumbnail, true);
    }

    /**
     * Fetches program's playlist, trying other CDNs on failure. Each failure (invalid body,
     * unexpected status or exception) asks refreshCdnUrl for a new URI and tries again; an empty
     * URI ends the loop. Returns 0 when a response was kept and 100 otherwise.
     */
    private synchronized int fetchManifestWithRetry(MediaPlayerController program, int program_idx, boolean forceFetch, boolean allow) {
        long fetch = System.currentTimeMillis();
        int startupRate = 0;
        String uri = program.getSourcePath();
        // With several CDNs the stored source path is first mapped to the current CDN.
        if (multiCdn) {
            uri = getCdnUrlFor(uri);
        }

        MediaManifest op = program.getCurrentTrack();
        manifestStale = false;
        HttpResponse local = null;

        retryCount = 0;
        // The baseline lets refreshCdnUrl count only the switches that come back to the CDN this
        // fetch started on.
        retryBaseline = media.cdns.getCurrentIndex();
        do {
            // The do/while(true) exits only here or through a break after an empty CDN URI;
            // continue jumps back to this check.
            if (local != null || stopped || retryCount > 6) {
                break;
            }
            /*Try several times before failing manifest calls*/

            if (program.getEndTime() == 0) {
                manifestStale = false;
            }
            CytetorLog.debug(logTag, "download from " + uri + " validate true");
            // Without a proxy URL the playlist is read through LocalManifestFetcher, otherwise
            // through HttpRequest; the same test picks the executor below.
            boolean traffic = media.proxyUrl != null && !media.proxyUrl.isEmpty();
            if (!traffic) {
                localManifest = new LocalManifestFetcher(uri);
            } else {
                remoteManifest = new HttpRequest(uri);
            }
            try {
                startAbortTimer();
                // Retries 4 to 6 wait 5 seconds first. An interrupt only cuts the wait short.
                if (retryCount > 3 && retryCount <= 6) {
                    CytetorLog.debug(logTag, "previous 3 retry fails now retry count:" + retryCount);
                    try {
                        Thread.sleep(5000L);
                    } catch (final InterruptedException e) {
                        CytetorLog.debug(logTag, "interrupted - waiting for manifest availability");
                    }
                }

                if (media.proxyUrl == null || media.proxyUrl.isEmpty()) {
                    local = localManifest.execute();
                } else {
                    local = remoteManifest.execute();
                }
                // A stop during the request leaves local non-null, so the method returns 0.
                // Callers check stopped right after.
                if (stopped) {
                    CytetorLog.debug(logTag, "isStop true, abort fetching");
                } else {
                    int status = local.getStatusLine().getStatusCode();
                    if (status == 200) {
                        // A 200 without an entity keeps local and so counts as success, leaving
                        // the old track unchanged.
                        if (local.getEntity() != null) {
                            CytetorLog.debug(logTag, "Got 200 OK and response content length :" + local.getEntity().getContentLength());
                            op = new MediaManifest();
                            String manifest = EntityUtils.toString(local.getEntity());
                            // The body is read once into a string so it can be validated before
                            // parsing. An invalid body is handled like a failed request: the
                            // response is dropped and the next CDN tried.
                            if (isManifestValid(manifest)) {
                                op.parse(new ByteArrayInputStream(manifest.getBytes("UTF-8")), parseCache);
                                // With key rotation on, a non-empty key id from the new playlist
                                // is reported so the listener can check it.
                                if (media.getRotationInterval() != 0) {

                                    SegmentKey currentSegKey = op.currentKey;
                                    if (currentSegKey != null && currentSegKey.keyId.length() != 0) {
                                        listener.onKeyRotationCheck(currentSegKey.keyId);
                                    }
                                }
                            } else {
                                CytetorLog.debug(logTag, "validation failed for manifest:" + manifest);
                                local = null;
                                uri = refreshCdnUrl(program);
                                if ((uri == null) || (uri.length() == 0)) {
                                    break;
                                }
                                continue;
                            }
                            // Only a validated full playlist reaches here. The limit becomes
                            // content length minus one, and the timeout records the fetch time.
                            program.removeTrack(op);
                            program.setLimit(local.getEntity().getContentLength() - 1);
                            CytetorLog.debug(logTag, "index size " + program.getEndTime());
                            program.setTimeout(System.currentTimeMillis());
                        }
                    } else if (status == 206) {
                        CytetorLog.debug(logTag, "get 206 ok response");
                        op.parse(local.getEntity().getContent(), parseCache);
                        if (media.getRotationInterval() != 0) {
                            SegmentKey currentSegKey = op.currentKey;
                            if (currentSegKey != null && currentSegKey.keyId.length() != 0) {
                                listener.onKeyRotationCheck(currentSegKey.keyId);
                            }
                        }
                        program.clearState();
                        Header[] header = local.getHeaders("Content-Range");
                        if (header != null && header.length > 0) {
                            program.setLimit(parseContentRangeLength(header));
                        } else {
                            program.setLimit(0);
                        }
                        program.setTimeout(System.currentTimeMillis());
                    } else if (status == 416) {   // Requested Range Not Satisfiable
                        Header[] contentRange = local.getHeaders("Content-Range");
                        if (contentRange == null || contentRange.length <= 0 || contentRange[0].getValue().indexOf('-') < 0) {
                            CytetorLog.debug(logTag, "content changed but partial fetch failed");
                            program.setLimit(0);
                        } else {
                            long startEnd = parseContentRangeLength(contentRange);
                            if (startEnd == program.getEndTime()) {
                                CytetorLog.debug(logTag, "content not changed ");
                            } else {
                                CytetorLog.debug(logTag, "content changed but partial fetch failed");
                                program.setLimit(0);
                            }
                        }
                    } else {
                        CytetorLog.error(logTag, "failed to get manifest. HTTP response " + status);
                        local = null;
                        uri = refreshCdnUrl(program);
                        if ((uri == null) || (uri.length() == 0)) {
                            break;
                        }
                        continue;
                    }
                }
            } catch (final ManifestException e) {
                CytetorLog.error(logTag, "failed to fetch manifest " + uri + " " + Utils.stackTraceOf(e));
                local = null;
                uri = refreshCdnUrl(program);
                if ((uri == null) || (uri.length() == 0)) {
                    break;
                }
            } catch (final ClientProtocolException e2) {
                CytetorLog.error(logTag, "failed to fetch manifest " + uri + " " + Utils.stackTraceOf(e2));
                local = null;
                uri = refreshCdnUrl(program);
                if ((uri == null) || (uri.length() == 0)) {
                    break;
                }
            } catch (final IOException e3) {
                CytetorLog.error(logTag, "failed to fetch manifest " + uri + " " + Utils.stackTraceOf(e3));
                local = null;
                uri = refreshCdnUrl(program);
                if ((uri == null) || (uri.length() == 0)) {
                    break;
                }
            }
            finally {
                stopAbortTimer();
                releaseManifests();
            }
        }
        while (true);
        CytetorLog.debug(logTag, "fetch time " + (System.currentTimeMillis() - fetch));
        if (local == null) {
            startupRate = 100;
        }
        return startupRate;
    }

    /**
     * Returns the end offset of the byte range, not the total. For "bytes 0-223/1626", parts[1] is
     * "0-223/1626" and the text between '-' and '/' gives 223. The value needs a space, then a
     * dash and a slash in that order; the 416 branch checks for the dash first.
     */
    private long parseContentRangeLength(Header[] headers) {
        String contentRange = headers[0].getValue();    //Content-Range: bytes 0-223/1626
        CytetorLog.debug(logTag, "length " + contentRange);
        String[] parts = contentRange.split("\\s+");
        int dashIndex = parts[1].indexOf("-");
        int slashIndex = parts[1].indexOf("/");
        return Long.valueOf(parts[1].substring(dashIndex + 1, slashIndex));
    }

    /**
     * Starts at most one entitlement fetch per next-program muid. Storing the integer 1 under the
     * muid marks it as pending, and a cached entitlement also skips it. The fetch runs on timer
     * after a random delay below 75% of time, and the task is given what is left: for time 800, a
     * delay of 500 hands the task 300.
     */
    private void scheduleEntitleFetch(MediaPlayerController program, long time) {
        if (media.externalEntitlement) {
            ProgramInfo nextTimedText = program.getTimedText();
            if (nextTimedText != null) {
                String nextMuid = nextTimedText.muid;
                if (nextMuid != null && (getCachedValue(nextMuid) == null) && (getCachedInteger(nextMuid) == null)) {
                    /*Entitlement already not being fetched for next muid*/
                    CytetorLog.debug(logTag, "fetching entitle for next program " + nextMuid);
                    putInteger(nextMuid, 1);
                    // random delay within the first 75% of the remaining time
                    long delay = (long) (time * 0.75 * Math.random());
                    long timerTime = time - delay;
                    EntitleTask task = new EntitleTask(this, nextTimedText.muid, timerTime);
                    timer.schedule(task, delay);
                }
            } else {
                CytetorLog.error(logTag, "no next program to fetch entitle for");
            }
        }
    }

    /**
     * Appends ad entries "roll|segment|seconds|marker" for rolls from beginlistindex onward,
     * starting at segment endlistindex of the first roll. It stops when the rolls are used up or
     * the program has no time left. On running out, adIndex, adPhase and subtitleKey record where
     * to resume, and updateProgramSegments continues from them in the next program's empty list.
     * On completion they are cleared.
     */
    private void appendAdSegments(MediaPlayerController program, ArrayList array, Segment segment, int beginlistindex, int endlistindex, String adsIndexes) {
        if (program == null ) {
            CytetorLog.debug(logTag, "cannot append ad segments - program is null");
        } else if (adsIndexes == null) {
            CytetorLog.debug(logTag, "cannot append ad segments - adsIndexes is null");
        } else {
            ArrayList taglistForTraffic = media.getChildRolls();
            int adcount = taglistForTraffic.size();
            if (beginlistindex < adcount) {
                int totalSegCount;
                RollResponse ad;
                long currentSegmentProgramTime = Utils.parseTimeMillis(segment.wc);
                // Seconds left in the program: getDuration plus getFrameCount minus the wall-clock
                // time of the pop segment, all in ms, then divided by 1000 as whole seconds.
                long time = program.getDuration() + (program.getFrameCount() - currentSegmentProgramTime);
                time /= 1000;
                CytetorLog.debug(logTag, "seg wc time " + currentSegmentProgramTime);
                CytetorLog.debug(logTag, program.getDuration() + " time left in second " + time);
                for (int i = beginlistindex; i < adcount; ++i) {
                    ad = (RollResponse)taglistForTraffic.get(i);
                    if (ad == null) {
                        CytetorLog.error(logTag, "ad media is null " + i);
                        return;
                    } else {
                        // Durations become whole seconds and the segment count rounds up. A 32000
                        // ms roll with 10 s segments gives 3 full segments plus a 2 s remainder,
                        // so 4 entries, the last lasting 2 s.
                        int adDuration = ad.getDuration();
                        int segdur =  ad.getSegDuration();
                        adDuration /= 1000;
                        totalSegCount = adDuration / segdur;
                        int i1Remainder = adDuration % segdur;
                        if (i1Remainder > 0) {
                            ++totalSegCount;
                        }
                        CytetorLog.debug(logTag, ad.getDuration() + " total seg ad " + totalSegCount + "   " + segdur);
                        int j = 1;
                        do {
                            if ((j > totalSegCount)) {
                                break;
                            } else if (i == beginlistindex && j < endlistindex) {
                                CytetorLog.debug(logTag, "skip ad " + i + " seg " + j);
                            } else {
                                if (j == totalSegCount) {
                                    CytetorLog.debug(logTag, "media duration : segDuration " + adDuration + " : " + segdur);
                                    if (adDuration % segdur != 0) {
                                        segdur = adDuration % segdur;
                                    }
                                }
                                CytetorLog.debug(logTag, time + " this seg duration: " + segdur);
                                // An entry is added only when it fits in the remaining time. The
                                // first one that does not fit stops the whole call with the resume
                                // point saved, skipping the closing setGain and the reset below.
                                if (time <= 0 || segdur > time) {
                                    // remember where to continue in the next program
                                    CytetorLog.debug(logTag, "exceed program time for pop id" + segment.sequence + " for adsIndexes" + adsIndexes);
                                    adIndex = i;
                                    adPhase = j;
                                    subtitleKey = adsIndexes;
                                    return;
                                } else {
                                    // Marker 2 flags the last segment of a roll. Marker 1 flags
                                    // the first segment of the first roll in this call, and 3 is
                                    // used when that segment is also its roll's only one.
                                    // buildVariantManifest writes a discontinuity before markers 1
                                    // and 3 and after 2 and 3.
                                    int hasDeath = 0;
                                    if (j == totalSegCount) {
                                        hasDeath = 2;
                                    }
                                    if (i == beginlistindex && j == 1) {
                                        hasDeath = 1;
                                        if (totalSegCount == 1) {
                                            hasDeath = 3;
                                        }
                                        // setGain ties the local-list index of the break's first
                                        // entry to its timeline offset. The call after the loop
                                        // ties the index just past the last entry back to 0.
                                        int listIndex = array.size();
                                        program.setGain(listIndex, adTimelineOffset);
                                        CytetorLog.debug(logTag, "add offset for logical seg " + listIndex + " : " + adTimelineOffset);
                                    }
                                    String inputForSegmentList = i + "|" + j + "|" + segdur + "|" + hasDeath;
                                    CytetorLog.debug(logTag, "add ad " + inputForSegmentList);
                                    array.add(inputForSegmentList);
                                    time -= segdur;
                                    CytetorLog.debug(logTag, " time left " + time);
                                    if (j == 1) {
                                        media.addAdStart(adTimelineOffset);
                                        CytetorLog.debug(logTag, "add ad start time " + adTimelineOffset);
                                    }
                                    // Each entry moves the ad timeline by its length in ms: offset
                                    // 60000 with a 10 s segment becomes 70000. Each roll's start
                                    // and end are registered with media at its first and last
                                    // segment.
                                    adTimelineOffset += segdur * 1000;
                                    if (j == totalSegCount) {
                                        media.addAdEnd(adTimelineOffset);
                                        CytetorLog.debug(logTag, "add ad end time " + adTimelineOffset);
                                    }
                                }
                            }
                            ++j;
                        } while (j <= totalSegCount);
                    }
                }
                int logicalsegcount = array.size();
                program.setGain(logicalsegcount, 0);
                CytetorLog.debug(logTag, "add an offset for logical seg " + logicalsegcount + " : " + 0);
                adIndex = -1;
                adPhase = -1;
                subtitleKey = null;
            } else
                CytetorLog.error(logTag, beginlistindex + " adStartIndex out of bound " + adcount);
        }
    }

    /**
     * Placeholder entry for a source segment that plays unchanged: -1 as roll index, the source
     * segment index, its duration and marker 0, for example "-1|12|6.0|0".
     */
    private void appendPlaceholderSegment(ArrayList list, int index, Segment segment) {
        String segstr = -1 + "|" + index + "|" + segment.duration + "|" + 0;
        CytetorLog.debug(logTag, "add " + segstr);
        list.add(segstr);
    }

    /**
     * Checks that rolls [startIndex, endIndex) add up to popDuration seconds within a tolerance of
     * speed when positive, else 0.5. For popDuration 30 and rolls of 15000 and 14600 ms, the total
     * is 29.6 and the difference 0.4, so it matches; a total of 29.4 would not.
     */
    private boolean isPopDurationMatching(float popDuration, int startIndex, int endIndex) {
        float adTotal = buildRateEntry(startIndex, endIndex) / 1000;
        float adThresholdValue;
        if (speed > 0) {
            adThresholdValue = speed;
        } else {
            adThresholdValue = 0.5f;
        }
        CytetorLog.debug(logTag, popDuration + " popDuration and adTotal " + adTotal + "adthreshold:" + adThresholdValue);
        float difference = popDuration - adTotal;
        boolean result;
        try {
            if (Math.abs(difference) <= adThresholdValue) {
                CytetorLog.debug(logTag, "Absolute value of popDur - adTotalduration is<= to thresholdValue");
                result = true;
                return result;
            }
        } catch (NumberFormatException e1) {
            CytetorLog.error(logTag, "error: " + e1.getMessage());
        }
        result = false;
        return result;
    }

    /**
     * Renders local entries startSegment..endSegment as an HLS playlist. Past this program's list,
     * once its end segment is in, it continues into program streamId+1. Returns null on a bad
     * index or missing data; when no next program exists and the playlist has ended, it returns
     * the entries so far with ENDLIST.
     */
    private byte[] buildVariantManifest(int rateIndex, int port, int startSegment, int endSegment, boolean hasEndlist, HlsResourceType type, int audioIndex) throws
UnsupportedEncodingException {
        CytetorLog.debug(logTag, "getVariantManifest with rateIndex " + rateIndex + " start " + startSegment + " end " + endSegment + " hasEndlist false type " + type + " trackIndex " + audioIndex);
        CytetorLog.debug(logTag, "mm program index " + streamId);
        MediaPlayerController program = getAdChannel(streamId);
        byte[] result;
        if (program == null) {
            CytetorLog.error(logTag, "current program is null");
            result = null;
        } else {
            MediaManifest manifest = getAdManifest(streamId);
            if (manifest == null) {
                CytetorLog.error(logTag, "manifest of current program is null");
                result = null;
            } else {
                ArrayList segments = manifest.segments;
                ArrayList localSegList = program.getChapters();
                int localSegSize = localSegList.size();
                CytetorLog.debug(logTag, "cur program local seg list size " + localSegSize);
                // A negative start is clamped to 0 rather than rejected. An empty list, a start
                // past its end, or an end before the start gives null.
                if (startSegment < 0) {
                    CytetorLog.error(logTag, startSegment + " startSegment < 0");
                    startSegment = 0;
                }
                if (localSegSize == 0 || startSegment >= localSegSize || endSegment < startSegment) {
                    CytetorLog.error(logTag, localSegSize + " invalid manifest request " + startSegment + " " + endSegment);
                    result = null;
                    return result;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("#EXTM3U\n");
                builder.append("#EXT-X-VERSION:3\n");
                // Playlists with fractional durations round their alternate target duration up, so
                // 5.2 becomes 6.
                if (!manifest.hasFractionalDuration) {
                    builder.append("#EXT-X-TARGETDURATION:" + manifest.targetDuration + "\n");
                } else {
                    builder.append("#EXT-X-TARGETDURATION:" + (int) Math.ceil(manifest.altTargetDuration) + "\n");
                }
                /* media sequence also counts the local segments of the earlier programs */
                int offset = 0;
                // With mediaSequenceBase 1000, earlier programs holding 40 and 25 entries, and
                // startSegment 3, the sequence written is 1068.
                for (int i = 0; i < streamId; i++) {
                    MediaPlayerController mp = (MediaPlayerController) adList.get(i);
                    offset += mp.getChapters().size();
                    CytetorLog.debug(logTag, "prg " + i + " size " + mp.getChapters().size() + " base is now " + offset);
                }
                builder.append("#EXT-X-MEDIA-SEQUENCE:" + String.valueOf(mediaSequenceBase + offset + startSegment) + "\n");
                boolean isAd = false;
                int programIdx = streamId;
                int adSegIndex = 1;
                RollResponse adMedia = null;
                for (int i = startSegment; i <= endSegment; ++i) {
                    Segment segment = null;
                    int logicalsegidx;
                    // Indices inside this program's list, or any index while its end segment is
                    // not yet in, are used directly. Past the end, the index continues into the
                    // next stored program: with 20 local entries, index 21 maps to entry 1 there.
                    if (i < localSegSize || !program.hasAudio()) {
                        logicalsegidx = i;
                    } else {
                        programIdx = streamId + 1;
                        MediaPlayerController mp = getAdChannel(programIdx);
                        if (mp != null) {
                            localSegList = mp.getChapters();
                            manifest = mp.getCurrentTrack();
                            if (manifest == null) {
                                CytetorLog.error(logTag, "manifest of next program is null");
                                result = null;
                                return result;
                            }
                            segments = manifest.segments;
                            int nextSegSize = localSegList.size();
                            CytetorLog.debug(logTag, "next program local seg list size " + nextSegSize);
                            // If the next program's list is still too short, the loop stops and
                            // the entries so far are returned without ENDLIST.
                            if (nextSegSize > i - localSegSize) {
                                logicalsegidx = i - localSegSize;
                            } else {
                                CytetorLog.warn(logTag, "skip segmentIdx " + i);
                                break;
                            }
                        } else {
                            //insert endlist
                            CytetorLog.debug(logTag, "cannot find next program " + programIdx);
                            // No next program stored: an ended playlist closes with ENDLIST,
                            // otherwise the whole request fails with null.
                            if(manifest.isEndList()) {
                                builder.append("#EXT-X-ENDLIST\n");
                                CytetorLog.debug(logTag, "variant manifest\n" + builder.toString());
                                return builder.toString().getBytes("UTF-8");
                            }
                            result = null;
                            return result;
                        }
                    }
                    CytetorLog.debug(logTag, i + " segmentIdx and logicalSegIdx " + logicalsegidx);
                    if (logicalsegidx >= localSegList.size()) {
                        CytetorLog.error(logTag, "logicalSegIdx >= localSegList.size()check to handle index out of bounds");
                        result = null;
                        return result;
                    }
                    String segStr = (String) localSegList.get(logicalsegidx);
                    CytetorLog.debug(logTag, logicalsegidx + " segStr " + segStr);
                    if (segStr == null) {
                        CytetorLog.error(logTag, "segStr is null");
                        result = null;
                        return result;
                    } else {
                        String[] tokens = segStr.split("\\|");
                        if (tokens == null) {
                            CytetorLog.error(logTag, "tokens is null");
                            result = null;
                            return result;
                        }
                        /* segment strings are adIndex|segIndex|duration|marker, adIndex -1 for original segments */
                        if (!tokens[0].equals("-1")) {
                            // Ad entries carry the roll index and the roll's own segment number.
                            // The roll object supplies the name, key state and URI.
                            int rollindex = Integer.valueOf(tokens[0]);
                            adSegIndex = Integer.valueOf(tokens[1]);
                            if (this.media.getChildRolls().size() > rollindex) {
                                adMedia = (RollResponse) this.media.getChildRolls().get(rollindex);
                                isAd = true;
                            }
                        } else {
                            isAd = false;
                            int segindex = Integer.valueOf(tokens[1]);
                            if (segindex >= segments.size()) {
                                CytetorLog.error(logTag, segindex + " segIndex out of bound " + segments.size());
                                result = null;
                                return result;
                            }
                            segment = (Segment) segments.get(segindex);
                            // A source segment with rating 11111 stops the loop and forces
                            // ENDLIST, notifying onBlackout. Later entries are not written.
                            if (segment.rating == 11111) {
                                CytetorLog.debug(logTag, "encounter stream blackout");
                                hasEndlist = true;
                                if (listener != null) {
                                    listener.onBlackout();
                                }
                                break;
                            }

                            // A rating above maxRateIndex ends the playlist the same way,
                            // notifying onRatingExceeded.
                            if (segment.rating > maxRateIndex) {
                                CytetorLog.debug(logTag, segment.rating + " > rating " + maxRateIndex);
                                hasEndlist = true;
                                if (listener != null) {
                                    listener.onRatingExceeded();
                                }
                                break;
                            }
                        }
                        if (isAd) {
                            // Discontinuity tags go before markers 1 and 3 and after markers 2 and
                            // 3, so each roll is set apart from the source content around it.
                            int marker = Integer.valueOf(tokens[3]);
                            if (marker == 1 || marker == 3) {
                                builder.append("#EXT-X-DISCONTINUITY\n");
                            }

                            // Encrypted rolls on non-subtitle requests point the key at the local
                            // server on port. The URI holds the roll name, sessionSeed zero-padded
                            // to 32 digits and the suffix "key". The IV is the roll segment number
                            // as 32 hex digits, so segment 3 gives 0x followed by 31 zeros and 3.
                            // Subtitle requests and unencrypted rolls get METHOD=NONE.
                            if (type != HlsResourceType.VTT && adMedia.enabled && active) {
                                builder.append("#EXT-X-KEY:METHOD=AES-128,URI=\"");
                                builder.append("http://127.0.0.1:" + port + "/" + Utils.urlEncode(adMedia.getName()) + "/" + String.format("%032d", Long.valueOf(sessionSeed)) + "key");
                                builder.append("\",IV=0x" + String.format("%032X", Integer.valueOf(tokens[1])));
                                builder.append("\n");
                            } else {
                                builder.append("#EXT-X-KEY:METHOD=NONE\n");
                            }
                            builder.append("#EXTINF:");
                            builder.append(Float.parseFloat(tokens[2]));
                            builder.append(",\n");
                            builder.append(this.getLocalAdSegmentUriForRate(adMedia, rateIndex, adSegIndex, port, i, type, audioIndex));
                            builder.append("\n");
                            if (marker == 2 || marker == 3) {
                                builder.append("#EXT-X-DISCONTINUITY\n");
                            }
                        } else {
                            CytetorLog.debug(this.logTag, "process original segment " + segment.sequence);
                            // Source segments keep their own key, but subtitle requests and an
                            // inactive state write no key line at all, unlike ad entries, which
                            // still write METHOD=NONE.
                            if (type != HlsResourceType.VTT && this.active) {
                                if (segment.key != null) {
                                    SegmentKey segmentKey = segment.key;
                                    String keyUri = segmentKey.uri;
                                    // When basePort is not 8080, every "8080" in the key URI is
                                    // replaced with the request's port.
                                    if (basePort != 8080) {
                                        keyUri = keyUri.replace("8080", String.valueOf(port));
                                    }
                                    // With key rotation the segment's key id goes into the key
                                    // URI; otherwise null is passed.
                                    if (this.media.getRotationInterval() > 0) {
                                        builder.append("#EXT-X-KEY:METHOD=" + segmentKey.method + ",URI=\"" + this.getSegmentKeyUri(keyUri, segmentKey.keyId) + "\"");
                                    } else {
                                        builder.append("#EXT-X-KEY:METHOD=" + segmentKey.method + ",URI=\"" + this.getSegmentKeyUri(keyUri, null) + "\"");
                                    }
                                    // Without an explicit IV, the IV is the source sequence number
                                    // (manifest.mediaSequence plus the entry's source index) as 32
                                    // hex digits: 500 plus 12 gives 0x…0200.
                                    if (segmentKey.iv != null) {
                                        builder.append(",IV=" + segmentKey.iv);
                                    } else {
                                        builder.append(",IV=0x" + String.format("%032X", Integer.valueOf(manifest.mediaSequence + Integer.valueOf(tokens[1]).intValue())));
                                    }
                                    builder.append("\n");
                                } else {
                                    builder.append("#EXT-X-KEY:METHOD=NONE\n");
                                }
                            }
                            builder.append("#EXTINF:" + segment.duration + ",");
                            if (segment.extra != null) {
                                builder.append(segment.extra);
                            }
                            builder.append("\n");
                            // programIdx is streamId, or streamId+1 once the loop crossed into the
                            // next program, so each segment URL resolves against the program it
                            // belongs to.
                            builder.append(this.getSegmentUrlForRate(programIdx, segment, rateIndex, logicalsegidx, port, type, audioIndex) + "\n");
                        }
                    }
                }
                // Both branches return the same text apart from the ENDLIST line.
                if (hasEndlist) {
                    builder.append("#EXT-X-ENDLIST\n");
                    CytetorLog.debug(logTag, "variant manifest\n" + builder.toString());
                    return builder.toString().getBytes("UTF-8");
                } else {
                    String variant = builder.toString();
                    CytetorLog.debug(logTag, "variant manifest\n" + builder.toString());
                    return variant.getBytes("UTF-8");
                }
            }
        }
        return result;
    }

    /**
     * Slides a three-entry window over program's local list and renders it with
     * buildVariantManifest. Unless paused, a call more than 900 ms after the previous one advances
     * the window by one entry. Once an ended program's window lies wholly past its list, streamId
     * moves on and the window is rebased onto the next program.
     */
    private byte[] buildVariantManifestForProgram(int rateIndex, int port, MediaPlayerController program, HlsResourceType type, int audioIndex)
            throws UnsupportedEncodingException {
        MediaManifest manifest = program.getCurrentTrack();
        byte[] manifestBytes;
        if (manifest == null) {
            CytetorLog.error(logTag, "program manifest is null now");
            manifestBytes = null;
        } else {
            ArrayList localSegList = program.getChapters();
            if (localSegList.isEmpty()) {
                CytetorLog.error(logTag, "localSegList is current empty");
                manifestBytes = null;
            } else {
                int localSegSize = localSegList.size();
                CytetorLog.debug(logTag, "localSegList size is " + localSegSize);
                // On a live playlist the window end is capped at the last entry: with 5 entries,
                // target 7 becomes 4. An ended playlist is not capped, so the window can reach
                // into the next program.
                if (!manifest.isEndList() && targetIndex >= localSegSize - 1) {
                    targetIndex = localSegSize - 1;
                    CytetorLog.debug(logTag, "target index set to last segment " + targetIndex);

                }

                // Target 2 gives entries 0..2; target 1 gives 0..1 because the start is clamped to
                // 0.
                int startSeg = (targetIndex - 3 + 1) > 0 ? (targetIndex - 3 + 1) : 0;
                int endSeg = targetIndex;
                manifestBytes = buildVariantManifest(rateIndex, port, startSeg, endSeg, false, type, audioIndex);
                long now = System.currentTimeMillis();
                // The first call after a reset only records the time, so the window does not
                // advance on it.
                if (lastSegmentTime == -1) {
                    lastSegmentTime = now;
                }
                long timePassed = now - lastSegmentTime;
                CytetorLog.debug(logTag, "time passed " + timePassed);
                // The advance applies to the next call; this response was already built from the
                // old window.
                if (!paused && (timePassed > 900L)) {
                    targetIndex = endSeg + 1;
                    CytetorLog.debug(logTag, "time passed " + timePassed + ". change targetIndex to " + targetIndex);
                }
                lastSegmentTime = now;
                // With 20 entries the switch happens at targetIndex 22, when window 20..22 lies
                // wholly in the next program. targetIndex then becomes 2, the same window counted
                // from the next program's start.
                if (program.getCurrentTrack().isEndList() && targetIndex == localSegSize + 3 - 1) {
                    CytetorLog.debug(logTag, "advance program index to next program");
                    ++streamId;
                    targetIndex -= localSegSize;
                    synchronized (this) {
                        programBoundaryPending = true;
                    }
                }
            }
        }
        return manifestBytes;
    }

    /**
     * Polls every 500 ms, with no timeout, until refresh or setStringPair sets hasSubtitles. The
     * caller, updateProgramSegments, holds the instance lock, but these callbacks are not
     * synchronized, so they can still run. An interrupt only logs and keeps waiting.
     */
    private void waitForAdsRollCall() {
        CytetorLog.debug(logTag, "wait for ads roll call to complete");
        while (!hasSubtitles) {
            try {
                Thread.sleep(500L);
            } catch (final InterruptedException e) {
                CytetorLog.debug(logTag, "wait for ads is interrupted");
            }
        }
        CytetorLog.debug(logTag, "waiting for ads is over");
    }

    /**
     * Same polling for vastDone, which setStateHandler sets on a response and setStringPair on
     * failure.
     */
    private void waitForVastResponse() {
        CytetorLog.debug(logTag, "wait for vastresponse to complete");
        while (!vastDone) {
            try {
                Thread.sleep(500L);
            } catch (final InterruptedException e) {
                CytetorLog.debug(logTag, "wait for vastresponse is interrupted");
            }
        }
        CytetorLog.debug(logTag, "waiting for vastresponse is over");
    }

    /**
     * Adds local entries for up to three more source segments of program, replacing pop-marked ad
     * breaks with roll segments when the ad request and duration checks succeed. Nothing is added
     * for a null program, one whose end segment is in (hasAudio), a missing or empty manifest, or
     * when nextCdnSegIndex has reached the manifest's end. It can block for a long time while an
     * ad request is outstanding.
     */
    private synchronized void updateProgramSegments(MediaPlayerController program) {
        if (program == null) {
            CytetorLog.error(logTag, "program is null in update program segments");
        } else if (program.hasAudio()) {
            CytetorLog.debug(logTag, "end segment already in. no update needed");
        } else {
            ArrayList localSegList = program.getChapters();
            MediaManifest manifest = program.getCurrentTrack();
            if (manifest == null) {
                CytetorLog.error(logTag, "manifest is null in update program segments");
            } else {
                ArrayList segList = manifest.segments;
                if (segList.isEmpty()) {
                    CytetorLog.error(logTag, "manifest has no segments");
                } else {
                    int manifestSegmentCount = segList.size();
                    CytetorLog.debug(logTag, "total number of mm segs " + manifestSegmentCount);
                    CytetorLog.debug(logTag, "update with nextCdnSegIndex " + nextCdnSegIndex);
                    int startSegmentIndex = -1;
                    int endSegmentIndex = -1;
                    // An empty list means a fresh start, a seek or a new program. Leftover ad
                    // segments saved by appendAdSegments for the previous program go in first.
                    if (localSegList.isEmpty()) {
                        if (inAdReplacement) {
                            CytetorLog.debug(logTag, "inAdReplacement and localSegList is empty");
                            if (adIndex >= 0 && adPhase >= 0) {
                                Segment s = (Segment) segList.get(0);
                                appendAdSegments(program, localSegList, s, adIndex, adPhase, subtitleKey);
                            } else {
                                CytetorLog.error(logTag, "but there is no left over ads");
                            }
                        }
                        // At the live edge with no position yet, start three segments before the
                        // end: 10 source segments give 7..9, and fewer than 3 start at 0.
                        if (isOpen() && (nextCdnSegIndex == -1)) {
                            startSegmentIndex = (manifestSegmentCount - 3 < 0) ? 0 : (manifestSegmentCount - 3);
                            CytetorLog.debug(logTag, "pure live and localSegList is empty");
                        } else if (nextCdnSegIndex >= manifestSegmentCount) {
                            CytetorLog.error(logTag, nextCdnSegIndex + " nextCdnSegIndex outof bound for populating empty localSegList " + manifestSegmentCount);
                            return;
                        } else {
                            startSegmentIndex = nextCdnSegIndex;
                            CytetorLog.debug(logTag, "localSegList is empty but NOT pure live 1st program" + startSegmentIndex);
                        }
                    } else {
                        // Otherwise continue where the last update stopped. If the manifest has no
                        // new segments, nothing is added.
                        startSegmentIndex = nextCdnSegIndex;
                        CytetorLog.debug(logTag, "localSegList is not empty " + localSegList.size());
                        if (startSegmentIndex >= manifestSegmentCount) {
                            CytetorLog.debug(logTag, "manifest has not changed " + manifestSegmentCount);
                            return;
                        }
                    }
                    // Window of at most three source segments: start 8 in a 10-segment manifest
                    // gives 8..9.
                    endSegmentIndex = (startSegmentIndex + 3 - 1);
                    if (endSegmentIndex > manifestSegmentCount - 1) {
                        endSegmentIndex = manifestSegmentCount - 1;
                    }
                    CytetorLog.debug(logTag, "update localSegList with mm startIndex " + startSegmentIndex + " endIndex " + endSegmentIndex);
                    // epochStartMs is taken once per program from the first segment placed. It
                    // anchors adTimelineOffset, getTimestamp and getPlayingProgramIndex.
                    if (epochStartMs < 0) {
                        Segment firstSegment = manifest.getSegment(startSegmentIndex);
                        if (firstSegment != null) {
                            epochStartMs = Utils.parseTimeMillis(firstSegment.wc);
                            CytetorLog.debug(logTag, "start epoch time is " + epochStartMs);
                        }
                    }
                    // updateMediaSequenceBase only for the first seg
                    mediaSequenceBase = (mediaSequenceBase < 0) ? (manifest.mediaSequence + startSegmentIndex) : mediaSequenceBase;
                    for (int i = startSegmentIndex; i <= endSegmentIndex; ++i) {
                        Segment segment = (Segment) segList.get(i);
                        // Without an ads controller every segment becomes a placeholder and no ad
                        // logic runs.
                        if (adRollCaller == null) {
                            appendPlaceholderSegment(localSegList, i, segment);
                        } else {
                            // Counts the duration of splice-carrying segments after a pop, so the
                            // break can end once the counted time passes vastDurationSec even
                            // without a pip-end segment.
                            if (segment.popSplice != null && adAccumulator > 0 && !segment.pop) {
                                adAccumulator += segment.duration;
                            }
                            if (segment.pop) {
                                // A pop whose break was rejected before is never retried; the
                                // segment plays as it is.
                                if (failedAdIds.contains(segment.sequence)) {
                                    // this ad is already failing the previous matching. just use place holder
                                    appendPlaceholderSegment(localSegList, i, segment);
                                    continue;
                                }
                                // A further pop inside an active break adds nothing, because the
                                // break's ad entries cover it.
                                if (inAdReplacement) {
                                    CytetorLog.debug(logTag, "already in ad replacement. no op");
                                    continue;
                                }
                                float adSegDur = segment.duration;
                                // The count restarts at the pop's own duration.
                                if (adAccumulator != 0) {
                                    adAccumulator = 0;
                                }
                                adAccumulator = adSegDur + adAccumulator;
                                String adForMidSegment = (String) adStates.get(segment.sequence);
                                CytetorLog.debug(logTag, " mid for " + segment.sequence + " is " + adForMidSegment);

                                // Per-pop state: no entry starts a VAST request, "ON_GOING" waits
                                // on the running one, and anything else is a stored roll range
                                // replayed without a new request.
                                if (adForMidSegment == null || adForMidSegment.equals("ON_GOING")) {
                                    int adsOfRollBefore = media.getChildRolls().size();
                                    // The flags are cleared before fetchAd so the wait loops below
                                    // block until this request's callbacks arrive.
                                    if (adForMidSegment == null) {
                                        adStates.put(segment.sequence, "ON_GOING");
                                        CytetorLog.debug(logTag, "add " + segment.sequence + " as ongoing ");
                                        CytetorLog.debug(logTag, "vast call for pop " + segment.sequence);
                                        hasSubtitles = false;
                                        adRollCaller.adConfig = segment.popSplice;
                                        vastDone = false;
                                        adRollCaller.fetchAd();
                                    } else if (adForMidSegment.equals("ON_GOING")) {
                                        CytetorLog.debug(logTag, "vast call ongoing " + segment.sequence);
                                    }
                                    waitForVastResponse();

                                    // Splice totalDuration in seconds, so PT00H00M30.000S gives
                                    // 30. A missing duration gives 0, which skips the VAST
                                    // duration check.
                                    vastDurationSec = removeValue(segment.popSplice.totalDuration) / 1000;
                                    boolean vastDurationMatch = true;
                                    if( vastDurationSec > 0) {
                                        vastDurationMatch = isVastDurationMatching(segment.popSplice.totalDuration, vastResponse);
                                    }

                                    // A VAST duration that disagrees with the splice rejects the
                                    // break: the segment becomes a placeholder, the pop is marked
                                    // failed, its state is cleared and the count is zeroed.
                                    if (vastDurationSec > 0 && !vastDurationMatch) {
                                        CytetorLog.debug(logTag, "vast duration does not match");
                                        appendPlaceholderSegment(localSegList, i, segment);
                                        failedAdIds.add(segment.sequence);
                                        adStates.remove(segment.sequence);
                                        vastResponse = null;
                                        adAccumulator = 0;
                                    } else {
                                        vastResponse = null;
                                        // Roll call success shows up as new entries in
                                        // media.getChildRolls(); rolls from adsOfRollBefore up to
                                        // adsOfRollAfter belong to this break.
                                        waitForAdsRollCall();
                                        int adsOfRollAfter = media.getChildRolls().size();
                                        CytetorLog.debug(logTag, "before : after " + adsOfRollBefore + " : " + adsOfRollAfter);
                                        if (adsOfRollAfter > adsOfRollBefore) {
                                            if (vastDurationSec > 0) {
                                                if (!isPopDurationMatching(vastDurationSec, adsOfRollBefore, adsOfRollAfter)) {
                                                    CytetorLog.debug(logTag, " roll duration does not match");
                                                    appendPlaceholderSegment(localSegList, i, segment);
                                                    failedAdIds.add(segment.sequence);
                                                    adStates.remove(segment.sequence);
                                                    adAccumulator = 0;
                                                    continue;
                                                }
                                            } else if (vastDurationSec == 0) {
                                                float segPopDurationMS = buildRateEntry(adsOfRollBefore, adsOfRollAfter);     //backward compatibility
                                                vastDurationSec = segPopDurationMS / 1000;
                                                CytetorLog.debug(logTag, "backward compatibility segPopDurationMS from Roll:" + vastDurationSec);
                                            }
                                            // Accepted: the pop's state becomes the roll range so
                                            // later passes replay it. Ad entries start at the
                                            // pop's offset from epochStartMs, so a pop at epoch
                                            // plus 120000 ms gives offset 120000.
                                            inAdReplacement = true;
                                            String adsForSegment = joinRange(adsOfRollBefore, adsOfRollAfter);
                                            CytetorLog.debug(logTag, "ads for pop id " + segment.sequence + " is " + adsForSegment);
                                            adStates.put(segment.sequence, adsForSegment);

                                            long tempAdTimelineOffset = Utils.parseTimeMillis(segment.wc) - epochStartMs;
                                            adTimelineOffset = (int) tempAdTimelineOffset;
                                            appendAdSegments(program, localSegList, segment, adsOfRollBefore, 1, adsForSegment);
                                        } else {
                                            // No new rolls arrived, so the break is rejected like
                                            // a duration mismatch.
                                            CytetorLog.error(logTag, "roll call failed for physical segment " + segment.sequence);
                                            appendPlaceholderSegment(localSegList, i, segment);
                                            failedAdIds.add(segment.sequence);
                                            adStates.remove(segment.sequence);
                                            adAccumulator = 0;
                                        }
                                    }
                                } else {
                                    // Replays a break whose rolls were stored earlier, starting
                                    // from roll 0 and segment 1.
                                    inAdReplacement = true;
                                    appendAdSegments(program, localSegList, segment, 0, 1, adForMidSegment);
                                }
                            } else {
                                // Non-pop segments inside the counted ad time are dropped during a
                                // break or kept as placeholders outside one. A pip end, or passing
                                // vastDurationSec, ends the break.
                                if (!segment.pipEnd) {
                                    boolean exceedAdDuration = false;
                                    // With vastDurationSec 30 and 10 s splice-carrying segments,
                                    // the pop counts 10, the next two bring it to 20 and 30 (not
                                    // past it), and the third makes 40 and ends the break with
                                    // that segment as a placeholder.
                                    if (vastDurationSec != 0 && adAccumulator > vastDurationSec) {
                                        CytetorLog.debug(logTag, "AdDurationReached");
                                        exceedAdDuration = true;
                                    }
                                    if (!exceedAdDuration) {
                                        if (!inAdReplacement) {
                                            appendPlaceholderSegment(localSegList, i, segment);
                                            continue;
                                        }
                                        CytetorLog.debug(logTag, "inAdReplacement use ad segment");
                                        continue;
                                    }
                                }
                                // Leaving a break: the flag clears and this segment plays from the
                                // source.
                                CytetorLog.debug(logTag, "encounter PIP:" + segment.pipEnd);
                                if (!inAdReplacement) {
                                    CytetorLog.warn(logTag, "no pop before pip");
                                }
                                inAdReplacement = false;
                                appendPlaceholderSegment(localSegList, i, segment);
                            }
                        }
                    }
                    //code to print local seg list - for debugging only
                    String result = " local Seg list for " + program + " \n";
                    for (Object s : localSegList) {
                        String segString = (String) s;
                        result += segString + "\n";
                    }
                    CytetorLog.debug(logTag, result);
                    // When the window reaches the last segment of an ended playlist, the program
                    // is marked with setLooping(true) and nextCdnSegIndex resets to 0. Otherwise
                    // the next update starts right after this window.
                    if (manifest.isEndList() && endSegmentIndex == manifestSegmentCount - 1) {
                        nextCdnSegIndex = 0;
                        program.setLooping(true);
                        CytetorLog.debug(logTag, "program end, nextCdnSegIndex becomes 0");
                    } else {
                        nextCdnSegIndex = (endSegmentIndex + 1);
                        CytetorLog.debug(logTag, "nextCdnSegIndex becomes " + nextCdnSegIndex);
                    }
                }
            }
        }
    }

    /**
     * Compares the splice totalDuration with the sum of Linear creative durations across the
     * InLine ads of the VAST response, using the same tolerance as isPopDurationMatching. Returns
     * false when either input is null.
     */
    private boolean isVastDurationMatching(String vastTotalDuration, VastParser vastResponse) {
        boolean result = false;
        if (vastTotalDuration != null && vastResponse != null) {
            float popDuration = removeValue(vastTotalDuration); //parse segment
            popDuration = popDuration / 1000;

            int vastTotalDurationVTT = 0;
            if (vastResponse != null) {
                for (AdBase adBase : (ArrayList<AdBase>) vastResponse.ads) {
                    if (adBase instanceof InLineAd) {
                        for (Creative creative : (ArrayList<Creative>) adBase.creatives) {
                            if (creative instanceof Linear) {
                                Linear linear = (Linear) creative;
                                if (null != linear.duration && linear.duration.length() != 0) {
                                    vastTotalDurationVTT += Utils.parseVttTimestamp(linear.duration);

                                }
                            }
                        }
                    }
                }
            }
            CytetorLog.debug(logTag, "getVastTotalDuration returns:::" + vastTotalDurationVTT);
            // This is integer division, so 29800 ms becomes 29 before the comparison.
            float vastDuration = vastTotalDurationVTT / 1000;
            float adThresholdValue;
            if (speed > 0) {
                adThresholdValue = speed;
            } else {
                adThresholdValue = 0.5f;
            }
            CytetorLog.debug(logTag, popDuration + " popDur : vastDur " + vastDuration + " adthreshold:" + adThresholdValue);

            float difference = popDuration - vastDuration;
            try {
                if (Math.abs(difference) <= adThresholdValue) {
                    CytetorLog.debug(logTag, "Absolute value of popDur - vastDur is <= to thresholdValue");
                    result = true;
                }
            } catch (NumberFormatException e1) {
                CytetorLog.error(logTag, "error: " + e1.getMessage());
            }
        }
        return result;
    }

    /**
     * Moves program to another CDN through the listener and returns its new URI. It returns ""
     * when there is no program, media, source path or new URI, which makes fetchManifestWithRetry
     * stop. retryCount rises only when the CDN index after the switch equals retryBaseline.
     */
    private String refreshCdnUrl(MediaPlayerController program) {
        // refresh the cdnurl
        String localhostUri = "";
        manifestStale = false;
        if (program == null) {
            return localhostUri;
        }
        String managerUri = program.getSourcePath();
        if (media == null || managerUri.length() == 0) {
            return localhostUri;
        }
        listener.onCdnSwitch(media.getName());
        localhostUri = listener.getUriWithNewCdn(media.getName(), managerUri);
        if (localhostUri.length() == 0) {
            return "";
        }
        program.setServer(localhostUri);
        if (media.cdns.getCurrentIndex() == retryBaseline) {
            retryCount++;
            CytetorLog.debug(logTag, "getNewCdnUri() now retry value:" + retryCount);
        }
        CytetorLog.debug(logTag, "url from new cdn is " + localhostUri);
        return localhostUri;
    }

    /**
     * Sums getDuration (ms) of rolls [startIndex, endIndex); an empty or null list gives 0.
     */
    private float buildRateEntry(int startIndex, int endIndex) {
        ArrayList tagList = media.getChildRolls();
        float totalduration = 0.0f;
        if (tagList != null && tagList.size() > 0) {
            for (int i = startIndex; i < endIndex; i++) {
                RollResponse rr = (RollResponse) tagList.get(i);
                totalduration += rr.getDuration();
            }
        }
        return totalduration;
    }

    /**
     * Parses a duration such as PT01H02M03S into milliseconds. After each unit letter, hourIndex
     * moves so the next number starts two characters on: hours "01", minutes "02", seconds "03"
     * give 3723000. PT15S skips the missing H and M and gives 15000; null gives 0.
     */
    private float removeValue(String adUrl) {
        float popDur = 0;
        if (null != adUrl) {
            // Format: PT00H00M15.000S

            int hourIndex = adUrl.indexOf("PT");
            if (hourIndex != -1) {
                int minuteIndex = adUrl.indexOf("H", hourIndex + 2);
                if (minuteIndex != -1) {
                    popDur += (float)Integer.parseInt(adUrl.substring(hourIndex + 2, minuteIndex)) * 3600;
                    hourIndex = minuteIndex - 1;
                }

                int secondsIndex = adUrl.indexOf("M", hourIndex + 2);
                if (secondsIndex != -1) {
                    popDur += (float)(Integer.parseInt(adUrl.substring(hourIndex + 2, secondsIndex)) * 60);
                    hourIndex = secondsIndex - 1;
                }
                int milisecIndex = adUrl.indexOf("S", hourIndex + 2);
                if (milisecIndex != -1) {
                    popDur += Float.parseFloat(adUrl.substring(hourIndex + 2, milisecIndex));
                    hourIndex = milisecIndex - 1;
                }
            }
            popDur *= 1000;
        }
        return popDur;
    }

    /** prepares stored program index; true when its playlist could be fetched and checked */
    final synchronized boolean loadProgram(int index) {
        // Entitlement is loaded too when none is cached.
        return prepareProgram(index) == 0;
    }

    /**
     * Step from segment index of the playing program toward the segment that plays at targetTime
     * (epoch ms): -1 or +1, 0 once index holds it or no closer segment exists.
     */
    final synchronized int segmentStep(int index, long targetTime) {
        // Uses the manifest of the program at streamId, whichever segment index is passed. A
        // missing or empty manifest gives 0.
        MediaManifest manifest = getAdManifest(streamId);
        if (manifest == null || manifest.segments.isEmpty()) {
            return 0;
        }
        int last = manifest.segments.size() - 1;
        if (index < 0 || index > last) {
            // Outside the list it returns the whole distance to the nearest end: index -2 gives 2,
            // and index last+3 gives -3.
            return (index < 0 ? 0 : last) - index;
        }
        Segment segment = (Segment) manifest.segments.get(index);
        long start = Utils.parseTimeMillis(segment.wc);
        // A segment without a wall-clock time gives 0.
        if (start <= 0) {
            return 0;
        }
        if (targetTime < start) {
            return index > 0 ? -1 : 0;
        }
        // A segment covers [start, start + duration*1000): start 1000 with duration 6 covers up to
        // 7000, so target 7000 steps +1.
        if (targetTime >= start + (long) (segment.duration * 1000)) {
            return index < last ? 1 : 0;
        }
        return 0;
    }

    /**
     * Moves playback to the program after the one now playing. A stored next program is reused
     * with its local list cleared; otherwise one is built from the playing program's next URI and
     * prepared with entitlement. On success the per-program state is reset, with nextCdnSegIndex 0
     * and pure live off, so updateProgramSegments fills the new program from its first segment.
     */
    final synchronized boolean moveToNextProgram(int pos) {
        boolean result = true;
        streamId = getPlayingProgramIndex(pos);

        // For a stored program, isAdChannelValid decides the result. Its local list is cleared and
        // looping unset either way, so it is rebuilt.
        if ((streamId) < adList.size() - 1) {  //if this is not last program
            selectAdChannel(streamId + 1);
            result = isAdChannelValid(streamId + 1);
            MediaPlayerController next = getAdChannel(streamId + 1);
            next.getChapters().clear();
            next.setLooping(false);
        } else {
            CytetorLog.debug(logTag, "no next program in store, adding new one");
            MediaPlayerController prevProgram = getAdChannel(streamId);
            ProgramInfo nextProgram = prevProgram.getTimedText();
            String uriToHit = null;
            if (nextProgram != null)
            {
                uriToHit = nextProgram.uri;
            }
            // Without a next-program URI nothing is added and the state stays as it was.
            if (uriToHit == null || uriToHit.length() <= 0) {//This is invalid URI and stop here
                CytetorLog.error(logTag, "next program or uri is null");
                result = false;
            } else {
                if (multiCdn) {
                    uriToHit = getCdnUrlFor(uriToHit);//Get the CDN url
                }
                ProgramImpl program = new ProgramImpl(uriToHit);
                adList.add(program);
                int setup = prepareProgram(adList.size() - 1);
                if (setup != 0) {
                    result = false;
                }
            }
        }
        if (result) {
            epochStartMs = -1;
            mediaSequenceBase = -1;
            // streamId points at the new program only after success; on failure it stays at the
            // playing program.
            ++streamId;
            targetIndex = 2;
            this.setPureLive(false);
            currentAdMedia = null;
            seekIndex = -1;
            lastSegmentTime = -1;
            inAdReplacement = false;
            nextCdnSegIndex = 0;
            MediaPlayerController tempProgram = (MediaPlayerController) adList.get(streamId);
            tempProgram.finishPlayback();
            media.clearLists();
        }
        return result;
    }

    /**
     * Jumps to the live edge. If the playing program is live, its list is cleared. If it ended but
     * the last stored program is live, playback moves there. Otherwise the stored programs are
     * replaced with one program built from the regular live playlist. Returns false when already
     * pure live or when a step fails.
     */
    final synchronized boolean seekToLive(final int pos) {
        int beginIndex = -1;
        boolean result = false;
        if (isOpen()) {
            CytetorLog.debug(logTag, "already in pure live. nop");
            return result;
        }
        streamId = getPlayingProgramIndex(pos);
        MediaManifest mm = getAdManifest(streamId);
        if (mm.isEndList()) {
            int lastIndex = adList.size();
            MediaManifest ldtend = getAdManifest(lastIndex - 1);
            MediaPlayerController ah = getAdChannel(lastIndex - 1);
            if (ldtend.isEndList() || !ah.isPlaying()) {
                AdSegment regularLiveManifest = (AdSegment) media.getRates().get(startRate);
                String regSegmentPath = getBaseUrl() + regularLiveManifest.name + "/" + regularLiveManifest.fileName;
                CytetorLog.debug(logTag, "regular live index url " + regSegmentPath);

                // This fetchManifest overload takes a URL string and returns the parsed playlist;
                // its first segment's URL supplies the live base path.
                MediaManifest mp1 = fetchManifest(regSegmentPath, false);
                if (stopped || mp1 == null || mp1.segments.size() == 0) {
                    return result;
                }
                Segment firstSeg = mp1.getSegment(0);
                String actualPath = firstSeg.url;
                CytetorLog.debug(logTag, "regular live ts url " + actualPath);
                int lastSlash = actualPath.lastIndexOf('/');
                if (lastSlash > 0) {
                    lastSlash--;
                    beginIndex = actualPath.lastIndexOf('/', lastSlash);
                }
                if (beginIndex <= 0) {
                    return result;
                }
                beginIndex++;
                actualPath = actualPath.substring(0, beginIndex) + regularLiveManifest.fileName;
                if (multiCdn) {
                    actualPath = getCdnUrlFor(actualPath);
                }
                CytetorLog.debug(logTag, "time shift url " + actualPath);
                // All stored programs are dropped, and the new one becomes index 0.
                adList.clear();
                ProgramImpl program = new ProgramImpl(actualPath);
                adList.add(program);
                streamId = 0;
                if (prepareProgram(0) == 0) {
                    result = true;
                }
            } else {
                streamId = lastIndex - 1;
                CytetorLog.debug(logTag, "last program on stored list is live");
                getAdChannel(streamId).getChapters().clear();
                getAdChannel(streamId).setLooping(false);
                result = true;
            }
        } else {
            CytetorLog.debug(logTag, "current program is live. seek to end");
            MediaPlayerController prg = getAdChannel(streamId);
            prg.getChapters().clear();
            prg.setLooping(false);
            result = true;
        }
        // Same reset as moveToNextProgram, but nextCdnSegIndex -1 with pure live set makes the
        // next update start three segments from the end.
        if (result) {
            epochStartMs = -1;
            mediaSequenceBase = -1;
            this.setPureLive(true);
            currentAdMedia = null;
            seekIndex = -1;
            lastSegmentTime = -1;
            inAdReplacement = false;
            nextCdnSegIndex = -1;
            MediaPlayerController tempProgram = (MediaPlayerController) adList.get(streamId);
            tempProgram.finishPlayback();
            media.clearLists();
        }
        return result;
    }

    /**
     * Maps a player position (ms) to a stored program index by adding epochStartMs and comparing
     * with each program's getDuration, used here as its start time. It applies only past the first
     * program and once the epoch is known; otherwise it returns streamId. It also delivers a
     * pending program boundary to the listener once.
     */
    final int getPlayingProgramIndex(int pos) {
        int playingProgramIndex = streamId;
        if (streamId > 0 && epochStartMs >= 0) {
            long time = pos + epochStartMs;
            MediaPlayerController program = getAdChannel(streamId);
            if (program == null) {
                playingProgramIndex = 0;
                CytetorLog.debug(logTag, "getPlayingProgramIndex, program is null");
                return playingProgramIndex;
            }
            // Before the current program's start, walk back to program i-1, whose start is at or
            // before the time and whose successor starts after it.
            if (time < program.getDuration()) {
                for (int i = streamId; i > 0; --i) {
                    if (time < getAdChannel(i).getDuration() && time >= getAdChannel(i - 1).getDuration()) {
                        playingProgramIndex = i - 1;
                        break;
                    }
                }
            } else {
                // Past an ended program's start time plus its buffered position, playback is in
                // the next program.
                if (program.getCurrentTrack() != null && program.getCurrentTrack().isEndList()) {
                    long bufferedPos = program.getBufferedPosition();
                    if (time > program.getStartTime() + bufferedPos) {
                        playingProgramIndex = streamId + 1;
                    }
                }
                // The flag is cleared before notifying, so each boundary is reported once.
                synchronized (this) {
                    if (programBoundaryPending) {
                        programBoundaryPending = false;
                        listener.onProgramBoundary();
                        CytetorLog.debug(logTag, "program boundary, check " + streamId);
                        isAdChannelValid(streamId);
                    }
                }
            }
        }
        return playingProgramIndex;
    }

    @Override
    public final void setStateHandler(String adtype, VastParser vastResponse) {
        listener.setStateHandler(adtype, vastResponse);
        this.vastResponse = vastResponse;
        vastDone = true;
    }

    @Override
    public final void setStringPair(String url, String respString) {
        CytetorLog.debug(logTag, "ads failed");
        vastDone = true;
        hasSubtitles = true;
    }

    @Override
    public final void refresh() {
        CytetorLog.debug(logTag, "ads complete");
        hasSubtitles = true;
    }

    @Override
    public final void setBitrateIndex(int bitrateIndex) {
        PrevProgramTask2 runnableTask = new PrevProgramTask2(this, bitrateIndex);
        Thread bufferThread = new Thread(runnableTask);
        bufferThread.start();
    }

    @Override
    public final void setQuality(int rateIndex) {
        LiveNowTask runnableTask = new LiveNowTask(this, rateIndex);
        Thread resetThread = new Thread(runnableTask);
        resetThread.start();
    }

    @Override
    public final void setSpeed(int rateIndex) {
        NextProgramTask2 runnableTask = new NextProgramTask2(this, rateIndex);
        Thread resetThread = new Thread(runnableTask);
        resetThread.start();
    }

    /**
     * Synchronized so the flag is read and written under the same lock as isOpen.
     */
    final synchronized void setPureLive(boolean val) {
        pureLive = val;
    }

    @Override
    public final synchronized boolean isOpen() {
        return pureLive;
    }

    @Override
    public final void setRange(int pos, int timeout) {
        SeekToSegmentTask runnableTask = new SeekToSegmentTask(this, timeout, pos);
        Thread seekThread = new Thread(runnableTask);
        seekThread.start();
    }

    /**
     * Uses height as the program index. That program's subtitle and audio track values are copied
     * into segmentStarts and segmentOffsets before the parent computes the result with -1. Returns
     * 0 when no such program exists.
     */
    @Override
    public final float getRatio(int width, int height) {
        MediaPlayerController ah = getAdChannel(height);
        if (ah == null) {
            return 0.0f;
        }

        segmentStarts = ah.getSubtitleTracks();
        segmentOffsets = ah.getAudioTracks();
        return super.getRatio(width, -1);
    }

    /**
     * Returns false only when the playing program is the last stored one and it has no
     * next-program URI.
     */
    @Override
    public final boolean isIndexValid(int pos) {
        boolean fallBackIndex = true;
        int ms = getPlayingProgramIndex(pos);
        if (ms >= adList.size() - 1) {
            MediaPlayerController lastProgram = getAdChannel(ms);
            ProgramInfo nextProgram = lastProgram != null ? lastProgram.getTimedText() : null;
            String uriToHit = null;
            if (nextProgram != null)
            {
                uriToHit = nextProgram.uri;
            }
            if (uriToHit == null || uriToHit.length() <= 0) {   //This is invalid URI and stop here
                fallBackIndex = false;
            }
        }

        return fallBackIndex;
    }

    /**
     * For the first program (playing index 0 or less), returns false when getNextTimedText gives
     * no URI. Later programs always give true.
     */
    @Override
    public final boolean isFlagSet(int pos) {
        boolean fallBackIndex = true;
        int ms = getPlayingProgramIndex(pos);
        if (ms <= 0) {
            ProgramInfo programInfo = getAdChannel(ms).getNextTimedText();
            String uriToHit = null;
            if (programInfo != null)
            {
                uriToHit = programInfo.uri;
            }
            if (uriToHit == null || uriToHit.length() <= 0)     //This is invalid URI and stop here
            {
                fallBackIndex = false;
            }
        }
        return fallBackIndex;
    }

    /**
     * In pure live this is getTimestamp. For an ended playlist it is getFrameCount when positive,
     * else buffered position minus getDuration plus the last segment's length. For a live playlist
     * it is the wall-clock time of the segment three from the end, where live playback starts,
     * minus getDuration.
     */
    @Override
    public final long getOffsetAt(final int ms) {
        long offset = 0;
        if (isOpen()) {
            offset = getTimestamp(ms);
        } else {
            int programIndex = getPlayingProgramIndex(ms);
            MediaPlayerController program = getAdChannel(programIndex);
            if (program != null) {
                MediaManifest manifest = program.getCurrentTrack();
                if (manifest != null && manifest.segments.size() > 0) {
                    if (manifest.isEndList()) {
                        if (program.getFrameCount() > 0) {
                            offset = (long) program.getFrameCount();
                        } else {
                            // Buffered position 50000, duration 20000 and a 6 s last segment give
                            // 36000.
                            offset = (long) (program.getBufferedPosition() - program.getDuration() + manifest.getLastSegment().duration * 1000.0F);
                        }
                    } else {
                        int startSegIndex = manifest.segments.size() - 3;
                        if (startSegIndex < 0) {
                            startSegIndex = 0;
                        }
                        offset = Utils.parseTimeMillis(manifest.getSegment(startSegIndex).wc) - program.getDuration();
                    }
                }
            }
        }
        return offset;
    }

    /**
     * Position on the playing program's own clock: pos plus epochStartMs minus the program's
     * getDuration, or 0 while the epoch is unknown. With external entitlement, less than 900 ms
     * before getFrameCount it schedules the next program's entitlement fetch; scheduleEntitleFetch
     * itself ignores repeats.
     */
    @Override
    public final long getTimestamp(final int pos) {
        int programIndex = getPlayingProgramIndex(pos);
        MediaPlayerController program = getAdChannel(programIndex);
        long timestamp = 0;
        if (program != null && epochStartMs >= 0) {
            timestamp = pos + epochStartMs - program.getDuration();
            if (media.externalEntitlement) {
                // getFrameCount 3600000 and timestamp 3599400 leave 600, which schedules the
                // fetch.
                long remainder = program.getFrameCount() - timestamp;
                if (remainder > 0) {
                    if (remainder < 900L) {
                        scheduleEntitleFetch(program, remainder);
                    }
                } else {
                    CytetorLog.error(logTag, "negative remainder:" + remainder);
                }
            }
        }
        return timestamp;
    }

    /**
     * Reports a program change once per muid: when the program at streamId has a different muid
     * (ignoring case), the new muid is stored and onProgramHasChanged fires.
     */
    @Override
    public final void close() {
        MediaPlayerController currentProgram = (MediaPlayerController) adList.get(streamId);
        if (currentProgram != null) {
            String curPrgMuid = currentProgram.getMuid();
            CytetorLog.debug(logTag, "programMuid before update: " + currentProgramMuid + " curPrgMuid:" + curPrgMuid);
            if (!curPrgMuid.equalsIgnoreCase(currentProgramMuid)) {
                currentProgramMuid = currentProgram.getMuid();
                CytetorLog.debug(logTag, "program is changed to: " + currentProgramMuid);
                listener.onProgramHasChanged(currentProgramMuid);
            }
        } else {
            CytetorLog.debug(logTag, "updateProgramMUID(), program is null");
        }
    }

    @Override
    public final ProgramInfo getTimedTextAt(int ms) {
        int programIndex = getPlayingProgramIndex(ms);
        MediaManifest mediaManifest = getAdManifest(programIndex);
        if (mediaManifest == null) {
            return null;
        }
        ProgramInfo programInfo = mediaManifest.programInfo;
        CytetorLog.debug(logTag, "getCurrentPlayingProgram return prog muid:" + programInfo.muid);
        return programInfo;
    }

    /**
     * Returns the muid stored by getCount and close.
     */
    @Override
    public final String getPort() {
        return currentProgramMuid;
    }

    /**
     * Pausing freezes the window in buildVariantManifestForProgram and leaves pure live, so a
     * later seekToLive does not return early.
     */
    @Override
    public final void pause() {
        paused = true;
        setPureLive(false);
    }

    @Override
    public final void resume() {
        paused = false;
    }

    /**
     * Stops the abort timer and empties the ad tables before the parent's initialize; afterwards
     * adStates and failedAdIds are null.
     */
    @Override
    public final void initialize() {
        stopAbortTimer();
        if (adStates != null) {
            adStates.clear();
            adStates = null;
        }
        if (failedAdIds != null) {
            failedAdIds.clear();
            failedAdIds = null;
        }
        super.initialize();
    }
}
