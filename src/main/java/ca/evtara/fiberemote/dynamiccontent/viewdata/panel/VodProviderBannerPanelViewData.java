package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

public interface VodProviderBannerPanelViewData extends PanelViewData
{
    /**
     * Logo URL for a size given in points, not pixels.
     */
    String getChannelLogoUrl(int widthInPoints, int heightInPoints);

    /**
     * The URL of the banner picture.
     */
    String getBannerArtworkUrl(int widthInPoints, int heightInPoints);
}
