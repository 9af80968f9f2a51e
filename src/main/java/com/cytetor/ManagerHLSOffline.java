package com.cytetor;

import android.media.MediaPlayer;
import android.os.Build;

import com.cytetor.android.imc.ImcManager;
import com.cytetor.drm.common.DRMClockMovedBackException;
import com.cytetor.drm.common.DRMConfigFileException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMMediaNotYetActiveException;
import com.cytetor.drm.common.DRMMediaRightsExpiredException;
import com.cytetor.drm.common.DRMNoRightsForCellException;
import com.cytetor.drm.common.DRMNoRightsForHDMIException;
import com.cytetor.drm.common.DRMNoRightsForJailbrokenException;
import com.cytetor.drm.common.DRMNoRightsForOutOfHomeException;
import com.cytetor.drm.common.DRMNoRightsForPhoneException;
import com.cytetor.drm.common.DRMNoRightsForSTBException;
import com.cytetor.drm.common.DRMNoRightsForTabletException;
import com.cytetor.drm.common.DRMNoRightsForWifiException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class implements play controller for downloaded media playback.
 */
public final class ManagerHLSOffline extends PlayerListener {

    /**
     * Filled from the media in onResumeRequested, after the DRM rights call succeeds. onPrepared,
     * onServerReady and getPacketController read these flags. If the data source is not verified or the
     * DRM call throws, they keep their previous values.
     */
    private boolean hasSubtitles;
    private boolean useNativeController;
    private boolean hasClosedCaption;

    /**
     * hasVideoTrack takes media.hasChildAds() and makes onPrepared parse ad breaks. hasPtsSync
     * takes media.needsFallback() and makes onPrepared restore the saved pts before subtitles
     * start.
     */
    private boolean hasVideoTrack;
    private boolean hasPtsSync;

    /**
     * constructor with offline video data path.
     * @param pathName path of the local media files
     */
    public ManagerHLSOffline(final ImcManager manager, final RollResponse media, final String sourceName, final String[] args,
                      final String pathName) {
        super(manager, media, sourceName, args);
        // The tag carries the id of the thread that built the manager, not the thread that later
        // logs.
        logTag = "ManagerHLSOffline-Thread:" + Thread.currentThread().getId();
        // userAgent holds the local media directory here. Every playlist, caption file and worker
        // path is resolved against it.
        userAgent = pathName;
        // Passed on unchanged to KeyWorker and AdInsertingManifest.
        playbackMode = 2;
        // Starting in READY lets onServerReady accept the local server port. It rejects any other
        // state.
        imcManager.setState(PlayerState.READY);
    }

    /**
     * Replaces the local server port in a manifest with the given port.
     * The original file content is saved to a backup file first.
     * @param port port of the local server
     * @param originalFile manifest file to modify
     * @param backupSuffix name for the backup file
     *
     * @return If manifest modification succeeded, the return value is true
     */
    private boolean replaceManifestPort(final int port, final File originalFile, final String backupSuffix) {
        // The backup goes into the media directory under the given name, whichever directory
        // originalFile is in.
        File backupFile = new File(userAgent, backupSuffix);
        boolean modified = false;

        try {
            byte[] contents = Utils.readFile(originalFile);

            if (contents == null || contents.length == 0) {
                Logger.error(logTag, "manifest file is null or empty");

                reportError(124, "manifest file is null or empty");

            } else {
                // The untouched bytes are saved before the rewrite, so the original text survives
                // if the second write fails.
                Utils.writeFile(contents, backupFile);
                String newContent = new String(contents).replaceAll("127.0.0.1:\\d+/", "127.0.0.1:" + port + "/");
                Utils.writeFile(newContent.getBytes(), originalFile);
                Logger.debug(logTag, "replaced offline manifest port number with " + port
                        + " and saved original file to " + backupSuffix);
                modified = true;
            }
        } catch (IOException e) {
            Logger.error(logTag, "failed to modify offline manifest");
            reportError(100, "failed to modify offline manifest");
        }
        // false on an empty or unreadable file, after the error has been reported. backupManifests
        // ignores the value.
        return modified;
    }

