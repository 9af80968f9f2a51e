/*
 * Turns a numeric program id into a ProgramInfo. The three fake channels are asked in order
 * whether they support the id, and the first that does builds the info. Otherwise a generic
 * program is built whose newFlag, rating, category, show type, titles and network availability
 * come from modulo arithmetic on the id, so repeating an id repeats those values. Artwork and cast
 * come from their own generators, keyed by the same id.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates a program for a given id.
 *
 * For some hard coded list of ids, we return a known series (24, GOT, ...) and a generic program will be
 * generated for every other pgmId that is not part of the list.
 */
public class FakeProgramInfoGenerator
{

    /**
     * There are seven entries, and the index is the id modulo 7. Index 0 is null, so ids that are
     * multiples of 7 get no rating.
     */
    private static final String[] RATINGS = new String[]{null, "G", "PG", "G-13", "R", "NR", "A rating that does not exist"};

    /**
     * A mutable holder with public fields. Channels and the default generator fill it, and callers
     * copy the fields they need.
     */
    public static class ProgramInfo
    {
        public String programId;
        public boolean newFlag;
        public String longDescription;
        public String rating;
        public String title;
        public String pvrSeriesId;
        public String seriesId;
        public String category;
        public List<String> advisories;
        public int episodeNumber;
        public int seasonNumber;
        public String episodeTitle;
        public List<Artwork> artworks;
        public NetworkAvailability networkAvailability;
        public List<Person> castAndCrew;
        public ShowType showType;
    }

    private final long programId;
    /**
     * Each instance builds its own channel list, so creating one generator per program id also
     * builds three new channels each time.
     */
    private final List<BaseFakeChannel> fakeChannels;

    public FakeProgramInfoGenerator(long programId)
    {
        this.programId = programId;
        fakeChannels = new ArrayList<BaseFakeChannel>();
        // The order of these adds is the lookup order in generate. If several channels accept the
        // same id, the earliest one wins.
        fakeChannels.add(new FakeChannel24(new SynchronousQueue(), new SynchronousQueue()));
        fakeChannels.add(new FakeChannelGOT(new SynchronousQueue(), new SynchronousQueue()));
        fakeChannels.add(new FakeChannelSesameStreet(new SynchronousQueue(), new SynchronousQueue()));
    }

    public ProgramInfo generate()
    {
        // The first channel whose isSupportedProgramId accepts the id produces the result, and the
        // remaining channels are not asked.
        for (BaseFakeChannel fakeChannel : fakeChannels)
        {
            if (fakeChannel.isSupportedProgramId(programId))
            {
                return fakeChannel.generateProgramInfo(programId);
            }
        }

        // Reached only when no channel accepts the id.
        return generateDefaultProgramInfo();
    }

