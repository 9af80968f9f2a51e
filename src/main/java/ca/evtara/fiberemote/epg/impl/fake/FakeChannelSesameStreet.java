/*
 * A fake EPG channel with channel id "3" and program id base 3. It changes the generated schedule
 * so that only Sunday airings are flagged new and the season id cycles with the week of the year.
 * Its artwork URLs are built from the episode title, with spaces percent-encoded. All other
 * program data comes from BaseFakeChannel.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FakeChannelSesameStreet extends BaseFakeChannel
{
    public FakeChannelSesameStreet(OperationQueue dispatchQueue, DispatchQueue mainDispatchQueue)
    {
        super(dispatchQueue, mainDispatchQueue);
        setCallsign("STREET");
    }

    public String getSeriesTitle()
    {
        return "Sesame Street";
    }

    public String getChannelId()
    {
        return "3";
    }

    @Override
    public int getChannelNumber()
    {
        // Parses "3" into 3. A non-numeric id would throw NumberFormatException.
        return Integer.parseInt(getChannelId());
    }

    @Override
    public String getArtworkUrl(FakeProgramInfoGenerator.ProgramInfo pgmInfo)
    {
        // Only spaces are escaped, as %20, so an episode title like "A B" becomes "A%20B" in the
        // path. episodeTitle must be non-null or replace throws NullPointerException.
        return "http://media.example/images/programs/sesame_street_SERIEICONIC@" +
                pgmInfo.episodeTitle.replace(" ", "%20") + "/{resolution}.jpg";
    }

    @Override
    public int getProgramIDBase()
    {
        return 3;
    }

    public String getDescription()
    {
        return " Gordon takes a girl named Sally on a tour of Sesame Street, introducing her (and the viewers) to the " +
                "various characters on the show. On the street, Sally meets the human cast -- Gordon, Susan, Bob and " +
                "Mr. Hooper -- as well as two Muppet characters, Big Bird and Oscar the Grouch.\n" +
                "\n" +
                "Ernie and Bert appear for the first time, and Kermit the Frog gives a lecture on the letter W, " +
                "interrupted by an early version of Cookie Monster.\n" +
                "\n" +
                "Also featured in this episode are the first installments of the \"Number Song Series\" and \"Jazz\" " +
                "cartoons, the first appearance of a group of Anything Muppets, and the first performance of " +
                "\"One of These Things\". Carol Burnett is the first celebrity guest to appear on the show.\n" +
                "\n" +
                "In this episode, many sketches are introduced by the characters, even within the inserts. This reflects " +
                "the fact that the show was initially conceived as a children's version of Rowan & Martin's Laugh-In. " +
                "For example, Gordon asks Kermit to give his W lecture, and when the sketch begins, Kermit says that " +
                "Gordon asked him to talk about the letter W.";
    }

    @Override
    protected void overrideScheduleProgramInfo(ScheduleItemDto programInfo, GregorianCalendar gc)
    {
        // super runs first so that the Sunday rule below replaces any newFlag the base class set.
        // For example, an item whose calendar falls on a Sunday gets true and one on a Monday gets
        // false.
        super.overrideScheduleProgramInfo(programInfo, gc);
        programInfo.newFlag = gc.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    @Override
    protected int getSeasonId(ScheduleItemDto programInfo, GregorianCalendar gc)
    {
        // WEEK_OF_YEAR runs from 1 to 53, so the season id is always 0 to 9. For example, week 23
        // gives 3, and week 30 gives 0. The programInfo argument is not used.
        return gc.get(Calendar.WEEK_OF_YEAR) % 10;
    }

    @Override
    public String getAssetName()
    {
        return getName();
    }
}
