/*
 * Holds the active language code in an observable, seeded at construction with the ISO 639-1 code
 * of the current localized-strings language. setLanguageCode pushes new values through the same
 * notifyEventIfChanged call the seed uses, and languageCode() exposes that same observable to
 * subscribers.
 */
package ca.evtara.fiberemote.core.locale;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class LocaleServiceImpl implements LocaleService
{

    private SCRATCHObservableImpl<String> languageCode;

    public LocaleServiceImpl()
    {
        this.languageCode = new SCRATCHObservableImpl<String>(true);
        // Seeding in the constructor means a subscriber has a current language value from the
        // start, without waiting for a set call.
        this.languageCode.notifyEventIfChanged(CoreLocalizedStrings.getCurrentLanguage().getCodeIso639_1());
    }

    @Override
    public void setLanguageCode(String languageCode)
    {
        this.languageCode.notifyEventIfChanged(languageCode);
    }

    @Override
    public SCRATCHObservable<String> languageCode()
    {
        // Returns the live instance, not a copy, so subscribers see later setLanguageCode updates.
        return this.languageCode;
    }

}
