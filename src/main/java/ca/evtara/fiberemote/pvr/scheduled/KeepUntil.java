/*
 * Retention options for a recording, either until space is needed or forever. Each option is tied
 * to a localized label shown by option groups.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamic.OptionGroup;

public enum KeepUntil implements OptionGroup.ItemSource
{
    SPACE_IS_NEEDED(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_UNTIL_SPACE_IS_NEEDED),
    FOREVER(CoreLocalizedStrings.SHOWCARD_RECORDING_KEEP_UNTIL_FOREVER);

    private CoreLocalizedStrings localizedString;

    private KeepUntil(CoreLocalizedStrings localizedString)
    {
        this.localizedString = localizedString;
    }

    @Override
    public String getLabel()
    {
        // The text is looked up on every call instead of being stored at construction.
        return localizedString.get();
    }
}
