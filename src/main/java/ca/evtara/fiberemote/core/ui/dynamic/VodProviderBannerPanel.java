package ca.evtara.fiberemote.core.ui.dynamic;

/**
 * BannerPanel for a VOD provider.
 */
public interface VodProviderBannerPanel extends BannerPanel
{
    /**
     * Takes the width and height the caller needs, so each size can map to its own logo URL.
     */
    String getChannelLogoUrlForSize(int width, int height);
}
