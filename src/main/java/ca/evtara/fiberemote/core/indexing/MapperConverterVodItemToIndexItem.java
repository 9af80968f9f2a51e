package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperTypeConverter;

/**
 * Base class for VOD item to IndexItem converters
 * 
 * @param <T> the VOD item type
 */
public abstract class MapperConverterVodItemToIndexItem<T> extends SCRATCHJsonMapperTypeConverter<T, IndexItem>
{
    private final String providerId;
    private final String subProviderId;

    /**
     * The ids kept here are the ones vodProviderMatches compares an item's own ids against.
     */
    public MapperConverterVodItemToIndexItem(String providerId, String subProviderId, SCRATCHJsonParser jsonParser, SCRATCHJsonMapper<T> delegate)
    {
        super(jsonParser, delegate);
        this.providerId = providerId;
        this.subProviderId = subProviderId;
    }

    /**
     * Checks whether the given provider ids match this converter's provider,
     * a blank value on either side counting as a match.
     * 
     * @param providerId the item's provider id
     * @param subProviderId the item's sub provider id
     * @return true if both ids match
     */
    protected boolean vodProviderMatches(String providerId, String subProviderId)
    {
        return StringUtils.stringsAreEqualOrBlank(providerId, this.providerId) && StringUtils.stringsAreEqualOrBlank(subProviderId, this.subProviderId);
    }

    /**
     * Builds "<provider name> - <description>". With a null or empty description only the name is
     * kept, so a provider named "P" gives "P" alone, or "P - D" when the description is "D".
     */
    protected String formatDescription(VodProvider vodProvider, String description)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(vodProvider.getName());
        if (StringUtils.isNotEmpty(description))
        {
            sb.append(" - ");
            sb.append(description);
        }
        return sb.toString();
    }
}
