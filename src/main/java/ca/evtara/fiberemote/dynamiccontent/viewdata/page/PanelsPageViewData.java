/*
 * Page view whose content arrives as panels over time: a registered listener receives each panel,
 * an end marker, an optional empty-page placeholder and invalidations, and callers can request a
 * refresh.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.page;

import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.ui.dynamic.PagePlaceholder;

public interface PanelsPageViewData extends PageViewData
{
    interface PanelAvailabilityChangeListener
    {
        void onNewPanelAvailable(PanelViewData panelViewData, boolean isLastPage);
        void onShowPagePlaceholder(PagePlaceholder pagePlaceHolder);
        void onPageInvalidate();
    }

    void setListener(PanelAvailabilityChangeListener listener);

    void refresh();
}
