/*
 * Contract for building dynamic pages, their route strings and their filter option groups. Each
 * @ObjectiveCName pins the selector that J2ObjC gives the method, so Objective-C callers keep
 * stable names.
 */
package ca.evtara.fiberemote.pages;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.dynamic.OptionGroup;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.ui.dynamic.PanelInfo;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.List;

public interface PageService
{
    @ObjectiveCName( "newPageFromRoute:" )
    Page createPageFromRoute( Route route );

    @ObjectiveCName( "setFilterPreferences:" )
    void setFilterPreferences( List<OptionGroup> filterOptions );

    OptionGroup generateDeviceAvailabilityFilters();

    @ObjectiveCName( "generateLanguageFiltersForLanguage:" )
    OptionGroup generateLanguageFilters( CoreLocalizedStrings.Language language );

    /**
     * Builds only the route string for a series page; a Page comes from passing a route to
     * createPageFromRoute.
     */
    @ObjectiveCName( "newSeriesPageRouteForProviderId:subProviderId:seriesId:title:" )
    String createSeriesPageRoute( String providerId, String subproviderId, String vodSeriesId, String seriesTitle );

    @ObjectiveCName( "newVodProviderPageRouteForProviderId:subProviderId:vodProviderName:" )
    String createVodProviderPageRoute( String providerId, String subproviderId, String vodProviderName );

    /**
     * The Filter decides which PanelInfo entries are shown. The placeholder and
     * allEmptyFlowPanelsText cover pages whose panels end up hidden or empty.
     */
    @ObjectiveCName( "newCmsContentPageForTitle:linksQuery:panelsFilter:filteredOutPagePlaceholder:pageFilters:allEmptyFlowPanelsText:" )
    Page createCmsContentPage( String title, String linksQuery, Filter<PanelInfo> visiblePanelsFilter, EmptyPagePlaceholder filteredOutPagePlaceholder, PageFilters pageFilters, String allEmptyFlowPanelsText );
}
