package com.cytetor;

import android.media.MediaPlayer;

import com.cytetor.android.imc.ImcManager;
import com.cytetor.drm.common.DRMConfigFileException;

/**
 * This class implements play controller for HLS live playback with time shift.
 */
public class ManagerHLSPvrLive extends PlayerListener {
    /**
     * Set when a seek starts and cleared by onInfo, or by prepareSeek when it declines. While set, seek, prepareSource,
     * releaseSource and onPauseRequested are ignored.
     */
    protected boolean seeking;

    public ManagerHLSPvrLive(final ImcManager manager,
                             final RollResponse media,
                             final String sourceName,
                             final String[] args) {
        super(manager, media, sourceName, args);
        // The tag carries the id of the constructing thread.
        logTag = "ManagerHLSPvrLive-Thread:" + Thread.currentThread().getId();
    }

    /**
     * change time shift position to the previous program, if rewind is allowed.
     */
    @Override
    public synchronized void prepareSource() {
        Logger.debug(logTag, "prevProgram is called");
        if (seeking) {
            Logger.debug(logTag, "ignore prevProgram request - already in seeking");
        } else {

            DrmAgent imcManager = this.imcManager.drmAgent;
            boolean allowed;
            // With no rights index, rewind is allowed. Otherwise the current content's rights must
            // have quality 1.
            if(imcManager.state == null) {
                allowed = true;
            } else {
                RightsResponse index = imcManager.state;
                String uid = imcManager.currentContentId;
                MediaRights rights = (MediaRights) index.entries.get(uid);
                allowed = rights.quality == 1;
            }
            if (allowed) {

                // 0 without a player, and the check below then fails anyway.
                int offset = mediaPlayer != null ? mediaPlayer.getVideoPosition() : 0;
                if (mediaPlayer != null && manifest.isFlagSet(offset)) {

                    // we will show first frame
                    seekingPosition = 0;
                    // seeking stays set until onInfo reports completion, unless prepareSeek's
                    // state check declines.
                    seeking = true;
                    prepareSeek();
                    // The manifest seeks only after the player has been stopped and reset.
                    manifest.setBitrateIndex(offset);
                } else {
                    Logger.error(logTag, "no previous program to seek to");
                }
            } else {
                Logger.error(logTag, "rewind not allowed");
            }
        }
    }

    /**
     * jump to the live position.
     */
    @Override
    public synchronized void releaseSource() {
        Logger.debug(logTag, "liveNow is called");

        if (seeking) {
            Logger.debug(logTag, "ignore liveNow  - already in seeking");
        } else if (manifest.isOpen()) {
            Logger.debug(logTag, "ignore liveNow  - already in pure live");
        } else if (mediaPlayer != null) {

            // Read before prepareSeek resets the player.
            int startPosition = mediaPlayer.getVideoPosition();

            // The target is the live edge, i.e. the current duration.
            seekingPosition = getMediaDuration();
            seeking = true;
            prepareSeek();
            manifest.setQuality(startPosition);
        } else {
            Logger.error(logTag, "failed to join live");
        }
    }


    /**
     *  Override base class
     *  under live scenario, the duration value is taken from the manifest
     *  for the current player position.
     *
     * @return the duration, 0 if player or manifest is missing
     */
    @Override
    public final int getMediaDuration() {
        // Live duration comes from the manifest for the current player position, not from the
        // player.
        return (mediaPlayer != null && manifest != null) ? (int) manifest.getOffsetAt(mediaPlayer.getVideoPosition()) : 0;
    }


