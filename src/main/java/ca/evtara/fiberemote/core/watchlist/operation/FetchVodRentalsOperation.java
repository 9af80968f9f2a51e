/*
 * Marker type for fetching rentals; it reuses the list-fetch contract unchanged.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

public interface FetchVodRentalsOperation extends BaseFetchWatchListOperation
{
}
