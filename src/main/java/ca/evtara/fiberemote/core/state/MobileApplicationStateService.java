/*
 * Contract for publishing foreground and background transitions of the app through an observable,
 * and for setting the current one.
 */
package ca.evtara.fiberemote.core.state;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface MobileApplicationStateService {

    enum State {
        FOREGROUND,
        BACKGROUND
    }

    SCRATCHObservable<State> onApplicationStateChanged();

    void setCurrentState(State newState);

}