    /**
     * Collects the start and end positions of ad breaks from the segment URLs of the given playlist.
     * A segment whose name differs from the media name belongs to an ad.
     *
     * @param manifestFile local video playlist.
     */
    private void parseAdBreaks(File manifestFile) {

        // Fresh lists on every call, so a second prepare does not append to the breaks of the
        // first.
        adStarts = new ArrayList<Integer>();
        adEnds = new ArrayList<Integer>();

        // manifest must already be set. onPrepared creates the AdInsertingManifest just before calling
        // this.
        ArrayList<Segment> segments = manifest.openTrack(manifestFile).segments;

        // Running sum of segment durations in ms, e.g. three 6 s segments start at 0, 6000 and
        // 12000.
        float start = 0;      // position of the current segment in milliseconds
        float contentDuration = 0;
        boolean isAd = false;
        String lastName = "";
        int count = segments.size();
        for (int i = 0; i < count; i++) {
            Segment segmentObj = segments.get(i);
            String url = segmentObj.url;
            String[] tokens = url.split("/");
            int length = tokens.length;
            // The media name is the fifth path component from the end, e.g.
            // ".../NAME/a/b/c/seg.ts" gives NAME. A URL with fewer than five components throws
            // ArrayIndexOutOfBoundsException.
            String name = Utils.urlDecode(tokens[length - 5]);

            // Content to ad records a start, ad to content records an end, and ad to a different
            // ad records an end and a start at the same position. A playlist that ends inside an
            // ad leaves adStarts one longer than adEnds.
            if (!name.equals(media.getName()) && !isAd) {

                Logger.debug(logTag, "Adding to AdList:" + media);

                // start of an ad break
                media.addChildRoll(media);
                // Positions are truncated to whole milliseconds.
                adStarts.add((int) start);
                isAd = true;
                lastName = name;
            } else if (name.equals(media.getName()) && isAd) {
                // end of an ad break
                adEnds.add((int) start);
                isAd = false;

            } else if (!name.equals(media.getName()) && isAd) {
                // a different ad directly follows the previous one
                if (!name.equals(lastName)) {
                    adEnds.add((int) start);
                    adStarts.add((int) start);
                    lastName = name;
                    isAd = true;
                }
            }

            // EXTINF durations are in seconds, e.g. 6.5 becomes 6500 ms.
            float offset = segmentObj.duration * 1000;
            start = start + offset;
            // isAd is already updated for this segment, so a segment that opens an ad is left out
            // and the first content segment after an ad is counted.
            contentDuration = isAd ? contentDuration : contentDuration + offset;
        }
        media.setAdStarts(adStarts);
        media.setAdEnds(adEnds);
    }

    /**
     * read the duration of the first EXTINF entry of the video playlist
     * value should be "#EXTINF:10,"
     *
     * @return the duration, or 100 if it could not be read
     */
    private int readManifestDuration() {

        // 100 is both the default and the value onResumeRequested treats as "not read". A first
        // EXTINF that is really 100 s is also treated as not read.
        int segDuration = 100;
        int i;
        int j;
        String duration;

        File manifestFile = new File(userAgent, "x-1.m3u8");
        try {            // read entire file into buffer
            byte[] contents = Utils.readFile(manifestFile);

            if (contents == null || contents.length == 0) {
                Logger.error(logTag, "manifest file is null or empty");
                reportError(124, "manifest file is null or empty");
            } else {
                String content = new String(contents);
                String EXTINF = "#EXTINF";
                // The duration must end in a comma directly followed by "\n". With "\r\n" endings
                // j is -1 and the default stays.
                String COMMA = ",\n";
                i = content.indexOf(EXTINF);
                j = content.indexOf(COMMA);
                // j is the first ",\n" in the whole file, so it must belong to the first EXTINF.
                // For "#EXTINF:9.8,\n" the text "9.8" gives 9, because intValue truncates.
                // Non-numeric text throws NumberFormatException, which the IOException handler
                // does not catch.
                if (i >= 0 && i <= j) {
                    duration = content.substring(i + EXTINF.length() + 1, j);
                    segDuration = (new Float(duration)).intValue();
                }

            }
        } catch (IOException e) {
            // keep the default value
        }
        return segDuration;
    }

