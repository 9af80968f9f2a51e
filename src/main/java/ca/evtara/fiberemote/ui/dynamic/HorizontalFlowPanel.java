/*
 * Panel contract that adds a header style, a background, a subtitle and a display-count string to
 * FlowPanel.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface HorizontalFlowPanel extends FlowPanel {
    public static enum HeaderStyle {
        NONE, STICKY, INLINE,
    }

    public static enum Background {
        GRAY, HERO_BLUE_1, HERO_BLUE_2,
    }

    HeaderStyle getHeaderStyle();
    Background getBackground();
    String getSubTitle();
    String getDisplayCount();
}
