/*
 * Seeks within the program holding programIndex to seekTimeMs from its start, by choosing
 * player.nextCdnSegIndex. It first clears seek and live state and finishes playback on the current
 * program, then switches streamId. A time of zero or less starts from segment 0. A time at or past
 * the buffered length moves to the next program if the manifest has ended, or to live otherwise.
 * Any other time is estimated from targetDuration and refined with segmentStep. A missing store or
 * manifest also starts from 0, and every path restarts the listener.
 */
package com.cytetor;

final class SeekToSegmentTask implements Runnable {

	private ManifestManagerLive player;
	private int  programIndex;
	private int seekTimeMs;

	SeekToSegmentTask(ManifestManagerLive player, int programIndex, int seekTimeMs) {
		this.player = player;
		this.programIndex = programIndex;
		this.seekTimeMs = seekTimeMs;
	}
	
	@Override
	public void run() {
		Logger2.debug(player.logTag, "findSeekToSegment run() is called");

		player.seekIndex = -1;
		player.inAdReplacement = false;
		player.mediaSequenceBase = -1;
		player.epochStartMs = -1;
		player.lastSegmentTime = -1; 

		((ProgramImpl)player.adList.get(player.streamId)).finishPlayback();
		player.media.clearLists();
		player.setPureLive(false); 

		// streamId changes only after the previous program's playback is finished, so that finish
		// call acts on the program being left.
		player.streamId =player.getPlayingProgramIndex(programIndex); 

		ProgramImpl store = (ProgramImpl) player.getAdChannel(player.streamId); 

		MediaManifest manifest  = player.getAdManifest(player.streamId);
		if (store != null && manifest != null) {

			store.getChapters().clear();
			store.setLooping(false); 

			if (seekTimeMs <= 0) {
				player.nextCdnSegIndex = 0;
				player.targetIndex = 2;
				player.listener.start(); 

			} else {
				long programStartMs = store.getDuration();
				long programEndMs   = store.getDuration() + store.getBufferedPosition();

				// programEndMs minus programStartMs is just getBufferedPosition, so the seek time
				// is compared with that. If an ended manifest has no next program, playback starts
				// three segments before its end.
				if (seekTimeMs >= programEndMs - programStartMs) {
                     if (manifest.isEndList()) {
                        if (!player.moveToNextProgram(programIndex)) {
                            player.nextCdnSegIndex = manifest.segments.size()-3;
                        }
                    } else {
                        player.seekToLive(programIndex); 
                    }
					player.listener.start(); 
				} else {
					/////////This is the target Time//////////////
					long targetTimeMs    = programStartMs + seekTimeMs;

					int targetDuration = manifest.targetDuration;

					// First guess by integer division: 25000 ms with targetDuration 6 gives
					// 25000/6 = 4166, then 4166/1000 = 4.
					player.nextCdnSegIndex = seekTimeMs / targetDuration / 1000; 

					int updated = player.segmentStep(player.nextCdnSegIndex, targetTimeMs);
                    // segmentStep returns a step to add to the index. The loop ends only when it
                    // returns 0.
                    while (updated != 0) {
                        player.nextCdnSegIndex += updated;
						updated = player.segmentStep(player.nextCdnSegIndex, targetTimeMs);
					}

					Logger2.debug(player.logTag, seekTimeMs +" computed nextCdnSegIndex is " + player.nextCdnSegIndex);
					player.targetIndex = 2;  
					Logger2.debug(player.logTag,"set targetSegIndex to " + player.targetIndex);
					player.listener.start();  
				}
			}
		} else {
			player.nextCdnSegIndex = 0;
			
			player.listener.start(); 
		}
	}
}
