/*
 * Holds a flat set of playback permissions (network contexts, trick-play controls, output targets)
 * plus an optional nested max-bit-rate record, as a mutable bean behind the
 * PlaybackPolicyAvailability interface. A new instance starts with every flag false and
 * maxBitRates null until the setters run. PlaybackPolicyAvailabilityMapper builds instances from
 * JSON through these setters and reads them back through the getters. Equality, hashing and text
 * form cover the same fifteen values. A field added here therefore needs a setter, a getter, an
 * equals check, a hashCode term, a toString entry and mapper lines in both directions to
 * round-trip and compare correctly.
 */
package ca.evtara.fiberemote.core.playback.entity;

public class PlaybackPolicyAvailabilityImpl implements PlaybackPolicyAvailability
{
    private boolean isInHomeWifi;
    private boolean isOutOfHomeWifi;
    private boolean isCellular;
    private boolean isRewind;
    private boolean isFastForward;
    private boolean isPause;
    private boolean isStartOver;
    private boolean isAirplay;
    private boolean isChromecast;
    private boolean isMirroring;
    /**
     * Optional nested record; null is allowed and is handled explicitly in equals, hashCode and
     * toString.
     */
    private PlaybackPolicyAvailabilityMaxBitRates maxBitRates;
    private boolean isSkipForward;
    private boolean isSkipBack;
    private boolean isSkipAdvertisement;
    private boolean isSeek;
    
    @Override
    public boolean isInHomeWifi()
    {
        return isInHomeWifi;
    }
    
    public void setIsInHomeWifi(boolean isInHomeWifi)
    {
        this.isInHomeWifi = isInHomeWifi;
    }
    
    @Override
    public boolean isOutOfHomeWifi()
    {
        return isOutOfHomeWifi;
    }
    
    public void setIsOutOfHomeWifi(boolean isOutOfHomeWifi)
    {
        this.isOutOfHomeWifi = isOutOfHomeWifi;
    }
    
    @Override
    public boolean isCellular()
    {
        return isCellular;
    }
    
    public void setIsCellular(boolean isCellular)
    {
        this.isCellular = isCellular;
    }
    
    @Override
    public boolean isRewind()
    {
        return isRewind;
    }
    
    public void setIsRewind(boolean isRewind)
    {
        this.isRewind = isRewind;
    }
    
    @Override
    public boolean isFastForward()
    {
        return isFastForward;
    }
    
    public void setIsFastForward(boolean isFastForward)
    {
        this.isFastForward = isFastForward;
    }
    
    @Override
    public boolean isPause()
    {
        return isPause;
    }
    
    public void setIsPause(boolean isPause)
    {
        this.isPause = isPause;
    }
    
    @Override
    public boolean isStartOver()
    {
        return isStartOver;
    }
    
    public void setIsStartOver(boolean isStartOver)
    {
        this.isStartOver = isStartOver;
    }
    
    @Override
    public boolean isAirplay()
    {
        return isAirplay;
    }
    
    public void setIsAirplay(boolean isAirplay)
    {
        this.isAirplay = isAirplay;
    }
    
    @Override
    public boolean isChromecast()
    {
        return isChromecast;
    }
    
    public void setIsChromecast(boolean isChromecast)
    {
        this.isChromecast = isChromecast;
    }
    
    @Override
    public boolean isMirroring()
    {
        return isMirroring;
    }
    
    public void setIsMirroring(boolean isMirroring)
    {
        this.isMirroring = isMirroring;
    }
    
    @Override
    public PlaybackPolicyAvailabilityMaxBitRates getMaxBitRates()
    {
        return maxBitRates;
    }
    
    public void setMaxBitRates(PlaybackPolicyAvailabilityMaxBitRates maxBitRates)
    {
        this.maxBitRates = maxBitRates;
    }

    @Override
    public boolean isSkipForward()
    {
        return isSkipForward;
    }
    
    public void setIsSkipForward(boolean isSkipForward)
    {
        this.isSkipForward = isSkipForward;
    }

    @Override
    public boolean isSkipBack()
    {
        return isSkipBack;
    }
    
    public void setIsSkipBack(boolean isSkipBack)
    {
        this.isSkipBack = isSkipBack;
    }
    
    @Override
    public boolean isSkipAdvertisement()
    {
        return isSkipAdvertisement;
    }

    public void setIsSkipAdvertisement(boolean isSkipAdvertisement)
    {
        this.isSkipAdvertisement = isSkipAdvertisement;
    }
    
