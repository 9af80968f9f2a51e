/*
 * Links the strings "Any" and "FirstRunOnly" to the matching FirstRunRerunChoice values. getKey
 * gives the string to match, and getValue gives the internal choice.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;

public enum CompanionV2ShowTypeChoice implements KeyTypeWithValue<FirstRunRerunChoice> {
    ANY("Any",                   FirstRunRerunChoice.ANY),
    FIRST_RUN_ONLY("FirstRunOnly",  FirstRunRerunChoice.FIRST_RUN_ONLY);

    /**
     * Same value that getValue returns, also exposed directly as a field.
     */
    public final FirstRunRerunChoice firstRunRerunChoice;
    private final String keyStr;

    CompanionV2ShowTypeChoice(String keyStr, FirstRunRerunChoice firstRunRerunChoice) {
        this.keyStr = keyStr;
        this.firstRunRerunChoice = firstRunRerunChoice;
    }

    @Override
    public String getKey() {
        return keyStr;
    }

    @Override
    public FirstRunRerunChoice getValue() {
        return firstRunRerunChoice;
    }

}
