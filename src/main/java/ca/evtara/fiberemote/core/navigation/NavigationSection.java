/*
 * Enumerates the app's sections, each with a console-needed flag and a numeric id derived from its
 * declaration position.
 */
package ca.evtara.fiberemote.core.navigation;

import java.util.Arrays;
import java.util.List;

/**
 * Generic representation of the Fonse App's sections
 */
public enum NavigationSection {
    NONE,
    HOME(NavigationSectionOption.CONSOLE_NEEDED),
    GUIDE(NavigationSectionOption.CONSOLE_NEEDED),
    ON_DEMAND(NavigationSectionOption.CONSOLE_NEEDED),
    RECORDINGS(NavigationSectionOption.CONSOLE_NEEDED),
    DOWNLOADS(NavigationSectionOption.CONSOLE_NEEDED),
    SETTINGS,
    HELP,
    OTHER,
    WATCH_ON_DEVICE,
    SEARCH,
    WATCH_ON_TV,
    SERIES_PAGE,
    ZERO_PAGE,
    DYNAMIC_PAGE,
    KIDS_ON_DEMAND(NavigationSectionOption.CONSOLE_NEEDED),
    SUB_SECTION_CONTROLLER;

    /**
     * Constants declared without options pass an empty array, which gives false.
     */
    private final boolean isConsoleNeeded;

    NavigationSection(NavigationSectionOption... navigationSectionOptions) {
        List<NavigationSectionOption> navigationSectionOptionsList = Arrays.asList(navigationSectionOptions);
        this.isConsoleNeeded = navigationSectionOptionsList.contains(NavigationSectionOption.CONSOLE_NEEDED);
    }

    /**
     * Linear search over all constants; an id with no match, such as 99, falls back to HOME rather
     * than null, while -1 maps to NONE.
     */
    public static NavigationSection valueFromId(int sectionId) {
        for (NavigationSection navigationSection : NavigationSection.values()) {
            if (navigationSection.getSectionId() == sectionId) {
                return navigationSection;
            }
        }
        return NavigationSection.HOME;
    }

    public int getSectionId() {
        // Offset by one, so NONE is -1, HOME is 0 and GUIDE is 1; inserting or reordering
        // constants changes every later id.
        return ordinal() - 1;
    }

    public boolean isConsoleNeeded() {
        return isConsoleNeeded;
    }
}
