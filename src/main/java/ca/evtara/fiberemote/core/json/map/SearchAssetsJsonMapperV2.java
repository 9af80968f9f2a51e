/*
 * Maps one search-result JSON node into an AssetSearchResultItemImpl. Plain fields are copied
 * directly, and artworks are delegated to a private ArtworkJsonMapperV2. Product type and show
 * type are looked up with fallbacks, the price string is converted to cents, and network
 * availability is built from the availabilities sub-node. The display rating starts as the
 * localized unrated label. It is replaced by the rating level's French or English alias only when
 * four things hold: a rating id is present, the bundle given at construction is non-null, a level
 * is found for the id, and the platform's current language is "fr" or "en".
 */
package ca.evtara.fiberemote.core.json.map;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.json.type.CompanionV2ShowType;
import ca.evtara.fiberemote.core.search.entity.AssetSearchResultItemImpl;
import ca.evtara.fiberemote.core.util.PriceParser;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.vod.ProductType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.List;

public class SearchAssetsJsonMapperV2 extends NScreenJsonMapperImpl<AssetSearchResultItem> {

    private final ArtworkJsonMapperV2 artworkMapper = new ArtworkJsonMapperV2();
    /**
     * May be null, in which case every result shows the unrated label.
     */
    private final ParentalControlBundle parentalControlBundle;

    public SearchAssetsJsonMapperV2(ParentalControlBundle parentalControlBundle) {
        this.parentalControlBundle = parentalControlBundle;
    }

    @Override
    protected AssetSearchResultItem doMapObject(SCRATCHJsonNode item) {
        AssetSearchResultItemImpl assetSearchResultItem = new AssetSearchResultItemImpl();
        assetSearchResultItem.durationInMinutes = item.getInt("duration");
        assetSearchResultItem.hd = item.getBoolean("hd");
        List<Artwork> artworks = artworkMapper.getArtworks("artworks", item);
        assetSearchResultItem.setArtworkList(artworks);
        assetSearchResultItem.assetId = item.getString("assetId");
        assetSearchResultItem.seriesId = item.getString("seriesId");
        assetSearchResultItem.providerId = item.getString("providerId");
        assetSearchResultItem.subProviderId = item.getString("subProviderId");
        assetSearchResultItem.title = item.getString("title");
        assetSearchResultItem.isNew = item.getBoolean("new");
        // Default shown whenever no alias below can be chosen.
        String displayRating = CoreLocalizedStrings.PARENTAL_CONTROL_UNRATED_RATING.get();
        String languageCode = PlatformSpecificImplementations.getInstance().getCurrentLanguageCode();
        String ratingIdentifier = item.getString("rating");
        if (ratingIdentifier != null && parentalControlBundle != null) {
            assetSearchResultItem.ratingIdentifier = ratingIdentifier;
            ParentalControlRatingLevel ratingLevel = parentalControlBundle.getParentalControlRatingLevel(ratingIdentifier);
            if (ratingLevel != null) {
                // Any other language code, such as "es", keeps the unrated label even when the
                // rating level is known.
                if (languageCode.equals("fr")) {
                    displayRating = ratingLevel.getAliasFr();
                } else if (languageCode.equals("en")) {
                    displayRating = ratingLevel.getAliasEn();
                }
            }
        }
        assetSearchResultItem.displayRating = displayRating;
        // The setter receives the raw rating string whether or not a bundle exists, so the
        // identifier is stored even when parentalControlBundle is null.
        assetSearchResultItem.setRatingIdentifier(item.getString("rating"));
        assetSearchResultItem.language = item.getString("language");
        assetSearchResultItem.seriesName = item.getString("seriesName");
        // An unrecognised product type becomes ProductType.UNKNOWN.
        assetSearchResultItem.productType = KeyTypeMapper.fromKey(item.getString("productType"), ProductType.values(), ProductType.UNKNOWN);
        // The price arrives as a string and is stored in cents via PriceParser.
        assetSearchResultItem.priceInCents = PriceParser.priceStrToCents(item.getString("price"));
        assetSearchResultItem.episodeNumber = item.getInt("episodeNumber");
        assetSearchResultItem.seasonNumber = item.getInt("seasonNumber");
        // A missing or unknown show type ends up as ShowType.TV_SHOW through
        // CompanionV2ShowType.mapValue.
        assetSearchResultItem.showType = CompanionV2ShowType.mapValue(item.getString("showType"));
        assetSearchResultItem.networkAvailability = NetworkAvailabilityImpl.createFromNode(item.getJsonNode("availabilities"));
        return assetSearchResultItem;
    }

}
