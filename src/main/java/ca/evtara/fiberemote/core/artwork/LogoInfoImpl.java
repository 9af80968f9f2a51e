/*
 * Immutable LogoInfo that stores the URL and placeholder passed to its constructor and returns
 * them unchanged.
 */
package ca.evtara.fiberemote.core.artwork;

public class LogoInfoImpl implements LogoInfo
{
    /**
     * Shared sentinel for when there is no logo: both values are empty strings, not null.
     */
    public final static LogoInfo NO_LOGO_INFO = new LogoInfoImpl("", "");

    private final String artworkUrl;
    private final String placeholder;

    public LogoInfoImpl(String artworkUrl, String placeholder)
    {
        this.artworkUrl = artworkUrl;
        this.placeholder = placeholder;
    }

    public String getArtworkUrl()
    {
        return artworkUrl;
    }

    public String getPlaceholderText()
    {
        return placeholder;
    }
}
