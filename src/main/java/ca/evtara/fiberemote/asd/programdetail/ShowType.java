/*
 * Kinds of program a ProgramDetail reports through getShowType.
 */
package ca.evtara.fiberemote.asd.programdetail;

public enum ShowType
{
    TV_SHOW,
    MOVIE
}
