package com.cytetor;

/**
 * Steps back one program. At the first program it prepends a new store built from that program's
 * info uri.
 */
final class PrevProgramTask2 implements Runnable {

	private ProgramPlayer player;
	private int  programIndex;

	PrevProgramTask2(ProgramPlayer player, int programIndex) {
		this.player = player;
		this.programIndex = programIndex;
	}

	@Override
	public void run() {
		 Logger2.debug(player.logTag, "prevProgram run() is called");

		 boolean success = false;
		 player.currentProgram = player.resolveProgramIndex(programIndex);

		 // Index 0 has no predecessor in the list, so a new store is inserted instead.
		 if (player.currentProgram > 0) {

			 --player.currentProgram;			 
			 player.selectProgram(player.currentProgram);	 
			 
			 success = player.loadProgram(player.currentProgram);
			 ProgramStore store = player.getProgramStore(player.currentProgram);

			 // Empties the queue and clears the complete flag so the program reloads from scratch.
			 store.getQueue().clear();
			 store.setComplete(false);

		 } else {
			 Logger2.debug(player.logTag, "no prev program in store, adding new one");

			 ProgramInfo programInfo = player.getProgramStore(player.currentProgram).getProgramInfo();
			 String uri = null;
			 
			 if (programInfo == null) {
				 uri = null;
			 } else {
				 uri = programInfo.uri;
			 }
			 
			 if (uri != null  && uri.length() > 0) {
				 
				 if (player.adjustUris) uri = player.adjustUri(uri);

				 UriProgramStore item  = new UriProgramStore(uri);

				 // Inserting at 0 shifts every entry up by one, so currentProgram 0 now names the
				 // new store. An addProgram result of 0 means success.
				 player.programs.insertElementAt(item, 0);
	
				 success = (player.addProgram(item, true) == 0);

			 } else {
				 Logger2.error(player.logTag, "prevProgram uri is null");
			 }
		 }

		 // Playback state is reset only on success.
		 if (success) {
			 player.seekTime = -1;
			 player.targetSegIndex = 2;
			 player.setStarted(false);
			 player.currentSegment = null;
			 player.lastSegmentIndex = -1;
			 player.lastPlayedIndex = -1;
			 player.lastSegmentTime = -1;
			 player.segmentPending = false;

			 player.nextCdnSegIndex = 0;

			 ((ProgramStore)player.programs.get(player.currentProgram)).cancel();
			 player.segmentFetcher.reset();

		     player.loader.wakeUp();
		 }
	}
}
