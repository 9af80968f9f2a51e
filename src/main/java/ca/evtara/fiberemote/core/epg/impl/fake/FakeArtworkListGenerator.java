/*
 * Builds in-memory artwork descriptions with fixed CDN URL templates for fake program-guide data.
 * Static factories create an ArtworkImpl by setting its type, ratio, URL template and original
 * width and height, and createSingleArtworkList wraps one result in a list. The Movies, Series and
 * Genres enums implement ArtworkGenerator, and each constant builds its own list through those
 * factories. generateOnboardingArtwork builds one panel image for a colour, using dimensions the
 * caller supplies. No mutable state is kept, so every call returns new objects and the order of
 * calls does not matter.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and nested types, so it is used without creating instances; every
 * artwork here goes through the factory methods below.
 */
public class FakeArtworkListGenerator {

	/**
	 * Scales ratio components into pixel sizes inside createArtwork; were a ratio's getWidth to
	 * return 4 and getHeight 3, the stored original size would be 4000 by 3000.
	 */
	private static final int RESOLUTION_MULTIPLIER = 1000;

	/**
	 * Takes no width or height and derives both from the ratio, so artwork built here always has
	 * dimensions proportional to the ratio's components; a null ratio throws NullPointerException
	 * at getWidth before any object is created.
	 */
	public static Artwork createArtwork(ArtworkType artworkType, ArtworkRatio artworkRatio, String urlTemplate) {
		return createInternalArtwork(artworkType, artworkRatio, urlTemplate, RESOLUTION_MULTIPLIER * artworkRatio.getWidth(), RESOLUTION_MULTIPLIER * artworkRatio.getHeight());
	}

	/**
	 * Unlike createArtwork, stores the given width and height unchanged and never reads the ratio,
	 * so a null ratio passes through and the dimensions need not match it.
	 */
	public static Artwork createArtworkWithSpecificDimension(ArtworkType artworkType, ArtworkRatio artworkRatio, String urlTemplate, int width, int height) {
		return createInternalArtwork(artworkType, artworkRatio, urlTemplate, width, height);
	}

	/**
	 * Shared by both ratio-based factories; it creates a new ArtworkImpl on each call and sets all
	 * five properties, with no check that the dimensions fit the ratio.
	 */
	private static Artwork createInternalArtwork(ArtworkType artworkType, ArtworkRatio artworkRatio, String urlTemplate, int width, int height) {
		ArtworkImpl artwork = new ArtworkImpl();
		artwork.setType(artworkType);
		artwork.setRatio(artworkRatio);
		artwork.setUrlTemplate(urlTemplate);
		artwork.setOriginalWidth(width);
		artwork.setOriginalHeight(height);
		return artwork;
	}

	/**
	 * Differs from the ratio-based overload only in argument types (two ints before the URL), so
	 * Java picks it when dimensions are given; it stores a null ratio, leaving the artwork with a
	 * pixel size but no ratio.
	 */
	public static Artwork createArtwork(ArtworkType artworkType, int width, int height, String urlTemplate) {
		return createLogoArtwork(artworkType, null, width, height, urlTemplate);
	}

	/**
	 * Sets the same five properties as createInternalArtwork and stores the ratio as given, which
	 * may be null; Genres uses it to give logos a square ratio with a fixed pixel size.
	 */
	public static Artwork createLogoArtwork(ArtworkType artworkType, ArtworkRatio ratio, int width, int height, String urlTemplate) {
		ArtworkImpl artwork = new ArtworkImpl();
		artwork.setType(artworkType);
		artwork.setRatio(ratio);
		artwork.setUrlTemplate(urlTemplate);
		artwork.setOriginalWidth(width);
		artwork.setOriginalHeight(height);
		return artwork;
	}

	/**
	 * Returns a new mutable ArrayList holding exactly the one argument; a null argument becomes a
	 * single null element, not an empty list, since ArrayList accepts nulls.
	 */
	public static List<Artwork> createSingleArtworkList(Artwork artwork) {
		List<Artwork> artworkList = new ArrayList<Artwork>();
		artworkList.add(artwork);
		return artworkList;
	}

	/**
	 * Common contract for the three enums, so callers can hold any Movies, Series or Genres
	 * constant and ask it for its artwork list.
	 */
	public interface ArtworkGenerator {
		List<Artwork> generateArtworks();
	}

