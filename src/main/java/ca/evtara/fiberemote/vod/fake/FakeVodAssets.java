/*
 * Builds an in-memory catalogue of made-up video-on-demand assets: fixed text, plus year, rental
 * period, duration, scores and critic lists drawn from Random generators seeded by each asset id's
 * hash, so the same id always gets the same values. Movies are built by the Movies enum
 * constructors, which also register each asset in a shared map keyed by assetId. Rentals and
 * Favorites wrap instances taken from Movies and append them to their own lists. The public
 * getters force the matching enum class to load by calling values() and then return the shared
 * collection. The episode generators build series episodes on demand and add them to the same map.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.vod.CinocheCritic;
import ca.evtara.fiberemote.vod.CinocheScore;
import ca.evtara.fiberemote.vod.RottenTomatoesCritic;
import ca.evtara.fiberemote.vod.RottenTomatoesIcon;
import ca.evtara.fiberemote.vod.RottenTomatoesScore;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.impl.CinocheCriticImpl;
import ca.evtara.fiberemote.vod.impl.CinocheScoreImpl;
import ca.evtara.fiberemote.vod.impl.RottenTomatoesCriticImpl;
import ca.evtara.fiberemote.vod.impl.RottenTomatoesScoreImpl;
import ca.evtara.fiberemote.vod.impl.VodAssetImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state; everything lives in the static collections below and in the enum
 * constants, which fill those collections from their constructors.
 */
public class FakeVodAssets {

    /**
     * Keyed by assetId. It holds every movie once Movies has loaded, plus every episode generated
     * so far. A later asset with the same id replaces the earlier entry, so generating the same
     * season twice does not grow the map.
     */
    private static final Map<String, VodAsset> allFakeVodAssets;
    /**
     * Filled in constant order by the Favorites constructors. The getter hands out this same list,
     * so every caller sees, and can change, one shared instance.
     */
    private static final List<VodAsset> favoritesFakeVodAssets;
    /**
     * Filled in constant order by the Rentals constructors and, like the favorites list, returned
     * as the live instance rather than a copy.
     */
    private static final List<VodAsset> rentalsFakeVodAssets;

    // the collections must exist before the enums below are initialized, since their constructors fill them
    static {
        allFakeVodAssets = new HashMap<String, VodAsset>();
        favoritesFakeVodAssets = new ArrayList<VodAsset>();
        rentalsFakeVodAssets = new ArrayList<VodAsset>();
    }

    public static Map<String, VodAsset> getAllFakeVodAssets() {
        // Calling values() forces the Movies enum class to initialize if it hasn't yet, which runs
        // every constructor and fills the map; the returned array itself is discarded. On later
        // calls the class is already initialized, so nothing is added twice.
        Movies.values();

        // Returns the live map, so it also includes any episodes the generators have added,
        // whether before or after this call.
        return allFakeVodAssets;
    }

    public static List<VodAsset> getFavoritesFakeVodAssets() {
        // Loading Favorites evaluates Movies constants in its constant arguments, so Movies is
        // initialized as well and the full movie map is filled as a side effect.
        Favorites.values();

        return favoritesFakeVodAssets;
    }

    public static List<VodAsset> getRentalsFakeVodAssets() {
        // Same pattern as the favorites getter: loading Rentals also loads Movies through its
        // constant arguments.
        Rentals.values();

        return rentalsFakeVodAssets;
    }

    private static CinocheScore generateCinocheScore(String assetId) {
        // Seeding with the id's hash makes the score repeatable for a given id; nextInt(11) yields
        // 0 through 10 inclusive.
        int score = new Random(assetId.hashCode()).nextInt(11);
        return new CinocheScoreImpl(score);
    }

