package ca.evtara.fiberemote.core.ui.dynamic.item;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

/**
 * Represents an attachable, executable cell.
 */
public interface DynamicItem extends Executable, Attachable, Cell
{
}
