/*
 * Maps a series JSON node into a VodSeriesImpl, then maps its assets array with a subclass of the
 * asset mapper. That subclass overwrites each asset's productType with the series's own
 * productType. The parental control bundle is passed down, so series assets get the same rating
 * display text as standalone assets.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.json.map.ArtworkJsonMapperV2;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.VodSeries;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionV2VodSeriesMapper extends NScreenJsonMapperImpl<VodSeries>
{
    private final ParentalControlBundle parentalControlBundle;

    public CompanionV2VodSeriesMapper(ParentalControlBundle parentalControlBundle)
    {
        this.parentalControlBundle = parentalControlBundle;
    }

    @Override
    public VodSeries doMapObject(SCRATCHJsonNode node)
    {
        VodSeriesImpl vodSeries = new VodSeriesImpl();

        vodSeries.seriesId = node.getString("seriesId");
        vodSeries.providerId = node.getString("providerId");
        vodSeries.subProviderId = node.getString("subProviderId");
        vodSeries.name = node.getString("seriesName");
        vodSeries.description = node.getString("description");
        vodSeries.genres = getStringList(node, "genres");
        vodSeries.isNew = node.getBoolean("new");
        // Must be set before the assets are mapped, because the asset mapper below captures this
        // value.
        vodSeries.productType = KeyTypeMapper.fromKey(node.getString("productType"), ProductType.values(), ProductType.UNKNOWN);

        vodSeries.artworks = ArtworkJsonMapperV2.instance.getArtworks("artworks", node);
        vodSeries.availability = NetworkAvailabilityImpl.createFromNode(node.getJsonNode("availabilities"));

        // A new asset mapper is built for each series, since it carries that series's productType.
        vodSeries.assets = new CompanionV2SeriesVodAssetMapper(parentalControlBundle, vodSeries.productType).mapObjectList(node, "assets");

        return vodSeries;
    }

    /**
     * Reuses all asset mapping and only changes the hook that runs after mapping.
     */
    private static class CompanionV2SeriesVodAssetMapper extends CompanionV2VodAssetMapper
    {
        private final ProductType seriesProductType;

        public CompanionV2SeriesVodAssetMapper(ParentalControlBundle parentalControlBundle, ProductType seriesProductType)
        {
            super(parentalControlBundle);
            this.seriesProductType = seriesProductType;
        }

        @Override
        protected void overrideValues(VodAssetImpl vodAsset)
        {
            // Replaces whatever productType the asset node gave, including an UNKNOWN fallback,
            // with the series value.
            vodAsset.productType = seriesProductType;
        }
    }
}