    /**
     * Replaces the port in every local m3u8 playlist.
     * The original m3u8 files are overwritten while each original file is saved with a ".save" suffix.
     */
    private void backupManifests() {

        // only the .m3u8 playlists
        M3u8Filter fileFilter = new M3u8Filter(this);
        // listFiles yields null when userAgent is not a readable directory, so the loop expects
        // the directory that onResumeRequested checked.
        final File pathFile = new File(userAgent);
        File[] subFiles = pathFile.listFiles(fileFilter);

        for (File subFile : subFiles) {
            // The filter matches names only, so a directory ending in ".m3u8" is skipped here.
            if (!subFile.isDirectory()) {
                String mfBackupName = subFile.getName() + ".save";
                // Each playlist is rewritten with the port stored by onServerReady. Failures are
                // reported inside replaceManifestPort.
                replaceManifestPort(proxyPort, subFile, mfBackupName);
            }
        }
    }

    @Override
    public final float getRatio(final int max, final int min) {
        // 0 until onPrepared has created the manifest.
        return (manifest != null) ? manifest.getRatio(max, min) : 0;
    }

    /**
     * This method is being called by core to get a controller for given packet.
     *
     * @param resourceType type of the requested resource
     * @param request packet received from imc core
     *
     * @return the controller object, null is packet type does not match with any controller known
     */
    @Override
    public final BaseSegmentController getPacketController(final HlsResourceType resourceType,
                                                final HttpRequest2 request) throws HttpStatusException {
        BaseSegmentController controller;

        switch(resourceType) {

            case SEGMENT:
            case MASTER:
            case VIDEO:
            case AUDIO:
            case VTT:
                // The native worker is used only for player type 0 together with
                // useNativeController, which comes from media.hasAudioTracks().
                if (imcManager.getPlayerType() == 0 && useNativeController) {
                    Logger.debug(logTag, "ControllerLocalContentNative called");
                    controller = new NativeLocalContentWorker(request, userAgent, imcManager.drmAgent,
                            subtitleMode, streamSession, media);
                } else {
                    Logger.debug(logTag, "ControllerLocalContent called");
                    controller = new LocalContentWorker(request, userAgent, imcManager.drmAgent,
                            subtitleMode, streamSession, media);
                }
                controller.setListener(this);
                break;

            case KEY:
                // Key requests use the manifest set by onPrepared, which stays null if no
                // AdInsertingManifest was created.
                controller = new KeyWorker(request, playbackMode, media, imcManager.drmAgent, manifest, null);
                break;

            default:
                Logger.error(logTag, "unknown packet controller type requested in offline mode " + resourceType);
                // null tells the core that no controller handles this type in offline mode.
                controller = null;
        }

        return controller;
    }

    /**
     * play thread state change callback
     */
    @Override
    protected final void onPlayerStateChanged(final PlayerState state) {

        super.onPlayerStateChanged(state);

        // Every state change drops the StreamSession created in onServerReady, so workers built
        // afterwards receive null.
        if (streamSession != null) {
            streamSession = null;
        }
    }

    /**
     * offline manager does not construct the analytics object here.
     * the objects are created after local server is ready.
     */
    @Override
    protected final void initAnalytics() {
    }

