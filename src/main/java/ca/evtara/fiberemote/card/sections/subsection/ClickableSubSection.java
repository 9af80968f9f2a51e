/*
 * The sub-sections fragment calls onItemClick on any clicked row view that implements this.
 */
package ca.evtara.fiberemote.card.sections.subsection;

public interface ClickableSubSection
{
    void onItemClick();
}
