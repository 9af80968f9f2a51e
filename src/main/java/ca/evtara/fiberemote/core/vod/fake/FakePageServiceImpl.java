/*
 * Builds pages from routes for a fake environment. A leading "page" segment is dropped first, and
 * the next segment picks the page. "provider" gives a provider page, or a series page when the
 * route also names a series. "series" gives a series page, and "cms" followed by "links" gives a
 * fake CMS page. Any other route yields null. Provider pages read the public fakeDynamicContent
 * field, which the constructor never sets, so it must be assigned before such routes are served.
 * Series pages are real SeriesPageImpl instances wired from the current environment's service
 * factory, and the filter-preference methods do nothing.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.pages.impl.SeriesPageImpl;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BannerPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageFiltersImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VodProviderBannerPanelImpl;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.impl.PageServiceImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.List;

public class FakePageServiceImpl implements PageService
{
    private final WatchListService watchListService;
    /**
     * Null until assigned from outside; a provider route served before then fails with a
     * NullPointerException in createVodProviderPage.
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

        // For example "page/provider/p1" becomes "provider/p1", while "provider/p1" is used as is.
        Route relativeRoute = removePageSegment(route);
        String firstSegment = relativeRoute.getFirstSegment();

        Page page = null;
        if ("provider".equals(firstSegment))
        {
            String providerId = relativeRoute.getPathSegment("provider");
            String subProviderId = relativeRoute.getPathSegment("subProvider");
            String seriesId = relativeRoute.getPathSegment("series");

            // A series segment takes priority: "provider/p1/series/s1" opens series s1, and the
            // provider id is then unused.
            if (seriesId == null)
            {
                page = createVodProviderPage(providerId, subProviderId);
            }
            else
            {
                page = createSeriesPage(seriesId);
            }
        }
        else if ("series".equals(firstSegment))
        {
            // The route a series cell opens: series/<id>/provider/<id>.
            page = createSeriesPage(relativeRoute.getPathSegment("series"));
        }
        else if ("cms".equals(firstSegment))
        {
            // Drops the "cms" segment, so "cms/links?title=Movies" leaves a route starting with
            // "links".
            Route remainingRoute = relativeRoute.getSubRoute(1);
            if ("links".equals(remainingRoute.getFirstSegment()))
            {
                // A missing title is passed through StringUtils.defaultString, so the page is not
                // built with a null title.
                String title = StringUtils.defaultString(remainingRoute.getParam("title"));
                page = new FakeCmsPanelPage(title, this, watchListService);
            }
        }

        // Null also comes back for a "cms" route whose next segment is not "links".
        return page;
    }

    private Page createVodProviderPage(String providerId, String subProviderId)
    {
        List<Panel> panels = new ArrayList<Panel>();

        FakeVodProvider fakeVodProvider = FakeVodProvider.findVodProviderById(providerId);

        BannerPanelImpl bannerPanel = new VodProviderBannerPanelImpl(fakeVodProvider.getName(), "");
        bannerPanel.artworks = fakeVodProvider.getArtworks();
        panels.add(bannerPanel);

        VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        // The provider's cells are filled in by fakeDynamicContent, which must be non-null here.
        fakeDynamicContent.setupVodProviderPanel(flowPanel, fakeVodProvider, 100);
        panels.add(flowPanel);

        // The page is identified by the provider id alone.
        return new SimplePage(providerId, panels);
    }

    @Override
    public PanelsPage createCmsContentPage(String title, String linksQuery, Filter<PanelInfo> panelsFilter, EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText, String subRoute)
    {
        // Every argument except the title is ignored, so queries, filters and placeholders have no
        // effect on the fake page.
        return new FakeCmsPanelPage(title, this, watchListService);
    }

    @Override
    public Page createZeroPageCmsContentPage(String linksQuery, EmptyPagePlaceholder filteredOutPagePlaceholder)
    {
        return new FakeCmsPanelPage("", this, watchListService);
    }

    private Route removePageSegment(Route route)
    {
        // Only one leading segment is removed; "page/page/x" keeps its second "page".
        return "page".equals(route.getFirstSegment()) ? route.getSubRoute(1) : route;
    }


    public Page createSeriesPage(String seriesId)
    {
        VodSeries vodSeries = FakeVodSeries.getAllFakeVodSeries().get(seriesId);

        //Show another series if not found
        if (vodSeries == null)
        {
            vodSeries = FakeVodSeries.getAllFakeVodSeries().get(FakeVodSeries.Series.BigBangTheory.serie.getSeriesId());
        }

        // Built as the page service of the real environment builds it: the page fetches the
        // series' episodes through the environment's (fake) series operation.
        ApplicationServiceFactory serviceFactory = EnvironmentFactory.currentServiceFactory;
        // The page starts with an empty list of option groups, so no device filters are
        // preselected.
        PageFilters pageFilters = new PageFiltersImpl(new PageServiceImpl.DeviceAvailabilityFilteredEvaluator(), new ArrayList<OptionGroup>());
        return new SeriesPageImpl(vodSeries, serviceFactory.provideFetchVodSeriesOperationFactory(), serviceFactory.provideVodProvidersService(), pageFilters,
                serviceFactory.provideVodStoreAvailabilityFilterFactory(), serviceFactory.provideParentalControlService(), serviceFactory.provideNavigationService(),
                null, serviceFactory.provideArtworkService(), watchListService);
    }

    @Override
    public OptionGroup generateDeviceAvailabilityFilters()
    {
        // A new group is built on each call, so callers do not share filter state.
        return new CheckboxGroupImpl<>(null);
    }

    /**
     * The given options are discarded, so preferences set here are never read back.
     */
    @Override
    public void setFilterPreferences(List<OptionGroup> options)
    {
    }

    /**
     * Nothing is cached, so there is nothing to invalidate.
     */
    @Override
    public void invalidateDeviceAvailabilityFilters()
    {
    }
}