    /**
     * change time shift position to next program, if forward seek is allowed.
     */
    @Override
    public final synchronized void onPauseRequested() {

        if (seeking) {
            Logger.debug(logTag, "ignore nextProgram request - already in seeking");
        } else {

            DrmAgent imcManager = this.imcManager.drmAgent;
            boolean allowed;
            if(imcManager.state == null) {
                allowed = true;
            } else {
                RightsResponse index = imcManager.state;
                String uid = imcManager.currentContentId;
                MediaRights rights = (MediaRights) index.entries.get(uid);
                // Forward seeking depends on segmentCount == 1, unlike rewind, which checks
                // quality.
                allowed = rights.segmentCount == 1;
            }
            if (allowed) {

                int startPosition = mediaPlayer != null ? mediaPlayer.getVideoPosition() : 0;
                if (mediaPlayer != null && manifest.isIndexValid(startPosition)) {

                    // we will show first frame
                    seekingPosition = 0;
                    seeking = true;
                    prepareSeek();
                    manifest.setSpeed(startPosition);
                } else {
                    Logger.info(logTag, "no next program to seek to");
                }
            } else {
                Logger.error(logTag, "forward seek not allowed");
            }
        }
    }

    /**
     * method to filter seek request by state.
     * seek is allowed when playing, paused, pvr paused or while the player initializes.
     *
     * @param current current player state
     *
     * @return true if seek can proceed
     */
    protected final boolean isSeekAllowed(PlayerState current) {

        boolean result;
        // Only PLAYING, PAUSED, PLAYER_INIT and PAUSED_PVR allow a seek.
        if (current != PlayerState.PLAYING && current != PlayerState.PAUSED && current != PlayerState.PLAYER_INIT
                && current != PlayerState.PAUSED_PVR) {
            Logger.info(logTag, "ignore seek api call - wrong state " + current);
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * method to make tidy up pre actions before seek api can proceed.
     */
    protected final void prepareSeek() {

        PlayerState current = imcManager.getState();
        Logger.debug(logTag, "seek is called in state " + current);

        if (checkPlayerReady("seek") && isSeekAllowed(current)) {

            // SEEKING_PVR is set before the player is stopped, so notifyAppState ignores the stop
            // this causes.
            imcManager.setState(PlayerState.SEEKING_PVR);

            if (mediaPlayer.getCC()) {
                mediaPlayer.flushBuffers();
            }

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            if (media != null) {
                media.clearLists();
            }
            if (hasCustomRange()) {
                setAlpha(-1);
            }
            // Cleared so playback after the seek does not resume at a bookmark.
            savedPosition = 0;

            // Gets the state from before the seek. READY is set only afterwards.
            resumeDrmAfterSeek(current);
            imcManager.setState(PlayerState.READY);
        } else {
            seeking = false;
        }
    }

    /**
     * method to drma.play upon seek completed.
     *
     * @param current state before the seek
     */
    protected final void resumeDrmAfterSeek(PlayerState current) {
        // Only a seek from PVR pause or from another PVR seek asks for rights again, because pause
        // suspends or deactivates the DRM agent.
        if (current == PlayerState.PAUSED_PVR || current == PlayerState.SEEKING_PVR) {
            Logger.debug(logTag, "DrmaPlay is called in Seek, after a paused state");
            if (!isAllowed(media.getName())) {
                Logger.error(logTag, "drmaPlay returns false");
            }
        }
    }


    /**
     * Read the current audio track
     *
     * @return audio track name
     */
    @Override
    public final String getCurrentAudio() {

        if (media != null) {
            String currentAudio = media.selectedAudioTrack;
            // The track stored on the media wins over the player's. An empty string counts as
            // unset.
            if (currentAudio != null && currentAudio.length() > 0) {
                Logger.debug(logTag, "getCurrentAudio returns: " + currentAudio);
                return currentAudio;
            }
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentAudio();
            }
        } else if (mediaPlayer != null) {
            return mediaPlayer.getCurrentAudio();
        }

        Logger.error(logTag, "getCurrentAudio called when media and player is null");
        // "" when neither media nor player can answer.
        return "";
    }

    /**
     * Read the current subtitle track
     *
     * @return subtitle track name
     */
    @Override
    public final String getCurrentSubtitle() {

        if (media != null) {
            String currentSubtitle = media.defaultSubtitle;
            if (currentSubtitle != null && currentSubtitle.length() > 0) {
                Logger.debug(logTag, "getCurrentSubtitle returns: " + currentSubtitle);
                return currentSubtitle;
            }
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentSubtitle();
            }
        } else if (mediaPlayer != null) {
            return mediaPlayer.getCurrentSubtitle();
        }

        Logger.error(logTag, "getCurrentSubtitle called when media and player is null");
        return "";
    }

