/*
 * A fake EPG channel backed by one hard-coded series. It fixes the callsign, channel id "1",
 * series id "-1", program id base 1 and a long description, and it takes program generation from
 * BaseFakeChannel without changing it.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;

public class FakeChannel24 extends BaseFakeChannel
{
    public FakeChannel24(OperationQueue dispatchQueue, DispatchQueue mainDispatchQueue)
    {
        // The base constructor runs before the callsign is set, so the callsign is not yet set
        // while that constructor runs.
        super(dispatchQueue, mainDispatchQueue);
        setCallsign("24");
    }

    public String getSeriesTitle()
    {
        return "24 ";
    }

    public String getChannelId()
    {
        return "1";
    }

    public int getChannelNumber()
    {
        // The number is parsed from the string id, so "1" becomes 1. A non-numeric id here would
        // make parseInt throw NumberFormatException.
        return Integer.parseInt(getChannelId());
    }

    public String getSeriesId()
    {
        return "-1";
    }

    public int getProgramIDBase()
    {
        return 1;
    }

    @Override
    public FakeProgramInfoGenerator.ProgramInfo generateProgramInfo(long pgmIndex)
    {
        // Returns the inherited result unchanged, so this channel's programs keep whatever newFlag
        // and other values the base class assigns.
        final FakeProgramInfoGenerator.ProgramInfo pgmInfo = super.generateProgramInfo(pgmIndex);
        return pgmInfo;
    }

    public String getDescription()
    {
        return "24 is an American television series produced for the Fox network and syndicated worldwide, " +
                "starring Kiefer Sutherland as Counter Terrorist Unit (CTU) agent Jack Bauer. Each 24-episode " +
                "season covers 24 hours in the life of Bauer, using the real time method of narration. " +
                "Premiering on November 6, 2001, the show spanned 192 episodes over eight seasons, with the series " +
                "finale broadcast on May 24, 2010. In addition, a television film, 24: Redemption, was broadcast " +
                "between seasons six and seven. Fox announced in May 2013 that 24 would return as a 12-episode " +
                "series titled 24: Live Another Day which debuted on May 5, 2014.";
    }

    @Override
    public String getAssetName()
    {
        // The asset name is the inherited channel name, not the series title.
        return getName();
    }
}
