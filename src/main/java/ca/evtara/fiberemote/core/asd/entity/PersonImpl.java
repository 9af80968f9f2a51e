package ca.evtara.fiberemote.core.asd.entity;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.route.RouteUtil;

import java.util.List;

/**
 * A cast or crew member as the web services and the fakes fill it in.
 */
public class PersonImpl implements Person
{
    private List<Artwork> artworks;
    private String id;
    private String name;
    private String characterName;
    private String role;

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    public void setArtworks(List<Artwork> artworks)
    {
        this.artworks = artworks;
    }

    @Override
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getCharacterName()
    {
        return characterName;
    }

    public void setCharacterName(String characterName)
    {
        this.characterName = characterName;
    }

    @Override
    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    /**
     * The person card of this person, or null without an id (as a person search result does).
     */
    @Override
    public String getTargetRoute()
    {
        return id == null ? null : RouteUtil.createPersonCardRoute(id, name, EnvironmentFactory.currentServiceFactory.provideArtworkService(), artworks, true);
    }
}