    /**
     * caption existence check, play method is handled by super class.
     * captions exist if the media has closed captions or the local caption file exists.
     *
     * @return caption exist or not for current media
     */
    @Override
    protected final boolean isCaptionsEnabledAtStart() {

        // build the cc file name
        File captionFile = new File(userAgent, "cc.az");

        // update value so any query will reflect on this.
        if (media != null) {
            // Keeps media.caption in line with the value returned below.
            media.caption = captionFile.exists() || hasClosedCaption;
        }

        Logger.debug(logTag, "mediaHasCC : " + this.hasClosedCaption + "," + captionFile.exists());
        return captionFile.exists() || hasClosedCaption;
    }

    /**
     *  play request from app, we do following:
     *  1. check dataSource and existence of the dataSource
     *  2. call imc to check rights exist
     */
    @Override
    public final void onResumeRequested() {

        // Built only for logging.
        String headerV = "AMC" + Utils.getImcVersion() + "(" + Build.MODEL + ";"
                + Build.VERSION.RELEASE + ";"
                + Build.MANUFACTURER + ";Android)";
        Logger.verbose(logTag, "device profile header: " + headerV);

        boolean dataSourceVerified = false;
        // A null or blank path reports an error and leaves dataSourceVerified false, so the DRM
        // call and media info load are skipped.
        if (userAgent == null || userAgent.trim().length() == 0) {
            Logger.error(logTag, "segment path name is null or empty");
            reportError(125, "download play path name is null or empty");
        } else {

            // Later code concatenates file names directly, so the path needs a trailing slash,
            // e.g. "/data/m" becomes "/data/m/".
            userAgent = userAgent.trim();
            userAgent = userAgent.endsWith("/") ? userAgent : userAgent + "/";
            Logger.debug(logTag, "offline mgr starts with path " + userAgent);
            File mediaPath = new File(userAgent);
            if (!mediaPath.exists() || !mediaPath.isDirectory()) {
                Logger.error(logTag, userAgent + " does not exist");
                reportError(122, "media file does not exist locally "
                        + userAgent);
            } else {

                // check media Manifest
                String manifestName = userAgent + "x-1.m3u8";
                File manifestFile = new File(manifestName);
                if (!manifestFile.exists()) {
                    Logger.error(logTag, manifestName + " does not exist");
                    reportError(100, "media manifest file does not exist locally "
                            + manifestName);
                } else {
                    // A playlist whose first EXTINF cannot be read leaves the source unverified.
                    // Only an empty or missing file reports an error.
                    int segDuration = readManifestDuration();
                    if (segDuration != 100) {
                        media.setSegDuration(segDuration);
                        dataSourceVerified = true;
                    }
                }
            }
        }

        // check the media rights with the DRM agent
        if(dataSourceVerified) {
            // Each DRM exception maps to its own error code and returns before the bookmark and
            // media info are loaded.
            try {
                Logger.debug(logTag, "Call DRM play...");
                imcManager.drmAgent.acquireMediaRights(mediaUid,
                        ResultCode.success,
                        FlagValue.off);
            } catch (DRMClockMovedBackException e) {
                Logger.error(logTag, "DRMClockMovedBackException " + e.getMessage());
                reportError(207, "DRMClockMovedBackException " + e.getMessage());
                return;
            } catch (DRMConfigFileException e) {
                Logger.error(logTag, "DRMConfigFileException " + e.getMessage());
                reportError(203, "DRMConfigFileException " + e.getMessage());
                return;
            } catch (DRMInvalidMediaRightsException e) {
                Logger.error(logTag, "DRMInvalidMediaRightsException " + e.getMessage());
                reportError(202, "DRMInvalidMediaRightsException " + e.getMessage());
                return;
            } catch (DRMInvalidMessageException e) {
                Logger.error(logTag, "DRMInvalidMessageException " + e.getMessage());
                reportError(215, "DRMInvalidMessageException " + e.getMessage());
                return;
            } catch (DRMMediaRightsExpiredException e) {
                Logger.error(logTag, "DRMMediaRightsExpiredException " + e.getMessage());
                reportError(206, "DRMMediaRightsExpiredException " + e.getMessage());
                return;
            } catch (DRMNoRightsForCellException e) {
                Logger.error(logTag, "DRMNoRightsForCellException " + e.getMessage());
                reportError(211, "DRMNoRightsForCellException " + e.getMessage());
                return;
            } catch (DRMNoRightsForHDMIException e) {
                Logger.error(logTag, "DRMNoRightsForHDMIException " + e.getMessage());
                reportError(219, "DRMNoRightsForHDMIException " + e.getMessage());
                return;
            } catch (DRMNoRightsForJailbrokenException e) {
                Logger.error(logTag, "DRMNoRightsForJailbrokenException " + e.getMessage());
                reportError(218, "DRMNoRightsForJailbrokenException " + e.getMessage());
                return;
            } catch (DRMNoRightsForOutOfHomeException e) {
                Logger.error(logTag, "DRMNoRightsForOutOfHomeException " + e.getMessage());
                reportError(220, "DRMNoRightsForOutOfHomeException " + e.getMessage());
                return;
            } catch (DRMNoRightsForPhoneException e) {
                Logger.error(logTag, "DRMNoRightsForPhoneException " + e.getMessage());
                reportError(208, "DRMNoRightsForPhoneException " + e.getMessage());
                return;
            } catch (DRMNoRightsForTabletException e) {
                Logger.error(logTag, "DRMNoRightsForTabletException " + e.getMessage());
                reportError(209, "DRMNoRightsForTabletException " + e.getMessage());
                return;
            } catch (DRMNoRightsForWifiException e) {
                Logger.error(logTag, "DRMNoRightsForWifiException " + e.getMessage());
                reportError(210, "DRMNoRightsForWifiException " + e.getMessage());
                return;
            } catch (DRMMediaNotYetActiveException e) {
                Logger.error(logTag, "DRMCantStartYetException " + e.getMessage());
                reportError(216, "DRMCantStartYetException " + e.getMessage());
                return;
            } catch (DRMNoRightsForSTBException e) {
                Logger.error(logTag, "DRMNoRightsForSTBException " + e.getMessage());
                reportError(217, "checkMediaRights failed: " + e.getMessage());
                return;
            }

            // retrieve bookmark if this platform supportes it
            if (isBookmarkEnabled()) {
                // Without bookmark support savedPosition keeps its earlier value.
                savedPosition = imcManager.getBookmark(mediaUid);
            }

            // retrieve the media info that we need
            {
                // Must run before the media flags below are read.
                retrieveDapConfiguration();

                hasSubtitles = media.hasSubtitles();

                useNativeController = media.hasAudioTracks();

                hasClosedCaption = media.isCaption();

                hasVideoTrack = media.hasChildAds();

                hasPtsSync = media.needsFallback();

                volume = savedPosition;

                postPendingAnalytics();
            }
        }
    }

