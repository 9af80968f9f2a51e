/*
 * Builds in-memory pages for routes, serving as a PageService backed by fake providers and series.
 * Route strings come from the two route builders and are read back by createPageFromRoute. That
 * method drops a leading page segment, then dispatches on the next segment: provider routes become
 * a provider page or a series page, and cms/links routes become a FakeCmsPanelPage. A provider
 * page combines a banner taken from FakeVodProvider with a flow panel filled by
 * fakeDynamicContent.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.pages.SeriesPageImpl;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.BannerPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.VodProviderBannerPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.vod.VodSeries;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class FakePageServiceImpl implements PageService
{
	private final WatchListService watchListService;
	/**
	 * Public and never set by the constructor; createVodProviderPage dereferences it, so it must
	 * be assigned before any provider route without a series segment is resolved.
	 */
	public FakeDynamicContent fakeDynamicContent;

	public FakePageServiceImpl(WatchListService watchListService)
	{
		this.watchListService = watchListService;
	}

	@Override
	public Page createPageFromRoute(Route route)
	{
		Validate.notNull(route);
		// Both page/provider/... and provider/... are accepted, because the page segment is
		// stripped only when it is present.
		Route routeWithoutFirstSegment = removePageSegment(route);
		String firstSegment = routeWithoutFirstSegment.getFirstSegment();
		if("provider".equals(firstSegment))
		{
			String providerId = routeWithoutFirstSegment.getPathSegment("provider");
			String subProviderId = routeWithoutFirstSegment.getPathSegment("subProvider");
			String seriesId = routeWithoutFirstSegment.getPathSegment("series");
			// A series segment takes priority: for page/provider/p1/series/s7 the series branch
			// runs with s7, and p1 goes unused.
			if(seriesId == null)
			{
				return createVodProviderPage(providerId, subProviderId); // DO not handle subProviderId at the moment
			}
			else
			{
				return createSeriesPage(seriesId); // DO not handle subProviderId and providerId at the moment
			}
		}
		else if("cms".equals(firstSegment))
		{
			// getSubRoute(1) drops the cms segment so that the following segment can be compared
			// with links.
			Route linksRoute = routeWithoutFirstSegment.getSubRoute(1);
			String linksFirstSegment = linksRoute.getFirstSegment();
			if("links".equals(linksFirstSegment))
			{
				String title = StringUtils.defaultString(linksRoute.getParam("title"));
				return new FakeCmsPanelPage(title, this, watchListService);
			}
		}
		// Any other first segment, or a cms route whose next segment is not links, yields null.
		return null;
	}

	/**
	 * providerId must be a registered FakeVodProvider id, since the lookup result is dereferenced
	 * without a check; subProviderId is ignored.
	 */
	private Page createVodProviderPage(String providerId, String subProviderId)
	{
		List<Panel> allPanels = new ArrayList<Panel>();

		FakeVodProvider fakeVodProvider = FakeVodProvider.findVodProviderById(providerId);
		BannerPanelImpl bannerPanelImpl = new VodProviderBannerPanelImpl(fakeVodProvider.getName(), "");
		bannerPanelImpl.artworks = fakeVodProvider.getArtworks();
		allPanels.add(bannerPanelImpl);

		VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
		fakeDynamicContent.setupVodProviderPanel(flowPanel, fakeVodProvider, 100);
		allPanels.add(flowPanel);

		SimplePage page = new SimplePage(providerId, allPanels);
		return page;
	}

	@Override
	public Page createCmsContentPage(String title, String linksQuery, Filter<PanelInfo> panelsFilter, EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText)
	{
		// Every argument except title is ignored, so the filters, placeholder and empty-panel text
		// have no effect on the returned page.
		return new FakeCmsPanelPage(title, this, watchListService);
	}

	@Override
	public String createVodProviderPageRoute(String providerId, String subProviderId, String vodProviderName)
	{
		Route route = new Route();
		route.addPathSegment("page");
		route.addPathSegment("provider");
		route.addPathSegment(providerId);
		// A blank subProviderId leaves out both subProvider segments: for example, (p1, "", Name)
		// gives the segments page, provider, p1 with title Name.
		if (StringUtils.isNotBlank(subProviderId))
		{
			route.addPathSegment("subProvider");
			route.addPathSegment(subProviderId);
		}
		route.addParam("title", vodProviderName);
		return route.getPersistableString();
	}

	@Override
	public String createSeriesPageRoute(String providerId, String subProviderId, String seriesId, String title)
	{
		Route route = new Route();
		route.addPathSegment("page");
		route.addPathSegment("provider");
		route.addPathSegment(providerId);
		if (StringUtils.isNotBlank(subProviderId))
		{
			route.addPathSegment("subProvider");
			route.addPathSegment(subProviderId);
		}
		// The series pair comes last, after the optional subProvider pair, and its key matches the
		// one createPageFromRoute reads back.
		route.addPathSegment("series");
		route.addPathSegment(seriesId);
		route.addParam("title", title);
		return route.getPersistableString();
	}

	private Route removePageSegment(Route route)
	{
		return "page".equals(route.getFirstSegment()) ? route.getSubRoute(1) : route;
	}

	public Page createSeriesPage(String seriesId)
	{
		// Looks the id up in the shared fake series map; the cast assumes the map's values are
		// VodSeries.
		VodSeries serie = (VodSeries) FakeVodSeries.getAllFakeVodSeries().get(seriesId);
		if (serie == null)
		{
			// Unknown series: fall back to a default fake series
			serie = (VodSeries) FakeVodSeries.getAllFakeVodSeries().get(FakeVodSeries.Series.BigBangTheory.serie.getSeriesId());
		}
		SeriesPageImpl page = new SeriesPageImpl(serie);
		return page;
	}

	@Override
	public OptionGroup generateDeviceAvailabilityFilters()
	{
		return new CheckboxGroupImpl<>(null);
	}

	@Override
	public OptionGroup generateLanguageFilters(CoreLocalizedStrings.Language currentFiltersSelection)
	{
		return null;
	}

	@Override
	public void setFilterPreferences(List<OptionGroup> options)
	{
	}
}
