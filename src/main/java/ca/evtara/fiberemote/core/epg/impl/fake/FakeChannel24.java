/*
 * Defines fake channel 1, call sign 24, with ID base 1, so the season read back from an id equals
 * the day-based season directly; id 1309 is season 3. It keeps the base artwork URL, cast and
 * season/episode rules.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeChannel24 extends BaseFakeChannel
{
    public FakeChannel24(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
        setCallsign("24");
    }

    @Override
    public String getSeriesTitle()
    {
        // This trailing space plus the space generateProgramInfo adds gives titles like "24
        // S03E9", with two spaces.
        return "24 ";
    }
    
    @Override
    public String getChannelId()
    {
        return "1";
    }
    
    @Override
    public int getChannelNumber()
    {
        return Integer.parseInt(getChannelId());
    }

    @Override
    public String getSeriesId()
    {
        // Matches what the base would derive from ID base 1; getPvrSeriesId turns it into
        // "pvr--1".
        return "-1";
    }

    @Override
    public int getProgramIDBase()
    {
        return 1;
    }

    @Override
    public FakeProgramInfo generateProgramInfo(long programId)
    {
        // Delegates unchanged, so programs here get the base artwork list and cast.
        return super.generateProgramInfo(programId);
    }

    @Override
    public String getDescription()
    {
        return "24 is an American television series produced for the Fox network and syndicated worldwide, starring Kiefer Sutherland as Counter Terrorist Unit (CTU) agent Jack Bauer. Each 24-episode season covers 24 hours in the life of Bauer, using the real time method of narration. " +
               "Premiering on November 6, 2001, the show spanned 192 episodes over eight seasons, with the series finale broadcast on May 24, 2010. In addition, a television film, 24: Redemption, was broadcast between seasons six and seven. Fox announced in May 2013 that 24 would return " +
               "as a 12-episode series titled 24: Live Another Day which debuted on May 5, 2014.";
    }

    @Override
    public String getAssetName()
    {
        return getName();
    }
}
