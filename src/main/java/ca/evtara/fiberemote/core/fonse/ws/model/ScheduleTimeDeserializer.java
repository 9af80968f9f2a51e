package ca.evtara.fiberemote.core.fonse.ws.model;

import ca.evtara.fiberemote.core.DateUtils;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.Date;

/**
 * Reads a schedule date and rounds it up to the next minute.
 */
public class ScheduleTimeDeserializer {

    /**
     * Returns the date under propertyName after passing it through
     * DateUtils.roundUpToTheNextMinute, so callers never receive the unrounded value from the
     * node.
     */
    public Date deserialize(SCRATCHJsonNode jsonNode, String propertyName) {
        Date date = jsonNode.getDate(propertyName);
        return DateUtils.roundUpToTheNextMinute(date);
    }
}
