package com.dralanor.gokillswitch;

/**
 * What the kill switch response asks for: nothing (OK), a message the user may dismiss (ALERT),
 * or a message after which the app is closed (KILL).
 */
public enum KillswitchAction {
    OK,
    ALERT,
    KILL
}
