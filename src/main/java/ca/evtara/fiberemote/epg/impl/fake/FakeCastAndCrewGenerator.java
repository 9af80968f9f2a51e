/*
 * Builds a fake cast list for a program, choosing one of three fixed lists by programId % 3. Each
 * entry is made by createCastOrCrew as an actor with a joined full name, a character name and,
 * when a URL is given, one headshot artwork. The lists mix entries with and without artwork.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.asd.entity.PersonImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Generator of cast and crew for program info based on the program id.
 */
public class FakeCastAndCrewGenerator
{
	
	/**
	 * Returns a new list on each call: remainder 0 gives 6 entries, remainder 1 gives 7, and
	 * everything else gives 18.
	 */
	public List<Person> generate(long programId)
	{
		List<Person> personList = new ArrayList<Person>();
		
		// Five entries here have full http headshot URLs with a {resolution} placeholder; the
		// sixth has a relative path.
		if (programId % 3 == 0)
		{
			// Matt Damon is also present in other programs  
	    	personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", "http://cdn-host.example/images/celebrities/CELEBRITY_Matt_Damon/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Owen_Wilson", "Owen", "Wilson", "Roy O'Bannon", "http://cdn-host.example/images/celebrities/CELEBRITY_Owen_Wilson/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Jackie_Chan", "Jackie", "Chan", "Chon Wang", "http://cdn-host.example/images/celebrities/CELEBRITY_Jackie_Chan/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Claude_Legault", "Claude", "Legault", "Flavien Bouchard", "http://cdn-host.example/images/celebrities/CELEBRITY_Claude_Legault/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Sylvie_Moreau", "Sylvie", "Moreau", "Valence Leclerc", "http://cdn-host.example/images/celebrities/CELEBRITY_Sylvie_Moreau/{resolution}.jpg"));
	   		personList.add(createCastOrCrew("267464", "Tim", "Piggott Smith", "Director Philips", "celebrities/celebrity/267464/538e7ba30cf230626fa9d5a7/{resolution}.jpg"));
		}
		else if (programId % 3 == 1)
		{
	    	// Remainder 1: of the seven entries, only the one with id "Matt_Damon" has a headshot.
	    	personList.add(createCastOrCrew("33157", "John", "Malkovich", "Marvin", null));
	    	personList.add(createCastOrCrew("5729", "Anthony", "Hopkins", "Bailey", null));
	    	personList.add(createCastOrCrew("73454", "Neal", "McDonough", "Gordon", null));
	   		personList.add(createCastOrCrew("424763", "Martin", "Sims", "Blackwell", null));
	   		personList.add(createCastOrCrew("725454", "Jong", "Lee", "Han's Father", null));

	   		// Matt Damon is only present in some programs  
	    	personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", "http://cdn-host.example/images/celebrities/CELEBRITY_Matt_Damon/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("74573", "Helen", "Mirren", "Victoria", null));
		}
		else
		{
			// John Doe is only present in some programs  
	    	personList.add(createCastOrCrew("john_doe", "John", "Doe", "Invalid headshot URL", "http://cdn-host.example/images/BAD_URL/600x800.jpg"));
	    	// Remainder 2 and negative ids, whose % 3 is -1 or -2, fall into this branch; its list
	    	// holds id "Matt_Damon" twice, first without and later with a headshot.
	    	personList.add(createCastOrCrew("44094", "Mary-Louise", "Parker", "Sarah", null));
	    	personList.add(createCastOrCrew("531871", "Philip", "Arditti", "Arman", null));
	    	personList.add(createCastOrCrew("447621", "Byung-hun", "Lee", "Han Cho Bai", null));
	    	personList.add(createCastOrCrew("15771", "David", "Thewlis", "The Frog", null));

	   		// Matt Damon is only present in some programs   
	   		// This person has no headshot but has a character name  
	    	personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", null));
	    	personList.add(createCastOrCrew("Owen_Wilson", "Owen", "Wilson", "Roy O'Bannon", "http://cdn-host.example/images/celebrities/CELEBRITY_Owen_Wilson/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Jackie_Chan", "Jackie", "Chan", "Chon Wang", "http://cdn-host.example/images/celebrities/CELEBRITY_Jackie_Chan/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Claude_Legault", "Claude", "Legault", "Flavien Bouchard", "http://cdn-host.example/images/celebrities/CELEBRITY_Claude_Legault/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("Sylvie_Moreau", "Sylvie", "Moreau", "Valence Leclerc", "http://cdn-host.example/images/celebrities/CELEBRITY_Sylvie_Moreau/{resolution}.jpg"));
	   		// The same id as in the remainder 0 list, but with no artwork here.
	   		personList.add(createCastOrCrew("267464", "Tim", "Piggott Smith", "Director Philips", null));
	   		
	   		// Same list as the second case
	    	personList.add(createCastOrCrew("33157", "John", "Malkovich", "Marvin", null));
	    	personList.add(createCastOrCrew("5729", "Anthony", "Hopkins", "Bailey", null));
	    	personList.add(createCastOrCrew("73454", "Neal", "McDonough", "Gordon", null));
	   		personList.add(createCastOrCrew("424763", "Martin", "Sims", "Blackwell", null));
	   		personList.add(createCastOrCrew("725454", "Jong", "Lee", "Han's Father", null));

	   		// Matt Damon is only present in some programs  
	    	personList.add(createCastOrCrew("Matt_Damon", "Matt", "Damon", "Will Hunting", "http://cdn-host.example/images/celebrities/CELEBRITY_Matt_Damon/{resolution}.jpg"));
	    	personList.add(createCastOrCrew("74573", "Helen", "Mirren", "Victoria", null));
		}
    	
    	// The branches have no other outcome, so the list is never empty.
    	return personList;
	}


	/**
	 * The artwork list is never null: it is empty when artworkUrl is null, and otherwise holds a
	 * single 3x4 celebrity headshot.
	 */
	private Person createCastOrCrew(String id, String firstName, String lastName, String characterName, String artworkUrl)
	{
	    PersonImpl castOrCrew = new PersonImpl();
	    castOrCrew.setId(id);
	    // First and last names are joined with a space, so "John" and "Doe" become "John Doe".
	    castOrCrew.setName(firstName + " " + lastName);
	    castOrCrew.setCharacterName(characterName);
	    // Every generated person gets the role "Actor", whatever list it comes from.
	    castOrCrew.setRole("Actor");
	    List<Artwork> artworks = new ArrayList<Artwork>();
	    if (artworkUrl != null)
	    {
	        artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.CELEBRITY_HEADSHOT, ArtworkRatio.RATIO_3x4, artworkUrl));
	    }
	    castOrCrew.setArtworkList(artworks);
	    return castOrCrew;
	}

}
