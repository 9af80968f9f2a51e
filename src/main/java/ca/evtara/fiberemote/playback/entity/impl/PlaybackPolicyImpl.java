/*
 * Mutable implementation of PlaybackPolicy with a setter for every field, plus equals and hashCode
 * over all eight fields. Unset object fields are null and regionalBlackout starts false. Because
 * every field can be changed after construction, changing one while the object is a key in a
 * hash-based map or set changes its hash code, and lookups will then miss it.
 */
package ca.evtara.fiberemote.playback.entity.impl;

import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailability;

import java.util.Date;
import java.util.List;

public class PlaybackPolicyImpl implements PlaybackPolicy {

    /**
     * Dates are stored by reference, so changing the passed Date later changes this policy's times
     * and its equality.
     */
    private Date startTime;
    private Date endTime;
    private String ratingIdentifier;
    private List<String> advisories;
    private boolean regionalBlackout;
    private PlaybackPolicyAvailability availabilities;
    private String programId;
    private String assetId;

    @Override
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getRatingIdentifier() {
        return ratingIdentifier;
    }

    public void setRatingIdentifier(String ratingIdentifier) {
        this.ratingIdentifier = ratingIdentifier;
    }

    @Override
    public List<String> getAdvisories() {
        return advisories;
    }

    public void setAdvisories(List<String> advisories) {
        this.advisories = advisories;
    }

    @Override
    public boolean isRegionalBlackout() {
        return regionalBlackout;
    }

    public void setRegionalBlackout(boolean regionalBlackout) {
        this.regionalBlackout = regionalBlackout;
    }

    @Override
    public PlaybackPolicyAvailability getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(PlaybackPolicyAvailability availabilities) {
        this.availabilities = availabilities;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    @Override
    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaybackPolicy that = (PlaybackPolicy) o;

        if (regionalBlackout != that.isRegionalBlackout()) return false;
        if (advisories != null ? !advisories.equals(that.getAdvisories()) : that.getAdvisories() != null)
            return false;
        if (assetId != null ? !assetId.equals(that.getAssetId()) : that.getAssetId() != null) return false;
        if (availabilities != null ? !availabilities.equals(that.getAvailabilities()) : that.getAvailabilities() != null)
            return false;
        if (endTime != null ? !endTime.equals(that.getEndTime()) : that.getEndTime() != null) return false;
        if (programId != null ? !programId.equals(that.getProgramId()) : that.getProgramId() != null) return false;
        if (ratingIdentifier != null ? !ratingIdentifier.equals(that.getRatingIdentifier()) : that.getRatingIdentifier() != null)
            return false;
        if (startTime != null ? !startTime.equals(that.getStartTime()) : that.getStartTime() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = startTime != null ? startTime.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (ratingIdentifier != null ? ratingIdentifier.hashCode() : 0);
        result = 31 * result + (advisories != null ? advisories.hashCode() : 0);
        result = 31 * result + (regionalBlackout ? 1 : 0);
        result = 31 * result + (availabilities != null ? availabilities.hashCode() : 0);
        result = 31 * result + (programId != null ? programId.hashCode() : 0);
        result = 31 * result + (assetId != null ? assetId.hashCode() : 0);
        return result;
    }
}
