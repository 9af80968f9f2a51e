package com.dralanor.puppeteer;

import java.io.Serializable;

public interface PuppeteerListener extends Serializable {
    /**
     * onStateChanging fires before the entry action. onStateChanged fires after the current state
     * is updated.
     */
    public void onStateChanging(State oldState, State newState, boolean forwardAnimation);

    public void onStateChanged(State oldState, State currentState);
}
