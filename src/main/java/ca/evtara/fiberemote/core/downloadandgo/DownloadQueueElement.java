/*
 * Holds one queued VOD asset with its bandwidth cap and derives a display state from its playable,
 * its active download and its completed flag. Two elements are equal when their assets share an
 * asset id, which is how the queue rejects duplicates. Only the asset, as a JSON string, and the
 * bandwidth are serialized, so a restored element always reports QUEUED.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.StringUtils;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DownloadQueueElement implements Externalizable
{
    /**
     * Not serialized; null after deserialization.
     */
    private transient ActiveDownload activeDownload;
    /**
     * Not serialized; false after deserialization.
     */
    private final transient boolean isCompleted;
    private PersistedVodAsset playable;
    private int maxBandwidth;

    /**
     * No-argument constructor required by Externalizable; the fields are then filled by
     * readExternal.
     */
    public DownloadQueueElement()
    {
        isCompleted = false;
    }

    public DownloadQueueElement(PersistedVodAsset playable, int maxBandwidth)
    {
        this(playable, maxBandwidth, false);
    }

    public DownloadQueueElement(PersistedVodAsset playable, int maxBandwidth, boolean isCompleted)
    {
        this.playable = playable;
        this.maxBandwidth = maxBandwidth;
        this.isCompleted = isCompleted;
    }

    /**
     * Checked in order: no playable gives INACTIVE; an active download gives PAUSED or
     * DOWNLOADING; otherwise the completed flag chooses COMPLETED or QUEUED. For example, a
     * restored element has a playable, no active download and isCompleted false, so it yields
     * QUEUED.
     */
    public DownloadState getDownloadState()
    {
        return this.playable == null ? DownloadState.INACTIVE
                : this.activeDownload != null ? this.activeDownload.isPaused() ? DownloadState.PAUSED : DownloadState.DOWNLOADING
                : this.isCompleted ? DownloadState.COMPLETED : DownloadState.QUEUED;
    }

    @Override
    public int hashCode()
    {
        // Hashes the asset id, matching equals, so hash-based collections treat same-asset
        // elements as one key.
        return playable != null ? playable.getAssetId().hashCode() : 0;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        else if (other == null || !(other instanceof DownloadQueueElement))
        {
            return false;
        }
        else
        {
            return playable.getAssetId().equals(((DownloadQueueElement) other).playable.getAssetId());
        }
    }

    public ActiveDownload getActiveDownload()
    {
        return activeDownload;
    }

    public void setActiveDownload(ActiveDownload activeDownload)
    {
        this.activeDownload = activeDownload;
    }

    public PersistedVodAsset getPlayable()
    {
        return playable;
    }

    public int getMaxBandwidth()
    {
        return maxBandwidth;
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException
    {
        // The asset is written as a UTF string from its mapped form, with an empty string when the
        // mapping gives null, followed by the bandwidth int.
        objectOutput.writeUTF(StringUtils.toStringOrDefault(PersistedVodAssetMapper.fromObject(this.playable), ""));
        objectOutput.writeInt(this.maxBandwidth);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
        // Reads in the same order as writeExternal, the UTF string before the int. A change to
        // either method must change the other.
        this.playable = PersistedVodAssetMapper.toObject(jsonParser.parse(objectInput.readUTF()).getObject());
        this.maxBandwidth = objectInput.readInt();
    }

    public enum DownloadState
    {
        INACTIVE,
        DOWNLOADING,
        PAUSED,
        QUEUED,
        COMPLETED
    }
}
