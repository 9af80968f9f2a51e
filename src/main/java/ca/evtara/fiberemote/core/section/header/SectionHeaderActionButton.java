/*
 * Kinds of action buttons a section's header can display.
 */
package ca.evtara.fiberemote.core.section.header;

public enum SectionHeaderActionButton
{
    FILTERS, RECEIVERS, SEARCH
}
