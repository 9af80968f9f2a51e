/*
 * Options for whether a series recording takes first runs and reruns or first runs only. Each
 * option is paired with a localized label for option groups.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamic.OptionGroup;

public enum FirstRunRerunChoice implements OptionGroup.ItemSource<FirstRunRerunChoice>
{
    ANY(CoreLocalizedStrings.SHOWCARD_RECORDING_FIRSTRUNRERUN_FIRST_RUN_AND_RERUNS),
    FIRST_RUN_ONLY(CoreLocalizedStrings.SHOWCARD_RECORDING_FIRSTRUNRERUN_FIRST_RUN_ONLY);

    private CoreLocalizedStrings coreLocalizableString;

    private FirstRunRerunChoice(CoreLocalizedStrings coreLocalizableString)
    {
        this.coreLocalizableString = coreLocalizableString;
    }

    @Override
    public String getLabel()
    {
        // The label text is fetched from the localized string on each call; it is not cached.
        return coreLocalizableString.get();
    }
}
