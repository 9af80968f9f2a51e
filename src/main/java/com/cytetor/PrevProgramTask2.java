/*
 * Moves playback to the program before the one holding programIndex. If that program is past the
 * front of adList, streamId steps back one, that entry is loaded, and its chapters and looping are
 * cleared. At the front, a new ProgramImpl is built from the current program's timed-text uri,
 * mapped through getCdnUrlFor when multiCdn is set, then inserted at index 0 and loaded. Only a
 * successful load resets seek and live state, clears the media lists and restarts the listener.
 */
package com.cytetor;

final class PrevProgramTask2 implements Runnable {

	private ManifestManagerLive player;
	private int  programIndex;

	PrevProgramTask2(ManifestManagerLive player, int programIndex) {
		this.player = player;
		this.programIndex = programIndex;
	}

	@Override
	public void run() {
		 Logger2.debug(player.logTag, "prevProgram run() is called");

		 boolean success = false;
		 player.streamId = player.getPlayingProgramIndex(programIndex);

		 if (player.streamId > 0) {

			 --player.streamId;			 
			 player.selectAdChannel(player.streamId);	 
			 
			 success = player.loadProgram(player.streamId);
			 ProgramImpl store = (ProgramImpl) player.getAdChannel(player.streamId);

			 store.getChapters().clear();
			 store.setLooping(false);

		 } else {
			 Logger2.debug(player.logTag, "no prev program in store, adding new one");

			 ProgramInfo programInfo = player.getAdChannel(player.streamId).getTimedText();
			 String uri = null;
			 
			 if (programInfo == null) {
				 uri = null;
			 } else {
				 uri = programInfo.uri;
			 }
			 
			 if (uri != null  && uri.length() > 0) {
				 
				 if (player.multiCdn) uri = player.getCdnUrlFor(uri);

				 ProgramImpl item  = new ProgramImpl(uri);

				 // insertElementAt shifts every existing entry up by one, so each one's index
				 // grows by one.
				 player.adList.insertElementAt(item, 0);
	
				 success = player.loadProgram(0);

			 } else {
				 Logger2.error(player.logTag, "prevProgram uri is null");
			 }
		 }

		 // When the load fails, none of this runs and the listener is not restarted.
		 if (success) {
			 player.seekIndex = -1;
			 player.targetIndex = 2;
			 player.setPureLive(false);
			 player.currentAdMedia = null;
			 player.mediaSequenceBase = -1;
			 player.epochStartMs = -1;
			 player.lastSegmentTime = -1;
			 player.inAdReplacement = false;

			 player.nextCdnSegIndex = 0;

			 ((ProgramImpl)player.adList.get(player.streamId)).finishPlayback();
			 player.media.clearLists();

		     player.listener.start();
		 }
	}
}
