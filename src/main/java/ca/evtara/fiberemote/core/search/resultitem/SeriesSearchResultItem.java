/*
 * Search result for a channel-linked series, with title, series and PVR series ids, an artwork URL
 * template and a recording state.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.RecordingState;

public interface SeriesSearchResultItem extends LinkedChannelItem, SearchResultItem {

    String getTitle();

    String getSeriesId();

    String getArtworkUrlTemplate();

    RecordingState getRecordingState();

    String getPvrSeriesId();
}