    /*
     * season and episode cannot be 0. consider 1 index based.
     */
    public static List<VodAsset> generateEpisodesForAllSeasons(FakeVodSeries series, int seasonCount, int episodesPerSeason) {
        // Seasons are generated in ascending order from 1, but each season's block lists its
        // episodes last to first. For example, 2 seasons of 2 episodes give S1E2, S1E1, S2E2,
        // S2E1. A seasonCount below 1 returns an empty list.
        ArrayList<VodAsset> vodAssets = new ArrayList<VodAsset>();
        for (int i = 1; i <= seasonCount; i++) {
            // Each per-season call also registers its episodes in the shared map, so this method
            // has that side effect too.
            vodAssets.addAll(generateEpisodesForSeason(series, i, episodesPerSeason));
        }
        return vodAssets;
    }

    public static List<VodAsset> generateEpisodesForSeason(FakeVodSeries series, int seasonNumber, int episodeCount) {
        List<VodAsset> result = new ArrayList<VodAsset>();

        // Counts down, so the returned list starts at the highest episode number. An episodeCount
        // of zero or less skips the loop, returns an empty list and registers nothing.
        for (int i = episodeCount; i > 0; i--) {
            VodAssetImpl vodAsset = new VodAssetImpl();
            // The id is the series id followed by "_S<season>E<episode>"; for example, season 2
            // episode 3 gives the suffix "_S2E3". It is unique only per series, season and
            // episode, so regenerating a season overwrites the earlier map entries.
            vodAsset.assetId = series.seriesId + "_S" + seasonNumber + "E" + i;
            // The series' artwork reference is assigned directly, so every episode of a series
            // points at the same artwork object.
            vodAsset.artworks = series.artworks;
            vodAsset.episodeTitle = "Episode S" + seasonNumber + "E" + i;
            vodAsset.seasonNumber = seasonNumber;
            vodAsset.episodeNumber = i;
            vodAsset.description = "Lorem ipsum dolor sit amet, episode " + vodAsset.episodeNumber + " in season " + vodAsset.seasonNumber +
                    "consectetur adipiscing elit. Pellentesque luctus iaculis purus ac sollicitudin. " +
                    "Sed vehicula, arcu eu lobortis bibendum, elit dui accumsan tortor, non laoreet magna tellus et metus. " +
                    "Curabitur mattis massa in tincidunt feugiat. Cras volutpat accumsan ipsum a maximus. " +
                    "Curabitur placerat, lorem et sagittis imperdiet, enim lectus vulputate ex, non facilisis libero erat a dui. " +
                    "Vivamus finibus tellus vel elit pellentesque pretium. " +
                    "Vivamus congue eu lectus non posuere. " +
                    "Ut sit amet tortor eget nisl viverra accumsan eu ornare est.";
            // Must run after assetId is set, because the descriptive fields are seeded from the
            // id's hash.
            generateDescriptiveFields(vodAsset);
            // The price encodes the episode's position. Season 2 episode 3 gives 1*100 + 2 = 102
            // cents, and season 1 episode 1 gives 0. With more than 100 episodes in a season, the
            // prices run into the next season's range.
            int priceInCents = (seasonNumber - 1) * 100 + (i - 1);
            vodAsset.priceInCents=priceInCents;
            result.add(vodAsset);
            // Registers the episode as it is built, so the map holds it even if the caller
            // discards the returned list.
            allFakeVodAssets.put(vodAsset.assetId, vodAsset);
        }
        return result;
    }

