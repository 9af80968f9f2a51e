/*
 * A named node of the Puppeteer state machine with optional entry and exit actions and a set of
 * named events. Events are made with createEvent and must then be added with configureEvent before
 * triggerEventByName can find them. Equality and hash depend on the name alone, which is how
 * Puppeteer finds the configured copy of a state.
 */
package com.dralanor.puppeteer;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class State implements Serializable {
    private final Puppeteer puppeteer;
    private final String name;
    private final Set<Event> eventSet;
    private Action onEntryAction;
    private Action onExitAction;

    /**
     * States are constructed with the Puppeteer that their events will pass to actions.
     */
    protected State(Puppeteer puppeteer, String name) {
        this.puppeteer = puppeteer;
        this.name = name;
        this.eventSet = new HashSet<Event>();
    }

    public String getName() {
        return name;
    }

    public void configureEvent(Event event) {
        // A second event with a name already present is ignored by the set.
        eventSet.add(event);
    }

    /**
     * Linear scan; returns null when no configured event has this name.
     */
    public Event findEventByName(String name) {
        for (Event event : eventSet) {
            if (event.getName().equals(name)) {
                return event;
            }
        }

        return null;
    }

    /**
     * The new event is not registered; pass it to configureEvent to make it reachable by name.
     */
    public Event createEvent(String name) {
        if (name == null) throw new IllegalArgumentException("The 'name' argument cannot be null.");
        return new Event(puppeteer, name);
    }

    public void triggerEventByName(String eventName) {
        if (eventName == null) throw new IllegalArgumentException("The 'name' argument cannot be null.");

        Event event = findEventByName(eventName);
        // An unknown event name is silently ignored, but a found event with no action throws.
        if (event != null) {
            event.trigger();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        State that = (State) o;

        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public Action getOnEntryAction() {
        return onEntryAction;
    }

    public void setOnEntryAction(Action onEntryAction) {
        this.onEntryAction = onEntryAction;
    }

    public Action getOnExitAction() {
        return onExitAction;
    }

    public void setOnExitAction(Action onExitAction) {
        this.onExitAction = onExitAction;
    }

}
