/*
 * Presents an EPG channel as a search result. Artworks, number and playability are read from the
 * wrapped channel on each call. Content playability is the channel's playability, and the setter,
 * the censorship method and the rating identifier do nothing or return null.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;

import java.util.List;

public class ChannelSearchResultItemImpl implements ChannelSearchResultItem
{
    private final EpgChannel epgChannel;
    private ArtworkService artworkService;

    public ChannelSearchResultItemImpl(EpgChannel epgChannel)
    {
        // getArtworks, getNumber and isChannelPlayable dereference this channel directly, so they
        // need a non-null channel; only getTargetRoute checks for null.
        this.epgChannel = epgChannel;

        initializeServices();
    }

    private void initializeServices()
    {
        artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return epgChannel.getArtworks();
    }

    @Override
    public String getTargetRoute()
    {
        // Returns null when either the channel or its id is missing, so no card route is ever
        // built with a null id.
        return (epgChannel == null || epgChannel.getId() == null) ? null : RouteUtil.createChannelCardRoute(epgChannel.getId());
    }

    @Override
    public void hideAdultContentFields(ParentalControlLockConfiguration lockConfiguration)
    {
        //no impl
    }

    @Override
    public String getLockIdentifier()
    {
        return null;
    }

    @Override
    public boolean isContentPlayable()
    {
        // Content playability always follows the channel, which is why setContentPlayable ignores
        // its argument.
        return isChannelPlayable();
    }

    @Override
    public void setContentPlayable(boolean isPlayable)
    {
        //no impl
    }

    @Override
    public boolean isChannelPlayable()
    {
        // Goes through getChannel, so it reads the same channel as the other methods.
        return getChannel().isPlayable();
    }

    @Override
    public int getNumber()
    {
        return epgChannel.getChannelNumber();
    }

    @Override
    public EpgChannel getChannel()
    {
        return epgChannel;
    }

    @Override
    public String getRatingIdentifier()
    {
        return null;
    }
}
