package com.cytetor;

/**
 * this class implements position checking task, only checks position
 * when video is playing
 */
final class PositionTracker implements Runnable {
	private NativePlayer player;

	PositionTracker(NativePlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		try {
			// Sampled only while playing, so currentPosition keeps its last value otherwise;
			// exceptions are logged, not thrown.
			if (player.mediaPlayer.isPlaying()) {
				player.playerPosition = player.mediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			Logger2.error(player.logTag,
					"Exception while getting the video position " + Utils.stackTraceOf(e));
		}

		Logger2.debug(player.logTag, "position is " + player.playerPosition);

	}
}
