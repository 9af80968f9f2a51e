/*
 * Read-only, serializable view of a channel's display number, placeholder text and logo URL at a
 * requested size.
 */
package ca.evtara.fiberemote.core.watchon;

import java.io.Serializable;

public interface ChannelInformation extends Serializable
{
    String getChannelNumber();

    String getPlaceholder();

    String getArtworkUrl(int desiredWidth, int desiredHeight);
}
