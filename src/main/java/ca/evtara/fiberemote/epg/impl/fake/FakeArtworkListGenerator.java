/*
 * Builds in-memory Artwork lists for fake program data, with each entry pointing at a fixed URL
 * template that carries a {resolution} placeholder. generate(programId) puts a program's list
 * together in three steps. It adds episode artworks when the id is a multiple of 3, then a fixed
 * block of series artworks, then movie artworks picked from the Movies enum by the id's remainder
 * mod 10. The static factories each fill a new ArtworkImpl with type, ratio, template and original
 * width and height. The Genres, Movies and Series enums implement ArtworkGenerator, so any
 * constant can be asked for its own list, and every call returns newly built lists and objects.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so it needs no setup or call order. generate is its only instance method, and the
 * nested enums call the static factories directly.
 */
public class FakeArtworkListGenerator
{
    /**
     * The list's length and order follow from programId. For 30, 30 % 3 == 0 adds 4 episode
     * entries, then the 9 series entries, and 30 % 10 == 0 adds Spiderman2's 4, for 17 in total.
     * For 7 there are no episode entries, the 9 series entries, and TheCall's 1, for 10. For 9
     * there are 4 episode entries and 9 series entries, and no movie because no branch handles
     * remainder 9, for 13.
     */
    public List<Artwork> generate (long programId) 
    {
    	// A new ArrayList on every call, so the caller owns the result and may add or remove
    	// entries without affecting later calls.
    	List<Artwork> artworkList = new ArrayList<Artwork>();
    	
    	// Every third program also gets episode artworks
    	if(programId % 3 == 0) 
    	{
    		// Java's % keeps the sign of the dividend, so 0 and negative multiples of 3 such as -3
    		// also pass the test above. The four episode entries share type EPISODE_ICONIC and
    		// differ only in ratio (4x3, 3x4, 16x9, 2x3) and template.
    		artworkList.add(createArtwork(ArtworkType.EPISODE_ICONIC, ArtworkRatio.RATIO_4x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/184308/season/7893591/episode/EP002363350054/537ccccd0cf2c10f026abe45/{resolution}.jpg"));
          	artworkList.add(createArtwork(ArtworkType.EPISODE_ICONIC, ArtworkRatio.RATIO_3x4, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/184308/season/7893591/episode/EP002363350054/537ccccd0cf2c10f026abe46/{resolution}.jpg"));
          	artworkList.add(createArtwork(ArtworkType.EPISODE_ICONIC, ArtworkRatio.RATIO_16x9, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/184308/season/7893591/episode/EP002363350054/537ccccd0cf2c10f026abe47/{resolution}.jpg"));
          	artworkList.add(createArtwork(ArtworkType.EPISODE_ICONIC, ArtworkRatio.RATIO_2x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/184308/season/7893591/episode/EP002363350054/537ccccd0cf2c10f026abe48/{resolution}.jpg"));
    	} 
    	
    	// The series block is added for every id. It always comes after any episode entries, so a
    	// series artwork's position in the list shifts by four when the id is a multiple of 3.
    	artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_3x4, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/5367d43d0cf2130c11894176/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_2x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/5367d43d0cf2130c11894179/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/5367d43d0cf2130c1189417c/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_16x9, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/5367d43d0cf2130c1189417d/{resolution}.jpg"));
      	// The nine series entries are four SERIES_ICONIC, one SERIES_CAST_ENSEMBLE, three
      	// SERIES_BANNER and one SERIES_LOGO. Each gets dimensions derived from its ratio through
      	// createArtwork.
      	artworkList.add(createArtwork(ArtworkType.SERIES_CAST_ENSEMBLE, ArtworkRatio.RATIO_4x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/5367d43d0cf2130c11894180/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_BANNER, ArtworkRatio.RATIO_4x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/537ccd460cf2c10f026ad58d/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_BANNER, ArtworkRatio.RATIO_3x4, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/537ccd460cf2c10f026ad58e/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_BANNER, ArtworkRatio.RATIO_2x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/537ccd460cf2c10f026ad58f/{resolution}.jpg"));
      	artworkList.add(createArtwork(ArtworkType.SERIES_LOGO, ArtworkRatio.RATIO_4x3, "http://artwork.example/companion-artwork/2.0/artworks/programs/series/185044/537ccd460cf2c10f026ad590/{resolution}.jpg"));
      	
      	// The last digit of the program id picks the movie artworks to add
      	if(programId % 10 == 0)
      	{
      	    // Remainder 0 is the only branch that adds more than one entry, because Spiderman2
      	    // returns four artworks. Every other branch adds a single poster.
      	    artworkList.addAll(Movies.Spiderman2.generateArtworks());
      	}
      	else if(programId % 10 == 1)
      	{
      	    artworkList.addAll(Movies.HotelTransylvania.generateArtworks());
      	}
      	else if(programId % 10 == 2)
      	{
      	    artworkList.addAll(Movies.MechantsParents.generateArtworks());
      	}
      	else if(programId % 10 == 3)
      	{
      	    artworkList.addAll(Movies.MonsieurLazhar.generateArtworks());
      	}
      	else if(programId % 10 == 4)
      	{
      	    artworkList.addAll(Movies.Battleship.generateArtworks());
      	}
      	else if(programId % 10 == 5)
        {
            // The mapping from remainder to movie is spelled out constant by constant rather than
            // taken from ordinals, so reordering or inserting constants in Movies does not change
            // which movie an id gets.
            artworkList.addAll(Movies.StrangerWithin.generateArtworks());
        }
      	else if(programId % 10 == 6)
        {
            artworkList.addAll(Movies.DespicableMe2.generateArtworks());
        }
      	else if(programId % 10 == 7)
        {
            artworkList.addAll(Movies.TheCall.generateArtworks());
        }
      	else if(programId % 10 == 8)
        {
            // WhiteHouseDown is the last case handled. Remainder 9 and the negative remainders -1
            // to -9 reach no branch.
            artworkList.addAll(Movies.WhiteHouseDown.generateArtworks());
        }
      	
    	// Ids such as 19 (not a multiple of 3, remainder 9) get only the nine series artworks. An
    	// id such as -7, whose remainder is -7, likewise gets no movie entry.
    	return artworkList;
    }

    /**
     * Derives the original size from the ratio. A ratio reporting width 16 and height 9 gives
     * 16000 by 9000. The result is a large nominal size in the ratio's proportions rather than a
     * real image size.
     */
    public static Artwork createArtwork(ArtworkType artworkType, ArtworkRatio ratio, String urlTemplate) 
    {
    	// The ratio is dereferenced here to compute the size, so a null ratio throws
    	// NullPointerException. Use createLogoArtwork when no ratio is wanted.
    	return createInternalArtwork(artworkType, ratio, urlTemplate, ratio.getWidth() * 1000, ratio.getHeight() * 1000);
    }
    
    /**
     * Keeps the ratio as given but takes the size from the caller. Nothing checks that maxWidth
     * and maxHeight match the ratio, so the two can disagree.
     */
    public static Artwork createArtworkWithSpecificDimension(ArtworkType artworkType, ArtworkRatio ratio, String urlTemplate, int maxWidth, int maxHeight)
    {
        return createInternalArtwork(artworkType, ratio, urlTemplate, maxWidth, maxHeight);
    }
    
    /**
     * Shared body of both ratio-based factories. It sets exactly five properties and returns the
     * ArtworkImpl typed as the Artwork interface.
     */
    private static Artwork createInternalArtwork(ArtworkType artworkType, ArtworkRatio ratio, String urlTemplate, int maxWidth, int maxHeight) 
    {
    	// Each call creates a new ArtworkImpl, so artworks built here are never shared between
    	// lists unless a caller puts the same object in twice.
    	ArtworkImpl artwork = new ArtworkImpl();
    	artwork.setType(artworkType);
    	artwork.setRatio(ratio);
    	artwork.setUrlTemplate(urlTemplate);
    	artwork.setOriginalWidth(maxWidth);
    	artwork.setOriginalHeight(maxHeight);
    	
    	return artwork;
    }
    
    /**
     * The parameter order differs from the ratio overload: width and height come before the
     * template. The artwork gets explicit dimensions and a null ratio.
     */
    public static Artwork createArtwork(ArtworkType artworkType, int width, int height, String urlTemplate)
    {
    	// Delegates with null as the ratio, so the result carries only the given width and height
    	// and nothing derived from a ratio.
    	return createLogoArtwork(artworkType, null, width, height, urlTemplate);
    }
    
    /**
     * Sets the same five properties as createInternalArtwork, but takes the size as parameters
     * placed before the template and accepts a null ratio because it never reads the ratio.
     */
    public static Artwork createLogoArtwork(ArtworkType artworkType, ArtworkRatio ratio, int width, int height, String urlTemplate)
    {
        ArtworkImpl artwork = new ArtworkImpl();
        artwork.setType(artworkType);
        artwork.setRatio(ratio);
        artwork.setUrlTemplate(urlTemplate);
        artwork.setOriginalWidth(width);
        artwork.setOriginalHeight(height);
        
        return artwork;
    }
    
    /**
     * Wraps one artwork in a new mutable ArrayList of size 1. A null argument becomes a single
     * null element, since ArrayList accepts nulls.
     */
    public static List<Artwork> createSingleArtworkList(Artwork artwork) 
    {
    	List<Artwork> artworkList = new ArrayList<Artwork>();
    	artworkList.add(artwork);

    	return artworkList;
    }
    
    /**
     * The name is joined into the path right after the at sign. A name of "x" yields a path
     * segment of onboardingTablet@x, and a null name yields the text null through string
     * concatenation. Type and ratio are fixed at PANEL_ARTWORK and 3x4, and the size is whatever
     * the caller passes.
     */
    public static Artwork generateOnboardingArtwork(String name, int maxWidth, int maxHeight)
    {
        return FakeArtworkListGenerator.createArtworkWithSpecificDimension(ArtworkType.PANEL_ARTWORK,
                ArtworkRatio.RATIO_3x4,
                "http://cdn.example/images/onboarding/onboardingTablet@" + name + "/{resolution}.jpg",
                maxWidth,
                maxHeight);
    }
    
    /**
     * Lets callers handle constants of Genres, Movies and Series the same way through one method.
     */
    public interface ArtworkGenerator 
    {
    	/**
    	 * Every implementation shown here builds and returns a new mutable list on each call, so
    	 * results can be changed by the caller.
    	 */
    	List<Artwork> generateArtworks();
    }
    
    /**
     * Every constant returns a one-element list from createGenreArtwork. The genre key is
     * "SVOD_GENRE_" plus a suffix that does not always match the constant's name.
     */
    public enum Genres implements ArtworkGenerator
    {
        /**
         * The constant name uses an underscore, but the key uses a hyphen, giving SVOD_GENRE_A-Z.
         */
        A_Z {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_A-Z");
            }
        },
        Action {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Action");
            }
        },
        Comedy {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Comedy");
            }
        },
        Concert {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Concert");
            }
        },
        Documentary {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Documentary");
            }
        },
        Drama {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Drama");
            }
        },
        /**
         * The key suffix is FamilyKids, without the "And" in the constant's name.
         */
        FamilyAndKids {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_FamilyKids");
            }
        },
        Horror {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Horror");
            }
        },
        Musical {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Musical");
            }
        },
        Romantic {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Romantic");
            }
        },
        SciFi {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_SciFi");
            }
        },
        Suspense {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createGenreArtwork("SVOD_GENRE_Suspense");
            }
        },
        World {
            @Override
            public List<Artwork> generateArtworks()
            {
                // World is the last constant. The semicolon after it ends the constant list so the
                // helper method can follow.
                return createGenreArtwork("SVOD_GENRE_World");
            }
        };
        
        /**
         * Builds a LOGO_MONOCHROME artwork with a 1x1 ratio and a fixed 1024 by 1024 size. The key
         * becomes a path segment under genre-logo, and the template ends in .png, unlike the .jpg
         * templates elsewhere. For example, "SVOD_GENRE_Comedy" gives a path ending in
         * genre-logo/SVOD_GENRE_Comedy/{resolution}.png.
         */
        private static List<Artwork> createGenreArtwork(String genreArtworkName)
        {
            // Goes through createLogoArtwork rather than createArtwork, so the explicit 1024 size
            // is kept instead of one derived from the ratio.
            return createSingleArtworkList(
                    createLogoArtwork(
                            ArtworkType.LOGO_MONOCHROME,
                            ArtworkRatio.RATIO_1x1,
                            1024,
                            1024,
                            "http://cdn.example/images/genre-logo/" + genreArtworkName + "/{resolution}.png")
                        );
            
        }
    }
    
    /**
     * Spiderman2 is the only constant that returns more than one artwork. Every other constant
     * returns one 2x3 MOVIE_POSTER in a list from createSingleArtworkList. generate in this class
     * names nine of these constants.
     */
    public enum Movies implements ArtworkGenerator 
    {
    	/**
    	 * Returns four entries, and two of them are MOVIE_ICONIC with the same 4x3 ratio, told
    	 * apart only by their templates. Code that picks an artwork by type and ratio will find
    	 * both.
    	 */
    	Spiderman2 {
        	@Override
        	public List<Artwork> generateArtworks() 
        	{
            	// The poster is added first, so it sits at index 0 of this list and follows the
            	// episode and series entries inside generate's result.
            	List<Artwork> artworkList = new ArrayList<Artwork>();
            	artworkList.add(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/amazing_spider_man_2_2x3/{resolution}.jpg"));
            	artworkList.add(createArtwork(ArtworkType.MOVIE_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/movies/amazing_spider_man_2_4x3/{resolution}.jpg"));
            	artworkList.add(createArtwork(ArtworkType.MOVIE_ICONIC, ArtworkRatio.RATIO_16x9, "http://cdn.example/images/movies/amazing_spider_man_2_16x9/{resolution}.jpg"));
            	artworkList.add(createArtwork(ArtworkType.MOVIE_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/movies/amazing_spider_man_2_iconic_4x3/{resolution}.jpg"));

            	return artworkList;
        	}
    	},
    	
    	/**
    	 * From here on, each constant returns one 2x3 MOVIE_POSTER whose size createArtwork
    	 * derives from the ratio.
    	 */
    	HotelTransylvania {
    	    @Override
    	    public List<Artwork> generateArtworks() 
    	    {
    	        return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/hotel_transylvania/{resolution}.jpg"));
    	    }
    	},
    	
        MechantsParents {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/mechants_parents/{resolution}.jpg"));
            }
        },
        
        MonsieurLazhar {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/monsieur_lazhar/{resolution}.jpg"));
            }
        },

        Battleship {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/battleship/{resolution}.jpg"));
            }
        },
        
        StrangerWithin {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/stranger_within/{resolution}.jpg"));
            }
        },
        
        DespicableMe2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/despicable_me_2/{resolution}.jpg"));
            }
        },
        
        TheCall {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/the_call/{resolution}.jpg"));
            }
        },
        
        /**
         * Argo and the constants after it, up to WhiteHouseDown, are not picked by any remainder
         * in generate.
         */
        Argo {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/Argo/{resolution}.jpg"));
            }
        },
        
        CaptainAmericaTheWinterSoldier {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/CaptainAmericaTheWinterSoldier/{resolution}.jpg"));
            }
        },
        
        DolphinTale2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/DolphinTale2/{resolution}.jpg"));
            }
        },
        
        Godzilla {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/Godzilla/{resolution}.jpg"));
            }
        },
        
        Gravity {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/Gravity/{resolution}.jpg"));
            }
        },
        
        GuardiansOfTheGalaxy {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/GuardiansOfTheGalaxy/{resolution}.jpg"));
            }
        },
        
        Looper {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/Looper/{resolution}.jpg"));
            }
        },
        
        ManOnALedge {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/ManOnALedge/{resolution}.jpg"));
            }
        },
        
        MarvelTheAvengers {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/MarvelsTheAvenger/{resolution}.jpg"));
            }
        },
        
        Noah {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/Noah/{resolution}.jpg"));
            }
        },
        
        NoGoodDeed {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/NoGoodDeed/{resolution}.jpg"));
            }
        },
        
        Rio2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/Rio2/{resolution}.jpg"));
            }
        },
        
        /**
         * A separate constant from Spiderman2. It holds one poster under its own template, while
         * generate uses Spiderman2 for remainder 0.
         */
        TheAmazingSpiderman2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheAmazingSpiderman2/{resolution}.jpg"));
            }
        },
        
        TheArtist {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheArtist/{resolution}.jpg"));
            }
        },
        
        TheExpandable3 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheExpandable3/{resolution}.jpg"));
            }
        },
        
        TheWizardOfOz {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheWizardOfOz/{resolution}.jpg"));
            }
        },
        
        /**
         * Chosen by generate for remainder 8, the highest remainder it handles.
         */
        WhiteHouseDown {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/white_house_down/{resolution}.jpg"));
            }
        },
        
        /**
         * The numbered constants in this run use template path segments that spell out a full
         * title rather than repeating the constant's name.
         */
        HarryPotter1 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheSorcerersStone/{resolution}.jpg"));
            }
        },
        HarryPotter2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheChamberOfSecrets/{resolution}.jpg"));
            }
        },
        HarryPotter3 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndThePrisonerOfAzkaban/{resolution}.jpg"));
            }
        },
        HarryPotter4 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheGobletOfFire/{resolution}.jpg"));
            }
        },
        HarryPotter5 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheOrderOfThePhoenix/{resolution}.jpg"));
            }
        },
        HarryPotter6 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheHalfBloodPrince/{resolution}.jpg"));
            }
        },
        HarryPotter7 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheDeathlyHallowsPart1/{resolution}.jpg"));
            }
        },
        HarryPotter8 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/HarryPotterAndTheDeathlyHallowsPart2/{resolution}.jpg"));
            }
        },
        LordOfTheRing1 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheLordOfTheRingsTheFellowshipOfTheRing/{resolution}.jpg"));
            }
        },
        LordOfTheRing2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheLordOfTheRingsTheTwoTowers/{resolution}.jpg"));
            }
        },
        LordOfTheRing3 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheLordOfTheRingsTheReturnOfTheKing/{resolution}.jpg"));
            }
        },
        /**
         * Like the constants above, it wraps a single poster, so callers get a list of size 1.
         */
        TheHobbit1 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheHobbitAnUnexpectedJourney/{resolution}.jpg"));
            }
        },
        TheHobbit2 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheHobbitTheDesolationOfSmaug/{resolution}.jpg"));
            }
        },
        TheHobbit3 {
            @Override
            public List<Artwork> generateArtworks()
            {
                return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3, "http://cdn.example/images/movies/TheHobbitTheBattleOfTheFiveArmies/{resolution}.jpg"));
            }
        };
    }
    
    /**
     * Each constant builds its ArrayList inline rather than through createSingleArtworkList. Sizes
     * vary: GameOfThrones returns three entries, CrappySerie none, and every other constant one.
     * generate does not use this enum.
     */
    public enum Series implements ArtworkGenerator 
    {
    	/**
    	 * Returns three 4x3 entries of different types: SERIES_ICONIC, then SERIES_BANNER, then
    	 * SERIES_CAST_ENSEMBLE. The iconic template sits in a different folder from the other two.
    	 */
    	GameOfThrones {
        	@Override
        	public List<Artwork> generateArtworks() 
        	{
        		List<Artwork> artworkList = new ArrayList<Artwork>();
        		artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-hbo/GameOfThrone/{resolution}.jpg"));
        		artworkList.add(createArtwork(ArtworkType.SERIES_BANNER, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/programs/game_of_throne_SERIEBANNER/{resolution}.jpg"));
        		artworkList.add(createArtwork(ArtworkType.SERIES_CAST_ENSEMBLE, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/programs/game_of_throne_CAST/{resolution}.jpg"));
        		
        		return artworkList;
        	}
    	},
    	
    	/**
    	 * This and most constants below return a single 4x3 SERIES_ICONIC entry with a size
    	 * derived from the ratio.
    	 */
    	SixFeetUnder {
    	    @Override
    	    public List<Artwork> generateArtworks() 
    	    { 	
    	        List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-hbo/SixFeetUnder/{resolution}.jpg"));

                return artworkList;
            }
    	},
    	
    	TrueBlood {
    	    @Override
    	    public List<Artwork> generateArtworks() 
    	    {   
    	        List<Artwork> artworkList = new ArrayList<Artwork>();
    	        // The only Series entry built with the width-and-height overload: type CP_POSTER,
    	        // size fixed at 700 by 1038, and a null ratio.
    	        artworkList.add(createArtwork(ArtworkType.CP_POSTER, 700, 1038,  "http://cdn.example/images/series-hbo/TrueBlood_2x3/{resolution}.jpg"));

    	        return artworkList;
    	    }
    	},
    	
    	TrueDetective {
    	    @Override
    	    public List<Artwork> generateArtworks() 
    	    { 	
    	        List<Artwork> artworkList = new ArrayList<Artwork>();
    	        artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-hbo/TrueDetective/{resolution}.jpg"));

    	        return artworkList;
    	    }
    	},
    	
    	Veep {
    	    @Override
    	    public List<Artwork> generateArtworks() 
    	    { 	
    	        List<Artwork> artworkList = new ArrayList<Artwork>();
    	        artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-hbo/Veep/{resolution}.jpg"));
    	        
    	        return artworkList;
    	    }
    	},
    	
    	TheBigBangTheory {
    	    @Override
    	    public List<Artwork> generateArtworks() 
    	    { 	
    	        List<Artwork> artworkList = new ArrayList<Artwork>();
    	        // Templates from this constant onward sit under the series-ctv folder; the ones
    	        // above use series-hbo.
    	        artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/TheBigBangTheory/{resolution}.jpg"));
    	        
    	        return artworkList;
    	    }
    	},
    	
    	CriminalMinds {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/CriminalMinds/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        CSI {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/CSI/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        Forever {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/Forever/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        Gotham {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/Gotham/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        GreysAnatomy {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/GreysAnatomy/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        Grimm {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/Grimm/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        HowToGetAwayWithMurder {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                // The template's path segment is taken exactly as written, character for
                // character, and is not built from the constant's name.
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/HowToGetAwayWithMurdere/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        OnceUponATime {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/OnceUponATime/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        Resurrection {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/Resurrection/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        SoYouThinkYouCanDance {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/SoYouThinkYouCanDance/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        TheFlash {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/TheFlash/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        TheMysteriesOfLaura {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/TheMysteriesOfLaura/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        TheVoice {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/TheVoice/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        TwoAndAHalfMen {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();
                artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, "http://cdn.example/images/series-ctv/TwoAndAHalfMen/{resolution}.jpg"));

                return artworkList;
            }
        },
        
        /**
         * Returns an empty mutable list, so callers of this constant get zero artworks and must
         * handle a list with no entries.
         */
        CrappySerie {
            @Override
            public List<Artwork> generateArtworks() 
            {     
                List<Artwork> artworkList = new ArrayList<Artwork>();

                return artworkList;
            }
        };
    }
}
