/*
 * Minimal serializable view of a page for the UI: a title and its filters.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.page;

import ca.evtara.fiberemote.ui.dynamic.PageFilters;

import java.io.Serializable;

public interface PageViewData extends Serializable
{
    String getTitle();
    PageFilters getPageFilters();
}
