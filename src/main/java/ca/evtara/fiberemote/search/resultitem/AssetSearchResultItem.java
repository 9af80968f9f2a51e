/*
 * Describes one on-demand asset in search results: provider ids, show type, season and episode
 * numbering, price text and new flag. The header title and the provider logo artwork can be set
 * after creation, and the utility class uses the header title to group assets.
 */
package ca.evtara.fiberemote.search.resultitem;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public interface AssetSearchResultItem extends SearchResultItem
{

    String getProviderId();

    String getSubProviderId();

    ShowType getShowType();

    String getSeriesName();

    boolean isNew();

    String getDisplayPrice();

    void setHeaderTitle(String headerTitle);

    String getHeaderTitle();

    String getTitle();

    int getEpisodeNumber();

    int getSeasonNumber();

    String getProviderLogoUrl(int width, int height);

    void setProviderLogoArtwork(List<Artwork> artworks);

    ProductType getProductType();
}
