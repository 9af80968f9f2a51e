/*
 * Tracks whether the app is in the foreground or the background through a single observable. The
 * constructor seeds it with BACKGROUND, and setCurrentState feeds it under the instance lock.
 */
package ca.evtara.fiberemote.core.state;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class MobileApplicationStateServiceImpl implements MobileApplicationStateService {

    private final SCRATCHObservableImpl<State> onApplicationStateChanged = new SCRATCHObservableImpl<State>(true);

    public MobileApplicationStateServiceImpl() {
        onApplicationStateChanged.notifyEvent(State.BACKGROUND);//we start in background every time the application start
    }

    @Override
    public SCRATCHObservable<State> onApplicationStateChanged() {
        // Returns the same observable instance on every call.
        return onApplicationStateChanged;
    }

    @Override
    public synchronized void setCurrentState(State newState) {
        onApplicationStateChanged.notifyEvent(newState);
    }

}
