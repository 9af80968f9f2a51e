/*
 * Flow panel for a series season's episodes whose title also serves as its id, both read from the
 * inherited title field, with a content type that is always UNKNOWN.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.SeriesSeasonEpisodesFlowPanel;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

public class SeriesSeasonEpisodesFlowPanelImpl extends BaseFlowPanelImpl implements SeriesSeasonEpisodesFlowPanel
{

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getId()
    {
        return title;
    }

    @Override
    public CmsContentType getContentType()
    {
        return CmsContentType.UNKNOWN;
    }

}
