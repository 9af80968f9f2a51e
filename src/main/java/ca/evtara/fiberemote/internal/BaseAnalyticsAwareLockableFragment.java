/*
 * Adds a lock flag that starts locked and survives fragment recreation by being stored in the
 * saved instance state.
 */
package ca.evtara.fiberemote.internal;

import android.os.Bundle;

public abstract class BaseAnalyticsAwareLockableFragment extends BaseAnalyticsAwareFragment
{
    protected boolean isFragmentLocked = true;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("saveStateIsFragmentLocked", isFragmentLocked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // A bundle without the key falls back to locked, matching the field's initial value.
            isFragmentLocked = savedInstanceState.getBoolean("saveStateIsFragmentLocked", true);
        }
    }
}
