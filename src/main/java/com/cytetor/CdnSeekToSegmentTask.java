package com.cytetor;

import java.util.ArrayList;

/**
 * Moves playback to offsetMs into the program that holds segmentIndex by choosing
 * player.targetSegment, then wakes the loader.
 */
final class CdnSeekToSegmentTask implements Runnable {

	private int segmentIndex;
	private int offsetMs;
	private CdnStreamPlayer player;
	
	CdnSeekToSegmentTask(CdnStreamPlayer player, int segmentIndex, int offsetMs) {
		this.player = player;
		this.segmentIndex = segmentIndex;
		this.offsetMs = offsetMs;
	}
	
	@Override
	public void run() {
		
		Logger2.debug(this.player.logTag,"findSeekToSegment run() is called");

		// These resets and the cancel below run before currentProgram is reassigned, so they act
		// on the program that was playing.
		CdnStreamPlayer.access$5500(player, -1L);
		CdnStreamPlayer.access$6300(player, -1);
		CdnStreamPlayer.access$6100(player, -1L);
		CdnStreamPlayer.access$6400(player, 0);

		((ProgramStore)player.programs.get(player.currentProgram)).cancel();
		player.segmentFetcher.reset();
		player.trackStates = new int[] {1, 1, 1};
		
		player.currentProgram = player.resolveProgramIndex(segmentIndex);
		
		ProgramStore store = player.getProgramStore(player.currentProgram);
		
		// An offset of zero or less, or a missing store or manifest, falls back to targetSegment
		// 2.
		if (offsetMs <= 0) {
			player.targetSegment = 2;
			player.loader.wakeUp(); 
		} else {
			
			SegmentManifest manifest  = player.getManifest(player.currentProgram, player.currentTrack);
			
			if (store == null || manifest == null) {
				player.targetSegment = 2;
				player.loader.wakeUp(); 
			} else {
				
				long programStartSecs = store.getStartTime();
				
				ArrayList<ManifestSegment> segments = manifest.segments;
				
				int sz = segments.size();
				
				ManifestSegment last = (sz > 0) ? (ManifestSegment)segments.get(sz-1) : null;
				
				// End time is the last segment's parsed program-date-time plus its duration in
				// seconds times 1000. An empty manifest gives 0, so no positive offset passes the
				// range check.
				long programEndSecs   = (last != null) ? (long)(last.duration *1000.0f + Utils.parseTimeMillis(last.programDateTime)) : 0;
				
			
				if (offsetMs < programEndSecs - programStartSecs) {
					 long offsetSecs     = offsetMs;
					 long seekEndSecs = programStartSecs + offsetSecs;
					 
					 Logger2.debug(player.logTag,"target time " + seekEndSecs);
					
					 long sum = programStartSecs;
					 // Takes the first segment whose running end reaches the target. With start 0,
					 // durations 6.0 and 6.0, and offset 7000, this picks index 1. If none reaches
					 // it, targetSegment keeps its earlier value.
					 for (int i=0; i<sz; ++i) {
						 long dr =  (long)(segments.get(i).duration *1000.0f);
						 sum += dr;

						 Logger2.debug(player.logTag,i +" duration " + segments.get(i).duration + " sum " + sum);
						 if (sum >= seekEndSecs) {
							 player.targetSegment = i;
					
							 break;
						 }
					 }
					 Logger2.debug(player.logTag,offsetMs + " computed target seg # is " + player.targetSegment);
					 					
					 CdnStreamPlayer.access$6500(player, 2);
					 player.loader.wakeUp();
					
				} else {

					 // Past the end, an ended list moves to the next program. If there is none, or
					 // the list is still live, playback stays on the last segment.
					 if (manifest.isEnded()) {
						 if (!player.nextProgram(segmentIndex)) {
							 player.targetSegment = manifest.segments.size()-1;
						 }
					 } else {
						 player.targetSegment = manifest.segments.size()-1;
					 }

					 player.loader.wakeUp(); 
				}
			}
		}
	}
}
