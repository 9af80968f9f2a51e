/*
 * Supplies a fixed, hard-coded catalogue of VOD series through the VodSeries interface, holding
 * each series' data in plain, publicly writable fields. Each constant of the nested Series enum
 * fills one FakeVodSeries in its createSeries override, using FakeArtworkListGenerator for artwork
 * and FakeVodAssets for episodes. The enum constructor then stores that series in a static map
 * keyed by series id. Nothing else in this class writes to that map, so it stays empty until the
 * Series enum is first initialized, and touching any constant builds and registers all twenty
 * series at once.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodSeries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Series data lives in mutable public fields rather than constructor arguments, so builders assign
 * values after construction; only seriesId is fixed by the constructor.
 */
public class FakeVodSeries implements VodSeries {

    /**
     * Registry of every series built by the Series enum, keyed by getSeriesId(). It is a plain
     * HashMap with no synchronization, and a second series registered under the same id would
     * replace the first.
     */
    private static final Map<String, FakeVodSeries> allFakeVodSeries = new HashMap<>();

    /**
     * Starts as an empty list, so getAssets does not return null for a freshly constructed
     * instance; each enum builder replaces it with the generated episode list.
     */
    public List<VodAsset> assets = new ArrayList<>();
    public String providerId;
    /**
     * The only final field, and the key under which the Series constructor registers this series
     * in the shared map.
     */
    public final String seriesId;
    public String subProviderId;
    public String name;
    public String description;
    public List<Artwork> artworks;
    /**
     * Backs isNew(); it defaults to false, and among the enum constants only GameOfThrones sets it
     * to true.
     */
    public boolean isNewField;

    /**
     * Null until assigned. GameOfThrones gives a mutable ArrayList, while the other constants use
     * Collections.singletonList, whose list throws UnsupportedOperationException on add or remove.
     */
    public List<String> genres;

    /**
     * Returns the map itself rather than a copy, so callers see every registration and can also
     * change the registry directly. Because the map is filled only as a side effect of Series enum
     * initialization, a call made before that class is initialized gets an empty map.
     */
    public static Map<String, FakeVodSeries> getAllFakeVodSeries() {
        return allFakeVodSeries;
    }

    /**
     * Sets only the id; every other field keeps its default (null, false, or the empty assets
     * list) until a caller assigns it.
     */
    public FakeVodSeries(final String seriesId) {
        super();
        this.seriesId = seriesId;
    }

    /**
     * Replaces artworks with the list the given generator produces. It is private, yet the enum
     * bodies can call it because they are nested inside this class.
     */
    private void createArtworks(FakeArtworkListGenerator.ArtworkGenerator serieArtwork) {
        artworks = serieArtwork.generateArtworks();
    }


    @Override
    public String getProviderId() {
        return providerId;
    }

    /**
     * No Series builder assigns subProviderId, so for every registered series this returns null
     * unless a caller sets the field.
     */
    @Override
    public String getSubProviderId() {
        return subProviderId;
    }

