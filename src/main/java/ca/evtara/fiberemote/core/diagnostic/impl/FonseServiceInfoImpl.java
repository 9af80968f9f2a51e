/*
 * Holds one component's status as an observable that starts at LOADING and is updated by setState.
 */
package ca.evtara.fiberemote.core.diagnostic.impl;

import ca.evtara.fiberemote.core.diagnostic.FonseServiceInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class FonseServiceInfoImpl implements FonseServiceInfo
{
    private final SCRATCHObservableImpl<State> state = new SCRATCHObservableImpl<State>(true);
    private final Component component;

    /**
     * Publishes the initial state straight away, so the observable already holds a value when the
     * entry is created.
     */
    private FonseServiceInfoImpl(Component component, State initialState)
    {
        this.component = component;
        this.state.notifyEvent(initialState);
    }

    public FonseServiceInfoImpl(Component component)
    {
        // A new entry is LOADING until its fetch reports back.
        this(component, State.LOADING);
    }

    @Override
    public Component getComponent()
    {
        return component;    
    }

    @Override
    public SCRATCHObservable<State> getState()
    {
        return state;    
    }

    /**
     * Each call emits the new state, even if it equals the current one.
     */
    public void setState(State state)
    {
        this.state.notifyEvent(state);
    }
}
