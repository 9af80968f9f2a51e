package com.evtara.cts.iptv.companion.sdk.stb.editable;

import com.evtara.cts.iptv.companion.sdk.stb.TunerStatusInfo;

import java.util.Date;

/**
 * This is the editable info.
 */
public interface EditableTunerStatusInfo extends TunerStatusInfo {

    /**
     * Clears the info data
     */
    void clearInfoData();

    /**
     * set the channel number
     * @param channel channel number of the program
     */
    void setChannelNumber(String channel);

    /**
     * set the program/content title
     * @param title title of the program
     */
    void setProgramTitle(String title);

    /**
     * set the program start time
     * @param startTime time the program started
     */
    void setProgramStartTime(Date startTime);

    /**
     * set the stream time
     *
     * @param streamTime time of the stream
     */
    void setStreamTime(Date streamTime);

    /**
     * Takes the external id as a String; this interface sets no format for it.
     */
    void setProgramExternalId(String externalId);

    /**
     * set the tuning url
     * @param tuningUrl The URL that the player is tuning to.
     */
    void setTuneUrl(String tuningUrl);

    /**
     * set the program duration
     * @param programDuration duration of the program
     */
    void setProgramDuration(Long programDuration);

    /**
     * set the asset type
     * @param assetType type of the asset
     */
    void setAssetType(String assetType);

    /**
     * Set the tuner start time date
     * @param startTime tuner start time
     */
    void setTuneStartTime(Date startTime);

    /**
     * set the program seek position
     * @param programSeekPosition seek position
     */
    void setProgramSeekPosition(String programSeekPosition);

    /**
     * Takes a boxed Long, so null can be passed as well as a number.
     */
    void setNtpSeekPosition(Long ntpSeekPosition);

    /**
     * set the seek speed
     * @param seekSpeed seek speed
     */
    void setSeekSpeed(Integer seekSpeed);

    /**
     * The seek setters take boxed Long values that may be null. This interface sets no required
     * ordering between min, current and max seek.
     */
    void setMaxSeek(Long maxSeek);

    void setTimeShiftSeconds(Long timeShiftSeconds);

    void setCurrentSeek(Long currentSeek);

    void setMinSeek(Long minSeek);

    /**
     * The counts are boxed Integer, so null is accepted alongside zero.
     */
    void setErrorCount(Integer errorCount);

    void setPendingCount(Integer pendingCount);
}
