/*
 * Panel contract with an item size, a title, empty-state info and an event delivering Pager<Cell>
 * updates.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.ScratchEvent;

public interface FlowPanel extends Panel
{
   public enum ItemsSize
   {
      SMALL, MEDIUM, LARGE
   };

   ItemsSize getItemsSize();

   ScratchEvent<Pager<Cell>> onCellsPagerUpdated();

   void setEmptyInfo(FlowPanelEmptyInfo emptyInfo);

   FlowPanelEmptyInfo getEmptyInfo();

   String getTitle();
}
