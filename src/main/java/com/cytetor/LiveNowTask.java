/*
 * Runnable that asks the player to jump to the live point of programIndex, and restarts the
 * listener only when seekToLive succeeds.
 */
package com.cytetor;

final class LiveNowTask implements Runnable {
	private ManifestManagerLive player;
	private int programIndex;

	LiveNowTask(ManifestManagerLive player, int index) {
		this.player = player;
		this.programIndex = index;
	}

	@Override
	public void run() {
		Logger2.debug(player.logTag, "liveNow run() is called");
		
		if (player.seekToLive(programIndex)) {
			player.listener.start();
		}
	}
}
