/*
 * Stateless header; the transformer adds a fresh one before each Rotten Tomatoes critic group.
 */
package ca.evtara.fiberemote.card.sections.subsection;

public class CriticSubSectionHeaderImpl implements CriticSubSectionHeader
{
}
