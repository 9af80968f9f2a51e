/*
 * Exposes a string preference as a MutableString, using the key from the base adapter's
 * getPrefKey. Unlike MutableStringAdapterFromApplicationPreferences, it returns the stored text
 * without token replacement or caching. setValue stores the text and then calls valueChanged.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MutableStringAdapterFromTvAccountApplicationPreferences
        extends BaseMutableAdapterFromTvAccountApplicationPreferences<MutableString, StringApplicationPreferenceKey> implements MutableString
{

    public MutableStringAdapterFromTvAccountApplicationPreferences(ApplicationPreferences applicationPreferences,
                                                                   SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo,
                                                                   StringApplicationPreferenceKey baseKey)
    {
        super(applicationPreferences, activeTvAccountInfo, baseKey);
    }

    @Override
    public String getValue()
    {
        // The key is fetched on each call, so reads follow whatever getPrefKey currently returns.
        StringApplicationPreferenceKey prefKey = getPrefKey();
        return applicationPreferences.getString(prefKey);
    }

    public void setValue(String value)
    {
        StringApplicationPreferenceKey prefKey = getPrefKey();
        applicationPreferences.putString(prefKey, value);
        // Follows the write, so a notified reader gets the stored text.
        valueChanged();
    }
}