	/**
	 * Every constant except Spiderman2 returns one MOVIE_POSTER at RATIO_2x3; Spiderman2 returns
	 * four images, and a new list is built on each call.
	 */
	public enum Movies implements ArtworkGenerator {
		Spiderman2 {
			@Override
			public List<Artwork> generateArtworks() {
				// Insertion order is kept, so the poster comes first and three iconic images
				// follow; the second and fourth share MOVIE_ICONIC and RATIO_4x3 and differ only
				// by URL, so type and ratio alone do not tell them apart.
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/amazing_spider_man_2_2x3/{resolution}.jpg"));
				artworkList.add(createArtwork(ArtworkType.MOVIE_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/movies/amazing_spider_man_2_4x3/{resolution}.jpg"));
				// The only movie image at RATIO_16x9; its size still comes from the multiplier,
				// like the other entries.
				artworkList.add(createArtwork(ArtworkType.MOVIE_ICONIC, ArtworkRatio.RATIO_16x9,
						"http://cdn.example/images/movies/amazing_spider_man_2_16x9/{resolution}.jpg"));
				artworkList.add(createArtwork(ArtworkType.MOVIE_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/movies/amazing_spider_man_2_iconic_4x3/{resolution}.jpg"));
				return artworkList;
			}
		},
		HotelTransylvania {
			@Override
			public List<Artwork> generateArtworks() {
				// Same pattern for each single-poster constant down to TheHobbit3: a new
				// one-element list whose poster size is RATIO_2x3 times the multiplier, with only
				// the URL path segment changing between constants.
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/hotel_transylvania/{resolution}.jpg"));
			}
		},

		MechantsParents {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/mechants_parents/{resolution}.jpg"));
			}
		},

		MonsieurLazhar {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/monsieur_lazhar/{resolution}.jpg"));
			}
		},

		Battleship {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/battleship/{resolution}.jpg"));
			}
		},

		StrangerWithin {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/stranger_within/{resolution}.jpg"));
			}
		},

