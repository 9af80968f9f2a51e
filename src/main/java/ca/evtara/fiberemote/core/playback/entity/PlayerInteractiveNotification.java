package ca.evtara.fiberemote.core.playback.entity;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

/**
 * A notification that is built to live in the player.
 */
public interface PlayerInteractiveNotification extends Serializable
{
    /** @see PlayerInteractiveNotificationType */
    SCRATCHObservable<String> title();
    /** @see PlayerInteractiveNotificationType */
    SCRATCHObservable<String> subtitle();
    /** @see PlayerInteractiveNotificationType */
    SCRATCHObservable<List<MetaButton>> buttons();

    /**
     * Counted in seconds. Implementations take a starting count together with a clock and a date
     * provider, as NextPlayableNotification does.
     */
    SCRATCHObservable<Long> timeRemainingInSeconds();

}
