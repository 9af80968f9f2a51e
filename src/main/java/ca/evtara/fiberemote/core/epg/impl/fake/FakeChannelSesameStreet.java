/*
 * Defines fake channel 3, call sign STREET, with ID base 3 and two schedule rules of its own.
 * Seasons cycle by week of the year instead of by day, and an item is flagged new when its DAY
 * value modulo 7 is 1. Artwork URLs embed only the episode title.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;

import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeChannelSesameStreet extends BaseFakeChannel
{
    public FakeChannelSesameStreet(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) 
    {
        super(operationQueue, dispatchQueue);
        setCallsign("STREET");
    }

    @Override
    public String getSeriesTitle()
    {
        return "Sesame Street";
    }

    @Override
    public String getChannelId()
    {
        return "3";
    }
    
    @Override
    public int getChannelNumber()
    {
        return Integer.parseInt(getChannelId());
    }
    
    @Override
    public String getArtworkUrl(FakeProgramInfo programInfo)
    {
        // Uses episodeTitle rather than the full title, giving "...@S022E5/{resolution}.jpg" for
        // id 3205.
        return "http://images.example/images/programs/sesame_street_SERIEICONIC@" + programInfo.episodeTitle.replace(" ", "%20") + "/{resolution}.jpg";
    }

    @Override
    public int getProgramIDBase()
    {
        return 3;
    }

    @Override
    public String getDescription()
    {
        return " Gordon takes a girl named Sally on a tour of Sesame Street, introducing her (and the viewers) to the various characters on the show. On the street, Sally meets the human cast -- Gordon, Susan, Bob and Mr. Hooper -- " +
               "as well as two Muppet characters, Big Bird and Oscar the Grouch.\n\nErnie and Bert appear for the first time, and Kermit the Frog gives a lecture on the letter W, interrupted by an early version of Cookie Monster.\n\n" +
               "Also featured in this episode are the first installments of the \"Number Song Series\" and \"Jazz\" cartoons, the first appearance of a group of Anything Muppets, and the first performance of \"One of These Things\". " +
               "Carol Burnett is the first celebrity guest to appear on the show.\n\nIn this episode, many sketches are introduced by the characters, even within the inserts. This reflects the fact that the show was initially conceived as a " +
               "children's version of Rowan & Martin's Laugh-In. For example, Gordon asks Kermit to give his W lecture, and when the sketch begins, Kermit says that Gordon asked him to talk about the letter W.";
    }

    @Override
    protected void overrideScheduleProgramInfo(ScheduleItemDto scheduleItemDto, SCRATCHMoment moment)
    {
        // Must run before the newFlag line, because the base copies the generated newFlag into the
        // item and this line then replaces it.
        super.overrideScheduleProgramInfo(scheduleItemDto, moment);
        // Reads the DAY value modulo 7 that the base used for seasons; since seasons here come
        // from weeks instead, the new flag and the season vary independently.
        scheduleItemDto.newFlag = SCRATCHCalendar.createInstance().get(SCRATCHCalendar.Unit.DAY, moment) % 7 == 1;
    }

    @Override
    protected int getSeasonId(ScheduleItemDto scheduleItemDto, SCRATCHMoment moment)
    {
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        // Rewinding to the nearest year boundary and counting the weeks since gives the week of
        // the year; week 12 gives season 2.
        SCRATCHMoment startOfYear = calendar.rewindToNearest(SCRATCHCalendar.Unit.YEAR, moment);
        int weekOfYear = calendar.weeksBetweenMoments(startOfYear, moment);
        // Modulo 10 keeps the season to one digit, so the episode stays in the last two digits of
        // the id.
        return weekOfYear % 10;
    }

    @Override
    public String getAssetName()
    {
        return getName();
    }
}
