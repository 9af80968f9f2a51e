package ca.evtara.fiberemote.ui.dynamic;

/**
 * Cell for a VOD provider, with subscription state and logo URL.
 */
public interface VodProviderCell extends Cell
{
    public boolean isSubscribed();

    String getChannelLogoUrlForSize(int width, int height);
}
