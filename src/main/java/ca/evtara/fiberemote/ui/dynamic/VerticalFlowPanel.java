/*
 * Flow panel type that adds no members of its own.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface VerticalFlowPanel extends FlowPanel
{

}
