package com.dralanor.scratch.core.timer;

/**
 * Called by a SCRATCHTimer when its delay has elapsed.
 */
public interface SCRATCHTimerCallback {

    void onTimeCompletion();
}
