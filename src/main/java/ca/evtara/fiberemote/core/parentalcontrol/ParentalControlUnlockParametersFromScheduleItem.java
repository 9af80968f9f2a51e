/*
 * Adapts an EPG schedule item to unlock parameters, using its rating and its program id as the
 * lock identifier. A null item gives null identifiers. Advisories are never taken from the item,
 * so advisory-based locks cannot match content described this way.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.epg.EpgScheduleItem;

import java.util.Collections;
import java.util.List;

public class ParentalControlUnlockParametersFromScheduleItem implements ParentalControlUnlockParameters
{
    private EpgScheduleItem epgScheduleItem;

    public ParentalControlUnlockParametersFromScheduleItem(EpgScheduleItem epgScheduleItem)
    {
        this.epgScheduleItem = epgScheduleItem;
    }

    @Override
    public String getRatingIdentifier()
    {
        return epgScheduleItem != null ? epgScheduleItem.getRatingIdentifier() : null;
    }

    @Override
    public List<String> getAdvisoryIdentifiers()
    {
        // Always empty, whether or not a schedule item is set.
        return Collections.emptyList();
    }

    @Override
    public String getLockIdentifier()
    {
        return epgScheduleItem != null ? epgScheduleItem.getProgramId() : null;
    }
}
