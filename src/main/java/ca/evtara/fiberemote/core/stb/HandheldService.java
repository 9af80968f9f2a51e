/*
 * Serializable access to the previous and next EPG channels, a last-watched setter, and the STB
 * and tuning services.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.epg.EpgChannel;

import java.io.Serializable;

public interface HandheldService extends Serializable {
    EpgChannel getPreviousChannel();

    EpgChannel getNextChannel();

    void setLastWatchedChannel(EpgChannel epgChannel);

    StbService getStbService();

    TuningService getTuningService();
}