    private static VodAssetImpl generateVodAsset(String name, String title, FakeArtworkListGenerator.Movies moviesArtwork, String description) {
        VodAssetImpl vodAsset = new VodAssetImpl();
        // Movie ids are a fixed prefix plus the enum constant name, so they are stable across runs
        // and distinct for each constant.
        vodAsset.assetId = "FakeVodAssets_Movie_" + name;
        vodAsset.episodeTitle = title;
        vodAsset.showType = ShowType.MOVIE;
        vodAsset.artworks = moviesArtwork.generateArtworks();
        vodAsset.description = description;
        // Runs after assetId is set, since its Random is seeded from the id.
        generateDescriptiveFields(vodAsset);
        // Each helper makes its own Random from the same hash, so the draws here do not depend on
        // how many values the other helpers consumed. A scoreType of 0 picks the first score kind
        // and 1 the second; 2 matches neither branch, and neither score nor critics are assigned.
        int scoreType = new Random(vodAsset.assetId.hashCode()).nextInt(3);
        if (scoreType == 0) {
            // Rotten tomatoes score
            vodAsset.rottenTomatoesScore = generateRottenTomatoesScore(vodAsset.assetId);
            // The critic list is seeded from the same id, so both the score and the set of critics
            // are repeatable for each movie.
            vodAsset.rottenTomatoesCritics = generateRottenTomatoesCritics(vodAsset.assetId);
        } else if (scoreType == 1) {
            // CinocheScore
            vodAsset.cinocheScore = generateCinocheScore(vodAsset.assetId);
            // The score and the critic list come from separate Random instances built from the
            // same hash, so neither result shifts the other.
            vodAsset.cinocheCritics = generateCinocheCritics(vodAsset.assetId);
        }
        // no score
        return vodAsset;
    }

    private static void generateDescriptiveFields(VodAssetImpl vodAsset) {
        // The draws are consumed in order: year, rental days, duration. Reordering or inserting a
        // draw changes the values of every asset, both movies and episodes.
        Random random = new Random(vodAsset.assetId.hashCode());
        // nextInt(14) plus 2000 gives a year from 2000 to 2013.
        vodAsset.productionYear = random.nextInt(14) + 2000;
        // nextInt(5)*3+1 gives 1, 4, 7, 10 or 13 days. For example, a draw of 1 gives 4 days,
        // which TimeUnit converts to 5760 minutes; the largest value, 18720, fits easily in an
        // int.
        vodAsset.rentalPeriodInMinutes = (int) TimeUnit.DAYS.toMinutes(random.nextInt(5) * 3 + 1);
        vodAsset.displayRating = "13+";
        // Gives 0 to 149 whole minutes, expressed in seconds; a draw of 90 gives 5400. A draw of 0
        // gives a zero duration.
        vodAsset.durationInSeconds = random.nextInt(150) * 60;
        // A fresh list per asset, so changing one asset's genres does not affect another asset.
        vodAsset.genres = new ArrayList<String>();
        vodAsset.genres.add("Action");
        vodAsset.genres.add("Adventure");
    }

