/*
 * Refers to a channel by id and resolves it lazily through the channel service's observable. Each
 * channel state is mapped to its channel, and each channel to a card logo manager from which sized
 * logo info is derived. Both observables are transient: the constructor builds them, and
 * readObject rebuilds them after deserialization. Playability and recordability read the
 * observable's current channel and report false while it is null.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.search.resultitem.LinkedChannelItem;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.io.IOException;
import java.io.ObjectInputStream;

public class LinkedChannelItemImpl implements LinkedChannelItem
{
    /**
     * Marked transient so that serialization skips them; readObject must rebuild them.
     */
    private transient SCRATCHObservable<EpgChannel> epgChannelSCRATCHObservable;
    private transient SCRATCHObservable<CardLogoInfoManager> cardLogoInfoManager;
    private final String channelId;
    private final FilteredEpgChannelService channelService;
    private final ArtworkService artworkService;

    public LinkedChannelItemImpl(String channelId, FilteredEpgChannelService channelService, ArtworkService artworkService)
    {
        this.channelId = channelId;
        this.channelService = channelService;
        this.artworkService = artworkService;

        // The observables exist as soon as the object is constructed, so every getter can use them
        // without a lazy check.
        initializeTransients();
    }

    /**
     * The observables are transient and are not restored by defaultReadObject, so they are rebuilt
     * here from the deserialized channelId and channelService.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        // defaultReadObject has to run first so that channelId and channelService are filled
        // before initializeTransients uses them.
        inputStream.defaultReadObject();
        initializeTransients();
    }

    /**
     * Keeps only the data from each state, so a state without data yields a null channel, whose
     * logo manager is the no-logo one.
     */
    private void initializeTransients()
    {
        epgChannelSCRATCHObservable = channelService.channelById(channelId)
                .map(new SCRATCHFunction<SCRATCHObservableStateData<EpgChannel>, EpgChannel>()
                {
                    @Override
                    public EpgChannel apply(SCRATCHObservableStateData<EpgChannel> epgChannelStateData)
                    {
                        return epgChannelStateData.getData();
                    }
                });
        cardLogoInfoManager = epgChannelSCRATCHObservable.map(new SCRATCHFunction<EpgChannel, CardLogoInfoManager>()
                {
                    @Override
                    public CardLogoInfoManager apply(EpgChannel epgChannel)
                    {
                        return CardLogoInfoManagerImpl.createFromEpgChannel(epgChannel);
                    }
                });
    }

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(final int widthPixels, final int heightPixels)
    {
        // Each call creates a new mapped observable, with the requested width and height captured
        // for every logo manager that is emitted.
        return cardLogoInfoManager.map(new SCRATCHFunction<CardLogoInfoManager, LogoInfo>()
        {
            @Override
            public LogoInfo apply(CardLogoInfoManager cardLogoInfoManager)
            {
                return cardLogoInfoManager.getLogoInfo(widthPixels, heightPixels);
            }
        });
    }


    @Override
    public boolean isChannelPlayable()
    {
        final EpgChannel channel = getChannel();
        // Reports false both when no channel has been captured yet and when the channel is not
        // playable.
        return channel != null && channel.isPlayable();
    }

    @Override
    public EpgChannel getChannel()
    {
        // Returns the observable's current channel, or null, through
        // SCRATCHObservableUtil.captureInnerValueOrNull; the callers here check for that null.
        return SCRATCHObservableUtil.captureInnerValueOrNull(epgChannelSCRATCHObservable);
    }

    @Override
    public boolean isChannelRecordable()
    {
        final EpgChannel channel = getChannel();
        // Reports false when no channel is captured, in the same way as isChannelPlayable.
        return channel != null && channel.isRecordable();
    }
}
