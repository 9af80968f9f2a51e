/*
 * Mutable bean behind PlaybackDownloadItem. Setters fill it one field at a time, as
 * PlaybackDownloadItemMapper does, and the interface accessors read it back. Equality and hashing
 * cover all six fields and treat two nulls as equal. An item can therefore serve as a set member
 * or map key, but only while it is not changed afterwards.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.util.List;

public class PlaybackDownloadItemImpl implements PlaybackDownloadItem {

    private String downloadId;
    private String cytetorMediaId;
    private DownloadItemState state;
    private String playToken;
    /**
     * Stored as given, with no copy, so the caller's list is shared with this item.
     */
    private List<PlaybackDownloadPolicy> downloadPolicy;
    private String cdnUrl;

    public String downloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String cytetorMediaId() {
        return cytetorMediaId;
    }

    public void setCytetorMediaId(String cytetorMediaId) {
        this.cytetorMediaId = cytetorMediaId;
    }

    public DownloadItemState state() {
        return state;
    }

    public void setState(DownloadItemState state) {
        this.state = state;
    }

    public String playToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

    public List<PlaybackDownloadPolicy> downloadPolicy() {
        return downloadPolicy;
    }

    public void setDownloadPolicy(List<PlaybackDownloadPolicy> downloadPolicy) {
        this.downloadPolicy = downloadPolicy;
    }

    public String cdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares exact classes: another PlaybackDownloadItem implementation never equals this
        // one, even with identical values, which keeps equals symmetric.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        // Each clause is true when both sides are null or both are equal; a null on only one side
        // makes the whole result false.
        PlaybackDownloadItem playbackDownloadItem = (PlaybackDownloadItem) other;
        return !(downloadId() != null ? !downloadId().equals(playbackDownloadItem.downloadId()) : playbackDownloadItem.downloadId() != null)
                && !(cytetorMediaId() != null ? !cytetorMediaId().equals(playbackDownloadItem.cytetorMediaId()) : playbackDownloadItem.cytetorMediaId() != null)
                && !(state() != null ? !state().equals(playbackDownloadItem.state()) : playbackDownloadItem.state() != null)
                && !(playToken() != null ? !playToken().equals(playbackDownloadItem.playToken()) : playbackDownloadItem.playToken() != null)
                && !(downloadPolicy() != null ? !downloadPolicy().equals(playbackDownloadItem.downloadPolicy()) : playbackDownloadItem.downloadPolicy() != null)
                && !(cdnUrl() != null ? !cdnUrl().equals(playbackDownloadItem.cdnUrl()) : playbackDownloadItem.cdnUrl() != null);
    }

    @Override
    public int hashCode() {
        // Folds with multiplier 31, using 0 for null, over the same fields as equals. For example,
        // with only downloadId set and hash h, the result is h times 31 five times, which is h *
        // 28629151 with int wraparound.
        int result = downloadId() != null ? downloadId().hashCode() : 0;
        result = 31 * result + (cytetorMediaId() != null ? cytetorMediaId().hashCode() : 0);
        result = 31 * result + (state() != null ? state().hashCode() : 0);
        result = 31 * result + (playToken() != null ? playToken().hashCode() : 0);
        result = 31 * result + (downloadPolicy() != null ? downloadPolicy().hashCode() : 0);
        result = 31 * result + (cdnUrl() != null ? cdnUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly and relies on the list's and enum's own toString output.
        return "PlaybackDownloadItem{" +
                "downloadId=" + downloadId +
                ", cytetorMediaId=" + cytetorMediaId +
                ", state=" + state +
                ", playToken=" + playToken +
                ", downloadPolicy=" + downloadPolicy +
                ", cdnUrl=" + cdnUrl +
                '}';
    }

}
