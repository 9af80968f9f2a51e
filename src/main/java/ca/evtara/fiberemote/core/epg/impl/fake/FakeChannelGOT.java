/*
 * Defines fake channel 2, call sign GOT, with ID base 2, per-episode artwork built from the full
 * title, and newFlag forced to false. Because the base is 2, seasons read back from ids are 10
 * higher than the day-based season, so id 2309 is season 13.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeChannelGOT extends BaseFakeChannel
{
	public FakeChannelGOT(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) 
    {
		super(operationQueue, dispatchQueue);
        setCallsign("GOT");
    }

	@Override
    public String getSeriesTitle()
    {
        return "Game of Thrones";
    }

	@Override
    public String getChannelId()
    {
        return "2";
    }
	
	@Override
    public int getChannelNumber()
    {
        return Integer.parseInt(getChannelId());
    }

    @Override
    public String getArtworkUrl(FakeProgramInfo programInfo)
    {
        // The full title goes into the URL with spaces percent-encoded, e.g. "...@Game%20of%20Thrones%20
        // S013E9/{resolution}.jpg".
        return "http://images.example/images/programs/game_of_throne_SERIEICONIC@" + programInfo.title.replace(" ", "%20") + "/{resolution}.jpg";
    }

    @Override
    public int getProgramIDBase()
    {
        // Also feeds the default series id "-2" and the PVR series id "pvr--2".
        return 2;
    }

    @Override
    public String getDescription()
    {
        return "Game of Thrones is an American fantasy drama television series created for HBO by David Benioff and D. B. Weiss. It is an adaptation of A Song of Ice and Fire, George R. R. Martin's series of fantasy novels, " +
               "the first of which is titled A Game of Thrones. Filmed in a Belfast studio and on location elsewhere in Northern Ireland, Malta, Scotland, Croatia, Iceland and Morocco, " +
               "it premiered on HBO in the United States on April 17, 2011. Two days after the fourth season premiered in April 2014, HBO renewed Game of Thrones for a fifth and sixth season.";
    }

    @Override
    public FakeProgramInfo generateProgramInfo(long programId)
    {
        // The base fills every field first; newFlag is then set to false, and
        // overrideScheduleProgramInfo copies that value into each schedule item.
        FakeProgramInfo programInfo = super.generateProgramInfo(programId);
        programInfo.newFlag = false;
        return programInfo;
    }

    @Override
    public String getAssetName()
    {
        // Resolves to the call sign GOT through getName.
        return getName();
    }
}
