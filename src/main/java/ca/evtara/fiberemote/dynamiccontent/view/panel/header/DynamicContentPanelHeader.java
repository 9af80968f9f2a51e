/*
 * Setters a panel header exposes for its title, subtitle and display count.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel.header;

public interface DynamicContentPanelHeader {
    void setTitle(String title);
    void setSubTitle(String subTitle);
    void setDisplayCount(String displayCount);
}
