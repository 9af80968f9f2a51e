/*
 * Mutable bean behind PlaybackDownloadPolicy, filled through setters by
 * PlaybackDownloadPolicyMapper and read through the interface accessors. equals and hashCode cover
 * all six fields. Object fields compare null-safely and primitives compare by value, so policies
 * work inside item equality and hashing.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.util.Date;
import java.util.List;

public class PlaybackDownloadPolicyImpl implements PlaybackDownloadPolicy {

    private Date downloadExpiration;
    /**
     * Primitive, so it is 0 until set; it can never be null.
     */
    private int downloadWatchWindowInMinutes;
    private String ratingIdentifier;
    /**
     * Stored as given; the mapper passes the list built from the JSON advisories array.
     */
    private List<String> advisories;
    private PlaybackPolicyAvailability playbackPolicyAvailability;
    /**
     * Primitive, so it stays false until setIsRegionalBlackout is called.
     */
    private boolean isRegionalBlackout;

    public Date downloadExpiration() {
        return downloadExpiration;
    }

    /**
     * Keeps the caller's Date object itself; because Date is mutable, changing it later changes
     * this policy's equality and hash.
     */
    public void setDownloadExpiration(Date downloadExpiration) {
        this.downloadExpiration = downloadExpiration;
    }

    public int downloadWatchWindowInMinutes() {
        return downloadWatchWindowInMinutes;
    }

    public void setDownloadWatchWindowInMinutes(int downloadWatchWindowInMinutes) {
        this.downloadWatchWindowInMinutes = downloadWatchWindowInMinutes;
    }

    public String ratingIdentifier() {
        return ratingIdentifier;
    }

    public void setRatingIdentifier(String ratingIdentifier) {
        this.ratingIdentifier = ratingIdentifier;
    }

    public List<String> advisories() {
        return advisories;
    }

    public void setAdvisories(List<String> advisories) {
        this.advisories = advisories;
    }

    public PlaybackPolicyAvailability playbackPolicyAvailability() {
        return playbackPolicyAvailability;
    }

    public void setPlaybackPolicyAvailability(PlaybackPolicyAvailability playbackPolicyAvailability) {
        this.playbackPolicyAvailability = playbackPolicyAvailability;
    }

    public boolean isRegionalBlackout() {
        return isRegionalBlackout;
    }

    public void setIsRegionalBlackout(boolean isRegionalBlackout) {
        this.isRegionalBlackout = isRegionalBlackout;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match, so another PlaybackDownloadPolicy implementation with equal values is
        // never equal.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        PlaybackDownloadPolicy policy = (PlaybackDownloadPolicy) other;
        return !(downloadExpiration() != null ? !downloadExpiration().equals(policy.downloadExpiration()) : policy.downloadExpiration() != null)
                && downloadWatchWindowInMinutes() == policy.downloadWatchWindowInMinutes()
                && !(ratingIdentifier() != null ? !ratingIdentifier().equals(policy.ratingIdentifier()) : policy.ratingIdentifier() != null)
                && !(advisories() != null ? !advisories().equals(policy.advisories()) : policy.advisories() != null)
                && !(playbackPolicyAvailability() != null ? !playbackPolicyAvailability().equals(policy.playbackPolicyAvailability()) : policy.playbackPolicyAvailability() != null)
                && isRegionalBlackout() == policy.isRegionalBlackout();
    }

    @Override
    public int hashCode() {
        // Folds with multiplier 31, using 0 for null objects and 1 or 0 for the boolean. With all
        // objects null, window 30 and blackout true, the steps are 30, 930, 28830, 893730 and
        // finally 27705631.
        int result = downloadExpiration() != null ? downloadExpiration().hashCode() : 0;
        result = 31 * result + downloadWatchWindowInMinutes();
        result = 31 * result + (ratingIdentifier() != null ? ratingIdentifier().hashCode() : 0);
        result = 31 * result + (advisories() != null ? advisories().hashCode() : 0);
        result = 31 * result + (playbackPolicyAvailability() != null ? playbackPolicyAvailability().hashCode() : 0);
        result = 31 * result + (isRegionalBlackout() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the fields directly, including the Date's and list's own toString.
        return "PlaybackDownloadPolicy{" +
                "downloadExpiration=" + downloadExpiration +
                ", downloadWatchWindowInMinutes=" + downloadWatchWindowInMinutes +
                ", ratingIdentifier=" + ratingIdentifier +
                ", advisories=" + advisories +
                ", playbackPolicyAvailability=" + playbackPolicyAvailability +
                ", isRegionalBlackout=" + isRegionalBlackout +
                '}';
    }

}
