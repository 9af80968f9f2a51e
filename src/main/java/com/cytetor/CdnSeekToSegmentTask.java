package com.cytetor;

import java.util.ArrayList;

/**
 * Moves playback to offsetMs into the program that holds segmentIndex by choosing
 * player.targetSegmentIndex, then restarts the player.
 */
final class CdnSeekToSegmentTask implements Runnable {

	private int segmentIndex;
	private int offsetMs;
	private LiveHlsManifestManager player;
	
	CdnSeekToSegmentTask(LiveHlsManifestManager player, int segmentIndex, int offsetMs) {
		this.player = player;
		this.segmentIndex = segmentIndex;
		this.offsetMs = offsetMs;
	}
	
	@Override
	public void run() {
		
		Logger2.debug(this.player.logTag2,"findSeekToSegment run() is called");

		// These resets and the cancel below run before currentProgram is reassigned, so they act
		// on the program that was playing.
		player.programStartOffset = -1L;
		player.adStartTime = -1;
		player.lastManifestTime = -1L;
		player.mediaSequenceBase = 0;

		((MediaPlayerController) player.adList.get(player.streamId)).finishPlayback();
		player.media.clearLists();
		player.programRateCounts = new int[] {1, 1, 1};
		
		player.streamId = player.getPlayingProgramIndex(segmentIndex);
		
		MediaPlayerController store = player.getAdChannel(player.streamId);
		
		// An offset of zero or less, or a missing store or manifest, falls back to
		// targetSegmentIndex 2.
		if (offsetMs <= 0) {
			player.targetSegmentIndex = 2;
			player.listener.start(); 
		} else {
			
			MediaManifest manifest  = player.buildRateEntry(player.streamId, player.startRate);
			
			if (store == null || manifest == null) {
				player.targetSegmentIndex = 2;
				player.listener.start(); 
			} else {
				
				long programStartSecs = store.getDuration();
				
				ArrayList<Segment> segments = manifest.segments;
				
				int sz = segments.size();
				
				Segment last = (sz > 0) ? segments.get(sz-1) : null;
				
				// End time is the last segment's parsed program-date-time plus its duration in
				// seconds times 1000. An empty manifest gives 0, so no positive offset passes the
				// range check.
				long programEndSecs   = (last != null) ? (long)(last.duration *1000.0f + Utils.parseTimeMillis(last.wc)) : 0;
				
			
				if (offsetMs < programEndSecs - programStartSecs) {
					 long offsetSecs     = offsetMs;
					 long seekEndSecs = programStartSecs + offsetSecs;
					 
					 Logger2.debug(player.logTag2,"target time " + seekEndSecs);
					
					 long sum = programStartSecs;
					 // Takes the first segment whose running end reaches the target. With start 0,
					 // durations 6.0 and 6.0, and offset 7000, this picks index 1. If none reaches
					 // it, targetSegmentIndex keeps its earlier value.
					 for (int i=0; i<sz; ++i) {
						 long dr =  (long)(segments.get(i).duration *1000.0f);
						 sum += dr;

						 Logger2.debug(player.logTag2,i +" duration " + segments.get(i).duration + " sum " + sum);
						 if (sum >= seekEndSecs) {
							 player.targetSegmentIndex = i;
					
							 break;
						 }
					 }
					 Logger2.debug(player.logTag2,offsetMs + " computed target seg # is " + player.targetSegmentIndex);
					 					
					 // The window ends two segments after the found one, so it starts there.
					 player.targetSegmentIndex = Math.min(player.targetSegmentIndex + 2, sz - 1);
					 player.listener.start();
					
				} else {

					 // Past the end, an ended list moves to the next program. If there is none, or
					 // the list is still live, playback stays on the last segment.
					 if (manifest.isEndList()) {
						 if (!player.advanceToNextProgram(segmentIndex)) {
							 player.targetSegmentIndex = manifest.segments.size()-1;
						 }
					 } else {
						 player.targetSegmentIndex = manifest.segments.size()-1;
					 }

					 player.listener.start(); 
				}
			}
		}
	}
}
