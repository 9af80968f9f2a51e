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
        controller.streamId = controller.getPlayingProgramIndex( programIndex );

        if ( controller.streamId > 0 )
        {
            // prev program exists and can be loaded
            controller.streamId--;
            // The earlier program is already stored, so only its rating is checked again.
            controller.selectAdChannel( controller.streamId );
        }
        else
        {
            CytetorLog.debug( controller.logTag2, "no prev program in store, adding new one" );

            // build prev program for live HLS
            MediaManifest varMnfst = controller.buildRateEntry( controller.streamId, controller.initialRate );

            // Otherwise, the previous program's times come from the variant at the current rate,
            // and a new source is prepared for them.
            String start = varMnfst.programInfo.prev.start;
            String end = varMnfst.programInfo.prev.end;

            String uri = Utils.replaceStartEnd(controller.media.buildManifestUrl(), start, end);

            CytetorLog.debug( controller.logTag2, "prev prg url " + uri );

            MediaSource temp = new MediaSource( uri );

            // Prepare prev program
            success = ( controller.prepareProgram( temp, false ) == 0 ) ? true : false;

            if ( success )
            {
                // The new source is inserted at the front, ahead of every stored program, because
                // it is the earliest.
                controller.adList.insertElementAt( temp, 0 );
            }
        }

        CytetorLog.debug(controller.logTag2, "able to go to prev program " + success);

        if (success == true)
        {
            // On success, per-program state is reset before the player restarts: no start offset, no
            // open ad, a fresh build time and sequence base 0.
            controller.programStartOffset = -1;
            controller.programRateCounts = new int[] { 1, 1, 1 };
            controller.targetSegmentIndex = 2;
            controller.currentAdMedia = null;
            controller.adStartTime = -1;
            controller.lastManifestTime = -1;
            controller.mediaSequenceBase = 0;
            ((MediaPlayerController) controller.adList.get(controller.streamId)).finishPlayback();

            controller.media.clearLists();
            controller.listener.start();
        }

    }
}
