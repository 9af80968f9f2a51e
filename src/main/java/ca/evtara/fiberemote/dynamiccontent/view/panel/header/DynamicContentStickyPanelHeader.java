/*
 * A panel header that also takes a listener to notify when the header is clicked.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.header;

public interface DynamicContentStickyPanelHeader extends DynamicContentPanelHeader {
    void setOnHeaderClickListener(HeaderClickListener headerClickListener);

    interface HeaderClickListener {
        public void onHeaderClick();
    }
}
