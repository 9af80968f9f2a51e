/*
 * Presents a banner panel to the view layer by forwarding artwork URL and title requests to the
 * wrapped panel. The header id, equality and the empty cancel come from the base wrapper.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.BannerPanel;

public class BannerPanelViewDataImpl extends PanelViewDataImpl<BannerPanel> implements BannerPanelViewData
{
    public BannerPanelViewDataImpl(BannerPanel panelBO, int headerId)
    {
        super(panelBO, headerId);
    }

    @Override
    public String getBannerArtworkUrl(int widthInPixels, int heightInPixels)
    {
        return this.panelBO.getBannerArtworkUrl(widthInPixels, heightInPixels);
    }

    @Override
    public String getTitle()
    {
        return this.panelBO.getTitle();
    }

}
