/*
 * Exposes a series search result to the view by reading the wrapped item held by the base class.
 * Title, channel call sign and channel artwork URLs, by width or by height, are passed straight
 * through. The item's series-recording flag becomes RECORDING_SERIES when set and NONE otherwise.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;

public class SearchSeriesViewData extends BaseResultViewData<SeriesSearchResultItem> {

    public SearchSeriesViewData(SeriesSearchResultItem item) {
        super(item);
    }

    public String getTitle() {
        return item.getTitle();
    }

    public RecordingState getRecordingState() {
        return item.isRecordingSeries() ? RecordingState.RECORDING_SERIES : RecordingState.NONE;
    }

    public String getChannelCallSign() {
        return item.getChannelCallSign();
    }

    public String getChannelArtworkUrl(int pixelWidth) {
        return item.getChannelArtworkUrl(pixelWidth);
    }

    public String getChannelArtworkUrlWithHeight(int heightPixel) {
        return item.getChannelArtworkUrlWithHeight(heightPixel);
    }
}
