/*
 * An attachable source of player interactive notifications, plus a signal telling listeners that
 * the player should be dismissed.
 */
package ca.evtara.fiberemote.core.watchon.device;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.playback.entity.PlayerInteractiveNotification;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public  interface PlayerInteractiveNotificationDispatcher extends Attachable {

    SCRATCHObservable<PlayerInteractiveNotification> playerInteractiveNotification();

    SCRATCHObservable<SCRATCHNoContent> shouldDismissPlayer();
}
