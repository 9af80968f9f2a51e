/*
 * Looks up a view by ID, scanning the list in order and returning the first candidate whose viewId
 * equals the given ID, cast to the caller's type.
 */
package ca.evtara.fiberemote.core.integrationtest.helper;

import ca.evtara.fiberemote.core.dynamic.ui.MetaView;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;

import java.io.Serializable;
import java.util.List;

public class IntegrationTestMetaViewHelper {

    public static <T extends MetaView> T findViewById(List<? extends MetaView> candidates, Serializable itemId) {
        for (MetaView candidate : candidates) {
            // The ID is the receiver of equals, so it must not be null, while a candidate's viewId
            // may be null.
            if (itemId.equals(candidate.viewId())) {
                return (T) candidate;
            }
        }
        // When no view matches, the test is skipped rather than failed.
        throw new IntegrationTestSkippedException("Cannot find view with ID: " + itemId);
    }

}
