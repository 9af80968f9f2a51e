/*
 * Search item for a series, linked to a channel and exposing its title, series ids and recording
 * state.
 */
package ca.evtara.fiberemote.search.resultitem;

public interface SeriesSearchResultItem extends LinkedChannelItem, SearchResultItem
{

    String getTitle();
    
    boolean isRecordingSeries();

    String getPvrSeriesId();

    String getSeriesId();
    
}
