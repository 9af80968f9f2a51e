/*
 * An Executable.Callback whose onExecute intentionally does nothing when invoked.
 */
package ca.evtara.fiberemote.core;

public class NoExecuteCallback implements Executable.Callback {

    @Override
    public void onExecute(Executable sender) {
        // No default implementation
    }
}
