/*
 * Maps the companion V3 start-time choice strings for scheduled recordings to StartTimeChoice
 * values. Each of the three constants pairs the wire key returned by getKey with the
 * StartTimeChoice returned by getValue, so code working through the KeyTypeWithValue interface can
 * translate in either direction.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;

public enum CompanionV3StartTimeChoice implements KeyTypeWithValue<StartTimeChoice>
{
    ORIGINAL_TIME("OriginalTime", StartTimeChoice.ORIGINAL_TIME),
    ANY_TIME("AnyTime", StartTimeChoice.ANY_TIME),
    ANY_TIME_ONCE_PER_DAY("AnyTimeOncePerDay", StartTimeChoice.ANY_TIME_ONCE_PER_DAY)
    ;

    private final String keyStr;
    public final StartTimeChoice startTimeChoice;

    private CompanionV3StartTimeChoice(String key, StartTimeChoice startTimeChoice)
    {
        this.keyStr = key;
        this.startTimeChoice = startTimeChoice;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    @Override
    public StartTimeChoice getValue()
    {
        return startTimeChoice;
    }
}
