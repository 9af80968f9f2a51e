/*
 * Supplies one shared Cancelable whose cancel does nothing, for places that need a placeholder.
 */
package ca.evtara.fiberemote.core.operation;

public class NullCancellable implements Cancelable {
    public static final NullCancellable sharedInstance = new NullCancellable();

    @Override
    public void cancel() {
    }
}