    private static List<RottenTomatoesCritic> generateRottenTomatoesCritics(String id) {
        List<RottenTomatoesCritic> resultList = new ArrayList<RottenTomatoesCritic>();
        // The four entries are built the same way for every id; only how many survive the trimming
        // below depends on the id.
        RottenTomatoesCriticImpl rottenTomatoesCritic = new RottenTomatoesCriticImpl();
        rottenTomatoesCritic.reviewerName = "Jonathan F. Richards";
        rottenTomatoesCritic.sourceName = "Film.com";
        rottenTomatoesCritic.quote = "Despite a few laggard moments of slow going, Ritchie has pulled off an entertaining coup in giving us a Holmes for the 21st century by digging back to the 19th century original and adding a few bells and whistles.";
        rottenTomatoesCritic.icon = RottenTomatoesIcon.CRITIC_FRESH;
        rottenTomatoesCritic.reviewUrl = "http://www.rottentomatoes.com/";
        resultList.add(rottenTomatoesCritic);

        RottenTomatoesCriticImpl secondRottenTomatoesCritic = new RottenTomatoesCriticImpl();
        secondRottenTomatoesCritic.reviewerName = "David Edelstein";
        secondRottenTomatoesCritic.sourceName = "New York Magazine";
        secondRottenTomatoesCritic.quote = "By now we've seen so many good, bad, and indifferent Sherlocks that it's almost a relief to get something different, however wrongheaded. And there's no such thing as too much Downey.";
        secondRottenTomatoesCritic.icon = RottenTomatoesIcon.CRITIC_FRESH;
        secondRottenTomatoesCritic.reviewUrl = "http://www.rottentomatoes.com/";
        resultList.add(secondRottenTomatoesCritic);

        RottenTomatoesCriticImpl thirdRottenTomatoesCritic = new RottenTomatoesCriticImpl();
        thirdRottenTomatoesCritic.reviewerName = "Jeffrey Westhoff";
        thirdRottenTomatoesCritic.sourceName = "Northwest Herald";
        thirdRottenTomatoesCritic.quote = "A character known for his supreme intelligence should not be trapped in such a dumbed-down plot.";
        thirdRottenTomatoesCritic.icon = RottenTomatoesIcon.CRITIC_ROTTEN;
        thirdRottenTomatoesCritic.reviewUrl = "http://www.rottentomatoes.com/";
        resultList.add(thirdRottenTomatoesCritic);

        RottenTomatoesCriticImpl fourthRottenTomatoesCritic = new RottenTomatoesCriticImpl();
        fourthRottenTomatoesCritic.reviewerName = "Jonathan F. Richards";
        fourthRottenTomatoesCritic.sourceName = "Film.com";
        fourthRottenTomatoesCritic.quote = "Despite a few laggard moments of slow going, Ritchie has pulled off an entertaining coup in giving us a Holmes for the 21st century by digging back to the 19th century original and adding a few bells and whistles.";
        fourthRottenTomatoesCritic.icon = RottenTomatoesIcon.CRITIC_FRESH;
        fourthRottenTomatoesCritic.reviewUrl = "http://www.rottentomatoes.com/";
        resultList.add(fourthRottenTomatoesCritic);

        // randomly remove some for variability
        int criticCount = new Random(id.hashCode()).nextInt(4);
        // criticCount is 0 to 3, so trimming from the end keeps a prefix of at most three entries;
        // a count of 0 empties the list. For example, 2 keeps the first two critics.
        while (resultList.size() > criticCount) {
            resultList.remove(resultList.size() - 1);
        }

        // A new list on each call, so callers may modify it without affecting other assets.
        return resultList;
    }

