package com.cytetor;

import java.util.TimerTask;

/** this class implements task to check video end */
final class PlaybackEndChecker extends TimerTask {
	private NativePlayer player;

	PlaybackEndChecker(NativePlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Once mediaPlayer is gone the timer is cancelled and cleared, so this task stops running.
		if (this.player.mediaPlayer == null) {
			this.player.endCheckTimer.cancel();
			this.player.endCheckTimer = null;
		} else {
			int curPos = this.player.mediaPlayer.getCurrentPosition();
			if (!this.player.useNativeTime) {
				curPos = this.player.adjustCurrentPosition(curPos);
			}
			Logger2.debug(this.player.logTag, "PlaybackEndChecker, curPos: " + curPos);

			// within 500 ms of the end counts as finished
			if (Math.abs(this.player.mediaDuration - curPos) < 500) {
				// Cancelling first stops later runs from repeating onCompletion. Example: duration
				// 60000, position 59600 counts as ended.
				this.player.endCheckTimer.cancel();
				this.player.endCheckTimer = null;

				/* Send Completion callback since the video has finished playing */
				Logger2.debug(this.player.logTag, "send onCompletion callback");
				this.player.completionListener.onCompletion(this.player.mediaPlayer);
			}
		}
	}

}
