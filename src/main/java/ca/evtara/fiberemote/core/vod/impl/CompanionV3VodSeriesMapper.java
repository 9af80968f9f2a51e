/*
 * Turns a JSON series node into a VodSeriesImpl: it copies the scalar fields, maps the product
 * type and artworks, and can also map the nested "assets" array. Asset mapping goes through a
 * nested subclass of the asset mapper that stamps each asset with the owning series' name, id and
 * product type. The factory method builds a mapper that skips assets, so that mapper never needs a
 * parental control service.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkMapper;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.json.map.NScreenJsonMapperImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodSeries;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

public class CompanionV3VodSeriesMapper extends NScreenJsonMapperImpl<VodSeries> {

    private final ParentalControlService parentalControlService;
    /**
     * When false, doMapObject leaves assets unset and parentalControlService is never read.
     */
    private boolean mapVodAssets = true;

    public CompanionV3VodSeriesMapper(ParentalControlService parentalControlService) {
        this.parentalControlService = parentalControlService;
    }

    public static CompanionV3VodSeriesMapper newMapperWithoutAssetMapping() {
        // Passing null is workable only because mapVodAssets is cleared on the next line, and the
        // asset mapper is the only reader of the service.
        CompanionV3VodSeriesMapper companionV3VodSeriesMapper = new CompanionV3VodSeriesMapper(null);
        companionV3VodSeriesMapper.mapVodAssets = false;
        return companionV3VodSeriesMapper;
    }
    
    @Override
    public VodSeries doMapObject(SCRATCHJsonNode json) {
        VodSeriesImpl vodSeries = new VodSeriesImpl();
    
        vodSeries.seriesId = json.getString("seriesId");
        vodSeries.providerId = json.getString("providerId");
        vodSeries.subProviderId = json.getString("subProviderId");
        vodSeries.name = json.getString("seriesName");
        vodSeries.description = json.getString("description");
        vodSeries.genres = getStringList(json, "genres");
        vodSeries.isNewField = json.getBoolean("new");
        // A missing or unmatched "productType" key yields ProductType.UNKNOWN, so the field is not
        // left null.
        vodSeries.productType = KeyTypeMapper.fromKey(json.getString("productType"), ProductType.values(), ProductType.UNKNOWN);
        vodSeries.artworks = ArtworkMapper.toList(json.getJsonArray("artworks"));
        if (mapVodAssets) {
            // This must follow the lines that set name, seriesId and productType, because the
            // asset mapper captures those values when it is built and copies them onto every
            // asset.
            vodSeries.assets = new CompanionV3SeriesVodAssetMapper(parentalControlService, vodSeries.getName(), vodSeries.getSeriesId(), vodSeries.productType).mapObjectList(json, "assets");
        }

        return vodSeries;
    }
    
    /**
     * Asset mapper bound to a single series, so each mapped asset carries that series' identity.
     */
    private static class CompanionV3SeriesVodAssetMapper extends CompanionV3VodAssetMapper {
        
        private final String seriesName;
        private final String seriesId;
        private final ProductType seriesProductType;

        public CompanionV3SeriesVodAssetMapper(ParentalControlService parentalControlService,  String seriesName, String seriesId, ProductType seriesProductType) {
            super(parentalControlService);
            this.seriesName = seriesName;
            this.seriesId = seriesId;
            this.seriesProductType = seriesProductType;
        }

        @Override
        protected void overrideValues(VodAssetImpl vodAsset) {
            vodAsset.setSeriesName(seriesName);
            vodAsset.setSeriesId(seriesId);
            vodAsset.setProductType(seriesProductType);
        }
    }
}
