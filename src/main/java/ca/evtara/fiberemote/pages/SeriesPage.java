/*
 * A panels page for a series that adds a description, a genre, artwork URLs for a requested size
 * and an update-completed flag. Callers subscribe a listener on a DispatchQueue to hear of updates
 * or errors, and later remove it through unSubscribeOnSeriesPageUpdated.
 */
package ca.evtara.fiberemote.pages;

import ca.evtara.fiberemote.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;

import java.util.List;

public interface SeriesPage extends PanelsPage
{
    CardArtworkManager getCardArtworkManager();

    String getDescription();

    String getGenre();

    String getArtworkUrlForSize( int width, int height );

    String getChannelArtworkUrlForSize( int width, int height );

    String getChannelArtworkPlaceholder();

    boolean isSeriesPageUpdateCompleted();

    void subscribeOnSeriesPageUpdatedListener(OnSeriesPageUpdatedListener listener, DispatchQueue dispatchQueue);

    void unSubscribeOnSeriesPageUpdated( OnSeriesPageUpdatedListener listener );

    public interface OnSeriesPageUpdatedListener
    {
        void onSeriesPageUpdated( SeriesPage series );

        /**
         * The error callback is typed to SeriesPageImpl, not SeriesPage, and carries the list of
         * errors from the failed update.
         */
        void onUpdatingSeriesPageError(SeriesPageImpl series, List<ca.evtara.fiberemote.core.epg.entity.Error> errorList );
    }
}
