package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.epg.EpgChannel;

/**
 * Bundles the STB and tuning services with next and previous channel lookup and the last watched
 * channel.
 */
public interface HandheldService {

    /**
     * @return the STB service
     */
    StbService getStbService();

    /**
     * @return the tuning service
     */
    TuningService getTuningService();

    /**
     * @return next channel
     */
    EpgChannel getNextChannel();

    /**
     * @return previous channel
     */
    EpgChannel getPreviousChannel();

    /**
     * Updates the last watched channel
     *
     * @param tunedChannel
     */
    void setLastWatchedChannel(EpgChannel tunedChannel);

}
