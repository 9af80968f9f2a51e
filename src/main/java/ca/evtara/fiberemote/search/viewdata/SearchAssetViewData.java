/*
 * Display contract for a purchasable or playable asset result: titles, type, price, provider logo
 * and flags.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.asd.programdetail.ShowType;

public interface SearchAssetViewData extends SearchResultViewData
{
    String getTitle();

    String getSeriesName();

    ShowType getShowType();

    boolean isPlayable();

    String getHeaderTitle();

    boolean isNew();

    String getDisplayPrice();

    String getProviderLogoUrl(int width, int height);

    /**
     * Tells the cell whether the series name should be shown alongside the title.
     */
    boolean isSeriesNameDisplayed();
}