    private static List<CinocheCritic> generateCinocheCritics(String id) {
        List<CinocheCritic> resultList = new ArrayList<CinocheCritic>();
        // This critic is always at index 0, scored 8, so it is the first one kept whenever the
        // trimmed count is at least 1.
        CinocheCriticImpl cinocheCritic = new CinocheCriticImpl();
        cinocheCritic.reviewerName = "Karl Filion";
        cinocheCritic.quote = "Il y en a eu d'autres, des portraits d'adolescence, des récits de « coming-of-age » où, au cours d'un été ponctué de moments marquants, des personnages passent à l'âge adulte grâce aux leçons ainsi apprises, et il y en aura d'autres encore, pourtant aucun ne ressemble à 1987. Grâce à des dialogues et des interprètes efficaces, Ricardo Trogi parvient à raconter une histoire personnelle avec assez d'humour et d'intelligence pour évoquer des souvenirs collectifs. Ce n'est pas une révélation, mais en 1987 ou en 2014, les adolescents se ressemblent tous un peu - leurs parents aussi - et 1987 en tire pleinement profit avec ses observations amusantes et révélatrices.\n" +
               "\n" +
               "Encore plus que dans 1981, Trogi démontre dans ce nouveau film une maîtrise des outils ludiques du cinéma, ce qui permet de constamment dynamiser le récit (qui est peut-être un peu trop long, s'il fallait être pointilleux) au fil des péripéties. Une savante économie renforce aussi l'impact des moments d'intensité, qui sont savamment dispersés; pensons à ce plan-séquence au restaurant, ou à ces mentions écrites superposées aux personnages dont on n'entend pas les répliques. Des interventions du réalisateur qui s'avèrent particulièrement convaincantes dans un film qui est aussi à l'aise dans le drame que la comédie.\n" +
               "\n" +
               "Les interprétations convaincues sont dans le ton, à commencer par Jean-Carl Boucher, solide, qui reprend le rôle de l'attachant Ricardo. Son timing comique est mieux affirmé encore que dans 1981, lui qui est, encore une fois, de toutes les scènes. Idem pour ses amis, interprétés par Pierre-Luc Funk, Simon Pigeon et Laurent-Christophe de Ruelle, trois jeunes acteurs capables de faire rire sans en faire des tonnes. C'était essentiel dans un film aussi près de ses personnages. Sandrine Bisson et Claudio Colangelo, dans le rôle des parents, sont aussi très efficaces et très crédibles malgré de trop courtes scènes.\n" +
               "\n" +
               "Comme son prédécesseur, 1987 joue à fond la carte de la nostalgie, une grande partie de l'humour du film étant basée sur les accoutrements et coupes de cheveux ridicules des personnages. Mais il y a plus, et derrière ce récit charmant, on trouve de quoi réfléchir et s'émerveiller de ce que sont capables, dans leur maturité en voie d'être définie, les adolescents, une richesse que le cinéma ne cesse d'exploiter, et pas toujours avec ce talent. Ricardo Trogi le fait à sa manière avec 1987, une comédie dramatique dont l'humour est au service du récit plutôt que l'inverse. Et le drame, humain, paraît véritable.\n" +
               "\n" +
               "Voici une nouvelle preuve que la comédie est un genre tout à fait respectable si on l'aborde avec sérieux. On le dit souvent en ces pages et on le répète : des personnages multidimensionnels sont une richesse pour l'humour (comme pour le drame), ce sont eux qui permettent à l'humour de s'élever au-delà du cabotinage. Bonne nouvelle, les acteurs de 1987 sont à la hauteur du défi.";

        cinocheCritic.scoreOfOneToTen = 8;
        resultList.add(cinocheCritic);

        // add other critics based on score including max and min
        for (int score = 0; score <= 10; score++) {
            // The loop appends 11 more critics scored 0 through 10, so the full list has 12
            // entries: index 0 scored 8, then index k+1 scored k.
            CinocheCriticImpl critic = new CinocheCriticImpl();
            critic.reviewerName = "David Edelstein";
            critic.sourceName = "New York Magazine";
            critic.quote = "By now we've seen so many good, bad, and indifferent Sherlocks that it's almost a relief to get something different, however wrongheaded. And there's no such thing as too much Downey.";
            critic.scoreOfOneToTen = score;
            resultList.add(critic);
        }

        // randomly remove some for variability
        int criticCount = new Random(id.hashCode()).nextInt(15);
        // criticCount is 0 to 14; any value from 12 up keeps all 12 entries. For example, 5 keeps
        // the first critic plus those scored 0 to 3, and 0 leaves an empty list.
        while (resultList.size() > criticCount) {
            resultList.remove(resultList.size() - 1);
        }
        return resultList;
    }

    private static RottenTomatoesScore generateRottenTomatoesScore(String id) {
        RottenTomatoesScoreImpl rottenTomatoesScore = new RottenTomatoesScoreImpl();
        // Both percentages come from one Random seeded by the id, drawn in order: critic first,
        // then audience. Swapping the two draws would change both values for every id.
        Random random = new Random(id.hashCode());
        // nextInt(100) gives 0 to 99, so the critic percentage never reaches 100.
        rottenTomatoesScore.criticPercentage = random.nextInt(100);
        // Below 60 selects the rotten icon and 60 or more the fresh one; for example, 59 gives
        // rotten and 60 gives fresh.
        rottenTomatoesScore.criticIcon = rottenTomatoesScore.criticPercentage < 60 ? RottenTomatoesIcon.CRITIC_ROTTEN : RottenTomatoesIcon.CRITIC_FRESH;
        // Also 0 to 99, drawn second from the same generator.
        rottenTomatoesScore.audienceScorePercentage = random.nextInt(100);
        rottenTomatoesScore.audienceIcon = rottenTomatoesScore.criticPercentage < 60 ? RottenTomatoesIcon.AUDIENCE_POSITIVE : RottenTomatoesIcon.AUDIENCE_POSITIVE;
        // Every score gets the same fixed reviews URL, whatever the id.
        rottenTomatoesScore.assetReviewsUrl = "http://www.rottentomatoes.com/";
        return rottenTomatoesScore;
    }

