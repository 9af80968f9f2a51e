/*
 * Contract for building dynamic pages from routes or CMS content identifiers, and for producing,
 * invalidating and tuning the device availability filter group with the user's filter preferences.
 * It extends Serializable, so implementations must be serializable to sit in serialized object
 * graphs that hold them.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.PanelInfo;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;

import java.io.Serializable;
import java.util.List;

public interface PageService extends Serializable
{
    Page createPageFromRoute(Route route);
    PanelsPage createCmsContentPage(String title, String cmsContentId, Filter<PanelInfo> panelsFilter, EmptyPagePlaceholder emptyPagePlaceholder, PageFilters pageFilters, String sorter, String providerName);
    Page createZeroPageCmsContentPage(String cmsContentId, EmptyPagePlaceholder placeholder);
    OptionGroup generateDeviceAvailabilityFilters();
    void invalidateDeviceAvailabilityFilters();
    void setFilterPreferences(List<OptionGroup> filterPreferences);
}