    @Override
    public boolean isSeek()
    {
        return isSeek;
    }

    public void setIsSeek(boolean isSeek)
    {
        this.isSeek = isSeek;
    }
    
    /**
     * Compares through the interface getters rather than the fields, but getClass() requires o to
     * be exactly this class, so a subclass or another PlaybackPolicyAvailability implementation
     * with identical values is never equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        
        // The cast cannot fail because the class check above has already matched.
        PlaybackPolicyAvailability that = (PlaybackPolicyAvailability) o;
        
        if (isInHomeWifi() != that.isInHomeWifi())
        {
            return false;
        }
        if (isOutOfHomeWifi() != that.isOutOfHomeWifi())
        {
            return false;
        }
        if (isCellular() != that.isCellular())
        {
            return false;
        }
        if (isRewind() != that.isRewind())
        {
            return false;
        }
        if (isFastForward() != that.isFastForward())
        {
            return false;
        }
        if (isPause() != that.isPause())
        {
            return false;
        }
        if (isStartOver() != that.isStartOver())
        {
            return false;
        }
        if (isAirplay() != that.isAirplay())
        {
            return false;
        }
        if (isChromecast() != that.isChromecast())
        {
            return false;
        }
        if (isMirroring() != that.isMirroring())
        {
            return false;
        }
        // Null-safe comparison: two null maxBitRates are equal and a null against a non-null is
        // not; two non-null values defer to their own equals, which in
        // PlaybackPolicyAvailabilityMaxBitRatesImpl also demands the same class.
        if (getMaxBitRates() != null ? !getMaxBitRates().equals(that.getMaxBitRates()) : that.getMaxBitRates() != null)
        {
            return false;
        }
        if (isSkipForward() != that.isSkipForward())
        {
            return false;
        }
        if (isSkipBack() != that.isSkipBack())
        {
            return false;
        }
        if (isSkipAdvertisement() != that.isSkipAdvertisement())
        {
            return false;
        }
        // The last field's comparison is the result, so reaching here means all earlier values
        // matched.
        return isSeek() == that.isSeek();
    }
    
    /**
     * Folds the fifteen values in the same order as equals, each flag as 1 or 0, with the usual
     * multiply-by-31 step and silent int wrap-around; for example, with only isSkipAdvertisement
     * and isSeek true and maxBitRates null, result stays 0 until isSkipAdvertisement makes it 1,
     * then isSeek gives 31*1+1 = 32.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + (isInHomeWifi() ? 1 : 0);
        result = 31 * result + (isOutOfHomeWifi() ? 1 : 0);
        result = 31 * result + (isCellular() ? 1 : 0);
        result = 31 * result + (isRewind() ? 1 : 0);
        result = 31 * result + (isFastForward() ? 1 : 0);
        result = 31 * result + (isPause() ? 1 : 0);
        result = 31 * result + (isStartOver() ? 1 : 0);
        result = 31 * result + (isAirplay() ? 1 : 0);
        result = 31 * result + (isChromecast() ? 1 : 0);
        result = 31 * result + (isMirroring() ? 1 : 0);
        // A null record contributes 0, matching equals, which treats two nulls as equal, so equal
        // objects still hash alike.
        result = 31 * result + (getMaxBitRates() != null ? getMaxBitRates().hashCode() : 0);
        result = 31 * result + (isSkipForward() ? 1 : 0);
        result = 31 * result + (isSkipBack() ? 1 : 0);
        result = 31 * result + (isSkipAdvertisement() ? 1 : 0);
        result = 31 * result + (isSeek() ? 1 : 0);
        return result;
    }
    
    /**
     * Reads the fields directly; a null maxBitRates prints as "null", otherwise the nested
     * record's own toString is embedded in the text.
     */
    @Override
    public String toString()
    {
        return "PlaybackPolicyAvailability{" + "isInHomeWifi=" + isInHomeWifi + ", isOutOfHomeWifi=" + isOutOfHomeWifi + ", isCellular=" + isCellular + ", isRewind=" + isRewind + ", isFastForward=" + isFastForward
                + ", isPause=" + isPause + ", isStartOver=" + isStartOver + ", isAirplay=" + isAirplay + ", isChromecast=" + isChromecast + ", isMirroring=" + isMirroring + ", maxBitRates=" + maxBitRates + 
                ", isSkipForward=" + isSkipForward + ", isSkipBack=" + isSkipBack + ", isSkipAdvertisement=" + isSkipAdvertisement + ", isSeek=" + isSeek + '}';
    }
}
