/*
 * Immutable holder of a single score, set once in the constructor and returned unchanged; no range
 * check is made on the value.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.vod.CinocheScore;

public class CinocheScoreImpl implements CinocheScore
{
    private final int scoreOfOneToTen;

    public CinocheScoreImpl(int scoreOfOneToTen)
    {
        this.scoreOfOneToTen = scoreOfOneToTen;
    }

    @Override
    public int getScoreOfOneToTen()
    {
        return scoreOfOneToTen;
    }
}
