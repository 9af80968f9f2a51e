/*
 * Holds a VOD asset as a search result. Its public fields are filled directly by whoever builds it
 * and are read back through the AssetSearchResultItem and BaseVodAssetExcerpt getters. Artwork,
 * rating and the playable flag come from BaseSearchResultItem. Censorship overwrites the title,
 * header title and series name in place, so every later getter call and the target route see the
 * censored values. The asset id doubles as the parental-control lock identifier.
 */
package ca.evtara.fiberemote.core.search.entity;

import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.vod.BaseVodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.ProductType;

import java.util.List;

public class AssetSearchResultItemImpl extends BaseSearchResultItem implements AssetSearchResultItem, BaseVodAssetExcerpt
{
    /**
     * The getters read these fields on each call, so any later assignment or censorship is
     * reflected immediately.
     */
    public String assetId;
    public String seriesId;
    public String providerId;
    public String subProviderId;
    public String title;
    public int durationInMinutes;
    public String language;
    public String displayRating;
    public int seasonNumber;
    public int episodeNumber;
    public int priceInCents;
    public String seriesName;
    /**
     * Backs isNew.
     */
    public boolean isNewField;
    public ProductType productType;
    public Rights rights;
    /**
     * Has no getter here, but it is censored together with title.
     */
    public String headerTitle;
    public boolean hd;

    public ShowType showType;

    /**
     * Stays null until setProviderLogoArtwork is called.
     */
    private List<Artwork> vodProvidersArtworks;

    @Override
    public String getAssetId()
    {
        return assetId;
    }

    @Override
    public String getSeriesId()
    {
        return seriesId;
    }

    @Override
    public ProductType getProductType()
    {
        return productType;
    }

    @Override
    public String getProviderId()
    {
        return providerId;
    }

    @Override
    public String getSubProviderId()
    {
        return subProviderId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getSeriesName()
    {
        return seriesName;
    }

    @Override
    public String getRatingIdentifier()
    {
        // Returns the value stored through BaseSearchResultItem.setRatingIdentifier.
        return super.getRatingIdentifier();
    }

    @Override
    public int getSeasonNumber()
    {
        return seasonNumber;
    }

    @Override
    public int getEpisodeNumber()
    {
        return episodeNumber;
    }

    @Override
    public boolean isNew()
    {
        return isNewField;
    }

    @Override
    public String getDisplayPrice()
    {
        // Formatting is delegated to CadCurrencyFormatter; an asset whose price was never set
        // formats the int default of 0 cents.
        return CadCurrencyFormatter.formatPriceWithCents(priceInCents);
    }

    @Override
    public ca.evtara.fiberemote.core.epg.entity.rights.Rights getRights()
    {
        return rights;
    }

    @Override
    public List<Artwork> getProviderLogoArtworks()
    {
        return this.vodProvidersArtworks;
    }

    @Override
    public void setProviderLogoArtwork(List<Artwork> vodProvidersArtworks)
    {
        this.vodProvidersArtworks = vodProvidersArtworks;
    }

    @Override
    public String getTargetRoute()
    {
        // Built on each call from the current title and series name, so after censorship the route
        // carries the censored text.
        return RouteUtil.createVodAssetCardRoute(assetId, title, seriesName, showType, true);
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    @Override
    public void hideAdultContentFields(ParentalControlLockConfiguration lockConfiguration)
    {
        // Calling the base method first keeps the artwork censorship, which is decided by its own
        // flag, independent of the text fields below.
        super.hideAdultContentFields(lockConfiguration);
        if (lockConfiguration.isTitleCensored())
        {
            // Both fields are overwritten, so the uncensored text cannot be recovered from this
            // instance.
            title = ParentalControlFieldCensorshipStrategy.censorTitle(title);
            headerTitle = ParentalControlFieldCensorshipStrategy.censorTitle(headerTitle);
        }
        if (lockConfiguration.isDescriptionCensored())
        {
            // The series name is censored under the description flag, not the title flag.
            seriesName = ParentalControlFieldCensorshipStrategy.censorTitle(seriesName);
        }
    }

    @Override
    public String getLockIdentifier()
    {
        // Uses the asset id, whereas the base class returns null.
        return assetId;
    }

    @Override
    public boolean isChannelPlayable()
    {
        // A VOD asset is never playable as a channel, whatever the content-playable flag says.
        return false;
    }
}
