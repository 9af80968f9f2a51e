/*
 * Links the start-time strings used in JSON to StartTimeChoice values, one constant per choice.
 * getKey gives the string a lookup matches, and getValue gives the internal choice.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;

public enum CompanionV2StartTimeChoice implements KeyTypeWithValue<StartTimeChoice> {
    ORIGINAL_TIME("OriginalTime",                  StartTimeChoice.ORIGINAL_TIME),
    ANY_TIME("AnyTime",                            StartTimeChoice.ANY_TIME),
    /**
     * Keys are distinct strings, so each matches exactly one constant.
     */
    ANY_TIME_ONCE_PER_DAY("AnyTimeOncePerDay",     StartTimeChoice.ANY_TIME_ONCE_PER_DAY);

    public final StartTimeChoice startTimeChoice;
    private final String keyStr;

    CompanionV2StartTimeChoice(String keyStr, StartTimeChoice startTimeChoice) {
        this.keyStr = keyStr;
        this.startTimeChoice = startTimeChoice;
    }

    @Override
    public String getKey() {
        return keyStr;
    }

    @Override
    public StartTimeChoice getValue() {
        return startTimeChoice;
    }

}
