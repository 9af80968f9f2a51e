/*
 * Presents a provider banner panel by forwarding logo and artwork requests, with their sizes in
 * points, and title requests to the wrapped panel. The header id, equality and the no-op cancel
 * come from the base wrapper.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

import ca.evtara.fiberemote.ui.dynamic.VodProviderBannerPanel;

public class VodProviderBannerPanelViewDataImpl extends PanelViewDataImpl<VodProviderBannerPanel> implements VodProviderBannerPanelViewData
{
    public VodProviderBannerPanelViewDataImpl(VodProviderBannerPanel panelBO, int headerId)
    {
        super(panelBO, headerId);
    }

    @Override
    public String getChannelLogoUrl(int widthInPoints, int heightInPoints)
    {
        return this.panelBO.getChannelLogoUrl(widthInPoints, heightInPoints);
    }

    @Override
    public String getBannerArtworkUrl(int widthInPoints, int heightInPoints)
    {
        return this.panelBO.getBannerArtworkUrl(widthInPoints, heightInPoints);
    }

    @Override
    public String getTitle()
    {
        return this.panelBO.getTitle();
    }
}
