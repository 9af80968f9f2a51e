/*
 * Gives callers an event bus and a support fragment manager.
 */
package ca.evtara.fiberemote.internal;

import android.support.v4.app.FragmentManager;

import com.squareup.otto.Bus;

public interface SupportV4MetaViewService
{
    Bus getBus();
    FragmentManager getFragmentManager();
}
