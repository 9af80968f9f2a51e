/*
 * Maps the keep-until strings used by the companion V3 JSON to the app's KeepUntil values; each
 * constant pairs the wire key returned by getKey with the KeepUntil returned by getValue, so
 * callers working through KeyTypeWithValue can convert in either direction.
 */
package ca.evtara.fiberemote.core.json.type;

import ca.evtara.fiberemote.core.epg.entity.KeyTypeWithValue;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;

public enum CompanionV3KeepUntil implements KeyTypeWithValue<KeepUntil>
{
    SPACE_IS_NEEDED("SpaceIsNeeded", KeepUntil.SPACE_IS_NEEDED),
    FOREVER("Forever", KeepUntil.FOREVER)
    ;

    private final String keyStr;
    public final KeepUntil keepUntil;

    private CompanionV3KeepUntil(String key, KeepUntil keepUntil)
    {
        this.keyStr = key;
        this.keepUntil = keepUntil;
    }

    @Override
    public String getKey()
    {
        return keyStr;
    }

    @Override
    public KeepUntil getValue()
    {
        return keepUntil;
    }
}
