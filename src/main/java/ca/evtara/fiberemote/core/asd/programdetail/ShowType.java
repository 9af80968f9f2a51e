/*
 * Two kinds of show a program detail can report: TV_SHOW or MOVIE.
 */
package ca.evtara.fiberemote.core.asd.programdetail;

public enum ShowType
{
    TV_SHOW, MOVIE
}
