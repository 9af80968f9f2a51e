/*
 * Marker type for adding a favorite; it adds nothing to the base contract for update operations.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

public interface AddVodFavoriteOperation extends BaseUpdateVodFavoriteOperation
{
}
