/*
 * Group of asset search results listed under one header title.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import java.util.List;

public interface AssetsSearchResultItem {

    String getHeaderTitle();

    List<AssetSearchResultItem> getAssetSearchResultItems();

}
