/*
 * Exposes a boolean stored in ApplicationPreferences as a MutableBoolean. The preference key comes
 * from getPrefKey in the base adapter, which is built from the preferences, an active TV account
 * observable and a base key. Reads go straight to the preferences, and writes store the value and
 * then call valueChanged.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MutableBooleanAdapterFromTvAccountApplicationPreferences
        extends BaseMutableAdapterFromTvAccountApplicationPreferences<MutableBoolean, BooleanApplicationPreferenceKey>
        implements MutableBoolean
{
    public MutableBooleanAdapterFromTvAccountApplicationPreferences(ApplicationPreferences applicationPreferences,
                                                                    SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfoSCRATCHObservable,
                                                                    BooleanApplicationPreferenceKey baseKey)
    {
        super(applicationPreferences, activeTvAccountInfoSCRATCHObservable, baseKey);
    }

    @Override
    public boolean getValue()
    {
        // The key is fetched on every call rather than stored, so each read and write uses
        // whatever getPrefKey returns at that moment.
        BooleanApplicationPreferenceKey prefKey = getPrefKey();
        return applicationPreferences.getBoolean(prefKey);
    }

    public void setValue(boolean value)
    {
        BooleanApplicationPreferenceKey prefKey = getPrefKey();
        applicationPreferences.putBoolean(prefKey, value);
        // Called after the write, so anything notified that reads getValue sees the new value.
        valueChanged();
    }
}
