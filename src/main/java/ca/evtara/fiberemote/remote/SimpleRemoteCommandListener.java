/*
 * Callback through which remote pages pass on a chosen STB command.
 */
package ca.evtara.fiberemote.remote;

import ca.evtara.fiberemote.core.stb.StbService;

public interface SimpleRemoteCommandListener {
    void onCommandReceived(StbService.STBCommand command);
}