    /**
     * Get the current position of the media
     *
     * @return current position of media playback
     */
    @Override
    public final int getVideoPosition() {
        // The player position is mapped to a manifest timestamp. 0 without player or manifest.
        return (mediaPlayer != null && manifest != null) ? (int) manifest.getTimestamp(mediaPlayer.getVideoPosition()) : 0;
    }

    /**
     * On info call back from the player.
     * After a pvr seek, the media audio and subtitle are applied to the player again.
     */
    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        // The info event with what 10000 and extra 1 ends a seek. Tracks chosen on the media are
        // applied again, because the reset player starts with its defaults.
        if (seeking && what == 10000 && extra == 1) {
            seeking = false;
            if (media != null && mediaPlayer != null) {

                Logger.debug(logTag, "PVRSeek, set player with media current subtitle :" + media.defaultSubtitle + " media current audio :" + media.selectedAudioTrack);
                // Compared case-insensitively, so the track is set only when it differs.
                if (media.defaultSubtitle != null && !media.defaultSubtitle.equalsIgnoreCase(mediaPlayer.getCurrentSubtitle())) {
                    mediaPlayer.setSubtitle(media.defaultSubtitle);
                } else {
                    Logger.debug(logTag, "is default subtitle, no change");
                }

                if (media.selectedAudioTrack != null && !media.selectedAudioTrack.equalsIgnoreCase(mediaPlayer.getCurrentAudio())) {
                    mediaPlayer.setAudio(media.selectedAudioTrack);
                } else {
                    Logger.debug(logTag, "is default audio, no change");
                }
            }
        }
        // Every info event still reaches the base class.
        return super.onInfo(mp, what, extra);
    }


    /**
     * Pause method
     */
    @Override
    public void pause() {

        PlayerState current = imcManager.getState();
        Logger.debug(logTag, "paused is called in state " + current);
        if (checkPlayerReady("pause")) {

            // Only a playing stream can be paused.
            if (current != PlayerState.PLAYING) {
                Logger.info(logTag, "ignore pause api call - wrong state " + current);
            } else {
                if (playerStateMonitor != null) {
                    playerStateMonitor.pause();
                }

                if (imcManager.drmAgent != null) {
                    try {
                        // An active beacon handler deactivates the DRM agent; otherwise it is only
                        // suspended.
                        if (beaconHandler != null && beaconHandler.active) {
                            imcManager.drmAgent.deactivate();
                        } else {
                            imcManager.drmAgent.suspend();
                        }
                        setItem(null);
                    } catch (DRMConfigFileException e) {
                        Logger.error(logTag, "drma.pause excepton " + Utils.stackTraceOf(e));
                        reportError(100, "DRM config file error " + e.getMessage());
                    }
                }

                int pauseTime = mediaPlayer.getVideoPosition();
                Logger.debug(logTag, "pause is called at " + pauseTime);
                mediaPlayer.pause();
                manifest.pause();
                // resume accepts only PAUSED_PVR, and notifyAppState ignores stop callbacks in it.
                imcManager.setState(PlayerState.PAUSED_PVR);
                listener.onStateChanged(2);
            }
        }

    }

    /**
     * Starts time shifted playback on the handler thread when the manager is ready.
     */
    @Override
    public final void stopAll() {

        Logger.debug(logTag, "onPrepareTimeShift() is called");

        PlayerState current = imcManager.getState();
        if (current != PlayerState.READY) {
            Logger.debug(logTag, "onPrepareTimeShift() is called in wrong state: " + current);
        } else {

            // Seeking position and counters are reset before rewind and before start is posted.
            if (hasCustomRange()) {
                final int index = selectStartBitrateIndex();
                setStartBitrateIndex(index);
            }

            nextMarkerIndex = -1;
            nextAdIndex = -1;
            adStarted = false;

            rewind();
            // start runs later on the handler's thread, not inside this call.
            ImcManager.handler.post(new PrepareTimeShiftTask(this));
        }
    }

    /**
     * resume method
     */
    @Override
    public void resume() {

        PlayerState current = imcManager.getState();
        Logger.debug(logTag, "resume is called in state " + current);

        // Only a PVR pause can be resumed.
        if (current != PlayerState.PAUSED_PVR) {
            Logger.info(logTag, "ignore resume api - wrong state " + current);
        } else {
            Logger.debug(logTag, "resume is called ");

            // The manifest resumes only after the DRM check approves.
            // call drm.play
            boolean drmApproved = isAllowed(media.getName());

            if (drmApproved) {
                manifest.resume();
                // start or resume media
                if (mediaPlayer != null) {
                    mediaPlayer.resume();
                    imcManager.setState(PlayerState.PLAYING);
                } else {
                    Logger.error(logTag, "Player is null");
                }
            } else {
                Logger.error(logTag, "drmaPlay returns false");
            }
        }
    }

    /**
     * seek method
     * seek releases the current player session and locks so seek request wont stack.
     *
     * @param time position to seek to
     */
    @Override
    public synchronized void seek(final int time) {

        if (seeking) {
            Logger.debug(logTag, "ignore seek request - already in seeking");
        } else {

            PlayerState current = imcManager.getState();
            Logger.debug(logTag, "seek is called in state " + current + " to time " + time);
            if (validateSeek(time) && checkPlayerReady("seek") && isSeekAllowed(current)) {

                // Set first so a second request arriving during this seek is ignored.
                seeking = true;
                seekingPosition = time;
                // Read before the reset and passed to manifest.setRange as the position to seek from.
                int playerTime = mediaPlayer.getVideoPosition();
                Logger.debug(logTag, "seekToTime " + seekingPosition + " from " + playerTime);

                imcManager.setState(PlayerState.SEEKING_PVR);

                if (mediaPlayer.getCC()) {
                    mediaPlayer.flushBuffers();
                }
                MediaPlayerController mediaPlayer;
                mediaPlayer = this.mediaPlayer;
                if(mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }

                if (hasCustomRange()) {
                    setAlpha(-1);
                }
                savedPosition = 0;
                // READY is set before manifest.setRange. In prepareSeek the DRM check runs before
                // READY, here it runs after the manifest seek.
                imcManager.setState(PlayerState.READY);

                manifest.setRange(seekingPosition, playerTime);
                resumeDrmAfterSeek(current);
            }
        }
    }

    /**
     *  stop call backs caused by a pvr pause or seek are ignored.
     */
    @Override
    protected final void notifyAppState(final int what) {

        // Stop callbacks caused by a PVR pause or seek must not reach the base class.
        if (imcManager.getState() != PlayerState.PAUSED_PVR && imcManager.getState() != PlayerState.SEEKING_PVR) {
            super.notifyAppState(what);
        } else {
            Logger.debug(logTag, "stop call back received - result of pvr pause or seek)");
        }
    }

    @Override
    protected final void onSurfaceReady(final int surfaceType) {
        PlayerState current = imcManager.getState();
        // Only a type 1 surface in init, PVR pause or PVR seek state prepares the player.
        if (surfaceType == 1
                && (current == PlayerState.PLAYER_INIT || current == PlayerState.PAUSED_PVR || current == PlayerState.SEEKING_PVR)) {

            Logger.debug(logTag, "surface created. calling prepareAsync");
            mediaPlayer.prepareAsync();
        }
    }
}
