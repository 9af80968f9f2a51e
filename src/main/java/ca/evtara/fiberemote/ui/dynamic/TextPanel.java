/*
 * Panel type that adds no members to Panel.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface TextPanel extends Panel
{

}
