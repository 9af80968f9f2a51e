/*
 * Start-time options offered for series recordings in an option group, each constant showing its
 * localized label.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamic.OptionGroup;

public enum StartTimeChoice implements OptionGroup.ItemSource<StartTimeChoice>
{
    ORIGINAL_TIME(CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_ANY_DAY_ORIGINAL_TIME),
    ANY_TIME(CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_ANY_DAY_ANY_TIME),
    ANY_TIME_ONCE_PER_DAY(CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_ANY_TIME_ONCE_A_DAY);

    private CoreLocalizedStrings localizedString;

    StartTimeChoice(CoreLocalizedStrings localizedString)
    {
        this.localizedString = localizedString;
    }
    
    @Override
    public String getLabel()
    {
        // The label is resolved from the localized string on each call rather than stored as fixed
        // text.
        return localizedString.get();
    }
}
