/*
 * Runnable that asks the controller to advance to the next program from the stored index, and
 * restarts the controller's listener only when that succeeds.
 */
package com.cytetor;

final class NextProgramTask implements Runnable
{
    private int programIndex;
    private LiveHlsManifestManager controller;

    NextProgramTask( LiveHlsManifestManager controller, int offset )
    {
        this.controller = controller;
        programIndex = offset;
    }

    @Override
    public final void run()
    {
        CytetorLog.debug(controller.logTag2, "nextProgram run() is called");
        if ( controller.advanceToNextProgram( programIndex ) )
        {
            controller.listener.start();
        }
    }
}
