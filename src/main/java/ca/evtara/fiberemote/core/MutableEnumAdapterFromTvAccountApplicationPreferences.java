/*
 * Exposes an enum choice stored in ApplicationPreferences as a MutableEnum of T, using the key
 * from the base adapter's getPrefKey. getValue reads the choice through getChoice typed as T.
 * setValue stores it with putChoice and then calls valueChanged.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.EnumApplicationPreferenceKey;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class MutableEnumAdapterFromTvAccountApplicationPreferences<T extends Enum>
        extends BaseMutableAdapterFromTvAccountApplicationPreferences<MutableEnum<T>, EnumApplicationPreferenceKey>
        implements MutableEnum<T>
{
    public MutableEnumAdapterFromTvAccountApplicationPreferences(ApplicationPreferences applicationPreferences,
                                                                 SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfoSCRATCHObservable,
                                                                 EnumApplicationPreferenceKey<T> baseKey)
    {
        super(applicationPreferences, activeTvAccountInfoSCRATCHObservable, baseKey);
    }

    public T getValue()
    {
        EnumApplicationPreferenceKey<T> prefKey = getPrefKey();
        return applicationPreferences.<T>getChoice(prefKey);
    }

    public void setValue(T value)
    {
        // The key is looked up again on each write instead of being cached, matching getValue.
        final EnumApplicationPreferenceKey<T> prefKey = getPrefKey();
        applicationPreferences.putChoice(prefKey, value);
        // Notifies only after putChoice, so observers reading back get the stored choice.
        valueChanged();
    }

}
