/*
 * An ActionItem subtype that declares no members of its own.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item;

public interface ShowMoreActionItem extends ActionItem
{
}
