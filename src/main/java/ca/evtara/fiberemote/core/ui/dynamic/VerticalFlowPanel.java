package ca.evtara.fiberemote.core.ui.dynamic;

/**
 * FlowPanel where Cells are displayed in a vertical orientation
 */
public interface VerticalFlowPanel extends FlowPanel
{
}
