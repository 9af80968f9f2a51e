/*
 * Carries no data; only its type tells bus subscribers which info-page button was pressed.
 */
package ca.evtara.fiberemote.permission;

public class LocationPermissionButtonClickedEvent {
}
