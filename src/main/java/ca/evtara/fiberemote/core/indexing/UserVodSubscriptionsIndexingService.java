package ca.evtara.fiberemote.core.indexing;

/**
 * Marker interface.
 */
public interface UserVodSubscriptionsIndexingService
{
}
