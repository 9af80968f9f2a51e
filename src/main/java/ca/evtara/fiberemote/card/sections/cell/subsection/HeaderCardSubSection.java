/*
 * Declares a type that supplies a title string through getTitle.
 */
package ca.evtara.fiberemote.card.sections.cell.subsection;

public interface HeaderCardSubSection
{
    String getTitle();
}
