/*
 * Result categories; ALL makes searchByString start a search for each other value.
 */
package ca.evtara.fiberemote.search;

public enum SearchType
{
    ALL,
    CHANNEL,
    PROGRAMS,
    SERIES,
    RECORDINGS, PEOPLE,
    ON_DEMAND;
}
