/*
 * Adapts the NexPlayer engine to the MediaPlayer-style listeners inherited from BasePlayer,
 * passing a null MediaPlayer in every event. Control calls such as start, pause and seek go
 * straight to nexPlayer, and a nonzero return code is logged and reported through reportError. The
 * engine's callbacks are turned into completion, prepared, info, error, seek, size and buffering
 * events. The constructor initialises the engine, prepareAsync opens the URL, and a later
 * command-complete callback raises onPrepared. Video and surface sizes feed updateVideoLayout,
 * whose results stay in package-private fields that CaptionAttachTask reads after being posted to
 * ImcManager.handler.
 */
package com.cytetor;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.view.SurfaceView;

import com.cytetor.android.imc.ImcManager;
import com.pelvelia.nexplayerengine.GLRenderer;
import com.pelvelia.nexplayerengine.NexCaptionRenderer;
import com.pelvelia.nexplayerengine.NexClosedCaption;
import com.pelvelia.nexplayerengine.NexID3TagInformation;
import com.pelvelia.nexplayerengine.NexPlayer;

public final class NextStreamingPlayer extends BasePlayer implements MediaPlayerController {
	/**
	 * Static, so each constructor call overwrites the tag used by every instance and by the
	 * caption tasks.
	 */
	static String logTag;

	private NexPlayer nexPlayer;
	GLRenderer glRenderer;
	/**
	 * Created only in start when captions are enabled; the caption tasks skip their work while it
	 * is null.
	 */
	NexCaptionRenderer captionRenderer;

	private int videoWidth;
	private int videoHeight;

	/**
	 * Holds whatever onPlayerState or a successful seek completion last stored; getVideoPosition
	 * returns it unchanged.
	 */
	private int videoPosition;
	private long threadId;


	/**
	 * Video size after fitting into the surface, written by updateVideoLayout and read by
	 * CaptionAttachTask to size the caption area.
	 */
	int scaledWidth;
	int scaledHeight;
	boolean captionShown;
	/**
	 * Fraction of the scaled video that the caption area covers on each axis.
	 */
	static double captionScale = 0.75;
	private int currentTrack;
	/**
	 * Surface size in pixels, taken from the GL renderer in onPlayerPayload or from setBounds.
	 */
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Cleared by the constructor when the engine's render mode is not 32; then onPlayerPayload and
	 * attachSurface neither create nor refresh the GL renderer.
	 */
	private boolean glRenderEnabled = true;



	@Override
	public void attachPlayer(NexPlayer player) {
		// This is the only callback here that reaches the completion listener.
		CytetorLog.debug(logTag, "NexPlayer indicates end of video");
		completionListener.onCompletion(null);
	}

	@Override
	public void onPlayerState(NexPlayer player, int state) {
		// Stores the callback's state argument as the position that getVideoPosition returns.
		videoPosition = state;
	}

	@Override
	public void onPlayerProgress(NexPlayer player, int before, int after) {
		CytetorLog.debug(logTag, "onSignalStatusChanged called before: " + before + ", after : " + after);
	}

	@Override
	public void onPlayerSeek(NexPlayer player, int command, int result, int value) {
		CytetorLog.debug(logTag, "onDownloaderAsyncCmdComplete called ");
	}

