/*
 * Declares a notification action as a title and a route.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

import java.io.Serializable;

public interface SCRATCHNotificationAction extends Serializable {
    String getTitle();

    String getRoute();
}
