/*
 * Offers the two keep-until choices, space needed or forever, as option items labelled with each
 * constant's localized string.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;

public enum KeepUntil implements OptionGroup.ItemSource
{
    SPACE_IS_NEEDED(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_UNTIL_SPACE_IS_NEEDED),
    FOREVER(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_UNTIL_FOREVER);

    private final CoreLocalizedStrings localizedString;

    KeepUntil(CoreLocalizedStrings localizedString)
    {
        this.localizedString = localizedString;
    }

    @Override
    public String getLabel()
    {
        // Unlike KeepAtMost, the label takes no formatting argument.
        return localizedString.get();
    }
}
