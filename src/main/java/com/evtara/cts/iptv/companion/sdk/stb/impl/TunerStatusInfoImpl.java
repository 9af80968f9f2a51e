/*
 * Mutable holder for a tuner's playback and program status, read through TunerStatusInfo and
 * written through EditableTunerStatusInfo, and it extends PropertyObservableImpl. Each setter
 * assigns its field directly and calls nothing inherited, so none of the code here raises a change
 * notification. The copy constructor snapshots any TunerStatusInfo into a new instance.
 * clearInfoData wipes the program, tune and seek fields but keeps the channel, the stream position
 * and the two counters. The pending and error counters are the only fields with a default and the
 * only ones whose setters change their input, clamping negatives to zero.
 */
package com.evtara.cts.iptv.companion.sdk.stb.impl;

import com.evtara.cts.iptv.companion.sdk.stb.TunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.stb.editable.EditableTunerStatusInfo;
import com.evtara.cts.iptv.companion.sdk.util.PropertyObservableImpl;

import java.util.Date;

/**
 * Implementação padrão de TunerStatusInfo.
 */
public class TunerStatusInfoImpl extends PropertyObservableImpl implements EditableTunerStatusInfo  {

    /**
     * Every field except the two counters starts null, so getters can return null until a setter
     * or the copy constructor fills them.
     */
    private String channelNumber;

    private String programTitle;

    private Date programStartTime;

    private Long programDuration;

    private Date tuneStartTime;

    private String tuneUrl;

    private Integer seekSpeed;

    private Long minSeek;

    private Long maxSeek;

    private Long ntpSeekPosition;

    private Long currentSeek;

    private String programSeekPosition;

    private Date streamTime;

    private Long timeShiftSeconds;

    private String programExternalId;

    private String assetType;

    /**
     * Starts at 0 rather than null so the getter yields a number on a fresh instance; the setter
     * keeps it at or above zero.
     */
    private Integer pendingCount = 0;

    /**
     * Same default and clamping rule as pendingCount.
     */
    private Integer errorCount = 0;

    /**
     * Padrão
     */
    public TunerStatusInfoImpl() {
    }

    /**
     * Cópia
     * @param copy TunerStatusInfo
     */
    public TunerStatusInfoImpl(TunerStatusInfo copy) {
        // A null source leaves the instance as the default constructor would: all fields null and
        // both counters at 0.
        if (copy != null) {
            // Values are taken by reference from the source's getters; when the source is a
            // TunerStatusInfoImpl its Date fields end up shared with this object, so mutating one
            // Date shows in both.
            channelNumber = copy.getChannelNumber();
            programTitle = copy.getProgramTitle();
            programStartTime = copy.getProgramStartTime();
            programDuration = copy.getProgramDuration();
            tuneStartTime = copy.getTuneStartTime();
            tuneUrl = copy.getTuneUrl();
            seekSpeed = copy.getSeekSpeed();
            minSeek = copy.getMinSeek();
            maxSeek = copy.getMaxSeek();
            ntpSeekPosition = copy.getNtpSeekPosition();
            currentSeek = copy.getCurrentSeek();
            programSeekPosition = copy.getProgramSeekPosition();
            streamTime = copy.getStreamTime();
            timeShiftSeconds = copy.getTimeShiftSeconds();
            programExternalId = copy.getProgramExternalId();
            assetType = copy.getAssetType();
            // Counters are assigned directly rather than through the setters, so the zero clamp in
            // setPendingCount and setErrorCount does not run on copied values.
            pendingCount = copy.getPendingCount();
            errorCount = copy.getErrorCount();
        }
    }

    @Override
    public String getChannelNumber() {
        return channelNumber;
    }

    @Override
    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    @Override
    public String getProgramTitle() {
        return programTitle;
    }

    @Override
    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    @Override
    public Date getProgramStartTime() {
        return programStartTime;
    }

    @Override
    public void setProgramStartTime(Date programStartTime) {
        this.programStartTime = programStartTime;
    }

    @Override
    public Long getProgramDuration() {
        return programDuration;
    }

    @Override
    public void setProgramDuration(Long programDuration) {
        this.programDuration = programDuration;
    }

    @Override
    public Date getTuneStartTime() {
        return tuneStartTime;
    }

    @Override
    public void setTuneStartTime(Date tuneStartTime) {
        this.tuneStartTime = tuneStartTime;
    }

    @Override
    public String getTuneUrl() {
        return tuneUrl;
    }