	@Override
	public void onPlayerRect(NexPlayer player, int cmd, int result, int value, int extValue) {
		CytetorLog.info(logTag, "onAsyncCmdComplete playerID: " + player + ", called " + cmd + " " + result);
		// Dispatches on the finished command code: a zero result becomes the matching prepared,
		// info or seek event, a nonzero one becomes an error event, except for codes 9 and 11
		// where failures are only logged.
		switch (cmd) {
			case 1:
			case 2:
				if (result == 0) {
					CytetorLog.info(logTag, "NexPlayer inform open success. calling onPrepared");
					preparedListener.onPrepared(null);
				} else {
					CytetorLog.error(logTag, "onAsyncCmdComplete open failed " + result);
					errorListener.onError(null, 100, 0);
				}
				break;

			case 5:
			case 6:
				if (result == 0) {
					CytetorLog.info(logTag, "NexPlayer inform of state change to started");
					infoListener.onInfo(null, 10000, 1);
				} else {
					CytetorLog.error(logTag, "onAsyncCmdComplete start Failed : " + result);
					errorListener.onError(null, 100, 0);
				}
				break;

			case 8:
				if (result == 0) {
					CytetorLog.info(logTag, "NexPlayer inform of state change to stopped");
					infoListener.onInfo(null, 10000, 4);
				} else {
					CytetorLog.error(logTag, "onAsyncCmdComplete stop failed " + result);
					errorListener.onError(null, 100, 0);
				}
				break;

			case 9:
				if (result == 0) {
					CytetorLog.info(logTag, "NexPlayer inform of state change to paused");
					infoListener.onInfo(null, 10000, 2);
				} else {
					CytetorLog.error(logTag, "onAsyncCmdComplete pause failed " + result);
				}
				break;

			case 10:
				if (result == 0) {
					CytetorLog.info(logTag, "NexPlayer inform of state change to resumed");
					infoListener.onInfo(null, 10000, 3);
				} else {
					CytetorLog.error(logTag, "onAsyncCmdComplete resume failed " + result);
					errorListener.onError(null, 100, 0);
				}
				break;

			case 11:
				if (result == 0) {
					// The engine's reported value replaces the stored position before the seek
					// listener runs, so getVideoPosition already returns it inside onSeekComplete.
					videoPosition = value;
					CytetorLog.info(logTag, "NexPlayer inform of seek complete to " + videoPosition);
					seekListener.onSeekComplete(null);
				} else {
					CytetorLog.error(logTag, "onAsyncCmdComplete seek failed " + result);
				}
				break;

		}

	}

	@Override
	public void onPlayerData(NexPlayer player, int type, int param1, int param2, Object data) {
	}

	@Override
	public void onPlayerTiming(NexPlayer player, int type, int param, long received, long total) {
		CytetorLog.debug(logTag, "onDownloaderEventProgress called ");
	}

	@Override
	public void onPlayerPayload(NexPlayer player, int width, int height, Object surface) {
		CytetorLog.debug(logTag, "onVideoRenderCreate called with width: " + width + " height: " + height);

		// Sizes are stored before the layout pass because updateVideoLayout divides by them.
		videoWidth = width;
		videoHeight = height;

		if (glRenderEnabled) {
			if (glRenderer == null) {
				// Created lazily, since getSurfaceView or attachSurface may already have made it.
				createGlRenderer(context);
			}
			glRenderer.requestRender();
			// The surface size is read from the renderer view's current dimensions.
			surfaceWidth = glRenderer.getWidth();
			surfaceHeight = glRenderer.getHeight();
			updateVideoLayout();
		}
		// Listeners get the raw video size even when GL rendering is off.
		videoSizeListener.onVideoSizeChanged(null, width, height);
	}


	@Override
	public void onCaption(NexPlayer player, int trackIndex, NexClosedCaption caption) {
		if (captionRenderer == null) {
			CytetorLog.debug(logTag, "captionRenerer is null in onTextRenderRender");
		} else {
			int type = caption.getTextType();
			// text types 0 and 1 are not rendered
			if (type != 1 && type != 0) {
				// Rendering is deferred to a CaptionDataTask on ImcManager.handler, which
				// re-checks captionsEnabled and the renderer when it runs.
				ImcManager.handler.post(new CaptionDataTask(this, caption));
			} else {
				CytetorLog.error(logTag, "caption text type not supported " + type);
			}
		}
	}


	@Override
	public void onPlayerMessage(NexPlayer player, PlayerErrorCode errorCode) {
		// A null code is still reported, so each call ends in one error event.
		if (errorCode == null) {
			CytetorLog.error(logTag, "onError: Unknown");
		} else {
			CytetorLog.error(logTag, "onError: " + errorCode.code + " (" + errorCode.detail + "/" + errorCode.name() + ")");
		}
		errorListener.onError(null, 100, 0);
	}

	@Override
	public void onID3Tag(NexPlayer player, NexID3TagInformation information) {
		CytetorLog.debug(logTag, "onTimedMetaRenderRender called ");
	}

	@Override
	public void detachPlayer(NexPlayer player) {
	}

	@Override
	public void onPlayerError(NexPlayer player, int percent) {
		// The int argument is forwarded as the buffering percentage.
		bufferingListener.onBufferingUpdate(null, percent);
	}

