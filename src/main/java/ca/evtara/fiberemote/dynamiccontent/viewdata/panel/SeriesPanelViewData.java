/*
 * Series season-episodes panel view that reuses the flow base's pager and cancel without adding
 * members.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.SeriesSeasonEpisodesFlowPanel;

public class SeriesPanelViewData extends FlowPanelViewDataImpl<SeriesSeasonEpisodesFlowPanel> implements FlowPanelViewData
{
    public SeriesPanelViewData(SeriesSeasonEpisodesFlowPanel panel, int headerId)
    {
        super(panel, headerId);
    }
}
