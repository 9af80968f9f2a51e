/*
 * Adds nothing to FlowPanel and only gives this flow panel its own type.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface SeriesSeasonEpisodesFlowPanel extends FlowPanel
{

}