	@Override
	public void onPlayerWarning(NexPlayer player, int oldState, int state) {
		CytetorLog.debug(logTag, "onStateChanged called (" + oldState + "->" + state + ")");
	}

	@Override
	public void setSize(int width, int height) {
	}

	@Override
	public void releasePlayer(NexPlayer player) {
	}

	@Override
	public void onPlayerReady(NexPlayer player, int numTracks) {
		CytetorLog.debug(logTag, "onTextRenderInit numTracks : " + numTracks);
	}

	@Override
	public void onPlayerStatus(NexPlayer player, int samplingRate, int channelNum) {
		CytetorLog.debug(logTag, "onAudioRenderCreate called (SamplingRate:" + samplingRate + " ChannelNum : " + channelNum);
	}

	@Override
	public void setBounds(int width, int height) {
		// Ignored until a video size is known, so updateVideoLayout never works with a zero video
		// width or height from here.
		if (videoWidth == 0 || videoHeight == 0) {
			return;
		}
		surfaceWidth = width;
		surfaceHeight = height;
		CytetorLog.debug(logTag, "GLsurfaceChanged called width : " + width + "   height : " + height);
		updateVideoLayout();
		if (glRenderEnabled) {
			glRenderer.requestRender();
		}

	}

	@Override
	public void unbindPlayer(NexPlayer player) {
		CytetorLog.debug(logTag, "onRTSPCommandTimeOut called ");
	}

	@Override
	public void onPlayerClosed(NexPlayer player, int result) {
		CytetorLog.debug(logTag, "onDownloaderEventComplete called ");
	}


	@Override
	public void onPlayerResized(NexPlayer player, int type, int param) {
		CytetorLog.info(logTag, "onStatusReport  msg:" + type + "  param1:" + param);

		// Codes 1 to 4 each become an error event and 5 records the track in currentTrack; the
		// other listed codes are only logged, and unlisted codes produce nothing beyond the first
		// log line.
		switch (type) {
			case 1:
				CytetorLog.error(logTag, "NEXPLAYER_STATUS_REPORT_AUDIO_GET_CODEC_FAILED");
				errorListener.onError(null, 100, 0);
				break;

			case 2:
				CytetorLog.error(logTag, "NEXPLAYER_STATUS_REPORT_VIDEO_GET_CODEC_FAILED");
				errorListener.onError(null, 100, 0);
				break;

			case 3:
				CytetorLog.error(logTag, "NEXPLAYER_STATUS_REPORT_AUDIO_INIT_FAILED");
				errorListener.onError(null, 100, 0);
				break;

			case 4:
				CytetorLog.error(logTag, "NEXPLAYER_STATUS_REPORT_VIDEO_INIT_FAILED");
				errorListener.onError(null, 100, 0);
				break;

			case 5:
				currentTrack = param;
				CytetorLog.debug(logTag, "Track changed to " + param);
				break;

			case 6:
				CytetorLog.debug(logTag, "Stream changed to " + param);
				break;

			case 7:
				CytetorLog.debug(logTag, "DSI changed to " + param);
				break;

			case 8:
				CytetorLog.debug(logTag, "Object changed to " + param);
				break;

			case 9:
				CytetorLog.debug(logTag, "NEXPLAYER_STATUS_REPORT_CONTENT_INFO_UPDATED");
				break;

			case 10:
				CytetorLog.debug(logTag, "Avmode changed to " + param);
				break;

			case 32:
				CytetorLog.debug(logTag, "NEXPLAYER_STATUS_REPORT_EXTERNAL_DOWNLOAD_CANCELED");
				break;

			case 11:
				CytetorLog.debug(logTag, "HTTP Invalid Response " + param);
		}
	}

	@Override
	public void startPlayer(NexPlayer player) {
		CytetorLog.error(logTag, "onPauseSupervisionTimeOut called ");
	}

	@Override
	public void onPlayerChanged(NexPlayer player, int errorType, int param) {
		CytetorLog.error(logTag, "onDownloaderError called ");
	}

	@Override
	public void stopPlayer(NexPlayer player) {
		CytetorLog.error(logTag, "onDataInactivityTimeOut called ");
		// Besides logging, this callback is turned into an error event.
		errorListener.onError(null, 100, 0);
	}

