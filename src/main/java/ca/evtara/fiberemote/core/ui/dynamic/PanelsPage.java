package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.dynamic.RadioGroup;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface PanelsPage extends Page
{
    /**
     * A boxed Integer constant. Compare it with equals() or after unboxing, not by reference.
     */
    Integer NO_ITEMS_COUNT = -1;

    /**
     * @return the options of the available pages
     */
    RadioGroup availablePagesOptions();

    /**
     * The data can be refreshed while you listen.
     * @return the panels pager, notified again on each refresh
     */
    SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated();
}
