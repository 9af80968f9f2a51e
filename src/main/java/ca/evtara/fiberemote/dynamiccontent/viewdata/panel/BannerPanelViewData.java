package ca.evtara.fiberemote.dynamiccontent.viewdata.panel;

/**
 * Banner panel whose image URL depends on the size requested.
 */
public interface BannerPanelViewData extends PanelViewData
{
    /**
     * Returns the URL of the banner.
     */
    public String getBannerArtworkUrl(int widthInPixels, int heightInPixels);
}
