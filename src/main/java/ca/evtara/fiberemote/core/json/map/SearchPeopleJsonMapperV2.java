/*
 * Maps one person search hit into a PersonSearchResultItemImpl that holds its id, name and artwork
 * list, with the artworks built by ArtworkMapper.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.search.entity.PersonSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class SearchPeopleJsonMapperV2 extends NScreenJsonMapperImpl<PersonSearchResultItem>
{

    @Override
    public PersonSearchResultItem doMapObject(final SCRATCHJsonNode item)
    {
        PersonSearchResultItemImpl person = new PersonSearchResultItemImpl();
        // The item id comes from the personId key, not from a generic id key.
        person.setId(item.getString("personId"));
        person.setName(item.getString("name"));
        person.setArtworkList(ArtworkMapper.toList(item.getJsonArray("artworks")));
        return person;
    }
}
