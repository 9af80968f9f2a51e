/*
 * Flow panel with header details: a subtitle, a display count as a string, header and background
 * styles, and a header logo resolved for a given width and height.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.artwork.LogoInfo;

public interface HorizontalFlowPanel extends FlowPanel {

    enum HeaderStyle {
        NONE,
        STICKY,
        INLINE;
    }

    enum BackgroundStyle {
        GRAY,
        HERO_BLUE_1,
        HERO_BLUE_2;
    }

    String getSubTitle();

    String getDisplayCount();

    HeaderStyle getHeaderStyle();

    BackgroundStyle getBackgroundStyle();

    LogoInfo getHeaderLogoInfo(int width, int height);
}