	@Override
	public void onPlayerUpdated(NexPlayer player, int param1, int param2) {
		CytetorLog.debug(logTag, "onDownloaderEventBegin called ");
	}

	@Override
	public void pausePlayer(NexPlayer player) {
		// This callback and resumePlayer bracket a buffering period for the info listener with the
		// standard MediaPlayer codes.
		infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
	}

	@Override
	public void onPlayerMoved(NexPlayer player, int param1, int param2) {
		CytetorLog.debug(logTag, "onDownloaderEventState called ");
	}

	@Override
	public void resumePlayer(NexPlayer player) {
		infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
	}

	@Override
	public void initialize() {
	}


	@Override
	public void seekPlayer(NexPlayer player) {
		CytetorLog.debug(logTag, "onAudioRenderDelete called");
	}

	@Override
	public void openPlayer(NexPlayer player) {
		CytetorLog.debug(logTag, "onVideoRenderDelete called");
	}

	@Override
	public void attachSurface(NexPlayer player) {
		if (glRenderEnabled) {
			if (glRenderer == null) {
				createGlRenderer(context);
			}
			glRenderer.requestRender();
		}
	}

	private void createGlRenderer(Context context) {
		CytetorLog.info(logTag, "creating GL renderer");
		// The calling thread is given a Looper if it lacks one before the renderer is built; start
		// does the same for the caption renderer.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		glRenderer = new GLRenderer(context, nexPlayer, this, 1);
		infoListener.onInfo(null, 20000, 1);
		CytetorLog.info(logTag, "GL renderer created");
	}

	// Fits the video into the surface keeping its aspect ratio and centres it.
	private void updateVideoLayout() {
		int xScaleBoost;
		int yScaleBoost;
		// The smaller axis ratio keeps the whole frame inside the surface: an 800x800 surface and
		// a 1600x900 video give ratio 0.5, an 800x450 picture and offsets (0, 175).
		float aspectRatio = Math.min((float) surfaceWidth / videoWidth, (float) surfaceHeight / videoHeight);
		scaledWidth = (int) (aspectRatio * videoWidth);
		scaledHeight = (int) (aspectRatio * videoHeight);

		xScaleBoost = (surfaceWidth - scaledWidth) / 2;
		yScaleBoost = (surfaceHeight - scaledHeight) / 2;

		// Negative offsets are clamped to 0 so the output never starts left of or above the
		// surface.
		if (yScaleBoost < 0) {
			CytetorLog.error(logTag, "video hight exceeds surface view hight");
			yScaleBoost = 0;
		}
		if (xScaleBoost < 0) {
			CytetorLog.error(logTag, "video width exceeds surface view width");
			xScaleBoost = 0;
		}

		nexPlayer.setOutputPos(xScaleBoost, yScaleBoost, scaledWidth, scaledHeight);

		CytetorLog.debug(logTag, "video position " + xScaleBoost + " " + yScaleBoost + " " + scaledWidth + " " + scaledHeight);
		// Posted after the fields are updated, so the task is created once scaledWidth and
		// scaledHeight hold the new values.
		ImcManager.handler.post(new VideoLayoutTask(this));

	}

	private void reportError(int result, String method) {
		// Maps the engine's return code to a PlayerErrorCode name for the log, then reports the
		// same error event as other failures.
		String name = PlayerErrorCode.fromCode(result).name();
		CytetorLog.error(logTag, "NexPlayer " + method + " call error " + result + " " + name);
		errorListener.onError(null, 100, 0);
	}


	public NextStreamingPlayer(String url, Activity activity, RollResponse callback) throws PlayerCreateException {
		super(url, activity, callback);
		ready = true;
		threadId = Thread.currentThread().getId();

		logTag = "NextStreamingPlayer-Thread:" + threadId;
		CytetorLog.info(logTag, "creating NextStreaming player");

		nexPlayer = new NexPlayer();
		// Init failure aborts construction with PlayerCreateException, so no instance without a
		// working engine is returned.
		if (!nexPlayer.init(activity, Build.MODEL, "OPENGL", 0, 1)) {
			CytetorLog.error(logTag, "NexPlayer init failed");
			throw new PlayerCreateException(Integer.toString(100), "NexPlayer init failed");
		}
		// Registers this object as the engine's listener so the callbacks above reach it.
		nexPlayer.setListener(this);

		int mode = nexPlayer.GetRenderMode();

		// Any render mode other than 32 turns GL rendering off and is reported as an error, but
		// construction still succeeds.
		if (mode != 32) {
			CytetorLog.error(logTag, "openGL not supported. Must use render mode " + mode);
			glRenderEnabled = false;
			errorListener.onError(null, 100, 0);
		} else {
			CytetorLog.info(logTag, "openGL is supported");
			glRenderEnabled = true;
		}
	}


