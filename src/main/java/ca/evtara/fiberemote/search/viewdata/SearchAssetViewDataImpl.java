/*
 * Adapts an asset search result to the asset view data contract by forwarding each query to the
 * wrapped item. The one piece of its own state is whether the series name is shown, which is fixed
 * at construction time. The one-argument constructor leaves the series name hidden.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.search.resultitem.AssetSearchResultItem;

public class SearchAssetViewDataImpl extends BaseResultViewData<AssetSearchResultItem> implements SearchAssetViewData
{
    /**
     * This is the only value not taken from the item, and it cannot be changed after construction.
     */
    private boolean seriesNameDisplayed = false;

    public SearchAssetViewDataImpl(AssetSearchResultItem item, boolean seriesNameDisplayed)
    {
        super(item);
        this.seriesNameDisplayed = seriesNameDisplayed;
    }

    public SearchAssetViewDataImpl(AssetSearchResultItem item)
    {
        // Delegates with false, so assets built this way never show the series name.
        this(item, false);
    }

    @Override
    public String getTitle()
    {
        return item.getTitle();
    }

    @Override
    public String getSeriesName()
    {
        return item.getSeriesName();
    }

    @Override
    public ShowType getShowType()
    {
        return item.getShowType();
    }

    @Override
    public boolean isPlayable()
    {
        // Reports the item's playability directly, where the base isNotPlayable reports its
        // inverse.
        return item.isContentPlayable();
    }

    @Override
    public String getHeaderTitle()
    {
        return item.getHeaderTitle();
    }

    @Override
    public boolean isNew()
    {
        return item.isNew();
    }

    @Override
    public String getDisplayPrice()
    {
        return item.getDisplayPrice();
    }

    @Override
    public String getProviderLogoUrl(int width, int height)
    {
        return item.getProviderLogoUrl(width, height);
    }

    @Override
    public boolean isSeriesNameDisplayed()
    {
        return seriesNameDisplayed;
    }
}
