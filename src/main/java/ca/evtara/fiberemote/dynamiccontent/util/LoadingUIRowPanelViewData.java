/*
 * Row panel marking where more cells of a vertical panel are still loading, carrying that panel's
 * title and header id. AsynchronousPanelReceptionManager stops its rebuild after a vertical panel
 * whose rows end with one.
 */
package ca.evtara.fiberemote.dynamiccontent.util;

import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;

public class LoadingUIRowPanelViewData implements PanelViewData {
    private final String title;
    private final long headerId;

    public LoadingUIRowPanelViewData(String title, long headerId) {
        this.title = title;
        this.headerId = headerId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getHeaderId() {
        return headerId;
    }

    /**
     * Has nothing to cancel.
     */
    @Override
    public void cancel() {

    }
}