    /**
     * OnPrepared is being called by delegate if the call is valid and we are ready to start
     */
    @Override
    public final void onPrepared(final MediaPlayer mp) {

        // just to make sure we are in a good state
        if (mediaPlayer == null) {
            // In both failure branches the player is not started and no error is reported.
            Logger.error(logTag, "onPrepared called when player is null");
        } else {

            PlayerState current = imcManager.getState();
            if (current != PlayerState.PLAYER_INIT) {
                Logger.error(logTag, "onPrepared call back in wrong state " + current);
            } else {

                if (hasSubtitles) {
                    Logger.debug(logTag, "media has subtitles");
                    if (hasPtsSync) {
                        // Only a positive saved pts is restored.
                        int resumePoint = getSavedPts();
                        if (resumePoint > 0) {
                            pts = resumePoint;
                            if (mediaPlayer != null && imcManager.getPlayerType() == 0) {
                                BasePlayer basePlayer = mediaPlayer;
                                basePlayer.setPts(resumePoint);
                            }

                        }
                    }
                    // Runs after the pts has been applied.
                    loadLocalSubtitles();
                }

                if (hasVideoTrack) {

                    File manifestFile = new File(userAgent, "x-1.m3u8");
                    if (!manifestFile.exists()) {
                        Logger.error(logTag, "could not find local video m3u8 file: " + manifestFile.getName());
                        reportError(124, "Video variant m3u8 file is not found");
                        // Returns without starting the player.
                        return;
                    }

                    // Uses the port that onServerReady stored, so the server must be ready before
                    // onPrepared. parseAdBreaks needs this manifest.
                    manifest = new AdInsertingManifest(media, playbackMode, 1, proxyPort, "");
                    manifest.addListener(this);

                    parseAdBreaks(manifestFile);
                }
                mediaPlayer.start();
            }
        }
    }

