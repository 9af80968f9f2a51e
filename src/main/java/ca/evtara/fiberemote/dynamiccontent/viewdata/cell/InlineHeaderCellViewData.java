/*
 * View data for an inline header cell, adding a subtitle.
 */
package ca.evtara.fiberemote.dynamiccontent.viewdata.cell;

public interface InlineHeaderCellViewData extends CellViewData {

	String getSubTitle();
}
