/*
 * Lets components reach an activity's event bus and dependency injection.
 */
package ca.evtara.fiberemote.internal;

import com.squareup.otto.Bus;

public interface BaseActivity
{
    Bus getEventBus();

    void inject(Object instance);
}
