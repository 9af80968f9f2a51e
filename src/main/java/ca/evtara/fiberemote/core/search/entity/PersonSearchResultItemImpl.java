/*
 * Presents a person as a search result. Its id, name and artworks are set after construction and
 * used to build the person card route, together with an artwork service resolved when the item is
 * created. It is always reported as playable, and censorship, the lock identifier and the rating
 * identifier do nothing or return null.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;

import java.util.List;

public class PersonSearchResultItemImpl implements PersonSearchResultItem
{
    private List<Artwork> artworkList;
    private String id;
    private String name;
    /**
     * Resolved from EnvironmentFactory.currentServiceFactory in the constructor, so that factory
     * must already be set when the item is created. It is passed on to the card route.
     */
    private ArtworkService artworkService;

    public PersonSearchResultItemImpl()
    {
        initializeServices();
    }

    private void initializeServices()
    {
        artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getId()
    {
        return id;
    }

    /**
     * The id and name start as null and are meant to be filled after construction; getTargetRoute
     * depends on the id.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setArtworkList(List<Artwork> artworkList)
    {
        this.artworkList = artworkList;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworkList;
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
    public String getTargetRoute()
    {
        // Without an id there is no route. Otherwise the route also carries the name, the artwork
        // service and the current artwork list.
        return (id == null) ? null : RouteUtil.createPersonCardRoute(id, name, artworkService, artworkList, true);
    }

    @Override
    public boolean isContentPlayable()
    {
        // Always true, and setContentPlayable ignores its argument, so this flag cannot be
        // changed.
        return true;
    }

    @Override
    public void setContentPlayable(boolean isPlayable)
    {
        //no impl
    }

    @Override
    public boolean isChannelPlayable()
    {
        // Also always true, even though the item is a person rather than a channel.
        return true;
    }

    @Override
    public String getRatingIdentifier()
    {
        return null;
    }
}
