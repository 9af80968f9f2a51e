/*
 * Names the kinds of notification authorization a scheduler can be asked for.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

public enum SCRATCHNotificationOptions {
    BADGE,
    SOUND,
    ALERT
}
