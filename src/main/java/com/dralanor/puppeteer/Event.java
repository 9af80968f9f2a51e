/*
 * A named trigger tied to one Puppeteer that, when fired, runs its assigned Action with that
 * Puppeteer. Equality and hash use the name alone, so a second event with the same name is ignored
 * by a state's event set.
 */
package com.dralanor.puppeteer;

import java.io.Serializable;

public class Event implements Serializable {
    private final Puppeteer puppeteer;
    private final String name;
    private Action action;

    /**
     * Built through State.createEvent, which passes the state's own Puppeteer.
     */
    protected Event(Puppeteer puppeteer, String name) {
        this.puppeteer = puppeteer;
        this.name = name;
    }

    public void trigger() {
        // Triggering before setAction throws instead of doing nothing.
        if (action == null) {
            throw new NullPointerException("Attempt to trigger a null action.");
        }

        action.doExecute(puppeteer);
    }

    public String getName() {
        return name;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        return name != null ? name.equals(event.name) : event.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
