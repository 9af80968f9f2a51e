/*
 * Carries no data; posting it tells PermissionInfoActivity to move its pager to the location page.
 */
package ca.evtara.fiberemote.permission;

public class PhoneStatePermissionButtonClickedEvent {
}
