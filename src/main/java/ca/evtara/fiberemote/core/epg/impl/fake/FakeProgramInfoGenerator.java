package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;

import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates the program of a given id for the fake EPG. The ids of the fake series channels (24,
 * Game of Thrones, Sesame Street: base * 1000 to base * 1000 + 999) give that channel's episode;
 * every other id gives a generic program derived from the id alone, so the same id always gives
 * the same program.
 */
public class FakeProgramInfoGenerator implements FakeProgramInfoGeneratorIntf
{
    /**
     * Picked by id modulo 7; index 0 gives no rating and the last entry matches no real rating.
     */
    private static final String[] RATINGS = new String[]{null, "G", "PG", "G-13", "R", "NR", "A rating that does not exist"};

    private final long programId;
    private final List<BaseFakeChannel> fakeChannels = new ArrayList<BaseFakeChannel>();

    public FakeProgramInfoGenerator(long programId)
    {
        this.programId = programId;
        SCRATCHSynchronousQueue queue = SCRATCHSynchronousQueue.getInstance();
        fakeChannels.add(new FakeChannel24(queue, queue));
        fakeChannels.add(new FakeChannelGOT(queue, queue));
        fakeChannels.add(new FakeChannelSesameStreet(queue, queue));
    }

    @Override
    public FakeProgramInfo generate()
    {
        // The first channel that claims the id wins.
        for (BaseFakeChannel fakeChannel : fakeChannels)
        {
            long firstProgramId = fakeChannel.getProgramIDBase() * 1000L;
            if (programId >= firstProgramId && programId < firstProgramId + 1000L)
            {
                return fakeChannel.generateProgramInfo(programId);
            }
        }
        return generateDefaultProgramInfo();
    }

    private FakeProgramInfo generateDefaultProgramInfo()
    {
        FakeProgramInfo programInfo = new FakeProgramInfo();
        programInfo.programId = String.valueOf(programId);
        // Every fifth id is new.
        programInfo.newFlag = programId % 5 == 0;
        programInfo.longDescription = "Generated program " + programId + ".";
        programInfo.rating = RATINGS[(int) Math.abs(programId % RATINGS.length)];
        // Odd ids are movies, even ids TV shows: id 7 gives "EpgScheduleItem M7", id 8 "EpgScheduleItem 8".
        boolean isMovie = programId % 2 != 0;
        programInfo.showType = isMovie ? ShowType.MOVIE : ShowType.TV_SHOW;
        programInfo.title = "EpgScheduleItem " + (isMovie ? "M" : "") + programId;
        programInfo.episodeTitle = "EpisodeTitle " + programId;
        FakeArtworkListGenerator.ArtworkGenerator[] artworkGenerators = isMovie ? FakeArtworkListGenerator.Movies.values() : FakeArtworkListGenerator.Series.values();
        programInfo.artworks = artworkGenerators[(int) Math.abs(programId % artworkGenerators.length)].generateArtworks();
        programInfo.castAndCrew = new FakeCastAndCrewGenerator().generate(programId);
        return programInfo;
    }

    /**
     * The factory that the fake EPG, PVR and program detail operations use through
     * FakeProgramInfoGeneratorIntf.Factory.instance.
     */
    public static class Factory extends FakeProgramInfoGeneratorIntf.Factory
    {
        @Override
        public FakeProgramInfoGeneratorIntf createNew(long programId)
        {
            return new FakeProgramInfoGenerator(programId);
        }
    }
}