	@Override
	public void flushBuffers() {
		// Flushing is deferred to a FlushBuffersTask posted to ImcManager.handler.
		ImcManager.handler.post(new FlushBuffersTask(this));
	}

	@Override
	public int getBitrate() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public int getVideoPosition() {
		return videoPosition;
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}


	@Override
	public void pause() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "pause call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			// Only the immediate result is checked; success is confirmed later through
			// onPlayerRect.
			int ret = nexPlayer.pause();
			if (ret != 0) {
				reportError(ret, "pause");
			}
		}
	}


	@Override
	public void reset() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "reset call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			// Closes the opened content only; the engine object stays until release.
			nexPlayer.close();
		}
	}


	@Override
	public void resume() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "resume call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			int ret = nexPlayer.resume();
			if (ret != 0) {
				reportError(ret, "resume");
			}
		}
	}


	@Override
	public void seek(int msec) {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "seek call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			int ret = nexPlayer.seek(msec);
			if (ret != 0) {
				reportError(ret, "seek");
			}
		}
	}



	@Override
	public void setCC(boolean enableCaption) {
		super.setCC(enableCaption);
		if (!enableCaption) {
			// Disabling captions also posts a FlushBuffersTask; enabling only calls the base
			// implementation.
			ImcManager.handler.post(new FlushBuffersTask(this));
		}
	}

	@Override
	public void start() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "start call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			// Caption setup happens before nexPlayer.start, and attaching the renderer to the
			// layout is posted separately as a CaptionAttachTask.
			if (isCaptionEnabled()) {
				CytetorLog.info(logTag, "creating caption renderer");

				if (Looper.myLooper() == null) {
					Looper.prepare();
				}

				// Each start with captions enabled builds a new renderer that replaces any earlier
				// one in the field.
				captionRenderer = new NexCaptionRenderer(context, 0, 0);

				nexPlayer.setProperty(PlayerOptionKey.SET_CEA608_TYPE, 1);
				nexPlayer.setCEA608CaptionChannel(1);

				ImcManager.handler.post(new CaptionAttachTask(this));
			}

			int ret = nexPlayer.start(0);
			if (ret != 0) {
				reportError(ret, "start");
			}
		}
	}

	@Override
	public void stop() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "stop call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			int ret = nexPlayer.stop();
			if (ret != 0) {
				reportError(ret, "stop");
			}
		}
	}

	@Override
	public void prepareAsync() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "prepareAsync call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			// Only the immediate open result is checked; the prepared or failed event arrives
			// later through onPlayerRect.
			if (nexPlayer.open(mediaUrl, null, null, 1, 0, 0) != 0) {
				CytetorLog.error(logTag, "NexPlayerSDK open failed.");
				errorListener.onError(null, 100, 0);
			}
		}
	}

	@Override
	public void release() {
		if (nexPlayer == null) {
			CytetorLog.error(logTag, "release call failed - player is null");
			errorListener.onError(null, 100, 0);
		} else {
			nexPlayer.release();
		}
	}


	@Override
	public boolean isPlaying() {
		if (nexPlayer == null) {
			return false;
		} else {
			return (nexPlayer.getState() == 3);
		}
	}


	@Override
	public int getContentInfo() {
		return nexPlayer.getContentInfoInt(1);
	}

	@Override
	public SurfaceView getSurfaceView() {
		CytetorLog.debug(logTag, "getSurfaceView calling");

		// Builds the GL renderer on first request even when glRenderEnabled is false, so a view is
		// returned.
		if (glRenderer == null) {
			createGlRenderer(context);
		}
		return glRenderer;

	}

}
