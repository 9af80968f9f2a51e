/*
 * Gives access to a support FragmentManager and an Otto event Bus.
 */
package ca.evtara.fiberemote.internal;

import android.support.v4.app.FragmentManager;

import com.squareup.otto.Bus;

public interface MetaViewService {

    FragmentManager getFragmentManager();

    Bus getBus();
}
