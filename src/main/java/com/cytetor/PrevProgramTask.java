package com.cytetor;

final class PrevProgramTask implements Runnable
{
    private int programIndex;

    private LiveHlsManifestManager controller;

    PrevProgramTask( LiveHlsManifestManager controller, int offset )
    {
        this.controller = controller;
        programIndex = offset;
    }

    @Override
    public final void run()
    {
        boolean success = true;
        CytetorLog.debug( controller.logTag2, "prevProgram run() is called" );

        // The stored program holding the given position is found first, before stepping back.
        controller.programIndex = controller.getPlayingProgramIndex( programIndex );

        if ( controller.programIndex > 0 )
        {
            // prev program exists and can be loaded
            controller.programIndex--;
            // The earlier program is already stored, so it only needs loading.
            controller.loadProgram( controller.programIndex );
        }
        else
        {
            CytetorLog.debug( controller.logTag2, "no prev program in store, adding new one" );

            // build prev program for live HLS
            MediaManifest varMnfst = controller.buildRateEntry( controller.programIndex, controller.initialRate );

            // Otherwise, the previous program's times come from the variant at the current rate,
            // and a new source is prepared for them.
            String start = varMnfst.programInfo.previous.startTime;
            String end = varMnfst.programInfo.previous.endTime;

            String uri = Utils.replaceStartEnd(controller.media.getDurationMs(), start, end);

            CytetorLog.debug( controller.logTag2, "prev prg url " + uri );

            MediaSource temp = new MediaSource( uri );

            // Prepare prev program
            success = ( controller.prepareProgram( temp, false ) == 0 ) ? true : false;

            if ( success )
            {
                // The new source is inserted at the front, ahead of every stored program, because
                // it is the earliest.
                controller.sources.insertElementAt( temp, 0 );
            }
        }

        CytetorLog.debug(controller.logTag2, "able to go to prev program " + success);

        if (success == true)
        {
            // On success, playback state is reset before listeners are told: no saved position, no
            // seek target or pending seek, and rate index 0.
            controller.setSavedPosition(-1);
            controller.programRateCounts = new int[] { 1, 1, 1 };
            controller.targetSegmentIndex = 2;
            controller.currentAdMedia = null;
            controller.setSeekTargetIndex(-1);
            controller.setPendingSeekPosition(-1);
            controller.setRateIndex(0);
            ((PlayableSource) controller.sources.get(controller.programIndex)).finishPlayback();

            controller.media.isOpen();
            controller.listener.onProgramSwitched();
        }

    }
}
