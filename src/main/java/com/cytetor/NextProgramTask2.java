/*
 * Runnable that moves the player past programIndex to the following program, and restarts the
 * listener only when moveToNextProgram returns true.
 */
package com.cytetor;

final class NextProgramTask2 implements Runnable {
	private ManifestManagerLive player;
	private int programIndex;

	NextProgramTask2(ManifestManagerLive player, int programIndex) {
		this.player = player;
		this.programIndex = programIndex;
	}

	@Override
    public void run() {
        Logger2.debug(player.logTag, "nextProgram run() is called");

        if (player.moveToNextProgram(programIndex)) player.listener.start();
    }
}
