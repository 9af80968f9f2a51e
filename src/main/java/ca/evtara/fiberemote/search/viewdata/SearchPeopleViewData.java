/*
 * Adapts a person search result to the people view data contract, using the person's name as the
 * full name. The secondary line is always empty.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.search.resultitem.PersonSearchResultItem;

public class SearchPeopleViewData extends BaseResultViewData<PersonSearchResultItem> implements PeopleViewData
{

    public SearchPeopleViewData(PersonSearchResultItem person)
    {
        super(person);
    }

    @Override
    public String getFullName()
    {
        return item.getName();
    }

    @Override
    public String getSecondaryDisplayLine()
    {
        // This class never provides a second line, so cells get an empty string and never null.
        return "";
    }

    @Override
    public PersonSearchResultItem getPerson()
    {
        return item;
    }
}
