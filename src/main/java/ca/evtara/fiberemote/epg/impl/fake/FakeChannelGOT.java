/*
 * A fake EPG channel for a second hard-coded series, with channel id "2" and program id base 2. It
 * builds artwork URLs from each program's title and marks every program as not new, while the rest
 * of program generation comes from BaseFakeChannel.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;

public class FakeChannelGOT extends BaseFakeChannel
{

    public FakeChannelGOT(OperationQueue dispatchQueue, DispatchQueue mainDispatchQueue)
    {
        super(dispatchQueue, mainDispatchQueue);
        setCallsign("GOT");
    }

    public String getSeriesTitle()
    {
        return "Game of Thrones";
    }

    public String getChannelId()
    {
        return "2";
    }

    @Override
    public int getChannelNumber()
    {
        // Parses the string id, so "2" becomes 2. Keep getChannelId numeric or this call throws
        // NumberFormatException.
        return Integer.parseInt(getChannelId());
    }

    @Override
    public String getArtworkUrl(FakeProgramInfoGenerator.ProgramInfo pgmInfo)
    {
        // The title is put into the URL path as it is, with no escaping. The "{resolution}"
        // placeholder is returned as literal text for the caller to replace.
        return "http://media.example/images/programs/game_of_throne_SERIEICONIC@" + pgmInfo.title + "/{resolution}.jpg";
    }

    @Override
    public int getProgramIDBase()
    {
        return 2;
    }

    public String getDescription()
    {
        return "Game of Thrones is an American fantasy drama television series created for HBO by David Benioff " +
                "and D. B. Weiss. It is an adaptation of A Song of Ice and Fire, George R. R. Martin's series of " +
                "fantasy novels, the first of which is titled A Game of Thrones. Filmed in a Belfast studio and on " +
                "location elsewhere in Northern Ireland, Malta, Scotland, Croatia, Iceland and Morocco, it premiered " +
                "on HBO in the United States on April 17, 2011. Two days after the fourth season premiered in April " +
                "2014, HBO renewed Game of Thrones for a fifth and sixth season.";
    }
    @Override
    public FakeProgramInfoGenerator.ProgramInfo generateProgramInfo(long pgmIndex)
    {
        // The base info is built first and then only newFlag is changed. Title, ids and the other
        // fields stay as the base channel produced them.
        final FakeProgramInfoGenerator.ProgramInfo pgmInfo = super.generateProgramInfo(pgmIndex);
        pgmInfo.newFlag = false; // Game of Thrones is never new, just rerun
        return pgmInfo;
    }

    @Override
    public String getAssetName()
    {
        return getName();
    }
}