    /**
     * A constant: every instance reports SVOD whatever its providerId is.
     */
    @Override
    public ProductType getProductType() {
        return ProductType.SVOD;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Returns the field itself, so changes a caller makes to the list are seen by this series and
     * by anyone else holding it.
     */
    @Override
    public List<VodAsset> getAssets() {
        return assets;
    }

    /**
     * Null until createArtworks or a direct assignment sets it.
     */
    @Override
    public List<Artwork> getArtworks() {
        return artworks;
    }

    @Override
    public boolean isNew() {
        return isNewField;
    }

    @Override
    public List<String> getGenres() {
        return genres;
    }

    /**
     * Each constant builds its series on construction and registers it in the shared map.
     */
    public enum Series {
        GameOfThrones {
            @Override
            public FakeVodSeries createSeries() {
                // Assigns the enum's inherited serie field rather than a local variable, because
                // the Series constructor reads serie afterwards to register it and ignores this
                // method's return value.
                serie = new FakeVodSeries("GameOfThrones");
                serie.name = "Game Of Thrones";
                serie.providerId = "HBO";
                // A mutable list, unlike the singletonList genres of the other constants, so it
                // can still be extended through getGenres().
                List<String> genreList = new ArrayList<>();
                genreList.add("Action");
                genreList.add("Fantasy");
                serie.genres = genreList;
                serie.description = "Get in the 'Game'! Experience the first season of this visionary HBO series set in a mythical world whose inhabitants vie for control of the Iron Throne. But in a land where seasons can last a lifetime, winter is coming...and an ancient evil has awakened.";
                serie.createArtworks(FakeArtworkListGenerator.Series.GameOfThrones);
                // Runs after name, provider, genres, description and artworks are set, so any of
                // them the generator reads from serie are already in place. The two integer
                // arguments are the only per-series difference in the call.
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 4, 13);
                serie.isNewField = true;
                return serie;
            }
        },

        Veep {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("Veep");
                serie.name = "Veep";
                serie.providerId = "HBO";
                serie.genres = Collections.singletonList("Fantasy");
                serie.description = "Former Senator Selina Meyer finds that being Vice President of the United States is nothing like she hoped and everything that everyone ever warned her about.";
                serie.createArtworks(FakeArtworkListGenerator.Series.Veep);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 4, 13);
                return serie;
            }
        },

        SixFeetUnder {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("SixFeetUnder");
                serie.name = "Six Feet Under";
                serie.providerId = "HBO";
                serie.genres = Collections.singletonList("Fantasy");
                // An empty string, so getDescription returns "" for this series rather than null.
                serie.description = "";
                serie.createArtworks(FakeArtworkListGenerator.Series.SixFeetUnder);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 2, 30);
                return serie;
            }
        },

        TrueBlood {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("TrueBlood");
                serie.name = "True Blood";
                serie.providerId = "HBO";
                serie.genres = Collections.singletonList("Science Fiction");
                serie.description = "Telepathic waitress Sookie Stackhouse encounters a strange new supernatural world when she meets the mysterious Bill, a southern Louisiana gentleman and vampire.";
                serie.createArtworks(FakeArtworkListGenerator.Series.TrueBlood);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 2, 30);
                return serie;
            }
        },

        TrueDetective {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("TrueDetective");
                serie.name = "True Detective";
                serie.providerId = "HBO";
                serie.genres = Collections.singletonList("Fantasy");
                serie.description = "The lives of two detectives, Rust Cohle and Martin Hart, become entangled during a 17-year hunt for a serial killer in Louisiana.";
                serie.createArtworks(FakeArtworkListGenerator.Series.TrueDetective);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 2, 30);
                return serie;
            }
        },

        BigBangTheory {
            @Override
            public FakeVodSeries createSeries() {
                // Registered under this id, which differs from the constant name BigBangTheory, so
                // map lookups must use "TheBigBangTheory".
                serie = new FakeVodSeries("TheBigBangTheory");
                serie.name = "The Big Bang Theory";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Comedy");
                serie.description = "Leonard and Sheldon are brilliant physicists, the kind of \"beautiful minds\" that understand how the universe works. But none of that genius helps them interact with people, especially women. All this begins to change when a free-spirited beauty named Penny moves in next door. Sheldon, Leonard's roommate, is quite content spending his nights playing Klingon Boggle with their socially dysfunctional friends, fellow Caltech scientists Wolowitz and Koothrappali. However, Leonard sees in Penny a whole new universe of possibilities ... including love.";
                serie.createArtworks(FakeArtworkListGenerator.Series.TheBigBangTheory);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 4, 13);
                return serie;
            }
        },

        TwoAndAHalfMen {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("TwoAndAHalfMen");
                serie.name = "Two and a Half Men";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Comedy");
                serie.description = "The multi-talented Ashton Kutcher, whose success spans film, television and social media, joins the cast of the Emmy® Award-nominated Two and a Half Men as the hit comedy series returns for its ninth season, continuing the laughs about men, women, sex, dating, divorce, mothers, single parenthood, surrogate families, money and, most importantly, love.";
                serie.createArtworks(FakeArtworkListGenerator.Series.TwoAndAHalfMen);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 7, 13);
                return serie;
            }
        },

        TheVoice {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("TheVoice");
                serie.name = "The Voice";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Musical");
                serie.description = "\"The Voice\" is a vocal competition series modeled after Holland's top-rated vocal talent discovery show, \"The Voice of Holland.\" Hosted by Carson Daly, the show features four musician coaches: Christina Aguilera, Cee Lo Green, Adam Levine and Blake Shelton, who will coach only the most talented vocalists.";
                serie.createArtworks(FakeArtworkListGenerator.Series.TheVoice);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 4, 15);
                return serie;
            }
        },

        CriminalMinds {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("CriminalMinds");
                serie.name = "Criminal Minds";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Suspense");
                serie.description = "\"Criminal Minds\" revolves around an elite team of FBI profilers who analyze the country's most twisted criminal minds, anticipating their next moves before they strike again. ";
                serie.createArtworks(FakeArtworkListGenerator.Series.CriminalMinds);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 8, 15);
                return serie;
            }
        },

        GreysAnatomy {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("GreysAnatomy");
                serie.name = "Grey's Anatomy";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Drama");
                serie.description = "The doctors of Seattle Grace Hospital deal with life-or-death consequences on a daily basis -- it's in one another that they find comfort, friendship and, at times, more than friendship. Together they're discovering that neither medicine nor relationships can be defined in black and white. ";
                serie.createArtworks(FakeArtworkListGenerator.Series.GreysAnatomy);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 10, 12);
                return serie;
            }
        },

        HowToGetAwayWithMurder {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("HowToGetAwayWithMurder");
                serie.name = "How To Get Away With Murder";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Suspense");
                serie.description = "The brilliant, charismatic and seductive Professor Annalise Keating gets entangled with four law students from her class, \"How to Get Away with Murder.\" Little do they know that they will have to apply what they learned to real life, in this masterful, sexy, suspense-driven legal thriller from Shonda Rhimes and Betsy Beers.";
                serie.createArtworks(FakeArtworkListGenerator.Series.HowToGetAwayWithMurder);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 1, 15);
                return serie;
            }
        },

        SoYouThinkYouCanDance {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("SoYouThinkYouCanDance");
                serie.name = "So You Think You Can Dance";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Musical");
                serie.description = "So You Think You Can Dance is the hot series that will have Canada moving to a different beat, as dancers skilled in everything from ballroom and ballet to salsa, jive, hip-hop and krumping, all compete to be named the best. ";
                serie.createArtworks(FakeArtworkListGenerator.Series.SoYouThinkYouCanDance);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 1, 15);
                return serie;
            }
        },

        TheMysteriesOfLaura {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("TheMysteriesOfLaura");
                serie.name = "The Mysteries of Laura";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Suspense");
                serie.description = "Laura Diamond is an extraordinarily gifted New York City police detective and extremely overrun mother of 6-year-old twin boys -- aka “the monsters.” ";
                serie.createArtworks(FakeArtworkListGenerator.Series.TheMysteriesOfLaura);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 1, 15);
                return serie;
            }
        },

        OnceUponATime {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("OnceUponATime");
                serie.name = "Once Upon A Time";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Suspense");
                serie.description = "From the inventive minds of Lost executive producers Adam Horowitz and Edward Kitsis comes a bold new imagining of the world, where fairy tales and the modern-day are about to collide.";
                serie.createArtworks(FakeArtworkListGenerator.Series.OnceUponATime);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 1, 15);
                return serie;
            }
        },

        CSI {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("CSI");
                serie.name = "CSI";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Science Fiction");
                serie.description = "CSI: Crime Scene Investigation is a fast-paced drama about a team of forensic investigators trained to solve crimes by examining the evidence. They are on the case 24/7, scouring the scene, collecting the irrefutable evidence and finding the missing pieces that will solve the mystery. ";
                serie.createArtworks(FakeArtworkListGenerator.Series.CSI);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 12, 15);
                return serie;
            }
        },

        Forever {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("Forever");
                serie.name = "Forever";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Drama");
                serie.description = "What would you do if you had all the time in the world? \"Forever\" follows Dr. Henry Morgan, a star New York City medical examiner who hasn't aged at all since the clock stopped 200 years ago.";
                serie.createArtworks(FakeArtworkListGenerator.Series.Forever);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 12, 15);
                return serie;
            }
        },

        Gotham {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("Gotham");
                serie.name = "Gotham";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Action");
                serie.description = "Before there was Batman, there was \"Gotham.\" Everyone knows the name Commissioner Gordon. He is one of the crime world's greatest foes, a man whose reputation is synonymous with law and order.";
                serie.createArtworks(FakeArtworkListGenerator.Series.Gotham);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 1, 15);
                return serie;
            }
        },

        Grimm {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("Grimm");
                serie.name = "Grimm";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Thriller");
                serie.description = "The people of Arcadia, Missouri are forever changed when their deceased loved ones suddenly start to return.";
                serie.createArtworks(FakeArtworkListGenerator.Series.Grimm);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 2, 15);
                return serie;
            }
        },

        TheFlash {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("TheFlash");
                serie.name = "The Flash";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Action");
                serie.description = "\"The Flash\" follows scientist Barry Allen, an everyday guy with the heart of a hero and the genuine desire to help others. When an unexpected accident strikes Barry, he finds himself charged with the power to move at super speeds.";
                serie.createArtworks(FakeArtworkListGenerator.Series.TheFlash);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 2, 15);
                return serie;
            }
        },

        Resurrection {
            @Override
            public FakeVodSeries createSeries() {
                serie = new FakeVodSeries("Resurrection");
                serie.name = "Resurrection";
                serie.providerId = "CTV";
                serie.genres = Collections.singletonList("Drama");
                serie.description = "The people of Arcadia, Missouri are forever changed when their deceased loved ones suddenly start to return.";
                serie.createArtworks(FakeArtworkListGenerator.Series.Resurrection);
                serie.assets = FakeVodAssets.generateEpisodesForAllSeasons(serie, 1, 15);
                return serie;
            }
        };

        /**
         * Set by each constant's createSeries during enum construction and read back by the
         * constructor. Being public and non-final, it can be reassigned later, but that does not
         * change the entry already stored in the map.
         */
        public FakeVodSeries serie;

        /**
         * Runs once per constant while the Series class is being initialized, in declaration
         * order. The order of the two steps matters: if put ran before createSeries, serie would
         * still be null and serie.getSeriesId() would throw a NullPointerException.
         */
        Series() {
            // A virtual call from the constructor dispatches to the constant body's override
            // before that body is itself initialized. This works because each override touches
            // only the inherited serie field. The return value is discarded; what registration
            // depends on is the assignment to serie.
            createSeries();
            // Writes into the outer class's static map. Every constant is constructed during
            // Series initialization, so the first access to any one of them registers all twenty
            // series.
            allFakeVodSeries.put(serie.getSeriesId(), serie);
        }

        /**
         * Each constant must implement this by assigning serie as well as returning it. An
         * override that only returned a new series would leave serie null, and the constructor's
         * put would fail.
         */
        protected abstract FakeVodSeries createSeries();

    }
}
