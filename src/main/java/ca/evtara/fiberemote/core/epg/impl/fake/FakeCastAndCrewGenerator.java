/*
 * Produces a fixed cast list for a program id, picking one of three hard-coded line-ups by the id
 * modulo 3. Each entry becomes a PersonImpl with the Actor role and at most one headshot artwork,
 * so the same id always gives the same people in the same order.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.asd.entity.PersonImpl;
import ca.evtara.fiberemote.core.asd.programdetail.Person;

import java.util.ArrayList;
import java.util.List;

public class FakeCastAndCrewGenerator
{

    /**
     * Selection uses programId % 3: 1309 leaves 1 and takes the middle list, while 2309 leaves 2
     * and takes the last. A negative id gives a negative remainder, which matches neither of the
     * first two tests and falls to the last list.
     */
    public List<Person> generate(long programId)
    {
        List<Person> personList = new ArrayList<>();

        // Six entries, each with a headshot URL; most are absolute with a {resolution}
        // placeholder, while the last is a relative path.
        if (programId % 3 == 0)
        {
            personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", "http://media.example/images/celebrities/CELEBRITY_Matt_Damon/{resolution}.jpg"));
            personList.add(createCastOrCrew("Owen_Wilson", "Owen", "Wilson", "Roy O'Bannon", "http://media.example/images/celebrities/CELEBRITY_Owen_Wilson/{resolution}.jpg"));
            personList.add(createCastOrCrew("Jackie_Chan", "Jackie", "Chan", "Chon Wang", "http://media.example/images/celebrities/CELEBRITY_Jackie_Chan/{resolution}.jpg"));
            personList.add(createCastOrCrew("Claude_Legault", "Claude", "Legault", "Flavien Bouchard", "http://media.example/images/celebrities/CELEBRITY_Claude_Legault/{resolution}.jpg"));
            personList.add(createCastOrCrew("Sylvie_Moreau", "Sylvie", "Moreau", "Valence Leclerc", "http://media.example/images/celebrities/CELEBRITY_Sylvie_Moreau/{resolution}.jpg"));
            personList.add(createCastOrCrew("267464", "Tim", "Piggott Smith", "Director Philips", "celebrities/celebrity/267464/538e7ba30cf230626fa9d5a7/{resolution}.jpg"));

        } else if (programId % 3 == 1)
        {
            // Seven entries, of which only one carries a headshot, so most people here get an
            // empty artwork list.
            personList.add(createCastOrCrew("33157", "John", "Malkovich", "Marvin", null));
            personList.add(createCastOrCrew("5729", "Anthony", "Hopkins", "Bailey", null));
            personList.add(createCastOrCrew("73454", "Neal", "McDonough", "Gordon", null));
            personList.add(createCastOrCrew("424763", "Martin", "Sims", "Blackwell", null));
            personList.add(createCastOrCrew("725454", "Jong", "Lee", "Han's Father", null));
            personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", "http://media.example/images/celebrities/CELEBRITY_Matt_Damon/{resolution}.jpg"));
            personList.add(createCastOrCrew("74573", "Helen", "Mirren", "Victoria", null));
        } else
        {
            // Eighteen entries, the longest list. It mixes people with and without headshots and
            // repeats one id, once without and once with a URL. It starts with an entry whose URL
            // has no {resolution} placeholder.
            personList.add(createCastOrCrew("john_doe", "John", "Doe", "Invalid headshot URL", "http://media.example/images/BAD_URL/600x800.jpg"));
            personList.add(createCastOrCrew("44094", "Mary-Louise", "Parker", "Sarah", null));
            personList.add(createCastOrCrew("531871", "Philip", "Arditti", "Arman", null));
            personList.add(createCastOrCrew("447621", "Byung-hun", "Lee", "Han Cho Bai", null));
            personList.add(createCastOrCrew("15771", "David", "Thewlis", "The Frog", null));
            personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", null));
            personList.add(createCastOrCrew("Owen_Wilson", "Owen", "Wilson", "Roy O'Bannon", "http://media.example/images/celebrities/CELEBRITY_Owen_Wilson/{resolution}.jpg"));
            personList.add(createCastOrCrew("Jackie_Chan", "Jackie", "Chan", "Chon Wang", "http://media.example/images/celebrities/CELEBRITY_Jackie_Chan/{resolution}.jpg"));
            personList.add(createCastOrCrew("Claude_Legault", "Claude", "Legault", "Flavien Bouchard", "http://media.example/images/celebrities/CELEBRITY_Claude_Legault/{resolution}.jpg"));
            personList.add(createCastOrCrew("Sylvie_Moreau", "Sylvie", "Moreau", "Valence Leclerc", "http://media.example/images/celebrities/CELEBRITY_Sylvie_Moreau/{resolution}.jpg"));
            personList.add(createCastOrCrew("267464", "Tim", "Piggott Smith", "Director Philips", null));
            personList.add(createCastOrCrew("33157", "John", "Malkovich", "Marvin", null));
            personList.add(createCastOrCrew("5729", "Anthony", "Hopkins", "Bailey", null));
            personList.add(createCastOrCrew("73454", "Neal", "McDonough", "Gordon", null));
            personList.add(createCastOrCrew("424763", "Martin", "Sims", "Blackwell", null));
            personList.add(createCastOrCrew("725454", "Jong", "Lee", "Han's Father", null));
            personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", "http://media.example/images/celebrities/CELEBRITY_Matt_Damon/{resolution}.jpg"));
            personList.add(createCastOrCrew("74573", "Helen", "Mirren", "Victoria", null));
        }
        // A new list is built on every call, so callers may modify it without affecting later
        // results.
        return personList;
    }

    /**
     * The role is always "Actor" whatever the character, and the artwork list is empty rather than
     * null when no URL is given.
     */
    private Person createCastOrCrew(String id, String firstName, String lastName, String characterName, String artworkUrl)
    {
        PersonImpl castOrCrew = new PersonImpl();
        castOrCrew.setId(id);
        // Names are joined with a space, e.g. "Matt Damon".
        castOrCrew.setName(firstName + " " + lastName);
        castOrCrew.setCharacterName(characterName);
        castOrCrew.setRole("Actor");
        List<Artwork> artworks = new ArrayList<>();
        if (artworkUrl != null)
        {
            // Headshots use the 3x4 portrait ratio, unlike the 4x3 series artwork.
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.CELEBRITY_HEADSHOT, ArtworkRatio.RATIO_3x4, artworkUrl));
        }
        castOrCrew.setArtworks(artworks);

        return castOrCrew;
    }
}
