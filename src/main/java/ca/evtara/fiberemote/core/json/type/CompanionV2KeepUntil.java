/*
 * Pairs each keep-until string in the service's JSON with an internal KeepUntil value. getKey
 * supplies the string to match, and getValue supplies the mapped value.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;

public enum CompanionV2KeepUntil implements KeyTypeWithValue<KeepUntil> {

    SPACE_IS_NEEDED("SpaceIsNeeded", KeepUntil.SPACE_IS_NEEDED),
    FOREVER("Forever", KeepUntil.FOREVER);

    public final KeepUntil keepUntil;
    private final String keyStr;

    CompanionV2KeepUntil(String keyStr, KeepUntil keepUntil) {
        this.keyStr = keyStr;
        this.keepUntil = keepUntil;
    }

    @Override
    public String getKey() {
        return keyStr;
    }

    @Override
    public KeepUntil getValue() {
        return keepUntil;
    }

}
