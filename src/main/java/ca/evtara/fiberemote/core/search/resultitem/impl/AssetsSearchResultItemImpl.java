/*
 * Holds a header title and the list of asset search result items grouped under it, and returns
 * both exactly as they were passed to the constructor; serializing an instance succeeds only if
 * the list and its items can be serialized too.
 */
package ca.evtara.fiberemote.core.search.resultitem.impl;

import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;

import java.io.Serializable;
import java.util.List;

public class AssetsSearchResultItemImpl implements AssetsSearchResultItem, Serializable
{
    private final String headerTitle;
    private final List<AssetSearchResultItem> assetSearchResultItems;

    public AssetsSearchResultItemImpl(String headerTitle, List<AssetSearchResultItem> newAssets)
    {
        this.headerTitle = headerTitle;
        // Keeps the caller's list reference, not a copy, so later changes to that list show
        // through getAssetSearchResultItems.
        this.assetSearchResultItems = newAssets;
    }

    @Override
    public String getHeaderTitle()
    {
        return headerTitle;
    }

    @Override
    public List<AssetSearchResultItem> getAssetSearchResultItems()
    {
        return assetSearchResultItems;
    }
}
