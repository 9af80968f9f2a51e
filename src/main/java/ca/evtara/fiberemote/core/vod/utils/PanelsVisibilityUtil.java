/*
 * Builds one observable that says whether any panel in a list is visible, combining the latest
 * isVisible value of every panel and reducing them with a logical OR.
 */
package ca.evtara.fiberemote.core.vod.utils;

import ca.evtara.fiberemote.core.ui.dynamic.Panel;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;

import java.util.ArrayList;
import java.util.List;

public class PanelsVisibilityUtil
{
    public static SCRATCHObservable<Boolean> createHasVisiblePanelsObservable(List<Panel> allPanelList)
    {
        ArrayList<SCRATCHObservable<Boolean>> observableListIsPanelVisible = new ArrayList<SCRATCHObservable<Boolean>>();
        // Each panel contributes its own isVisible observable, so later visibility changes on any
        // panel feed the combined result.
        for (Panel panel : allPanelList)
        {
            observableListIsPanelVisible.add(panel.isVisible());
        }

        SCRATCHObservableCombineLatest scratchObservableCombineLatest = SCRATCHObservableCombineLatest.newFromList(observableListIsPanelVisible);
        SCRATCHObservable<Boolean> hasVisiblePanels = scratchObservableCombineLatest.map(new SCRATCHFunction<Object[], Boolean>()
        {
            @Override
            public Boolean apply(Object[] input)
            {
                // Returns true at the first visible panel; for example [false, true, false] yields
                // true after two checks, and an all-false array falls through to false.
                for (Object panelVisibility : input)
                {
                    if ((Boolean) panelVisibility)
                    {
                        return true;
                    }
                }

                return false;
            }
        });
        return hasVisiblePanels;
    }
}
