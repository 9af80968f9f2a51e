/*
 * Maps one asset search hit into an AssetSearchResultItemImpl. Most values are copied straight
 * from the item's keys. The display rating comes from the parental-control service, and the
 * product type from a key lookup with an UNKNOWN fallback. The price string is turned into cents
 * by PriceParser. Artworks and rights are built by their own mappers.
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsMapper;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.entity.AssetSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.util.PriceParser;
import ca.evtara.fiberemote.core.vod.ProductType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class SearchAssetsJsonMapperV3 extends NScreenJsonMapperImpl<AssetSearchResultItem>
{
    /**
     * Turns each item's rating identifier into its display text.
     */
    private final ParentalControlService parentalControlService;

    public SearchAssetsJsonMapperV3(ParentalControlService parentalControlService)
    {
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected AssetSearchResultItem doMapObject(final SCRATCHJsonNode item)
    {
        AssetSearchResultItemImpl assetSearchResultItem = new AssetSearchResultItemImpl();
        // The duration value is stored as read, with no unit conversion, whereas
        // ScheduleItemJsonMapperV2 converts its duration from seconds.
        assetSearchResultItem.durationInMinutes = item.getInt("duration");
        assetSearchResultItem.hd = item.getBoolean("hd");
        List<Artwork> artworks = ArtworkMapper.toList(item.getJsonArray("artworks"));
        assetSearchResultItem.setArtworkList(artworks);
        assetSearchResultItem.assetId = item.getString("assetId");
        assetSearchResultItem.seriesId = item.getString("seriesId");
        assetSearchResultItem.providerId = item.getString("providerId");
        assetSearchResultItem.subProviderId = item.getString("subProviderId");
        assetSearchResultItem.title = item.getString("title");
        assetSearchResultItem.isNewField = item.getBoolean("new");
        // Both the raw identifier and its display text are kept on the item; the display text
        // comes from parental control.
        String ratingIdentifier = item.getString("rating");
        assetSearchResultItem.displayRating = parentalControlService
                .getDisplayStringForRatingIdentifier(ratingIdentifier);
        assetSearchResultItem.setRatingIdentifier(ratingIdentifier);
        assetSearchResultItem.language = item.getString("language");
        assetSearchResultItem.seriesName = item.getString("seriesName");
        // A productType key that matches no ProductType value falls back to ProductType.UNKNOWN,
        // the default passed here.
        assetSearchResultItem.productType = KeyTypeMapper.fromKey(item.getString("productType"), ProductType.values(), ProductType.UNKNOWN);
        // The price string is converted to an integer number of cents by PriceParser.
        assetSearchResultItem.priceInCents = PriceParser.priceStrToCents(item.getString("price"));
        assetSearchResultItem.episodeNumber = item.getInt("episodeNumber");
        assetSearchResultItem.seasonNumber = item.getInt("seasonNumber");
        assetSearchResultItem.showType = CompanionV3ShowType.mapValue(item.getString("showType"));
        assetSearchResultItem.rights = RightsMapper.toObject(item.getJsonNode("rights"));
        return assetSearchResultItem;
    }
}
