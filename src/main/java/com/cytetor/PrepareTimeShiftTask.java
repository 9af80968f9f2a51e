package com.cytetor;

/**
 * Starts playback of the given manager.
 */
final class PrepareTimeShiftTask implements Runnable {

    private ManagerHLSPvrLive manager;

    /**
     * Constructor
     */
    PrepareTimeShiftTask(ManagerHLSPvrLive logicManager) {
        manager = logicManager;

    }

    @Override
    public final void run() {
        // Runs on the handler's thread after stopAll has returned.
        manager.start();
    }


}
