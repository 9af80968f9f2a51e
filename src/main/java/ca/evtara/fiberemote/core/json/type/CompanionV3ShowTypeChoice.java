/*
 * Maps the companion V3 first-run/rerun recording choice strings to FirstRunRerunChoice. Each
 * constant pairs its wire key from getKey with the FirstRunRerunChoice from getValue, matching the
 * other KeyTypeWithValue mappings in this package.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;

public enum CompanionV3ShowTypeChoice implements KeyTypeWithValue<FirstRunRerunChoice>
{
    ANY("Any", FirstRunRerunChoice.ANY),
    FIRST_RUN_ONLY("FirstRunOnly", FirstRunRerunChoice.FIRST_RUN_ONLY)
    ;

    private final String keyStr;
    /**
     * The mapped value is also public, so callers can read it directly without going through
     * getValue.
     */
    public final FirstRunRerunChoice firstRunRerunChoice;

    private CompanionV3ShowTypeChoice(String key, FirstRunRerunChoice firstRunRerunChoice)
    {
        this.keyStr = key;
        this.firstRunRerunChoice = firstRunRerunChoice;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    @Override
    public FirstRunRerunChoice getValue()
    {
        return firstRunRerunChoice;
    }
}
