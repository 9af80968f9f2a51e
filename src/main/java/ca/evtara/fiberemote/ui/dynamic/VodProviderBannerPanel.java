/*
 * Banner panel that also supplies a channel logo URL for a requested width and height.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface VodProviderBannerPanel extends BannerPanel
{
    String getChannelLogoUrl(int width, int height);
}
