/*
 * Contract for reading the active language code as an observable and for changing it.
 */
package ca.evtara.fiberemote.core.locale;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface LocaleService extends Serializable
{

    void setLanguageCode(String languageCode);

    SCRATCHObservable<String> languageCode();

}
