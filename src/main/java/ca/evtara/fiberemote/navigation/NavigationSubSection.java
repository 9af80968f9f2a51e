/*
 * Three kinds of navigation sub-section; no behaviour is attached to them here.
 */
package ca.evtara.fiberemote.navigation;

public enum NavigationSubSection
{
    CARD,
    PAGE,
    SEARCH_SECTION;
}
