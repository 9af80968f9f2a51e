package com.dralanor.gokillswitch;

/**
 * A dialog button either closes the dialog (CANCEL) or opens its url first (URL).
 */
public enum KillswitchButtonType {
    CANCEL,
    URL
}
