/*
 * Read-only view of tuner state: seek range and position, seek speed, program and stream times,
 * tune URL, counters and channel details, observable through PropertyObservable. Every getter
 * returns a reference type, so callers should allow for null.
 */
package com.evtara.cts.iptv.companion.sdk.stb;

import com.evtara.cts.iptv.companion.sdk.util.PropertyObservable;

import java.util.Date;

/**
 * An object that holds information about the STB's tuner state.
 */
public interface TunerStatusInfo extends PropertyObservable {

	public Integer getErrorCount();

	public Long getMinSeek();

	public Long getMaxSeek();

	public Long getCurrentSeek();

	public Integer getSeekSpeed();

	public String getProgramSeekPosition();

	public String getTuneUrl();

	public String getProgramTitle();

	public Long getProgramDuration();

	public Date getStreamTime();

	public Date getProgramStartTime();

	public Date getTuneStartTime();

	public Integer getPendingCount();

	public String getProgramExternalId();

	public Long getNtpSeekPosition();

	public String getAssetType();

	public String getChannelNumber();

	public Long getTimeShiftSeconds();

}
