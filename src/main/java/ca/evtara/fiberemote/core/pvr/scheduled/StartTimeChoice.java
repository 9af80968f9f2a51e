/*
 * Lists the start-time rules for a series recording: original time, any time, or any time at most
 * once a day. Each rule is shown with its localized label.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;

public enum StartTimeChoice implements OptionGroup.ItemSource<StartTimeChoice>
{
    ORIGINAL_TIME(CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_ANY_DAY_ORIGINAL_TIME),
    ANY_TIME(CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_ANY_DAY_ANY_TIME),
    ANY_TIME_ONCE_PER_DAY(CoreLocalizedStrings.SHOWCARD_RECORDING_TIME_ANY_TIME_ONCE_A_DAY);

    private final CoreLocalizedStrings localizedString;

    StartTimeChoice(CoreLocalizedStrings localizedString)
    {
        this.localizedString = localizedString;
    }

    @Override
    public String getLabel()
    {
        // The label comes straight from the localized string without formatting, as in KeepUntil.
        return localizedString.get();
    }
}
