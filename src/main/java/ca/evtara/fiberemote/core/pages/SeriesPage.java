/*
 * Panels page for a series that also exposes its description, genre and content item as
 * observables for the view to subscribe to.
 */
package ca.evtara.fiberemote.core.pages;

import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface SeriesPage extends PanelsPage
{
    SCRATCHObservable<String> nonEmptyDescription();

    SCRATCHObservable<String> genre();

    SCRATCHObservable<ContentItem> seriesContentItem();
}