    @Override
    public final void onServerReady(final int value) {

        // The local port shadows the field until it is copied at the assignment below.
        int port = value;
        PlayerState current = imcManager.getState();
        // Accepted only in READY, the state set by the constructor.
        if (current != PlayerState.READY) {
            Logger.error(logTag, "onServerReady rxved in wrong state " + current);
            reportError(100,
                    "onServerReady rxved in wrong state " + current);
        } else {
            setStarted(true);
            this.proxyPort = port;

            // the manifests hold the old port if the server did not get the default one
            if (port != 8080) {
                // Playlists are rewritten before mediaUrl is handed out, so the player reads the
                // new port.
                backupManifests();
            }

            File manifestFile = new File(userAgent, "x.m3u8");
            if (manifestFile.exists() && imcManager.getPlayerType() != 0) {
                mediaUrl = "http://127.0.0.1:" + this.proxyPort + "/x.m3u8";
            } else {
                mediaUrl = "http://127.0.0.1:" + this.proxyPort + "/x-1.m3u8";
            }
            Logger.debug(logTag, "dataSourceUrl is " + mediaUrl);

            Logger.info(logTag, "http proxy server is ready " + value);
            setBookmarkPosting(true);

            // && binds tighter, so this reads type 0 and ((captions without subtitles) or
            // useNativeController).
            if (imcManager.getPlayerType() == 0
                    && (hasClosedCaption && !hasSubtitles || useNativeController)) {

                Logger.debug(logTag, "onServerReady(), mDLDecrypOption=ConstantsInternal.CYTETOR_DOWNLOAD_DECRYPTION");
                // subtitleMode is passed to every content worker created afterwards in
                // getPacketController.
                subtitleMode = 2;
                streamSession = new StreamSession(hasClosedCaption && !hasSubtitles);
            }
        }
    }

    /**
     * Stores the given pts and passes it to the internal player when the media needs it.
     */
    @Override
    public final void setAlpha(final int pts) {
        // Once cleanup has begun, the pts is neither stored nor forwarded.
        if (isCleaningOrDone()) {
            Logger.debug(logTag, "onSetPts is called in bad state");
        } else {
            this.pts = pts;
            // Same conditions as the pts restore in onPrepared.
            if (mediaPlayer != null && media.hasSubtitles() && media.needsFallback()
                    && imcManager.getPlayerType() == 0) {
                BasePlayer basePlayer = mediaPlayer;
                basePlayer.setPts(pts);
            }
        }
    }

    @Override
    public final void setSubtitle(final String language) {
        if ((media != null) && !media.hasSubtitles()) {
            Logger.error(logTag, "media has no subtitles");
        } else {
            Logger.debug(logTag, "set subtitle to " + language);
            // null hides subtitles and any other value shows them. The language itself is only
            // logged. With media null the request is still applied.
            if (language == null) {
                setVisible(false);
            } else {
                setVisible(true);

            }
        }
    }
}
