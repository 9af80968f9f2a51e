/*
 * Horizontal flow panel whose header and background styles, subtitle and display count are public
 * mutable fields read back through the interface getters. The styles default to STICKY and GRAY,
 * and the two strings start as null.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;

public class HorizontalFlowPanelImpl extends BaseFlowPanelImpl implements HorizontalFlowPanel
{
    public String subTitle;
    public String displayCount;
    public HeaderStyle headerStyle = HeaderStyle.STICKY;
    public BackgroundStyle backgroundStyle = BackgroundStyle.GRAY;

    @Override
    public HeaderStyle getHeaderStyle()
    {
        return headerStyle;
    }

    @Override
    public LogoInfo getHeaderLogoInfo(int width, int height)
    {
        // Builds a new CardLogoInfoManagerImpl from the inherited artworkList on every call, so
        // the logo follows the current list and the requested size.
        return new CardLogoInfoManagerImpl(artworkList, "").getLogoInfo(width, height);
    }

    @Override
    public BackgroundStyle getBackgroundStyle()
    {
        return backgroundStyle;
    }

    @Override
    public String getSubTitle()
    {
        return subTitle;
    }

    @Override
    public String getDisplayCount()
    {
        return displayCount;
    }
}
