/*
 * Builds an in-memory catalogue of sample video-on-demand assets whose field values are derived
 * from each asset's id. The Movies enum creates one movie asset per constant while its class
 * initializes and registers it in a shared id-keyed map. Favorites and Rentals reuse those same
 * instances and append them to their own shared lists, so each getter first forces the matching
 * enum to load. Every pseudo-random value comes from a Random seeded with the asset id's hash
 * code, so the same id yields the same year, price, critics and scores on each run. Episode
 * generation writes into the same shared map as the movies.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeCastAndCrewGenerator;
import ca.evtara.fiberemote.core.vod.CinocheCritic;
import ca.evtara.fiberemote.core.vod.CinocheCriticImpl;
import ca.evtara.fiberemote.core.vod.CinocheScore;
import ca.evtara.fiberemote.core.vod.CinocheScoreImpl;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.Review;
import ca.evtara.fiberemote.core.vod.ReviewFreshnessImpl;
import ca.evtara.fiberemote.core.vod.ReviewImpl;
import ca.evtara.fiberemote.core.vod.ReviewScoreImpl;
import ca.evtara.fiberemote.core.vod.ReviewSummaryImpl;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.core.vod.RottenTomatoesCriticImpl;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.core.vod.RottenTomatoesScoreImpl;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodMedia;
import ca.evtara.fiberemote.core.vod.VodMediaImpl;
import ca.evtara.fiberemote.core.vod.impl.VodAssetImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FakeVodAssets
{
    /**
     * Keyed by asset id and filled by the Movies constructors and by each
     * generateEpisodesForSeason call; an id that is generated again replaces the earlier entry.
     */
    private static final Map<String, VodAsset> allFakeVodAssets = new HashMap<String, VodAsset>();

    /**
     * Holds the Favorites assets in their declaration order; the entries are the same objects that
     * the Movies constants hold.
     */
    private static final List<VodAsset> favoritesFakeVodAssets = new ArrayList<VodAsset>();

    private static final List<VodAsset> rentalsFakeVodAssets = new ArrayList<VodAsset>();

    public static Map<String, VodAsset> getAllFakeVodAssets()
    {
        // enforce enum initialization so allFakeVodAssets will be initialized with Movies content.
        FakeVodAssets.Movies.values();

        // Returns the shared map itself, so a caller's changes are seen by every later caller; it
        // also holds any episodes generated before this call.
        return allFakeVodAssets;
    }

    /**
     * Each Favorites constant reads a Movies constant, so loading Favorites also loads Movies and
     * fills allFakeVodAssets as a side effect.
     */
    public static List<VodAsset> getFavoritesFakeVodAssets()
    {
        // enforce enum initialization so favoritesFakeVodAssets will be initialized with Favorites content.
        FakeVodAssets.Favorites.values();

        return favoritesFakeVodAssets;
    }

    /**
     * Same pattern as the favorites getter; the list ends up holding Argo, then ManOnALedge.
     */
    public static List<VodAsset> getRentalsFakeVodAssets()
    {
        // enforce enum initialization so rentalsFakeVodAssets will be initialized with Rentals content.
        FakeVodAssets.Rentals.values();

        return rentalsFakeVodAssets;
    }

    private static CinocheScore generateCinocheScore(final String assetId)
    {
        // nextInt(11) gives 0 to 10 inclusive; because the Random is new and seeded only by the
        // id's hash, a given id always gets the same score.
        int score = new Random(assetId.hashCode()).nextInt(11);
        ReviewSummaryImpl reviewSummary = new ReviewSummaryImpl();
        ReviewScoreImpl criticsScore = new ReviewScoreImpl();
        criticsScore.setScore(score);
        reviewSummary.setCriticsScore(criticsScore);
        // Only the critics score is set here; unlike generateRottenTomatoesScore, no freshness,
        // audience score or provider is attached.
        return new CinocheScoreImpl(reviewSummary);
    }

    /**
     * Concatenates generateEpisodesForSeason for seasons 1 through numberOfSeasons in ascending
     * order, and a count of zero or less returns an empty list. For example, 2 seasons of 3
     * episodes give six assets ordered S1E3, S1E2, S1E1, S2E3, S2E2, S2E1, all registered in
     * allFakeVodAssets.
     */
    public static List<VodAsset> generateEpisodesForAllSeasons(final FakeVodSeries vodSeries, final int numberOfSeasons,
            final int numberOfEpisodesPerSeason)
    {
        ArrayList<VodAsset> vodAssets = new ArrayList<VodAsset>();
        for (int seasonNumber = 1; seasonNumber <= numberOfSeasons; ++seasonNumber)
        {
            vodAssets.addAll(generateEpisodesForSeason(vodSeries, seasonNumber, numberOfEpisodesPerSeason));
        }
        return vodAssets;
    }

    /**
     * Creates one asset per episode, counting down from numberOfEpisodesPerSeason to 1, so the
     * returned list is in descending episode order; a count of zero or less yields an empty list,
     * and seasonNumber is used as given without any check.
     */
    public static List<VodAsset> generateEpisodesForSeason(final FakeVodSeries vodSeries, int seasonNumber,
            int numberOfEpisodesPerSeason)
    {
        List<VodAsset> result = new ArrayList<VodAsset>();
        for (int episodeNumber = numberOfEpisodesPerSeason; episodeNumber > 0; episodeNumber--)
        {
            VodAssetImpl vodAsset = new VodAssetImpl();
            // The id is both the map key and the seed for every generated field; for example, a
            // series id of abc with season 2 and episode 3 gives abc_S2E3.
            vodAsset.setAssetId(vodSeries.seriesId + "_S" + seasonNumber + "E" + episodeNumber);
            vodAsset.setArtworks(vodSeries.artworks);
            vodAsset.setEpisodeTitle("Episode " + "S" + seasonNumber + "E" + episodeNumber);
            vodAsset.setSeasonNumber(seasonNumber);
            vodAsset.setEpisodeNumber(episodeNumber);
            vodAsset
                    .setDescription("Lorem ipsum dolor sit amet, episode "
                            + vodAsset.getEpisodeNumber()
                            + " in season "
                            + vodAsset.getSeasonNumber()
                            + "consectetur adipiscing elit. Pellentesque luctus iaculis purus ac sollicitudin. Sed vehicula, arcu eu lobortis bibendum, elit dui accumsan tortor, non laoreet magna tellus et metus. Curabitur mattis massa in tincidunt feugiat. Cras volutpat accumsan ipsum a maximus. Curabitur placerat, lorem et sagittis imperdiet, enim lectus vulputate ex, non facilisis libero erat a dui. Vivamus finibus tellus vel elit pellentesque pretium. Vivamus congue eu lectus non posuere. Ut sit amet tortor eget nisl viverra accumsan eu ornare est.");

            // Must run after setAssetId, because every value it draws is seeded from the id; it
            // does not touch the title, numbers or description set above.
            generateDescriptiveFields(vodAsset);
            // Price grows by 100 cents per season and 1 cent per episode, so S1E1 costs 0 and S2E3
            // costs (2-1)*100 + (3-1) = 102 cents.
            vodAsset.setPriceInCents((seasonNumber - 1) * 100 + (episodeNumber - 1));

            result.add(vodAsset);
            // Because registration happens here rather than in an enum, episodes appear in
            // getAllFakeVodAssets only after this method has run for their series.
            allFakeVodAssets.put(vodAsset.getAssetId(), vodAsset);
        }
        return result;
    }

    /**
     * Builds one movie asset from an enum constant's name, display title, artwork set and
     * synopsis; the id is the name with the FakeVodAssets_Movie_ prefix, so Argo gives
     * FakeVodAssets_Movie_Argo.
     */
    private static VodAssetImpl generateVodAsset(final String id, final String title,
            final FakeArtworkListGenerator.Movies artworks, final String description)
    {
        VodAssetImpl vodAsset = new VodAssetImpl();
        vodAsset.setAssetId("FakeVodAssets_Movie_" + id);
        vodAsset.setEpisodeTitle(title);
        vodAsset.setShowType(ShowType.MOVIE);
        vodAsset.setArtworks(artworks.generateArtworks());
        vodAsset.setDescription(description);
        // Must follow setAssetId, because the descriptive fields are seeded from the id.
        generateDescriptiveFields(vodAsset);

        // arbitrary choice of critics
        int critics = new Random(vodAsset.getAssetId().hashCode()).nextInt(3);
        // A draw of 0 attaches the RottenTomatoes score and critics, 1 attaches the Cinoche score
        // and critics, and 2 leaves the movie with neither; the choice is fixed per id.
        if (critics == 0)
        {
            vodAsset.setRottenTomatoesScore(generateRottenTomatoesScore(vodAsset.getAssetId()));
            vodAsset.setRottenTomatoesCritics(generateRottenTomatoesCritics(vodAsset.getAssetId()));
        }
        else if (critics == 1)
        {
            vodAsset.setCinocheScore(generateCinocheScore(vodAsset.getAssetId()));
            vodAsset.setCinocheCritics(generateCinocheCritics(vodAsset.getAssetId()));
        }

        return vodAsset;
    }

    /**
     * Fills the fields shared by movies and episodes from one Random seeded by the id's hash,
     * drawing in a fixed order: year, rental period, then duration. Adding or reordering a draw
     * shifts every later value for all assets.
     */
    private static void generateDescriptiveFields(final VodAssetImpl vodAsset)
    {
        Random random = new Random(vodAsset.getAssetId().hashCode());

        // Gives years 2000 through 2013 inclusive.
        int productionYear = random.nextInt(14) + 2000;
        vodAsset.setProductionYear(productionYear);

        // nextInt(5) gives 0 to 4, so the period is 1, 4, 7, 10 or 13 days; a draw of 2 gives 7
        // days, which is 10080 minutes.
        int rentalPeriodInDays = (random.nextInt(5) * 3) + 1;
        int rentalPeriodInMinutes = (int) TimeUnit.DAYS.toMinutes(rentalPeriodInDays);
        vodAsset.setRentalPeriodInMinutes(rentalPeriodInMinutes);

        vodAsset.setDisplayRating("13+");

        // The value is in seconds: a whole number of minutes from 0 to 149, times 60. A draw of 95
        // gives 5700 seconds, and a draw of 0 leaves a zero duration.
        int durationInMinutes = random.nextInt(150) * 60;
        vodAsset.setDurationInSeconds(durationInMinutes);

        // Every asset gets the same two genres, Action then Adventure, whatever its id.
        vodAsset.setGenres(new ArrayList<String>());
        vodAsset.getGenres().add("Action");
        vodAsset.getGenres().add("Adventure");

        // The services send every asset with its product type, its cast and its media: fake
        // assets are sold within their provider's subscription, with a cast from the fake guide's
        // generator and a feature for the TV and one for the devices.
        vodAsset.setProductType(ProductType.SVOD);
        // The hash is widened to long before Math.abs, so an id whose hash is Integer.MIN_VALUE
        // gives 2147483648 rather than staying negative.
        vodAsset.setCastOrCrew(new FakeCastAndCrewGenerator().generate(Math.abs((long) vodAsset.getAssetId().hashCode())));
        List<VodMedia> medias = new ArrayList<VodMedia>();
        for (VodMedia.Platform platform : new VodMedia.Platform[]{VodMedia.Platform.FIBE, VodMedia.Platform.NSCREEN})
        {
            VodMediaImpl media = new VodMediaImpl();
            // The asset id plus the platform key gives each of the two media a distinct id within
            // the asset.
            media.setMediaId(vodAsset.getAssetId() + "_" + platform.getKey());
            media.setPlatform(platform);
            media.setType(VodMedia.Type.FEATURE);
            medias.add(media);
        }
        vodAsset.setMedias(medias);
    }

    /**
     * Builds four hard-coded reviews, three fresh and one rotten, then keeps only a front part
     * whose length depends on the id, and wraps the survivors through
     * RottenTomatoesCriticImpl.getReviews.
     */
    private static List<RottenTomatoesCritic> generateRottenTomatoesCritics(final String id)
    {
        List<Review> resultList = new ArrayList<Review>();

        // create two review scores that can be shared among various critics
        ReviewScoreImpl freshScore = new ReviewScoreImpl();
        ReviewFreshnessImpl freshFreshness = new ReviewFreshnessImpl();
        freshFreshness.setIsFresh(true);
        freshScore.setFreshness(freshFreshness);

        ReviewImpl rottenTomatoesCritic1 = new ReviewImpl();
        rottenTomatoesCritic1.setCritic("Jonathan F. Richards");
        rottenTomatoesCritic1.setPublisher("Film.com");
        rottenTomatoesCritic1.setQuote("Despite a few laggard moments of slow going, Ritchie has pulled off an entertaining coup in giving us a Holmes for the 21st century by digging back to the 19th century original and adding a few bells and whistles.");
        // freshScore is one shared instance, so changing its freshness through one review changes
        // it for all three fresh reviews.
        rottenTomatoesCritic1.setReviewScore(freshScore);
        rottenTomatoesCritic1.setReviewUrl("http://www.rottentomatoes.com/");
        resultList.add(rottenTomatoesCritic1);

        ReviewImpl rottenTomatoesCritic2 = new ReviewImpl();
        rottenTomatoesCritic2.setCritic("David Edelstein");
        rottenTomatoesCritic2.setPublisher("New York Magazine");
        rottenTomatoesCritic2
                .setQuote("By now we've seen so many good, bad, and indifferent Sherlocks that it's almost a relief to get something different, however wrongheaded. And there's no such thing as too much Downey.");
        rottenTomatoesCritic2.setReviewScore(freshScore);
        rottenTomatoesCritic2.setReviewUrl("http://www.rottentomatoes.com/");
        resultList.add(rottenTomatoesCritic2);

        ReviewImpl rottenTomatoesCritic3 = new ReviewImpl();
        rottenTomatoesCritic3.setCritic("Jonathan F. Richards");
        rottenTomatoesCritic3.setPublisher("Film.com");
        rottenTomatoesCritic3.setQuote("Despite a few laggard moments of slow going, Ritchie has pulled off an entertaining coup in giving us a Holmes for the 21st century by digging back to the 19th century original and adding a few bells and whistles.");
        rottenTomatoesCritic3.setReviewScore(freshScore);
        rottenTomatoesCritic3.setReviewUrl("http://www.rottentomatoes.com/");
        resultList.add(rottenTomatoesCritic3);


        ReviewScoreImpl rottenScore = new ReviewScoreImpl();
        ReviewFreshnessImpl rottenFreshness = new ReviewFreshnessImpl();
        rottenFreshness.setIsRotten(true);
        rottenScore.setFreshness(rottenFreshness);

        ReviewImpl rottenTomatoesCritic4 = new ReviewImpl();
        rottenTomatoesCritic4.setCritic("Jeffrey Westhoff");
        rottenTomatoesCritic4.setPublisher("Northwest Herald");
        rottenTomatoesCritic4.setQuote("A character known for his supreme intelligence should not be trapped in such a dumbed-down plot.");
        rottenTomatoesCritic4.setReviewScore(rottenScore);
        rottenTomatoesCritic4.setReviewUrl("http://www.rottentomatoes.com/");
        resultList.add(rottenTomatoesCritic4);

        Random random = new Random(id.hashCode());
        // With four reviews, nextInt(4) gives 0 to 3, so between zero and three reviews remain; a
        // draw of 2 keeps the first two.
        int maxLength = random.nextInt(resultList.size());
        // Removing from the end keeps the survivors in the order they were added.
        while (resultList.size() > maxLength)
        {
            resultList.remove(resultList.size() - 1);
        }

        return RottenTomatoesCriticImpl.getReviews(resultList);
    }

    /**
     * Builds one long review scored 80, followed by eleven identical reviews scored 0, 10, up to
     * 100, then keeps a front part whose length depends on the id.
     */
    private static List<CinocheCritic> generateCinocheCritics(final String id)
    {
        List<Review> resultList = new ArrayList<Review>();

        ReviewImpl cinocheCritic1 = new ReviewImpl();
        cinocheCritic1.setCritic("Karl Filion");
        cinocheCritic1
                .setQuote("Il y en a eu d'autres, des portraits d'adolescence, des récits de « coming-of-age » où, au cours d'un été ponctué de moments marquants, des personnages passent à l'âge adulte grâce aux leçons ainsi apprises, et il y en aura d'autres encore, pourtant aucun ne ressemble à 1987. Grâce à des dialogues et des interprètes efficaces, Ricardo Trogi parvient à raconter une histoire personnelle avec assez d'humour et d'intelligence pour évoquer des souvenirs collectifs. Ce n'est pas une révélation, mais en 1987 ou en 2014, les adolescents se ressemblent tous un peu - leurs parents aussi - et 1987 en tire pleinement profit avec ses observations amusantes et révélatrices."
                        + "\n\n"
                        + "Encore plus que dans 1981, Trogi démontre dans ce nouveau film une maîtrise des outils ludiques du cinéma, ce qui permet de constamment dynamiser le récit (qui est peut-être un peu trop long, s'il fallait être pointilleux) au fil des péripéties. Une savante économie renforce aussi l'impact des moments d'intensité, qui sont savamment dispersés; pensons à ce plan-séquence au restaurant, ou à ces mentions écrites superposées aux personnages dont on n'entend pas les répliques. Des interventions du réalisateur qui s'avèrent particulièrement convaincantes dans un film qui est aussi à l'aise dans le drame que la comédie."
                        + "\n\n"
                        + "Les interprétations convaincues sont dans le ton, à commencer par Jean-Carl Boucher, solide, qui reprend le rôle de l'attachant Ricardo. Son timing comique est mieux affirmé encore que dans 1981, lui qui est, encore une fois, de toutes les scènes. Idem pour ses amis, interprétés par Pierre-Luc Funk, Simon Pigeon et Laurent-Christophe de Ruelle, trois jeunes acteurs capables de faire rire sans en faire des tonnes. C'était essentiel dans un film aussi près de ses personnages. Sandrine Bisson et Claudio Colangelo, dans le rôle des parents, sont aussi très efficaces et très crédibles malgré de trop courtes scènes."
                        + "\n\n"
                        + "Comme son prédécesseur, 1987 joue à fond la carte de la nostalgie, une grande partie de l'humour du film étant basée sur les accoutrements et coupes de cheveux ridicules des personnages. Mais il y a plus, et derrière ce récit charmant, on trouve de quoi réfléchir et s'émerveiller de ce que sont capables, dans leur maturité en voie d'être définie, les adolescents, une richesse que le cinéma ne cesse d'exploiter, et pas toujours avec ce talent. Ricardo Trogi le fait à sa manière avec 1987, une comédie dramatique dont l'humour est au service du récit plutôt que l'inverse. Et le drame, humain, paraît véritable."
                        + "\n\n"
                        + "Voici une nouvelle preuve que la comédie est un genre tout à fait respectable si on l'aborde avec sérieux. On le dit souvent en ces pages et on le répète : des personnages multidimensionnels sont une richesse pour l'humour (comme pour le drame), ce sont eux qui permettent à l'humour de s'élever au-delà du cabotinage. Bonne nouvelle, les acteurs de 1987 sont à la hauteur du défi.");
        ReviewScoreImpl listReviewScore = new ReviewScoreImpl();
        listReviewScore.setScore(80);
        cinocheCritic1.setReviewScore(listReviewScore);
        resultList.add(cinocheCritic1);

        // Runs eleven times, once per score step; each review gets its own ReviewScoreImpl, unlike
        // the shared scores in generateRottenTomatoesCritics.
        for (int score = 0; score <= 10; score++)
        {
            ReviewImpl cinocheCritic = new ReviewImpl();
            cinocheCritic.setCritic("David Edelstein");
            cinocheCritic.setPublisher("New York Magazine");
            cinocheCritic
                    .setQuote("By now we've seen so many good, bad, and indifferent Sherlocks that it's almost a relief to get something different, however wrongheaded. And there's no such thing as too much Downey.");

            ReviewScoreImpl reviewScore = new ReviewScoreImpl();
            reviewScore.setScore(score * 10);
            cinocheCritic.setReviewScore(reviewScore);
            resultList.add(cinocheCritic);
        }

        // keep a random number of critics, seeded by the asset id
        Random random = new Random(id.hashCode());
        // The list holds 12 reviews here, so nextInt(12) keeps 0 to 11 of them from the front; a
        // draw of 3 keeps the long review plus the ones scored 0 and 10.
        int maxLength = random.nextInt(resultList.size());
        while (resultList.size() > maxLength)
        {
            resultList.remove(resultList.size() - 1);
        }

        return CinocheCriticImpl.getReviews(resultList);
    }

    /**
     * Draws the critics score and then the audience score from one Random seeded by the id, each
     * from 0 to 99. Each is marked rotten below 60 and fresh otherwise, so 59 is rotten and 60 is
     * fresh.
     */
    private static RottenTomatoesScore generateRottenTomatoesScore(final String assetID)
    {
        ReviewSummaryImpl reviewSummary = new ReviewSummaryImpl();
        Random random = new Random(assetID.hashCode());

        ReviewScoreImpl criticsScore = new ReviewScoreImpl();
        criticsScore.setScore(random.nextInt(100));
        ReviewFreshnessImpl freshness = new ReviewFreshnessImpl();
        freshness.setIsRotten(criticsScore.getScore() < 60);
        // Fresh is set as the opposite of rotten, so exactly one of the two flags is true.
        freshness.setIsFresh(!freshness.isRotten());
        criticsScore.setFreshness(freshness);
        reviewSummary.setCriticsScore(criticsScore);

        ReviewScoreImpl audienceScore = new ReviewScoreImpl();
        // This is the second draw of the same sequence; swapping these two draws would swap the
        // critics and audience scores for every asset.
        audienceScore.setScore(random.nextInt(100));
        ReviewFreshnessImpl audienceFreshness = new ReviewFreshnessImpl();
        audienceFreshness.setIsRotten(audienceScore.getScore() < 60);
        audienceFreshness.setIsFresh(audienceFreshness.isRotten() ? false : true);
        audienceScore.setFreshness(audienceFreshness);
        reviewSummary.setAudienceScore(audienceScore);

        reviewSummary.setProvider("ROTTENTOMATOES");
        reviewSummary.setProviderUrl("http://www.rottentomatoes.com/");

        return new RottenTomatoesScoreImpl(reviewSummary);
    }


    /**
     * Each constant wraps the very instance built by the matching Movies constant and appends it
     * to favoritesFakeVodAssets as it is constructed, so the list follows declaration order:
     * Gravity, Looper, TheWizardOfOz.
     */
    public static enum Favorites
    {
        /**
         * Reading Movies.Gravity here loads the whole Movies enum first, which registers every
         * movie in allFakeVodAssets.
         */
        Gravity(Movies.Gravity.vodAsset),
        Looper(Movies.Looper.vodAsset),
        TheWizardOfOz(Movies.TheWizardOfOz.vodAsset);

        public final VodAssetImpl vodAsset;

        private Favorites(final VodAssetImpl vodAsset)
        {
            this.vodAsset = vodAsset;
            // The constructor adds to the list, so the list is filled once, when the enum class
            // initializes; later values() calls add nothing.
            favoritesFakeVodAssets.add(vodAsset);
        }
    }

    /**
     * Same scheme as Favorites, feeding rentalsFakeVodAssets with the shared Movies instances.
     */
    public static enum Rentals
    {
        Argo(Movies.Argo.vodAsset),
        ManOnALedge(Movies.ManOnALedge.vodAsset); // AssetId "FakeVodAssets_Movie_ManOnALedge"

        public final VodAssetImpl vodAsset;

        private Rentals(final VodAssetImpl vodAsset)
        {
            this.vodAsset = vodAsset;
            rentalsFakeVodAssets.add(vodAsset);
        }
    }

    /**
     * Each constant builds and registers its asset while the enum class initializes, so all movies
     * exist as soon as any constant or values() is touched.
     */
    public static enum Movies
    {
        /**
         * The arguments are the display title, the FakeArtworkListGenerator.Movies constant of the
         * same name, and the synopsis; the asset id comes from the constant name, not from the
         * title.
         */
        Gravity("Gravity", FakeArtworkListGenerator.Movies.Gravity,
                "A medical engineer and an astronaut work together to survive after a catastrophe destroys their shuttle and leaves them adrift in orbit."),
        Looper(
                "Looper",
                FakeArtworkListGenerator.Movies.Looper,
                "In 2074, when the mob wants to get rid of someone, the target is sent into the past, where a hired gun awaits - someone like Joe - who one day learns the mob wants to 'close the loop' by sending back Joe's future self for assassination."),
        TheWizardOfOz(
                "The Wizard of Oz",
                FakeArtworkListGenerator.Movies.TheWizardOfOz,
                "Dorothy Gale is swept away to a magical land in a tornado and embarks on a quest to see the Wizard who can help her return home."),
        TheArtist(
                "The Artist",
                FakeArtworkListGenerator.Movies.TheArtist,
                "A silent movie star meets a young dancer, but the arrival of talking pictures sends their careers in opposite directions."),
        CaptainAmericaTheWinterSoldier(
                "Captain America",
                FakeArtworkListGenerator.Movies.CaptainAmericaTheWinterSoldier,
                "Steve Rogers struggles to embrace his role in the modern world and battles a new threat from old history: the Soviet agent known as the Winter Soldier."),
        GuardiansOfTheGalaxy("Guardians of the Galaxy",
                FakeArtworkListGenerator.Movies.GuardiansOfTheGalaxy,
                "A group of space criminals must work together to stop a fanatic from destroying the galaxy."),
        TheAmazingSpiderman2("The Amazing Spiderman 2",
                FakeArtworkListGenerator.Movies.TheAmazingSpiderman2,
                "When atrocities threaten New York, Spider-Man must protect both its citizens and his loved ones before the city befalls into tragedy."),
        Argo(
                "Argo",
                FakeArtworkListGenerator.Movies.Argo,
                "Acting under the cover of a Hollywood producer scouting a location for a science fiction film, a CIA agent launches a dangerous operation to rescue six Americans in Tehran during the U.S. hostage crisis in Iran in 1980."),
        ManOnALedge(
                "Man on a Ledge",
                FakeArtworkListGenerator.Movies.ManOnALedge,
                "As a police psychologist works to talk down an ex-con who is threatening to jump from a Manhattan hotel rooftop, the biggest diamond heist ever committed is in motion."),
        DolphinTale2(
                "Dolphin Tale 2",
                FakeArtworkListGenerator.Movies.DolphinTale2,
                "The team of people who saved Winter's life reassemble in the wake of her surrogate mother's passing in order to find her a companion so she can remain at the Clearwater Marine Hospital."),
        Godzilla(
                "Godzilla",
                FakeArtworkListGenerator.Movies.Godzilla,
                "The world's most famous monster is pitted against malevolent creatures who, bolstered by humanity's scientific arrogance, threaten our very existence."),
        MarvelTheAvengers(
                "Marvel: The Avengers",
                FakeArtworkListGenerator.Movies.MarvelTheAvengers,
                "Earth's mightiest heroes must come together and learn to fight as a team if they are to stop the mischievous Loki and his alien army from enslaving humanity."),
        Noah(
                "Noah",
                FakeArtworkListGenerator.Movies.Noah,
                "A man is chosen by his world's creator to undertake a momentous mission before an apocalyptic flood cleanses the world."),
        NoGoodDeed("No Good Deed", FakeArtworkListGenerator.Movies.NoGoodDeed,
                "An unstable escaped convict terrorizes a woman who is alone with her two children."),
        Rio2(
                "Rio 2",
                FakeArtworkListGenerator.Movies.Rio2,
                "It's a jungle out there for Blu, Jewel and their three kids after they're hurtled from Rio de Janeiro to the wilds of the Amazon. As Blu tries to fit in, he goes beak-to-beak with the vengeful Nigel, and meets his father-in-law."),
        TheExpandable3(
                "The Expendable 3",
                FakeArtworkListGenerator.Movies.TheExpandable3,
                "Barney augments his team with new blood for a personal battle: to take down Conrad Stonebanks, the Expendables co-founder and notorious arms trader who is hell bent on wiping out Barney and every single one of his associates."),
        HarryPotter1(
                "Harry Potter and the Sorcerers Stone",
                FakeArtworkListGenerator.Movies.HarryPotter1,
                "Rescued from the outrageous neglect of his aunt and uncle, a young boy with a great destiny proves his worth while attending Hogwarts School of Witchcraft and Wizardry."),
        HarryPotter2(
                "Harry Potter and the Chamber of Secrets",
                FakeArtworkListGenerator.Movies.HarryPotter2,
                "Harry ignores warnings not to return to Hogwarts, only to find the school plagued by a series of mysterious attacks and a strange voice haunting him."),
        HarryPotter3(
                "Harry Potter and the Prisoner of Azkaban",
                FakeArtworkListGenerator.Movies.HarryPotter3,
                "It's Harry's third year at Hogwarts; not only does he have a new \"Defense Against the Dark Arts\" teacher, but there is also trouble brewing. Convicted murderer Sirius Black has escaped the Wizards' Prison and is coming after Harry."),
        HarryPotter4(
                "Harry Potter and the Goblet of Fire",
                FakeArtworkListGenerator.Movies.HarryPotter4,
                "Harry finds himself mysteriously selected as an under-aged competitor in a dangerous tournament between three schools of magic."),
        HarryPotter5(
                "Harry Potter and the Order of the Phoenix",
                FakeArtworkListGenerator.Movies.HarryPotter5,
                "With their warning about Lord Voldemort's return scoffed at, Harry and Dumbledore are targeted by the Wizard authorities as an authoritarian bureaucrat slowly seizes power at Hogwarts."),
        HarryPotter6(
                "Harry Potter and the Half Blood Prince",
                FakeArtworkListGenerator.Movies.HarryPotter6,
                "As Harry Potter begins his sixth year at Hogwarts, he discovers an old book marked as \"the property of the Half-Blood Prince\" and begins to learn more about Lord Voldemort's dark past."),
        HarryPotter7(
                "Harry Potter and the Deathly Hallows 1",
                FakeArtworkListGenerator.Movies.HarryPotter7,
                "As Harry races against time and evil to destroy the Horcruxes, he uncovers the existence of three most powerful objects in the wizarding world: the Deathly Hallows."),
        HarryPotter8(
                "Harry Potter and the Deathly Hallows 2",
                FakeArtworkListGenerator.Movies.HarryPotter8,
                "Harry, Ron and Hermione search for Voldemort's remaining Horcruxes in their effort to destroy the Dark Lord as the final battle rages on at Hogwarts."),
        LordOfTheRing1(
                "The Lord of the Rings: The Fellowship of the Ring",
                FakeArtworkListGenerator.Movies.LordOfTheRing1,
                "A meek hobbit of the Shire and eight companions set out on a journey to Mount Doom to destroy the One Ring and the dark lord Sauron."),
        LordOfTheRing2(
                "The Lord of the Rings: The Two Towers",
                FakeArtworkListGenerator.Movies.LordOfTheRing2,
                "While Frodo and Sam edge closer to Mordor with the help of the shifty Gollum, the divided fellowship makes a stand against Sauron's new ally, Saruman, and his hordes of Isengard."),
        LordOfTheRing3(
                "The Lord of the Rings: The Return of the King",
                FakeArtworkListGenerator.Movies.LordOfTheRing3,
                "Gandalf and Aragorn lead the World of Men against Sauron's army to draw his gaze from Frodo and Sam as they approach Mount Doom with the One Ring."),
        TheHobbit1(
                "The Hobbit: An Unexpected Journey",
                FakeArtworkListGenerator.Movies.TheHobbit1,
                "A reluctant hobbit, Bilbo Baggins, sets out to the Lonely Mountain with a spirited group of dwarves to reclaim their mountain home - and the gold within it - from the dragon Smaug."),
        TheHobbit2(
                "The Hobbit: The Desolation of Smaug",
                FakeArtworkListGenerator.Movies.TheHobbit2,
                "The dwarves, along with Bilbo Baggins and Gandalf the Grey, continue their quest to reclaim Erebor, their homeland, from Smaug. Bilbo Baggins is in possession of a mysterious and magical ring."),
        TheHobbit3(
                "The Hobbit: The Battle of the Five Armies",
                FakeArtworkListGenerator.Movies.TheHobbit3,
                "The Company of Thorin has reached Smaug's lair; but can Bilbo and the Dwarves reclaim Erebor and the treasure? And, if so, can they hold on to it?"),
        /**
         * The semicolon ends the constant list; a constant added above it is built and registered
         * by the constructor with no other change.
         */
        ;

        public final VodAssetImpl vodAsset;
        
        /**
         * name() is already set when the constructor body runs, so it can form the id; constant
         * names are unique, so no two movies collide in allFakeVodAssets.
         */
        private Movies(final String title, final FakeArtworkListGenerator.Movies artwork, final String description)
        {
            this.vodAsset = generateVodAsset(this.name(), title, artwork, description);
            allFakeVodAssets.put(this.vodAsset.getAssetId(), this.vodAsset);
        }
    }

}
