/*
 * Adapts a Person to people search-result view data. Name, picture and route are read from the
 * person on each call, and the section info is the only state this class keeps for itself. The
 * secondary line prefers the character name, falls back to the role and then to an empty string.
 * Artwork by height is not supported: both height-based methods throw
 * UnsupportedOperationException, so callers must use the width-based URL.
 */
package ca.evtara.fiberemote.card.viewdata;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.search.viewdata.PeopleViewData;
import ca.evtara.fiberemote.search.viewdata.SearchResultViewData;

import com.dralanor.coffeeshop.crema.util.StringUtil;

public class PeopleViewDataImpl implements PeopleViewData
{

    private Person person;
    private SearchResultViewData.SectionInfo sectionInfo;

    public PeopleViewDataImpl(Person person)
    {
        this.person = person;
    }

    @Override
    public String getFullName()
    {
        return person.getName();
    }

    @Override
    public String getSecondaryDisplayLine()
    {
        // For example, a character name "Host" wins over any role. With a null or empty character
        // name and the role "Director", the result is "Director".
        return !StringUtil.isNullOrEmpty(person.getCharacterName()) ? person.getCharacterName() : getLocalizedRole();
    }

    private String getLocalizedRole()
    {
        // The role is returned as stored, and only null is replaced by an empty string.
        return person.getRole() == null? "" : person.getRole();
    }

    @Override
    public Route getRoute()
    {
        String targetRoute = person.getTargetRoute();
        // A missing target route gives null to the caller instead of a Route built from null.
        return targetRoute == null? null: new Route(targetRoute);
    }

    @Override
    public String getArtworkUrl(int widthPixels)
    {
        return person.getPictureUrl(widthPixels);
    }

    @Override
    public String getArtworkUrlWithHeight(int heightPixels)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSectionInfo(SearchResultViewData.SectionInfo sectionInfo)
    {
        // The value is stored as given, and the field stays null until this is called.
        this.sectionInfo = sectionInfo;
    }

    @Override
    public SearchResultViewData.SectionInfo getSectionInfo()
    {
        return sectionInfo;
    }

    @Override
    public ArtworkInfo getArtworkInfo(int height)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Person getPerson()
    {
        return person;
    }

}