		DespicableMe2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/despicable_me_2/{resolution}.jpg"));
			}
		},

		TheCall {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/the_call/{resolution}.jpg"));
			}
		},

		Argo {
			@Override
			public List<Artwork> generateArtworks() {
				// Each template is stored verbatim with no normalisation, so the camel-case folder
				// names from here on stay exactly as written, beside the lower-case underscore
				// names above.
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/Argo/{resolution}.jpg"));
			}
		},

		CaptainAmericaTheWinterSoldier {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/CaptainAmericaTheWinterSoldier/{resolution}.jpg"));
			}
		},

		DolphinTale2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/DolphinTale2/{resolution}.jpg"));
			}
		},

		Godzilla {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/Godzilla/{resolution}.jpg"));
			}
		},

		Gravity {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/Gravity/{resolution}.jpg"));
			}
		},

		GuardiansOfTheGalaxy {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/GuardiansOfTheGalaxy/{resolution}.jpg"));
			}
		},

		Looper {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/Looper/{resolution}.jpg"));
			}
		},

		ManOnALedge {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/ManOnALedge/{resolution}.jpg"));
			}
		},

		MarvelTheAvengers {
			@Override
			public List<Artwork> generateArtworks() {
				// The URL segment is independent of the constant name; the enum name is never used
				// to build a template.
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/MarvelsTheAvenger/{resolution}.jpg"));
			}
		},

		Noah {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/Noah/{resolution}.jpg"));
			}
		},

		NoGoodDeed {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/NoGoodDeed/{resolution}.jpg"));
			}
		},

		Rio2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/Rio2/{resolution}.jpg"));
			}
		},

		TheAmazingSpiderman2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheAmazingSpiderman2/{resolution}.jpg"));
			}
		},

		TheArtist {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheArtist/{resolution}.jpg"));
			}
		},

		TheExpandable3 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheExpandable3/{resolution}.jpg"));
			}
		},

		TheWizardOfOz {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheWizardOfOz/{resolution}.jpg"));
			}
		},

		WhiteHouseDown {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/white_house_down/{resolution}.jpg"));
			}
		},

		/**
		 * The numbered constants carry nothing beyond their URL; the number in each name is not
		 * read anywhere in this class.
		 */
		HarryPotter1 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheSorcerersStone/{resolution}.jpg"));
			}
		},

		HarryPotter2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheChamberOfSecrets/{resolution}.jpg"));
			}
		},

		HarryPotter3 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndThePrisonerOfAzkaban/{resolution}.jpg"));
			}
		},

		HarryPotter4 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheGobletOfFire/{resolution}.jpg"));
			}
		},

		HarryPotter5 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheOrderOfThePhoenix/{resolution}.jpg"));
			}
		},

		HarryPotter6 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheHalfBloodPrince/{resolution}.jpg"));
			}
		},

		HarryPotter7 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheDeathlyHallowsPart1/{resolution}.jpg"));
			}
		},

		HarryPotter8 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/HarryPotterAndTheDeathlyHallowsPart2/{resolution}.jpg"));
			}
		},

		LordOfTheRing1 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheLordOfTheRingsTheFellowshipOfTheRing/{resolution}.jpg"));
			}
		},

		LordOfTheRing2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheLordOfTheRingsTheTwoTowers/{resolution}.jpg"));
			}
		},

		LordOfTheRing3 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheLordOfTheRingsTheReturnOfTheKing/{resolution}.jpg"));
			}
		},

		TheHobbit1 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheHobbitAnUnexpectedJourney/{resolution}.jpg"));
			}
		},

		TheHobbit2 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheHobbitTheDesolationOfSmaug/{resolution}.jpg"));
			}
		},

		TheHobbit3 {
			@Override
			public List<Artwork> generateArtworks() {
				return createSingleArtworkList(createArtwork(ArtworkType.MOVIE_POSTER, ArtworkRatio.RATIO_2x3,
						"http://cdn.example/images/movies/TheHobbitTheBattleOfTheFiveArmies/{resolution}.jpg"));
			}
		};

		/**
		 * Redeclaring generateArtworks as abstract makes every Movies constant supply its own
		 * body; a constant added without one fails to compile instead of inheriting a default.
		 */
		@Override
		public abstract List<Artwork> generateArtworks();
	}

	/**
	 * List sizes vary: GameOfThrones returns three 4x3 images, TrueBlood one fixed-size poster
	 * with no ratio, CrappySerie an empty list, and every other constant one SERIES_ICONIC 4x3
	 * image.
	 */
	public enum Series implements ArtworkGenerator {
		GameOfThrones {
			@Override
			public List<Artwork> generateArtworks() {
				// The three entries share RATIO_4x3 but have distinct types (iconic, banner, cast
				// ensemble), and the banner and cast images use a different path prefix from the
				// iconic one.
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-hbo/GameOfThrone/{resolution}.jpg"));
				artworkList.add(createArtwork(ArtworkType.SERIES_BANNER, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/programs/game_of_throne_SERIEBANNER/{resolution}.jpg"));
				artworkList.add(createArtwork(ArtworkType.SERIES_CAST_ENSEMBLE, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/programs/game_of_throne_CAST/{resolution}.jpg"));
				return artworkList;
			}
		},

		SixFeetUnder {
			@Override
			public List<Artwork> generateArtworks() {
				// Series constants build the list directly instead of calling
				// createSingleArtworkList; the result is the same, a new one-element ArrayList.
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-hbo/SixFeetUnder/{resolution}.jpg"));
				return artworkList;
			}
		},

		TrueBlood {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				// Uses the integer overload, so the stored size is exactly 700 by 1038 and the
				// ratio is null; code reading this artwork's ratio has to handle null.
				artworkList.add(createArtwork(ArtworkType.CP_POSTER, 700, 1038,
						"http://cdn.example/images/series-hbo/TrueBlood_2x3/{resolution}.jpg"));
				return artworkList;
			}
		},

		TrueDetective {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-hbo/TrueDetective/{resolution}.jpg"));
				return artworkList;
			}
		},

		Veep {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-hbo/Veep/{resolution}.jpg"));
				return artworkList;
			}
		},

		TheBigBangTheory {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				// The path prefix changes from series-hbo to series-ctv from this constant on; the
				// prefix is part of the literal and is not derived from anything.
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/TheBigBangTheory/{resolution}.jpg"));
				return artworkList;
			}
		},

		CriminalMinds {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/CriminalMinds/{resolution}.jpg"));
				return artworkList;
			}
		},

		CSI {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/CSI/{resolution}.jpg"));
				return artworkList;
			}
		},

		Forever {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/Forever/{resolution}.jpg"));
				return artworkList;
			}
		},

		Gotham {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/Gotham/{resolution}.jpg"));
				return artworkList;
			}
		},

		GreysAnatomy {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/GreysAnatomy/{resolution}.jpg"));
				return artworkList;
			}
		},

		Grimm {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/Grimm/{resolution}.jpg"));
				return artworkList;
			}
		},

		HowToGetAwayWithMurder {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/HowToGetAwayWithMurdere/{resolution}.jpg"));
				return artworkList;
			}
		},

		OnceUponATime {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/OnceUponATime/{resolution}.jpg"));
				return artworkList;
			}
		},

		Resurrection {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/Resurrection/{resolution}.jpg"));
				return artworkList;
			}
		},

		SoYouThinkYouCanDance {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/SoYouThinkYouCanDance/{resolution}.jpg"));
				return artworkList;
			}
		},

		TheFlash {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/TheFlash/{resolution}.jpg"));
				return artworkList;
			}
		},

		TheMysteriesOfLaura {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/TheMysteriesOfLaura/{resolution}.jpg"));
				return artworkList;
			}
		},

		TheVoice {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/TheVoice/{resolution}.jpg"));
				return artworkList;
			}
		},

		TwoAndAHalfMen {
			@Override
			public List<Artwork> generateArtworks() {
				List<Artwork> artworkList = new ArrayList<Artwork>();
				artworkList.add(createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3,
						"http://cdn.example/images/series-ctv/TwoAndAHalfMen/{resolution}.jpg"));
				return artworkList;
			}
		},
		CrappySerie {
			@Override
			public List<Artwork> generateArtworks() {
				// Returns a new empty list rather than null, so callers can iterate the result of
				// every Series constant without a null check.
				return new ArrayList<Artwork>();
			}
		};

		/**
		 * The same abstract redeclaration as in Movies, which forces a body on every Series
		 * constant.
		 */
		@Override
		public abstract List<Artwork> generateArtworks();
	}

	/**
	 * Every constant delegates to createGenreArtwork with a name string, so all genre entries are
	 * one square monochrome PNG logo that differ only in their URL.
	 */
	public enum Genres implements ArtworkGenerator {
		A_Z {
			@Override
			public List<Artwork> generateArtworks() {
				// The name is spliced into the path verbatim, so the segment becomes
				// SVOD_GENRE_A-Z, with a hyphen, while the constant name uses an underscore.
				return createGenreArtwork("SVOD_GENRE_A-Z");
			}
		},
		Action {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Action");
			}
		},
		Comedy {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Comedy");
			}
		},
		Concert {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Concert");
			}
		},
		Documentary {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Documentary");
			}
		},
		Drama {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Drama");
			}
		},
		FamilyAndKids {
			@Override
			public List<Artwork> generateArtworks() {
				// The string differs from the constant name (FamilyKids against FamilyAndKids);
				// only the string reaches the URL.
				return createGenreArtwork("SVOD_GENRE_FamilyKids");
			}
		},
		Horror {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Horror");
			}
		},
		Musical {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Musical");
			}
		},
		Romantic {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Romantic");
			}
		},
		SciFi {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_SciFi");
			}
		},
		Suspense {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_Suspense");
			}
		},
		World {
			@Override
			public List<Artwork> generateArtworks() {
				return createGenreArtwork("SVOD_GENRE_World");
			}
		};

		/**
		 * Forces each Genres constant to supply its own body, as in the other two enums.
		 */
		@Override
		public abstract List<Artwork> generateArtworks();

		/**
		 * The 1024 by 1024 size and RATIO_1x1 are passed directly rather than derived from the
		 * multiplier, and the extension is png where the movie and series templates use jpg. The
		 * method is private static but can be called from the constant bodies because they are
		 * nested inside this enum.
		 */
		private static List<Artwork> createGenreArtwork(String genreArtworkName) {
			return createSingleArtworkList(createLogoArtwork(ArtworkType.LOGO_MONOCHROME, ArtworkRatio.RATIO_1x1, 1024, 1024,
					"http://cdn.example/images/genre-logo/" + genreArtworkName + "/{resolution}.png"));
		}

	}

	/**
	 * Builds the URL by inserting color after the @ sign, so "white" gives the segment
	 * onboardingTablet@white, and a null color is concatenated as the text null. Width and height
	 * are stored as given, not derived from RATIO_3x4, so they may not match that ratio.
	 */
	public static Artwork generateOnboardingArtwork(String color, int width, int height) {
		return createArtworkWithSpecificDimension(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_3x4,
				"http://cdn.example/images/onboarding/onboardingTablet@" + color + "/{resolution}.jpg", width, height);
	}

}
