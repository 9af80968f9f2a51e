/*
 * Single-choice view type that adds no members to its parent contract.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

public interface MetaDropDownList extends MetaViewSingleChoice
{
}
