/*
 * Reports, for one piece of content, whether playback is blocked and which of its fields should be
 * censored.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import java.io.Serializable;

public interface ParentalControlLockConfiguration extends Serializable
{
    boolean isPlaybackBlocked();

    boolean isTitleCensored();

    boolean isDescriptionCensored();

    boolean isArtworkCensored();

    boolean isAnyContentCensored();

}
