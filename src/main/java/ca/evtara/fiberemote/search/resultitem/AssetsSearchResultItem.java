/*
 * Groups asset search items under one header title, as returned by the person-id asset search. The
 * list passed to the constructor is kept by reference.
 */
package ca.evtara.fiberemote.search.resultitem;

import java.util.List;

public class AssetsSearchResultItem
{
    private String headerTitle;
    private List<AssetSearchResultItem> assetSearchResultItems;

    /**
     * The list cannot be swapped after construction, but the header title can be replaced through
     * setHeaderTitle.
     */
    public AssetsSearchResultItem(String headerTitle, List<AssetSearchResultItem> newAssets)
    {
        this.headerTitle = headerTitle;
        this.assetSearchResultItems = newAssets;
    }

    public void setHeaderTitle(String headerTitle)
    {
        this.headerTitle = headerTitle;
    }

    public List<AssetSearchResultItem> getAssetSearchResultItems()
    {
        return this.assetSearchResultItems;
    }

    public String getHeaderTitle()
    {
        return this.headerTitle;
    }
}