    /**
     * The constructors run in declaration order, exactly once, when this enum class first
     * initializes. That is triggered by the getters or by Rentals and Favorites referencing a
     * constant. After that, each constant's asset is already in the shared map.
     */
    public enum Movies {
        /**
         * Each constant passes a display title, an artwork entry and a description. Its name(),
         * not the display title, forms the asset id, so renaming a constant changes that movie's
         * id and all of its seeded values.
         */
        Gravity(
                "Gravity",
                FakeArtworkListGenerator.Movies.Gravity,
                "A medical engineer and an astronaut work together to survive after a catastrophe destroys their shuttle and leaves them adrift in orbit."
        ),
        Looper(
                "Looper",
                FakeArtworkListGenerator.Movies.Looper,
                "In 2074, when the mob wants to get rid of someone, the target is sent into the past, where a hired gun awaits - someone like Joe - who one day learns the mob wants to 'close the loop' by sending back Joe's future self for assassination."
        ),
        TheWizardOfOz(
                "The Wizard of Oz",
                FakeArtworkListGenerator.Movies.TheWizardOfOz,
                "Dorothy Gale is swept away to a magical land in a tornado and embarks on a quest to see the Wizard who can help her return home."
        ),
        TheArtist(
                "The Artist",
                FakeArtworkListGenerator.Movies.TheArtist,
                "A silent movie star meets a young dancer, but the arrival of talking pictures sends their careers in opposite directions."
        ),
        CaptainAmericaTheWinterSoldier(
                "Captain America",
                FakeArtworkListGenerator.Movies.CaptainAmericaTheWinterSoldier,
                "Steve Rogers struggles to embrace his role in the modern world and battles a new threat from old history: the Soviet agent known as the Winter Soldier."
        ),
        GuardiansOfTheGalaxy(
                "Guardians of the Galaxy",
                FakeArtworkListGenerator.Movies.GuardiansOfTheGalaxy,
                "A group of space criminals must work together to stop a fanatic from destroying the galaxy."
        ),
        TheAmazingSpiderman2(
                "The Amazing Spiderman 2",
                FakeArtworkListGenerator.Movies.TheAmazingSpiderman2,
                "When atrocities threaten New York, Spider-Man must protect both its citizens and his loved ones before the city befalls into tragedy."
        ),
        Argo(
                "Argo",
                FakeArtworkListGenerator.Movies.Argo,
                "Acting under the cover of a Hollywood producer scouting a location for a science fiction film, a CIA agent launches a dangerous operation to rescue six Americans in Tehran during the U.S. hostage crisis in Iran in 1980."
        ),
        ManOnALedge(
                "Man on a Ledge",
                FakeArtworkListGenerator.Movies.ManOnALedge,
                "As a police psychologist works to talk down an ex-con who is threatening to jump from a Manhattan hotel rooftop, the biggest diamond heist ever committed is in motion."
        ),
        DolphinTale2(
                "Dolphin Tale 2",
                FakeArtworkListGenerator.Movies.DolphinTale2,
                "The team of people who saved Winter's life reassemble in the wake of her surrogate mother's passing in order to find her a companion so she can remain at the Clearwater Marine Hospital."
        ),
        Godzilla(
                "Godzilla",
                FakeArtworkListGenerator.Movies.Godzilla,
                "The world's most famous monster is pitted against malevolent creatures who, bolstered by humanity's scientific arrogance, threaten our very existence."
        ),
        MarvelTheAvengers(
                "Marvel: The Avengers",
                FakeArtworkListGenerator.Movies.MarvelTheAvengers,
                "Earth's mightiest heroes must come together and learn to fight as a team if they are to stop the mischievous Loki and his alien army from enslaving humanity."
        ),
        Noah(
                "Noah",
                FakeArtworkListGenerator.Movies.Noah,
                "A man is chosen by his world's creator to undertake a momentous mission before an apocalyptic flood cleanses the world."
        ),
        NoGoodDeed(
                "No Good Deed",
                FakeArtworkListGenerator.Movies.NoGoodDeed,
                "An unstable escaped convict terrorizes a woman who is alone with her two children."
        ),
        Rio2(
                "Rio 2",
                FakeArtworkListGenerator.Movies.Rio2,
                "It's a jungle out there for Blu, Jewel and their three kids after they're hurtled from Rio de Janeiro to the wilds of the Amazon. As Blu tries to fit in, he goes beak-to-beak with the vengeful Nigel, and meets his father-in-law."
        ),
        TheExpandable3(
                "The Expendable 3",
                FakeArtworkListGenerator.Movies.TheExpandable3,
                "Barney augments his team with new blood for a personal battle: to take down Conrad Stonebanks, the Expendables co-founder and notorious arms trader who is hell bent on wiping out Barney and every single one of his associates."
        ),
        HarryPotter1(
                "Harry Potter and the Sorcerers Stone",
                FakeArtworkListGenerator.Movies.HarryPotter1,
                "Rescued from the outrageous neglect of his aunt and uncle, a young boy with a great destiny proves his worth while attending Hogwarts School of Witchcraft and Wizardry."
        ),
        HarryPotter2(
                "Harry Potter and the Chamber of Secrets",
                FakeArtworkListGenerator.Movies.HarryPotter2,
                "Harry ignores warnings not to return to Hogwarts, only to find the school plagued by a series of mysterious attacks and a strange voice haunting him."
        ),
        HarryPotter3(
                "Harry Potter and the Prisoner of Azkaban",
                FakeArtworkListGenerator.Movies.HarryPotter3,
                "It's Harry's third year at Hogwarts; not only does he have a new \"Defense Against the Dark Arts\" teacher, but there is also trouble brewing. Convicted murderer Sirius Black has escaped the Wizards' Prison and is coming after Harry."
        ),
        HarryPotter4(
                "Harry Potter and the Goblet of Fire",
                FakeArtworkListGenerator.Movies.HarryPotter4,
                "Harry finds himself mysteriously selected as an under-aged competitor in a dangerous tournament between three schools of magic."
        ),
        HarryPotter5(
                "Harry Potter and the Order of the Phoenix",
                FakeArtworkListGenerator.Movies.HarryPotter5,
                "With their warning about Lord Voldemort's return scoffed at, Harry and Dumbledore are targeted by the Wizard authorities as an authoritarian bureaucrat slowly seizes power at Hogwarts."
        ),
        HarryPotter6(
                "Harry Potter and the Half Blood Prince",
                FakeArtworkListGenerator.Movies.HarryPotter6,
                "As Harry Potter begins his sixth year at Hogwarts, he discovers an old book marked as \"the property of the Half-Blood Prince\" and begins to learn more about Lord Voldemort's dark past."
        ),
        HarryPotter7(
                "Harry Potter and the Deathly Hallows 1",
                FakeArtworkListGenerator.Movies.HarryPotter7,
                "As Harry races against time and evil to destroy the Horcruxes, he uncovers the existence of three most powerful objects in the wizarding world: the Deathly Hallows."
        ),
        HarryPotter8(
                "Harry Potter and the Deathly Hallows 2",
                FakeArtworkListGenerator.Movies.HarryPotter8,
                "Harry, Ron and Hermione search for Voldemort's remaining Horcruxes in their effort to destroy the Dark Lord as the final battle rages on at Hogwarts."
        ),
        LordOfTheRing1(
                "The Lord of the Rings: The Fellowship of the Ring",
                FakeArtworkListGenerator.Movies.LordOfTheRing1,
                "A meek hobbit of the Shire and eight companions set out on a journey to Mount Doom to destroy the One Ring and the dark lord Sauron."
        ),
        LordOfTheRing2(
                "The Lord of the Rings: The Two Towers",
                FakeArtworkListGenerator.Movies.LordOfTheRing2,
                "While Frodo and Sam edge closer to Mordor with the help of the shifty Gollum, the divided fellowship makes a stand against Sauron's new ally, Saruman, and his hordes of Isengard."
        ),
        LordOfTheRing3(
                "The Lord of the Rings: The Return of the King",
                FakeArtworkListGenerator.Movies.LordOfTheRing3,
                "Gandalf and Aragorn lead the World of Men against Sauron's army to draw his gaze from Frodo and Sam as they approach Mount Doom with the One Ring."
        ),
        TheHobbit1(
                "The Hobbit: An Unexpected Journey",
                FakeArtworkListGenerator.Movies.TheHobbit1,
                "A reluctant hobbit, Bilbo Baggins, sets out to the Lonely Mountain with a spirited group of dwarves to reclaim their mountain home - and the gold within it - from the dragon Smaug."
        ),
        TheHobbit2(
                "The Hobbit: The Desolation of Smaug",
                FakeArtworkListGenerator.Movies.TheHobbit2,
                "The dwarves, along with Bilbo Baggins and Gandalf the Grey, continue their quest to reclaim Erebor, their homeland, from Smaug. Bilbo Baggins is in possession of a mysterious and magical ring."
        ),
        TheHobbit3(
                "The Hobbit: The Battle of the Five Armies",
                FakeArtworkListGenerator.Movies.TheHobbit3,
                "The Company of Thorin has reached Smaug's lair; but can Bilbo and the Dwarves reclaim Erebor and the treasure? And, if so, can they hold on to it?"
        );