    protected ProgramInfo generateDefaultProgramInfo()
    {
        final ProgramInfo pgmInfo = new ProgramInfo();
        pgmInfo.programId = String.valueOf(programId);
        // True for ids divisible by 5, including 0.
        pgmInfo.newFlag = generateValue_newFlag(programId);
        pgmInfo.longDescription = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam malesuada " +
                "sollicitudin arcu eget aliquet. Sed luctus lobortis mattis. Suspendisse potenti. Nam odio velit, " +
                "rhoncus bibendum interdum in, suscipit et sem. Etiam blandit dui nunc, nec ultrices tellus semper " +
                "vel. Class aptent taciti sociosqu ad litora torquent per conubia nostra, per inceptos himenaeos. " +
                "Nam euismod leo nec magna cursus viverra. Vestibulum velit lacus, rutrum et neque a, sagittis " +
                "elementum est. Integer at laoreet tortor. Morbi eget condimentum augue. Sed congue, " +
                "mauris ut facilisis laoreet, orci quam hendrerit lorem, consectetur accumsan mi nisi sit amet " +
                "dolor. Nam ultrices, nunc quis posuere congue, turpis leo elementum velit, imperdiet hendrerit " +
                "erat felis hendrerit dolor. Ut malesuada semper lacus, nec euismod massa mollis vitae. Ut cursus " +
                "mi vitae adipiscing elementum.\n" +
                "\n" +
                "Aenean tristique erat lorem, at commodo nunc bibendum nec. In eget turpis sed lacus aliquam " +
                "aliquet at ac arcu. Curabitur lacinia sodales augue, et malesuada sapien euismod at. " +
                "Pellentesque pharetra rhoncus purus nec commodo. Phasellus vitae interdum turpis. Donec in velit " +
                "id mi tincidunt convallis vel ut diam. Sed ut tempor ante.\n" +
                "\n" +
                "Suspendisse sit amet ultrices leo. Pellentesque habitant morbi tristique senectus et netus et " +
                "malesuada fames ac turpis egestas. Aenean facilisis sem quis dignissim ornare. Fusce urna ipsum, " +
                "aliquam ut placerat vitae, aliquet sit amet magna. Sed et orci fermentum, " +
                "laoreet nibh vitae, placerat est. Aliquam erat volutpat. Mauris quis pulvinar neque, vel tristique " +
                "tortor. Nullam in nisi laoreet, aliquam elit pretium, tincidunt sem. Morbi neque lacus, " +
                "eleifend tincidunt suscipit id, blandit quis velit.\n" +
                "\n" +
                "Praesent semper purus at eros luctus elementum. Morbi facilisis, tortor sit amet placerat sagittis, " +
                "tellus lorem sagittis ante, eu interdum nisl leo non metus. Ut at varius nibh, a cursus mauris. " +
                "Etiam lacus elit, rutrum id nulla et, interdum elementum augue. Nullam nec augue ac velit posuere " +
                "vestibulum nec eget nisl. Curabitur eget vestibulum nisi. Pellentesque viverra varius nulla, " +
                "a bibendum orci cursus sit amet. Nulla facilisi. In ac sagittis tortor. Ut pulvinar at lectus at " +
                "fringilla. Quisque vitae gravida lectus.\n" +
                "\n" +
                "Maecenas egestas magna a fringilla pellentesque. Quisque tincidunt cursus massa et aliquam. " +
                "Suspendisse id velit eu lorem aliquet ornare eu eu lorem. Morbi malesuada felis felis, et ultricies " +
                "odio condimentum ac. Donec posuere orci sit amet orci posuere mollis. Pellentesque luctus sem eu " +
                "suscipit viverra. Suspendisse potenti. Duis velit dolor, pellentesque ut ipsum lobortis, pharetra " +
                "vulputate libero. Etiam lacinia ante vitae mauris accumsan, scelerisque dictum urna rutrum. " +
                "Pellentesque at lobortis eros. Fusce eget magna elementum, pharetra felis non, convallis nunc.";
        pgmInfo.rating = generateValue_rating(programId);
        pgmInfo.networkAvailability = generateValue_networkAvailability(programId);
        // Even ids get no category and are TV shows. Odd ids get a category and are movies. For
        // example, id 7 gives MOVIE, "Category for 7" and the title "EpgScheduleItem M7". Id 8
        // gives TV_SHOW, a null category and "EpgScheduleItem 8".
        pgmInfo.category = programId % 2 == 0 ? null : "Category for " + programId;
        pgmInfo.showType = programId % 2 == 0 ? ShowType.TV_SHOW : ShowType.MOVIE;
        String typeStr = "";
        // Only movies get the "M" before the id in the title, so the two show types produce
        // different titles.
        if(pgmInfo.showType == ShowType.MOVIE)
        {
            typeStr = "M";
        }
        pgmInfo.title = "EpgScheduleItem " + typeStr + String.valueOf(programId);
        pgmInfo.episodeTitle = "EpisodeTitle " + String.valueOf(programId);
        // Artwork and cast are generated from the same id, so they stay tied to this program id.
        pgmInfo.artworks = new FakeArtworkListGenerator().generate(programId);

        pgmInfo.castAndCrew = new FakeCastAndCrewGenerator().generate(programId);
        return pgmInfo;
    }

    private String generateValue_rating(long pgmId)
    {
        // In Java, % keeps the sign of the dividend, so a negative id gives a negative remainder.
        // abs brings it back into 0 to 6. For example, 15 % 7 = 1 gives "G", and -9 % 7 = -2
        // becomes 2, which gives "PG".
        long ratingIndex = pgmId % RATINGS.length;
        ratingIndex = Math.abs(ratingIndex);
        return RATINGS[(int)ratingIndex];
    }

    protected boolean generateValue_newFlag(long pgmIndex)
    {
        return pgmIndex % 5 == 0;
    }

    private NetworkAvailability generateValue_networkAvailability(long pgmIndex)
    {
        final NetworkAvailabilityImpl networkAvailability = new NetworkAvailabilityImpl();
        // The three flags are independent. For example, id 60 sets all three. Id 20 sets cellular
        // and inHomeWifi. Id 30 sets inHomeWifi and outOfHomeWifi but not cellular, since 30 % 4 =
        // 2.
        networkAvailability.cellular = pgmIndex % 4 == 0;
        networkAvailability.inHomeWifi = pgmIndex % 10 == 0;
        networkAvailability.outOfHomeWifi = pgmIndex % 15 == 0;
        return networkAvailability;
    }
}
