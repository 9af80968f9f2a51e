/*
 * Supplies a fixed catalog of fake video-on-demand providers, each filled with hard-coded artwork,
 * assets and series. When the class first loads, a static initializer builds one instance of each
 * nested subclass. It records them in a list in that order and indexes them by id in a map that
 * findVodProviderById reads. Each subclass constructor runs after the base constructor has set up
 * an empty artwork list, then assigns its id and name, appends artwork and fills the asset or
 * series lists. These singletons and their lists are shared, mutable static state.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelArtworkGenerator;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderImpl;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.impl.VodAssetImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FakeVodProvider extends VodProviderImpl implements VodProvider
{
    /**
     * Lookup index built from allVodProviders by the static block; a provider whose id repeated an
     * earlier one would replace it here while both stayed in the list.
     */
    public static final Map<String, FakeVodProvider> allVodProvidersById = new HashMap<String, FakeVodProvider>();
    /**
     * Keeps the order of construction in the static block, which is the order any caller iterating
     * it will see.
     */
    public static final List<FakeVodProvider> allVodProviders = new ArrayList<FakeVodProvider>();
    static
    {
        allVodProviders.add(new FakeVodProvider_HBO());
        allVodProviders.add(new FakeVodProvider_MovieNetwork());
        allVodProviders.add(new FakeVodProvider_CTV());
        allVodProviders.add(new FakeVodProvider_KidsSuite());
        allVodProviders.add(new FakeVodProvider_Disney());
        allVodProviders.add(new FakeVodProvider_Nick());
        allVodProviders.add(new FakeVodProvider_TeleToon());
        allVodProviders.add(new FakeVodProvider_Yoopa());
        allVodProviders.add(new FakeVodProvider_Crappy());
        // Runs after every add above, so each constructor has already assigned its id by the time
        // getId() is read for the key.
        for (FakeVodProvider vodProvider : allVodProviders) {
            allVodProvidersById.put(vodProvider.getId(), vodProvider);
        }
    }

    public static FakeVodProvider findVodProviderById(String vodProviderId)
    {
        // Returns null for an id no provider has, since HashMap.get gives null on a miss; for
        // example "TOON" returns the instance added seventh in the static block, while "toon"
        // returns null because the match is case-sensitive.
        return allVodProvidersById.get(vodProviderId);
    }

    /**
     * Filled by subclass constructors; several providers add the same Rio2 asset object, so that
     * object is shared between them rather than held per provider.
     */
    protected final List<VodAsset> vodAssets = new ArrayList<VodAsset>();
    protected final List<VodSeries> vodSeries = new ArrayList<VodSeries>();

    protected FakeVodProvider()
    {
        // Every fake provider reports its content page as available and starts with a fresh empty
        // artwork list that subclass constructors append to.
        isVodContentPageAvailableField = true;
        artworks = new ArrayList<Artwork>();
    }

    public List<VodAsset> getVodAssets()
    {
        // Returns the live list, not a copy, so a change made by one caller is seen by every later
        // caller of this static singleton.
        return vodAssets;
    }

    public List<VodSeries> getVodSeries()
    {
        return vodSeries;
    }

    /**
     * Must run after id is set, because it matches each series' provider id against id by exact
     * string equality. Each call walks every Series constant once, so a second call would add each
     * match again.
     */
    protected void addAllFakeSeriesForProvider()
    {
        for (FakeVodSeries.Series series : FakeVodSeries.Series.values()) {
            if (series.serie.getProviderId().equals(id)) {
                vodSeries.add(series.serie);
            }
        }
    }

    /**
     * Unlike the other providers it gets no provider artwork and no series; its only content is a
     * large block of duplicated assets.
     */
    public static class FakeVodProvider_Crappy extends FakeVodProvider
    {
        public FakeVodProvider_Crappy()
        {
            id = "Crappy";
            name = "Crappy";

            artworks.clear();

            // Fills the provider with 1000 identical assets
            while (vodAssets.size() < 1000) {
                // A new object is built on each pass, so the list holds 1000 distinct instances
                // sharing the same asset id, title, type and freshly generated artwork; the loop
                // stops once size reaches 1000.
                VodAssetImpl vodAsset = new VodAssetImpl();
                vodAsset.setAssetId("vodasset_crappy_1");
                vodAsset.setEpisodeTitle("Crappy Series");
                vodAsset.setShowType(ShowType.TV_SHOW);
                vodAsset.setArtworks(FakeArtworkListGenerator.Series.CrappySerie.generateArtworks());
                vodAssets.add(vodAsset);
            }

        }
    }

    public static class FakeVodProvider_TeleToon extends FakeVodProvider
    {
        public FakeVodProvider_TeleToon()
        {
            id = "TOON";
            name = "TeleToon";

            // Artwork is appended in a fixed order: the 4x1 panel, then the 4x3 panel, then at
            // most one channel artwork.
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/TELETOON_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/TELETOON_4x3/{resolution}.jpg"));

            // firstOrNull keeps only the first generated channel artwork; the null check skips the
            // add when the generator returns nothing, so the list may end with just the two
            // panels.
            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("TOONE"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            // Only this one asset and no series are added, the same reference other providers
            // hold.
            vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);

        }
    }

    public static class FakeVodProvider_Yoopa extends FakeVodProvider
    {
        public FakeVodProvider_Yoopa()
        {
            id = "YOOPA";
            name = "Yoopa";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/YOOPA_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/YOOPA_4x3/{resolution}.jpg"));

            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("YOOPA"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
        }
    }

    public static class FakeVodProvider_Nick extends FakeVodProvider
    {
        public FakeVodProvider_Nick()
        {
            id = "NICK";
            name = "Nick";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/NICK_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/NICK_4x3/{resolution}.jpg"));

            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("NICK"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
        }
    }

    public static class FakeVodProvider_Disney extends FakeVodProvider
    {
        public FakeVodProvider_Disney()
        {
            id = "DISNEY";
            name = "Disney";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/DISNEY_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/DISNEY_4x3/{resolution}.jpg"));

            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("DISJR"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
        }
    }


    public static class FakeVodProvider_KidsSuite extends FakeVodProvider
    {
        public FakeVodProvider_KidsSuite()
        {
            id = "KIDS";
            name = "KIDS";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/KIDS_SUITE_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/KIDS_SUITE_4x3/{resolution}.jpg"));

            // Same pattern as the other providers; if this code yields no artwork, only the two
            // panels remain.
            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("__"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
        }
    }

    public static class FakeVodProvider_CTV extends FakeVodProvider
    {
        public FakeVodProvider_CTV()
        {
            id = "CTV";
            name = "CTV";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/CTV_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/CTV_4x3/{resolution}.jpg"));

            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("OD-CTV"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }
            // Called last, after id is assigned above, so the filter compares series against this
            // provider's id.
            addAllFakeSeriesForProvider();
        }
    }

    public static class FakeVodProvider_MovieNetwork extends FakeVodProvider
    {
        public FakeVodProvider_MovieNetwork()
        {
            // The id differs from the display name, so lookups through findVodProviderById must
            // pass "TheMovieNetwork", not the name.
            id = "TheMovieNetwork";
            name = "The Movie Network";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1,
                    "http://media.example/images/channel-banner/MOVIE_NETWORK_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3,
                    "http://media.example/images/channel-banner/MOVIE_NETWORK_4x3/{resolution}.jpg"));

            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("OD-M"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            // Adds every Movies constant in declaration order, Rio2 included, so this list holds
            // the same Rio2 object the other providers hold.
            for (FakeVodAssets.Movies movies : FakeVodAssets.Movies.values()) {
                vodAssets.add(movies.vodAsset);
            }
        }
    }

    public static class FakeVodProvider_HBO extends FakeVodProvider
    {
        public FakeVodProvider_HBO()
        {
            id = "HBO";
            name = "HBO";

            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://media.example/images/channel-banner/HBO_4x1/{resolution}.jpg"));
            artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://media.example/images/channel-banner/HBO_4x3/{resolution}.jpg"));
            Artwork channelArtwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("OD-HBO"));
            if (channelArtwork != null) {
                artworks.add(channelArtwork);
            }

            // Placed after the id assignment for the same reason as in the other series provider;
            // only series whose provider id equals "HBO" are added.
            addAllFakeSeriesForProvider();
        }
    }
}
