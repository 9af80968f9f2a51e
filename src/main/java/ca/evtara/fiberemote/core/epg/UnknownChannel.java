/*
 * Placeholder EpgChannel for an id that matches no known channel, holding nothing but that id.
 * Apart from getId, every text getter returns an empty string and every collection getter an empty
 * collection. All four boolean flags are false, the channel number is 0, the paired channel is
 * null, the type is NONE, the format is UNKNOWN and the rights are NO_ACCESS. Fetching schedule
 * items gives an operation that already carries a "Channel not found" error. Setting a paired
 * channel throws.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class UnknownChannel implements EpgChannel {

    /**
     * The id is stored without any check. A null id makes getId return null and the error message
     * read "Channel not found: null".
     */
    private String channelId;

    public UnknownChannel(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public SCRATCHOperation<List<EpgScheduleItem>> createANewFetchEpgScheduleItemOperation(Date from, int durationInMinutes) {
        // The from and durationInMinutes arguments are ignored, and the error is dispatched as
        // soon as the operation is created, before the caller subscribes or starts it.
        SCRATCHShallowOperation<List<EpgScheduleItem>> operation = new SCRATCHShallowOperation<>();
        operation.dispatchError(new SCRATCHError(0, "Channel not found: " + channelId));
        return operation;
    }

    @Override
    public String getCallSign() {
        return "";
    }

    @Override
    public String getDisplayNumber() {
        return "";
    }

    @Override
    public int getChannelNumber() {
        return 0;
    }

    @Override
    public Set<String> getLanguages() {
        return Collections.emptySet();
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public boolean isRecordable() {
        return false;
    }

    @Override
    public String getId() {
        return channelId;
    }

    @Override
    public EpgChannelFormat getFormat() {
        return EpgChannelFormat.UNKNOWN;
    }

    @Override
    public String getPairedChannelId() {
        return "";
    }

    @Override
    public Set<String> getGenres() {
        return Collections.emptySet();
    }

    @Override
    public List<Artwork> getArtworks() {
        return Collections.emptyList();
    }

    @Override
    public String getPvrChannelId() {
        return "";
    }

    @Override
    public String getProviderName() {
        return "";
    }

    @Override
    public String getServiceAccessId() {
        return "";
    }

    @Override
    public String getAssetId() {
        return "";
    }

    @Override
    public String getAssetName() {
        return "";
    }

    @Override
    public PlaybackSessionType getPlaybackSessionType() {
        // CHANNEL is returned even though isPlayable is false.
        return PlaybackSessionType.CHANNEL;
    }

    @Override
    public boolean isDownloadAndGo() {
        return false;
    }

    @Override
    public String getProviderId() {
        return "";
    }

    @Override
    public String getSubProviderId() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public EpgChannel getPairedChannel() {
        // The paired channel is null rather than an empty channel, so callers must check for null.
        return null;
    }

    @Override
    public ChannelType getType() {
        return ChannelType.NONE;
    }

    @Override
    public void setPairedChannel(EpgChannel pairedChannel) {
        // Every call throws, so an unknown channel cannot be given a paired channel.
        throw new RuntimeException("Not implemented");
    }

    @Override
    public String getChannelMap() {
        return "";
    }

    @Override
    public Rights getRights() {
        // NO_ACCESS rights, matching the false playable, recordable and premium flags.
        return RightsUtils.NO_ACCESS;
    }
}