        /**
         * Rentals and Favorites hold this same instance, so a change made through any of them,
         * such as isNew set in the constructor, shows in all three.
         */
        public final VodAssetImpl vodAsset;

        private Movies(String title, FakeArtworkListGenerator.Movies moviesArtwork, String description) {
            // name() already returns the constant's name inside the constructor, so the id, and
            // every value seeded from it, is fixed by the constant's identifier.
            this.vodAsset = generateVodAsset(name(), title, moviesArtwork, description);
            // Only the two constants named in this check are flagged; every other movie keeps
            // whatever default isNew has.
            if ("Gravity".equals(name()) || "Argo".equals(name())) {
                this.vodAsset.isNew = true;
            }
            // Each asset is registered by assetId as its constant is built. This needs
            // allFakeVodAssets to be assigned already, which the static block does before this
            // put runs.
            allFakeVodAssets.put(this.vodAsset.assetId, this.vodAsset);
        }
    }

    public enum Rentals {
        /**
         * Evaluating Movies constants here forces Movies to initialize before these constructors
         * run, so the wrapped instances already exist and are already in the map.
         */
        Argo(Movies.Argo.vodAsset),
        ManOnALedge(Movies.ManOnALedge.vodAsset);

        /**
         * The same object as in the matching Movies constant, so a change made here also shows in
         * the map and in Movies.
         */
        public final VodAssetImpl vodAsset;

        private Rentals(VodAssetImpl vodAsset) {
            this.vodAsset = vodAsset;
            // Appends in declaration order. Because the enum initializes only once, the list is
            // filled once and holds exactly the constants above.
            rentalsFakeVodAssets.add(vodAsset);
        }
    }

    public enum Favorites {
        /**
         * These arguments load Movies first, as in Rentals, so each wrapped asset already exists
         * and is registered by the time it is added here.
         */
        Gravity(Movies.Gravity.vodAsset),
        Looper(Movies.Looper.vodAsset),
        TheWizardOfOz(Movies.TheWizardOfOz.vodAsset);

        /**
         * Shares its instance with the matching Movies constant, and with Rentals where both wrap
         * the same movie.
         */
        public final VodAssetImpl vodAsset;

        private Favorites(VodAssetImpl vodAsset) {
            this.vodAsset = vodAsset;
            // Runs once per constant during enum initialization, so the favorites list follows the
            // declaration order above and never gains duplicates from repeated getter calls.
            favoritesFakeVodAssets.add(vodAsset);
        }
    }
}
