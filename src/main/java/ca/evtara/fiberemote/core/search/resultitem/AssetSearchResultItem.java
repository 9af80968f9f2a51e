/*
 * Read model for one on-demand asset in search results. It combines rights (HasRights) and the
 * common search-item contract with provider, series, episode and pricing details.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public interface AssetSearchResultItem extends HasRights, SearchResultItem {

    String getProviderId();

    String getSubProviderId();

    String getTitle();

    ShowType getShowType();

    String getAssetId();

    boolean isNew();

    String getSeriesId();
    String getSeriesName();

    /**
     * Season and episode are plain ints. AssetSearchResultItemUtils sorts on them and treats
     * values above zero as episode information.
     */
    int getSeasonNumber();

    int getEpisodeNumber();

    /**
     * The only setter in this interface: provider logos are attached after the item is built, and
     * getProviderLogoArtworks reads them back.
     */
    void setProviderLogoArtwork(List<Artwork> providerLogoArtwork);

    List<Artwork> getProviderLogoArtworks();

    ProductType getProductType();

    String getDisplayPrice();

}
