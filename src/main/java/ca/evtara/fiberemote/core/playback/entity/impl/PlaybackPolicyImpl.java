/*
 * Mutable value holder for one playback policy: a time window, a rating and advisories, blackout
 * and end-of-media flags, availabilities, program and asset ids, and a player config. Setters fill
 * it field by field, and getters return the stored references as they are. equals, hashCode and
 * toString all cover the same ten fields, so policies with equal fields compare equal and hash
 * alike. This also lets whole policy lists be compared, as PlaybackSessionImpl's equals does.
 */
package ca.evtara.fiberemote.core.playback.entity.impl;

import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;

import java.util.Date;
import java.util.List;

public class PlaybackPolicyImpl implements PlaybackPolicy
{

    /**
     * Start of the window; PlaybackPolicyUtils treats it as inclusive.
     */
    @Override
    public Date getStartTime()
    {
        return startTime;
    }

    /**
     * End of the window; PlaybackPolicyUtils treats it as exclusive.
     */
    @Override
    public Date getEndTime()
    {
        return endTime;
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    @Override
    public List<String> getAdvisories()
    {
        // Returns the list as stored, so changes a caller makes through it are seen by this object
        // and by its equals and hashCode.
        return advisories;
    }

    @Override
    public boolean isRegionalBlackout()
    {
        return regionalBlackout;
    }

    @Override
    public PlaybackPolicyAvailability getAvailabilities()
    {
        return availabilities;
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    @Override
    public String getAssetId()
    {
        return assetId;
    }

    @Override
    public boolean isEndOfMedia()
    {
        return isEndOfMedia;
    }

    /**
     * Same config type that the JSON mapper builds; this class's equals compares it with the
     * config's own equals.
     */
    @Override
    public PlaybackSessionPlayerConfig getPlayerConfig()
    {
        return playerConfig;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public void setRatingIdentifier(String ratingIdentifier)
    {
        this.ratingIdentifier = ratingIdentifier;
    }

    public void setAdvisories(List<String> advisories)
    {
        // Keeps the caller's list reference rather than a copy.
        this.advisories = advisories;
    }

    public void setRegionalBlackout(boolean regionalBlackout)
    {
        this.regionalBlackout = regionalBlackout;
    }

    public void setAvailabilities(PlaybackPolicyAvailability availabilities)
    {
        this.availabilities = availabilities;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    public void setAssetId(String assetId)
    {
        this.assetId = assetId;
    }

    public void setPlayerConfig(PlaybackSessionPlayerConfig playerConfig)
    {
        this.playerConfig = playerConfig;
    }

    public void setEndOfMedia(boolean endOfMedia)
    {
        isEndOfMedia = endOfMedia;
    }

    /**
     * Two policies are equal only if they have the same runtime class and every field matches; a
     * null matches only another null.
     */
    @Override
    public boolean equals(Object o)
    {
        boolean result;
        if (this == o)
        {
            result = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            result = false;
        }
        else
        {
            PlaybackPolicyImpl that = (PlaybackPolicyImpl)o;

            // The booleans are checked first as the cheapest test; each later branch settles the
            // result only on a mismatch, and the final branch decides on playerConfig.
            if (regionalBlackout != that.regionalBlackout) result = false;
            else if (isEndOfMedia != that.isEndOfMedia) result = false;
            else if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null) result = false;
            else if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) result = false;
            else if (ratingIdentifier != null ? !ratingIdentifier.equals(that.ratingIdentifier) : that.ratingIdentifier != null) result = false;
            else if (advisories != null ? !advisories.equals(that.advisories) : that.advisories != null) result = false;
            else if (availabilities != null ? !availabilities.equals(that.availabilities) : that.availabilities != null) result = false;
            else if (programId != null ? !programId.equals(that.programId) : that.programId != null) result = false;
            else if (assetId != null ? !assetId.equals(that.assetId) : that.assetId != null) result = false;
            else result = playerConfig != null ? playerConfig.equals(that.playerConfig) : that.playerConfig == null;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // Uses the usual 31-multiplier hash over exactly the fields that equals compares, with 0
        // for nulls and 1 or 0 for booleans, so equal objects get equal hashes.
        int result = startTime != null ? startTime.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (ratingIdentifier != null ? ratingIdentifier.hashCode() : 0);
        result = 31 * result + (advisories != null ? advisories.hashCode() : 0);
        result = 31 * result + (regionalBlackout ? 1 : 0);
        result = 31 * result + (availabilities != null ? availabilities.hashCode() : 0);
        result = 31 * result + (programId != null ? programId.hashCode() : 0);
        result = 31 * result + (assetId != null ? assetId.hashCode() : 0);
        result = 31 * result + (playerConfig != null ? playerConfig.hashCode() : 0);
        result = 31 * result + (isEndOfMedia ? 1 : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Strings are shown in single quotes, so a null id prints as 'null'; playerConfig is
        // printed through its own toString.
        return "PlaybackPolicyImpl{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", ratingIdentifier='" + ratingIdentifier + '\'' +
                ", advisories=" + advisories +
                ", regionalBlackout=" + regionalBlackout +
                ", availabilities=" + availabilities +
                ", programId='" + programId + '\'' +
                ", assetId='" + assetId + '\'' +
                ", playerConfig='" + playerConfig + '\'' +
                ", isEndOfMedia=" + isEndOfMedia +
                '}';
    }

    /**
     * Null until setStartTime is called; PlaybackPolicyUtils.getCurrentPolicy needs it set.
     */
    private Date startTime;
    private Date endTime;
    private String ratingIdentifier;
    private List<String> advisories;
    private boolean regionalBlackout;
    private PlaybackPolicyAvailability availabilities;
    private String programId;
    private String assetId;
    private PlaybackSessionPlayerConfig playerConfig;
    private boolean isEndOfMedia;


}
