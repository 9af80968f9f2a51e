/*
 * Forwards core key/value pairs to Crashlytics as custom keys on crash reports.
 */
package ca.evtara.fiberemote.internal;

import ca.evtara.fiberemote.core.CrashlyticsAdapter;

import com.crashlytics.android.Crashlytics;

public class AndroidCrashlyticsAdapter implements CrashlyticsAdapter
{

    @Override
    public void setString(String key, String value)
    {
        Crashlytics.setString(key, value);
    }

}
