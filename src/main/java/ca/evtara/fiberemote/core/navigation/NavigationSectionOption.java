/*
 * Options a navigation section constant can declare.
 */
package ca.evtara.fiberemote.core.navigation;

public enum NavigationSectionOption {
    CONSOLE_NEEDED;
}
