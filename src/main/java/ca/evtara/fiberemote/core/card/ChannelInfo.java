/*
 * Serializable channel description giving an id, a numeric channel number and a display number
 * string.
 */
package ca.evtara.fiberemote.core.card;

import java.io.Serializable;

public interface ChannelInfo extends Serializable {

    public String getChannelId();

    public int getChannelNumber();

    public String getDisplayNumber();
}
