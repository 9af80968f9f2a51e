package com.cytetor;

/**
 * Seeks seekTimeMs into the program that holds programIndex. It resets segment tracking and then
 * sets nextCdnSegIndex and targetSegIndex.
 */
final class SeekToSegmentTask implements Runnable {

	private ProgramPlayer player;
	private int  programIndex;
	private int seekTimeMs;

	SeekToSegmentTask(ProgramPlayer player, int programIndex, int ms) {
		this.player = player;
		this.programIndex = programIndex;
		this.seekTimeMs = ms;
	}
	
	@Override
	public void run() {
		Logger2.debug(player.logTag, "findSeekToSegment run() is called");

		player.seekTime = -1;
		player.segmentPending = false;
		player.lastSegmentIndex = -1;
		player.lastPlayedIndex = -1;
		player.lastSegmentTime = -1; 

		((ProgramStore)player.programs.get(player.currentProgram)).cancel();
		// The cancel above uses currentProgram before it is reassigned, so it stops the program
		// being left.
		player.segmentFetcher.reset();
		player.setStarted(false); 

		player.currentProgram =player.resolveProgramIndex(programIndex); 

		ProgramStore store = player.getProgramStore(player.currentProgram); 

		SegmentManifest manifest  = player.getManifest(player.currentProgram);
		if (store != null && manifest != null) {

			store.getQueue().clear();
			store.setComplete(false); 

			if (seekTimeMs <= 0) {
				player.nextCdnSegIndex = 0;
				player.targetSegIndex = 2;
				player.loader.wakeUp(); 

			} else {
				long programStartMs = store.getStartTime();
				long programEndMs   = store.getLastSegmentTime() + store.getLastSegmentDuration();

				// Offsets at or beyond the span go to the next program for an ended list, or to
				// the live point otherwise.
				if (seekTimeMs >= programEndMs - programStartMs) {
                     if (manifest.isEnded()) {
                        if (!player.nextProgram(programIndex)) {
                            // This is three segments before the end. With fewer than three
                            // segments the value is negative.
                            player.nextCdnSegIndex = manifest.segments.size()-3;
                        }
                    } else {
                        player.liveNow(programIndex); 
                    }
					player.loader.wakeUp(); 
				} else {
					/////////This is the target Time//////////////
					long targetTimeMs    = programStartMs + seekTimeMs;

					int targetDuration = manifest.targetDuration;

					// The first guess assumes every segment lasts targetDuration seconds. 25000 ms
					// with a target of 10 gives index 2, using integer division.
					player.nextCdnSegIndex = seekTimeMs / targetDuration / 1000; 

					int updated = ProgramPlayer.access$5400(player, player.nextCdnSegIndex, targetTimeMs);
                    // access$5400 returns a step to add to the index. The loop ends only when it
                    // returns 0.
                    while (updated != 0) {
                        player.nextCdnSegIndex += updated;
						updated = ProgramPlayer.access$5400(player, player.nextCdnSegIndex, targetTimeMs);
					}

					Logger2.debug(player.logTag, seekTimeMs +" computed nextCdnSegIndex is " + player.nextCdnSegIndex);
					player.targetSegIndex = 2;  
					Logger2.debug(player.logTag,"set targetSegIndex to " + player.targetSegIndex);
					player.loader.wakeUp();  
				}
			}
		} else {
			// With no store or manifest, the index restarts at 0 and targetSegIndex is left
			// unchanged.
			player.nextCdnSegIndex = 0;
			
			player.loader.wakeUp(); 
		}
	}
}
