/*
 * A VerticalFlowPanel subtype that declares no members beyond those it inherits.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface ZeroPageFlowPanel extends VerticalFlowPanel {

}
