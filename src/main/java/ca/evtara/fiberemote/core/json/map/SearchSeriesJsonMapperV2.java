/*
 * Builds a SeriesSearchResultItemImpl from one series search-result node. It copies five string
 * fields by key and sets an artwork list built from the node's "artworks" array.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.search.entity.SeriesSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

/**
 * Maps a series search result JSON node into a SeriesSearchResultItem object.
 */
public class SearchSeriesJsonMapperV2 extends NScreenJsonMapperImpl<SeriesSearchResultItem>
{
    /**
     * This is the NScreenJsonMapperImpl hook for one node. It returns a new item on every call, so
     * results are never shared between nodes.
     */
    @Override
    public SeriesSearchResultItem doMapObject(SCRATCHJsonNode item)
    {
        SeriesSearchResultItemImpl seriesSearchResultItem = new SeriesSearchResultItemImpl();

        seriesSearchResultItem.setTitle(item.getString("title"));
        seriesSearchResultItem.setSeriesId(item.getString("seriesId"));
        seriesSearchResultItem.setPvrSeriesId(item.getString("pvrSeriesId"));
        seriesSearchResultItem.setChannelId(item.getString("channelId"));
        // The JSON key "rating" is stored through setRatingIdentifier, so the key and the field
        // names differ.
        seriesSearchResultItem.setRatingIdentifier(item.getString("rating"));

        // ArtworkMapper.toList does the per-element conversion. How an absent "artworks" array is
        // handled is decided there.
        List<Artwork> artworks = ArtworkMapper.toList(item.getJsonArray("artworks"));
        seriesSearchResultItem.setArtworkList(artworks);

        return seriesSearchResultItem;
    }
}
