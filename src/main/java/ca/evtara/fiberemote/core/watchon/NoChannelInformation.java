/*
 * Null-object channel view: every getter returns an empty string, and one shared instance is used
 * wherever a channel is absent.
 */
package ca.evtara.fiberemote.core.watchon;

public class NoChannelInformation implements ChannelInformation
{
    public static final NoChannelInformation NO_CHANNEL_INFORMATION = new NoChannelInformation();

    @Override
    public String getChannelNumber() {
        return "";
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

    @Override
    public String getArtworkUrl(int desiredWidth, int desiredHeight) {
        return "";
    }
}
