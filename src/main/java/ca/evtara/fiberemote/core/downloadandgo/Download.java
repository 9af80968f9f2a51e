/*
 * A persisted download record that pairs a TV account id with a playback download item and a VOD
 * asset, written through Externalizable. The asset and the item are written as JSON strings
 * produced by their mappers. readExternal reads them back in the same order: account id, asset,
 * then item.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItem;
import ca.evtara.fiberemote.core.playback.entity.PlaybackDownloadItemMapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Download implements Externalizable {

    private String tvAccountId;
    private PlaybackDownloadItem playbackDownloadItem;
    private PersistedVodAsset playable;

    /**
     * Externalizable needs a public no-argument constructor; deserialization creates the instance
     * with it and then calls readExternal.
     */
    public Download() {
    }

    public Download(String tvAccountId, PlaybackDownloadItem playbackDownloadItem, PersistedVodAsset playable) {
        this.playbackDownloadItem = playbackDownloadItem;
        this.playable = playable;
        this.tvAccountId = tvAccountId;
    }

    public String getTvAccountId() {
        return tvAccountId;
    }

    public PlaybackDownloadItem getPlaybackDownloadItem() {
        return playbackDownloadItem;
    }

    public void setPlaybackDownloadItem(PlaybackDownloadItem playbackDownloadItem) {
        this.playbackDownloadItem = playbackDownloadItem;
    }

    public PersistedVodAsset getPlayable() {
        return playable;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // writeUTF rejects a null string, so tvAccountId must be set. Each string's encoded form
        // must fit writeUTF's limit of 65535 bytes.
        out.writeUTF(tvAccountId);
        // The write order here must match the read order in readExternal.
        out.writeUTF(StringUtils.toStringOrDefault(PersistedVodAssetMapper.fromObject(playable), ""));
        out.writeUTF(StringUtils.toStringOrDefault(PlaybackDownloadItemMapper.fromObject(playbackDownloadItem), ""));
    }


    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        tvAccountId = objectInput.readUTF();
        SCRATCHJsonParser jsonParser = SCRATCHConfiguration.createNewJsonParser();
        // One new parser is used for both strings; each string is parsed and its object is handed
        // to the matching mapper.
        playable = PersistedVodAssetMapper.toObject(jsonParser.parse(objectInput.readUTF()).getObject());
        playbackDownloadItem = PlaybackDownloadItemMapper.toObject(jsonParser.parse(objectInput.readUTF()).getObject());
    }
}
