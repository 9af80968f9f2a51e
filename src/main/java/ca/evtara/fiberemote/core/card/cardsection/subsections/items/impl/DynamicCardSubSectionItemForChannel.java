/*
 * Presents a TV channel as a card subsection item, built either from a loaded channel or from a
 * live playable whose channel is not yet known. In the playable case, the channel is looked up by
 * the playable's asset id only after the item is attached. The first non-null result fills the
 * item and notifies observers. The fields channel and loadChannelObservable hold the shared state:
 * the lookup stays set only until a channel arrives.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.items.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;

public class DynamicCardSubSectionItemForChannel extends DynamicCardSubSectionItemForPlayable
{
    protected EpgChannel channel;
    private SCRATCHObservable<EpgChannel> loadChannelObservable;
        
    public DynamicCardSubSectionItemForChannel(EpgChannel channel, Callback callback)
    {
        super(channel, callback);
        Validate.notNull(channel);
        this.channel = channel;
        initializeChannel();
    }
    
    public DynamicCardSubSectionItemForChannel(Playable playable, FilteredEpgChannelService channelService, Callback callback)
    {
        super(playable, callback);
        Validate.notNull(playable);
        // Accepts only live playback sessions, because the asset id is then used as a channel id.
        Validate.isTrue(playable.getPlaybackSessionType().isLivePlaybackSessionType());
        this.channel = null;
        // The lookup is only built here and is not subscribed until doAttach. A failed lookup is
        // mapped to null, which the callback ignores.
        this.loadChannelObservable = channelService.channelById(playable.getAssetId()).map(new SCRATCHFunction<SCRATCHObservableStateData<EpgChannel>, EpgChannel>()
        {
            @Override
            public EpgChannel apply(SCRATCHObservableStateData<EpgChannel> channelStateData)
            {
                return channelStateData.isSuccess() ? channelStateData.getData() : null;
            }
        });
        // Sets only the title from the asset name, while artwork and subtitles wait for the
        // channel to load.
        initializePlayable();
    }

    private void initializeChannel()
    {
        // This overwrites whatever the playable path set, so the loaded channel's values win.
        setIsContentPlayable(channel.isPlayable());
        setArtworkType(DynamicCardSubSectionItem.ArtworkType.LOGO);
        setArtworks(channel.getArtworks());
        setTitle(channel.getName());
        ArrayList<String> subtitles = new ArrayList<String>();
        // Shows the channel number as text, so channel 205 appears as the subtitle "205".
        subtitles.add(String.valueOf(channel.getChannelNumber()));
        setSubtitles(subtitles);
    }

    private void initializePlayable()
    {
        setIsContentPlayable(true);
        setArtworkType(DynamicCardSubSectionItem.ArtworkType.LOGO);
        setTitle(this.playable.getAssetName());
    }
    
    @Override
    public Playable getPlayableToUseOnSelect()
    {
        // Returns the loaded channel as soon as one is available, and the original playable until
        // then.
        return this.channel != null ? channel : playable;
    }
    
    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        fetchChannelIfNecessary(subscriptionManager);
    }
    
    private void fetchChannelIfNecessary(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The lookup is null when the item was built from a channel or once a channel has loaded,
        // so later attaches do not fetch again.
        if (this.loadChannelObservable != null)
        {
            subscriptionManager.add(this.loadChannelObservable.subscribe(new LoadChannelCallback()));
        }
    }

    private class LoadChannelCallback implements SCRATCHObservable.Callback<EpgChannel>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgChannel channelLoaded)
        {
            // A null event, such as a failed lookup, keeps the subscription open so a later
            // success can still arrive.
            if (channelLoaded != null)
            {
                // Unsubscribing here stops later emissions from filling the item a second time.
                subscriptionToken.unsubscribe();
                channel = channelLoaded;
                loadChannelObservable = null;
                initializeChannel();
                // Runs after the fields are refreshed, so observers read the channel's values.
                notifyAsUpdated();
            }
        }
    }
}
