/*
 * Abstract serializable contract for resolving a conflict. It supplies a description, radio-group
 * options and action buttons for the UI, and resolveConflict applies the chosen resolution.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaRadioGroupImpl;

import java.io.Serializable;
import java.util.List;

public abstract class ConflictResolver implements Serializable
{
    abstract public String getConflictDescription();
    abstract public MetaRadioGroupImpl getResolutionOptionsGroup();
    abstract public List<MetaButtonImpl> getActionButtons();

    abstract public void resolveConflict();
}
