/*
 * Kinds of search; ALL makes searchByString run every other kind.
 */
package ca.evtara.fiberemote.core.search;

public enum SearchType
{
    ALL,
    CHANNEL,
    PROGRAMS,
    SERIES,
    RECORDINGS,
    PEOPLE,
    ON_DEMAND
}
