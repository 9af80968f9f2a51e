/*
 * Defines the fixed set of fake VOD providers and a static registry for looking them up by id. The
 * static block builds each provider once, when the class initializes. It keeps registration order
 * in allVodProviders and indexes the same instances by id in allVodProvidersById. Each subclass
 * constructor sets id and name, then fills the artworks list prepared by the base constructor and
 * adds either assets or, through addAllFakeSeriesForProvider, the fake series whose provider id
 * matches. The getters return these lists directly, so callers share and can change the same
 * instances.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelArtworkGenerator;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderImpl;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.impl.VodAssetImpl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FakeVodProvider extends VodProviderImpl implements VodProvider
{
	/**
	 * These instance lists exist before any subclass constructor body runs, so subclasses can add
	 * to them right away.
	 */
	protected final List<VodAsset> vodAssets = new ArrayList<VodAsset>();
	protected final List<VodSeries> vodSeries = new ArrayList<VodSeries>();

	/**
	 * Keyed by getId() and filled from allVodProviders, so it holds the same instances as the
	 * list.
	 */
	public static final Map<String /* id */, FakeVodProvider> allVodProvidersById;
	public static final List<FakeVodProvider> allVodProviders;
	static
	{
		allVodProviders = new ArrayList<FakeVodProvider>();
		// Providers are constructed here in this order, which becomes the order of
		// allVodProviders.
		allVodProviders.add(new FakeVodProvider_HBO());
		allVodProviders.add(new FakeVodProvider_MovieNetwork());
		allVodProviders.add(new FakeVodProvider_CTV());
		allVodProviders.add(new FakeVodProvider_KidsSuite());
		allVodProviders.add(new FakeVodProvider_Disney());
		allVodProviders.add(new FakeVodProvider_Nick());
		allVodProviders.add(new FakeVodProvider_TeleToon());
		allVodProviders.add(new FakeVodProvider_Yoopa());
		allVodProviders.add(new FakeVodProvider_Crappy());

		allVodProvidersById = new HashMap<String, FakeVodProvider>();
		for (FakeVodProvider vodProvider : allVodProviders)
		{
			// If two providers shared an id, the one added later would replace the earlier one in
			// the map; list order would be unaffected.
			allVodProvidersById.put(vodProvider.getId(), vodProvider);
		}
	}

	public static FakeVodProvider findVodProviderById(String vodProviderId)
	{
		// Returns null for an id that no provider registered.
		return allVodProvidersById.get(vodProviderId);
	}

	protected FakeVodProvider()
	{
		// Sets shared defaults before subclass bodies run: the content page flag and an empty
		// artworks list that subclasses append to.
		this.isVodContentPageAvailable = true;
		this.artworks = new ArrayList<Artwork>();
	}

	public List<VodAsset> getVodAssets()
	{
		// Returns the live list, not a copy, so changes made by a caller affect this provider.
		return vodAssets;
	}

	public List<VodSeries> getVodSeries()
	{
		return vodSeries;
	}

	/**
	 * Reads id, so a subclass must call this only after assigning it. It scans every
	 * FakeVodSeries.Series entry and keeps those whose provider id equals this id: a provider with
	 * id X gets only the series whose getProviderId() is X.
	 */
	protected void addAllFakeSeriesForProvider()
	{
		for (FakeVodSeries.Series serie : FakeVodSeries.Series.values())
		{
			if (serie.serie.getProviderId().equals(id))
			{
				vodSeries.add(serie.serie);
			}
		}
	}

	public static class FakeVodProvider_MovieNetwork extends FakeVodProvider
	{
		public FakeVodProvider_MovieNetwork()
		{
			super();
			this.id = "TheMovieNetwork";
			this.name = "The Movie Network";

			// Two panel artworks, at 4x1 and 4x3 ratios, come from URL templates with a
			// {resolution} placeholder; the first generated channel artwork follows if the
			// generator returned any.
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/MOVIE_NETWORK_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/MOVIE_NETWORK_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("OD-M"));
			// The null check skips the channel artwork when generation produced none, leaving only
			// the two panel artworks.
			if (artwork != null)
			{
				artworks.add(artwork);
			}
			// This provider carries every movie in FakeVodAssets.Movies rather than a single one.
			for (FakeVodAssets.Movies movie : FakeVodAssets.Movies.values())
			{
				vodAssets.add(movie.vodAsset);
			}
		}
	}

	public static class FakeVodProvider_HBO extends FakeVodProvider
	{
		public FakeVodProvider_HBO()
		{
			super();
			this.id = "HBO";
			this.name = "HBO";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/HBO_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/HBO_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("OD-HBO"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			// Called last, after id is set, so that series matching uses this provider's id.
			addAllFakeSeriesForProvider();
		}
	}

	public static class FakeVodProvider_CTV extends FakeVodProvider
	{
		public FakeVodProvider_CTV()
		{
			super();
			this.id = "CTV";
			this.name = "CTV";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/CTV_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/CTV_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("OD-CTV"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			// As above, id is already assigned here, so only series carrying this provider id are
			// collected.
			addAllFakeSeriesForProvider();
		}
	}

	public static class FakeVodProvider_KidsSuite extends FakeVodProvider
	{
		public FakeVodProvider_KidsSuite()
		{
			super();
			this.id = "KIDS";
			this.name = "KIDS";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/KIDS_SUITE_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/KIDS_SUITE_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("__"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			// Gets one movie asset and no series; the same asset instance is shared with the other
			// providers that add it.
			vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
		}
	}

	public static class FakeVodProvider_Disney extends FakeVodProvider
	{
		public FakeVodProvider_Disney()
		{
			super();
			this.id = "DISNEY";
			this.name = "Disney";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/DISNEY_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/DISNEY_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("DISJR"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
		}
	}

	public static class FakeVodProvider_Nick extends FakeVodProvider
	{
		public FakeVodProvider_Nick()
		{
			super();
			this.id = "NICK";
			this.name = "Nick";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/NICK_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/NICK_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("NICK"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
		}
	}

	public static class FakeVodProvider_TeleToon extends FakeVodProvider
	{
		public FakeVodProvider_TeleToon()
		{
			super();
			this.id = "TOON";
			this.name = "TeleToon";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/TELETOON_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/TELETOON_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("TOONE"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
		}
	}

	public static class FakeVodProvider_Yoopa extends FakeVodProvider
	{
		public FakeVodProvider_Yoopa()
		{
			super();
			this.id = "YOOPA";
			this.name = "Yoopa";

			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x1, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/YOOPA_4x1/{resolution}.jpg"));
			artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.PANEL_ARTWORK, ArtworkRatio.RATIO_4x3, "http://d1v9szg2zlpc33.cloudfront.net/images/channel-banner/YOOPA_4x3/{resolution}.jpg"));
			Artwork artwork = SCRATCHCollectionUtils.firstOrNull(FakeChannelArtworkGenerator.generate("YOOPA"));
			if (artwork != null)
			{
				artworks.add(artwork);
			}

			vodAssets.add(FakeVodAssets.Movies.Rio2.vodAsset);
		}
	}

	public static class FakeVodProvider_Crappy extends FakeVodProvider
	{
		public FakeVodProvider_Crappy()
		{
			super();
			this.id = "Crappy";
			this.name = "Crappy";
			// Empties the artworks list so that this provider ends up with no artworks.
			artworks.clear();
			// Fill with many identical assets
			while (vodAssets.size() < 1000)
			{
				// Starting from an empty list, the loop adds exactly 1000 new VodAssetImpl
				// objects, all with the same assetId, so an id-based lookup sees 1000 matches.
				VodAssetImpl vodAsset = new VodAssetImpl();
				vodAsset.assetId = "vodasset_crappy_1";
				vodAsset.episodeTitle = "Crappy Series S02 E03";
				vodAsset.episodeTitle = "Crappy Series";
				vodAsset.showType = ShowType.TV_SHOW;
				// generateArtworks is invoked on every pass, once per asset.
				vodAsset.artworks = FakeArtworkListGenerator.Series.CrappySerie.generateArtworks();
				vodAssets.add(vodAsset);
			}
		}
	}
}