    @Override
    public void setTuneUrl(String tuneUrl) {
        this.tuneUrl = tuneUrl;
    }

    @Override
    public Integer getSeekSpeed() {
        return seekSpeed;
    }

    @Override
    public void setSeekSpeed(Integer seekSpeed) {
        this.seekSpeed = seekSpeed;
    }

    @Override
    public Long getMinSeek() {
        return minSeek;
    }

    @Override
    public void setMinSeek(Long minSeek) {
        this.minSeek = minSeek;
    }

    @Override
    public Long getMaxSeek() {
        return maxSeek;
    }

    @Override
    public void setMaxSeek(Long maxSeek) {
        this.maxSeek = maxSeek;
    }

    @Override
    public Long getNtpSeekPosition() {
        return ntpSeekPosition;
    }

    @Override
    public void setNtpSeekPosition(Long ntpSeekPosition) {
        this.ntpSeekPosition = ntpSeekPosition;
    }

    @Override
    public Long getCurrentSeek() {
        return currentSeek;
    }

    @Override
    public void setCurrentSeek(Long currentSeek) {
        this.currentSeek = currentSeek;
    }

    @Override
    public String getProgramSeekPosition() {
        return programSeekPosition;
    }


    @Override
    public void setProgramSeekPosition(String programSeekPosition) {
        this.programSeekPosition = programSeekPosition;
    }

    @Override
    public Date getStreamTime() {
        return streamTime;
    }

    @Override
    public void setStreamTime(Date streamTime) {
        this.streamTime = streamTime;
    }

    @Override
    public Long getTimeShiftSeconds() {
        return timeShiftSeconds;
    }

    @Override
    public void setTimeShiftSeconds(Long timeShiftSeconds) {
        this.timeShiftSeconds = timeShiftSeconds;
    }

    @Override
    public String getProgramExternalId() {
        return programExternalId;
    }

    @Override
    public void setProgramExternalId(String programExternalId) {
        this.programExternalId = programExternalId;
    }

    @Override
    public String getAssetType() {
        return assetType;
    }

    @Override
    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    @Override
    public Integer getPendingCount() {
        return pendingCount;
    }

    @Override
    public void setPendingCount(Integer pendingCount) {
        // Negative input is raised to zero, so -3 stores 0 and 5 stores 5; a null argument is
        // unboxed for Math.max and throws NullPointerException.
        this.pendingCount = Math.max(pendingCount, 0);
    }

    @Override
    public Integer getErrorCount() {
        return errorCount;
    }

    @Override
    public void setErrorCount(Integer errorCount) {
        // Same rule as setPendingCount: -1 becomes 0, and null throws NullPointerException on
        // unboxing.
        this.errorCount = Math.max(errorCount, 0);
    }

    @Override
    public void clearInfoData() {
        // Resets 12 of the 18 fields; channelNumber, programSeekPosition, streamTime,
        // timeShiftSeconds and both counters survive, so a caller reusing the object for a new
        // tune keeps those values unless it sets them itself.
        assetType           = null;
        programDuration     = null;
        currentSeek         = null;
        maxSeek             = null;
        minSeek             = null;
        ntpSeekPosition     = null;
        programStartTime    = null;
        programTitle        = null;
        seekSpeed           = null;
        tuneStartTime       = null;
        tuneUrl             = null;
        programExternalId   = null;
    }

    @Override
    public String toString() {
        // Lists all 18 fields; the counters are quoted like the String fields, so output reads
        // pendingCount='0'.
        return "TunerStatusInfoImpl{" +
                "channelNumber='" + channelNumber + '\'' +
                ", programTitle='" + programTitle + '\'' +
                ", programStartTime=" + programStartTime +
                ", programDuration=" + programDuration +
                ", tuneStartTime=" + tuneStartTime +
                ", tuneUrl='" + tuneUrl + '\'' +
                ", seekSpeed=" + seekSpeed +
                ", minSeek=" + minSeek +
                ", maxSeek=" + maxSeek +
                ", ntpSeekPosition=" + ntpSeekPosition +
                ", currentSeek=" + currentSeek +
                ", programSeekPosition='" + programSeekPosition + '\'' +
                ", streamTime=" + streamTime +
                ", timeShiftSeconds=" + timeShiftSeconds +
                ", programExternalId='" + programExternalId + '\'' +
                ", assetType='" + assetType + '\'' +
                ", pendingCount='" + pendingCount + '\'' +
                ", errorCount='" + errorCount + '\'' +
                '}';
    }

}
