/*
 * Callback that receives one STBCommand; it is registered through subscribeStbCommandError.
 */
package ca.evtara.fiberemote.core.stb;

public interface StbCommandErrorListener {
    void onStbCommandError(StbService.STBCommand command);
}
