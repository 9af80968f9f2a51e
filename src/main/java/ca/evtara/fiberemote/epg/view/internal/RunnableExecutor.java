/*
 * Runs the handler's runnables: immediately, on the next animation frame, after a delay, or
 * cancelled.
 */
package ca.evtara.fiberemote.epg.view.internal;

public interface RunnableExecutor {

    void startOnAnimation(Runnable runnable);

    void start(Runnable runnable);

    void startDelayed(Runnable runnable, long delay);

    void cancelRunnable(Runnable runnable);
}
