/*
 * A state machine that holds a set of configured states, the current one and the set of states it
 * has left. Each transition first resolves the given state against the configured set by name,
 * then runs the old state's exit action, warns the listener, runs the new state's entry action,
 * records the old state and finally makes the new one current before a second listener call.
 * States must be configured before setInitialState or transitionTo, or NotConfiguredStateException
 * is thrown.
 */
package com.dralanor.puppeteer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class Puppeteer implements Serializable {
    /**
     * States are matched by name, so adding a second state with an existing name leaves the first
     * one in place.
     */
    private final Set<State> stateSet;
    /**
     * Holds each state that was current before a transition; the first transition also adds null.
     */
    private final Set<State> previousStateSet;
    private State currentState;
    /**
     * The listener is transient, so it must be set again after deserialization.
     */
    private transient PuppeteerListener listener;

    public Puppeteer() {
        this.stateSet = new HashSet<State>();
        this.previousStateSet = new HashSet<State>();
    }

    public void configureState(State state) {
        stateSet.add(state);
    }

    public void removePreviousState(State state) {
        synchronized (previousStateSet) {
            if (previousStateSet.contains(state)) {
                previousStateSet.remove(state);
            }
        }
    }

    public State findStateByName(String name) {
        // Linear scan; returns null when no configured state has this name.
        for (State state : stateSet) {
            if (state.getName().equals(name)) {
                return state;
            }
        }

        return null;
    }

    public void setInitialState(State state) throws NotConfiguredStateException, InvalidStateTransitionException {
        // Only a thin wrapper over transitionTo with a forward animation, so calling it again
        // later behaves like any transition.
        State configuredState = findConfiguredState(state);
        transitionTo(configuredState, true);
    }

    public void transitionTo(State state, boolean forwardAnimation) throws NotConfiguredStateException, InvalidStateTransitionException {
        State configuredState = findConfiguredState(state);

        // The same-state check uses reference equality with the configured state.
        if (currentState == configuredState) {
            throw new InvalidStateTransitionException("Cannot transition to the same state as the current");
        }

        // The exit action runs before any listener call or state change, so it still sees the old
        // state as current.
        if (currentState != null) {
            Action onExitAction = currentState.getOnExitAction();
            if (onExitAction != null) {
                onExitAction.doExecute(this);
            }
        }

        State oldState = currentState;

        if (listener != null) {
            listener.onStateChanging(oldState, configuredState, forwardAnimation);
        }

        // While the entry action runs, getCurrentState still returns the old state.
        Action onEntryAction = configuredState.getOnEntryAction();
        if (onEntryAction != null) {
            onEntryAction.doExecute(this);
        }

        // The old state is recorded only after both actions have finished without throwing.
        previousStateSet.add(oldState);
        currentState = configuredState;

        if (listener != null) {
            listener.onStateChanged(oldState, currentState);
        }
    }

    public boolean previouslyTransitionedToState(State state) {
        return previousStateSet.contains(state);
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setListener(PuppeteerListener listener) {
        this.listener = listener;
    }

    private State findConfiguredState(State state) throws NotConfiguredStateException {
        State configuredState = null;

        for (State currentState : stateSet) {
            // Any State with the same name matches, so a fresh instance resolves to the configured
            // one.
            if (currentState.equals(state)) {
                configuredState = currentState;
            }
        }

        if (configuredState == null) {
            throw new NotConfiguredStateException("Could not find the state.");
        }

        return configuredState;
    }
}
