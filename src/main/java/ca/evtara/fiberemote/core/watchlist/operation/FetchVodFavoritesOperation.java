/*
 * Marker type for fetching favorites; it reuses the list-fetch contract unchanged.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

public interface FetchVodFavoritesOperation extends BaseFetchWatchListOperation
{

}
