/*
 * Connects the remote screen to the StbService by forwarding commands to it and reading the
 * current STB name from it. While attached, it is registered as the service's command-error
 * listener. It subscribes in doAttach and unsubscribes in doDetach, so attach and detach calls
 * must come in pairs.
 */
package ca.evtara.fiberemote.remote;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.stb.StbCommandErrorListener;
import ca.evtara.fiberemote.core.stb.StbService;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class SimpleRemoteController extends BaseControllerImpl implements StbCommandErrorListener {

    private final StbService stbService;

    public SimpleRemoteController(StbService stbService) {
        this.stbService = stbService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        stbService.subscribeStbCommandError(this);
    }

    @Override
    public void doDetach() {
        super.doDetach();
        stbService.unsubscribeStbCommandError(this);
    }

    public void sendCommand(StbService.STBCommand stbCommand) {
        stbService.sendStbCommand(stbCommand);
    }

    @Override
    public void onStbCommandError(StbService.STBCommand failedCommand) {
    }

    /**
     * Read from the service on every call; SimpleRemoteFragment calls it once, when it builds its
     * pages.
     */
    public String getCurrentStbName() {
        return stbService.stbName();
    }
}
