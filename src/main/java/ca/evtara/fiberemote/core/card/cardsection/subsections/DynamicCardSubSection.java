package ca.evtara.fiberemote.core.card.cardsection.subsections;

import ca.evtara.fiberemote.core.attachable.Attachable;

import java.io.Serializable;

/**
 * All dynamic cards subsection should implements this interface.
 */
public interface DynamicCardSubSection extends Attachable, Serializable {
}
