/*
 * Builds the route to a recordings page for a group, deriving the page key from the group's first
 * recording and titling it with the group's title.
 */
package ca.evtara.fiberemote.core.route.strategy;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsGroup;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

public class ShowRecordingsPageRouteStrategy implements RouteStrategy<PvrRecordingsGroup<PvrRecordedRecording>> {
    @Override
    public Route getRoute(PvrRecordingsGroup<PvrRecordedRecording> recordingsGroup) {
        // The group must hold at least one recording, otherwise get(0) throws; only this first
        // item decides the key.
        PvrRecordedRecording object = recordingsGroup.list.get(0);
        String groupingKey = object.getPvrSeriesDefinitionId();
        // A blank series definition id falls back to the series id, so recordings without a
        // definition still get a key.
        if (StringUtils.isBlank(groupingKey)) {
            groupingKey = object.getPvrSeriesId();
        }
        return new Route(RouteUtil.createRecordingsPageRoute(groupingKey, recordingsGroup.title));
    }
}
