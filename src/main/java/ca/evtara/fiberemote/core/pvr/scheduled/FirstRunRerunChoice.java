/*
 * Lists the two first-run and rerun choices offered as items in an option group, each tied to a
 * localized string used as its label.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;

public enum FirstRunRerunChoice implements OptionGroup.ItemSource<FirstRunRerunChoice>
{
    /**
     * ANY covers both first runs and reruns, as its label string shows.
     */
    ANY(CoreLocalizedStrings.SHOWCARD_RECORDING_FIRSTRUNRERUN_FIRST_RUN_AND_RERUNS),
    FIRST_RUN_ONLY(CoreLocalizedStrings.SHOWCARD_RECORDING_FIRSTRUNRERUN_FIRST_RUN_ONLY);

    private final CoreLocalizedStrings coreLocalizableString;

    FirstRunRerunChoice(CoreLocalizedStrings coreLocalizableString)
    {
        this.coreLocalizableString = coreLocalizableString;
    }

    /**
     * Calls get() on the localized string each time rather than caching the text.
     */
    @Override
    public String getLabel()
    {
        return coreLocalizableString.get();
    }

}
