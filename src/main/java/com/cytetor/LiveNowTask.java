package com.cytetor;

final class LiveNowTask implements Runnable {
	private ProgramPlayer player;
	private int programIndex;

	LiveNowTask(ProgramPlayer player, int index) {
		this.player = player;
		this.programIndex = index;
	}

	@Override
	public void run() {
		Logger2.debug(player.logTag, "liveNow run() is called");
		
		// The loader is woken only when liveNow returns true.
		if (player.liveNow(programIndex)) {
			player.loader.wakeUp();
		}
	}
}
