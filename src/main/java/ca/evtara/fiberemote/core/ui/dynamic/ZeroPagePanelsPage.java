/*
 * A PanelsPage subtype that declares nothing beyond the inherited contract.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface ZeroPagePanelsPage extends PanelsPage {
}
