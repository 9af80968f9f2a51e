/*
 * Declares three integer maximum bit rates, one per network context.
 */
package ca.evtara.fiberemote.core.playback.entity;

import java.io.Serializable;

public interface PlaybackPolicyAvailabilityMaxBitRates extends Serializable
{
    int getInHomeWifi();

    int getMobile();

    int getOutOfHomeWifi();
}
