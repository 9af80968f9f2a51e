/*
 * Read-only, serializable view of a logo: its artwork URL and placeholder text.
 */
package ca.evtara.fiberemote.core.artwork;

import java.io.Serializable;

public interface LogoInfo extends Serializable
{
    String getArtworkUrl();

    String getPlaceholderText();
}
