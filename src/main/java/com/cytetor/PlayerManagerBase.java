/*
 * Runs one playback session on top of a BasePlayer that PlayerFactory builds, while subclasses
 * supply prepareSource, releaseSource and the real playback controls. createPlayer registers this
 * object as every listener of the player, so completion, error, seek and size callbacks come back
 * here and drive ImcManager's PlayerState through transitionTo. Bookmarks, analytics and beacons
 * are sent by worker threads whose listener is this object; a posting flag is set before each
 * worker starts and cleared in onAmpTransactionNotification, so only one post of each kind runs at
 * a time. Subtitle look, caption flags and audio or subtitle picks are kept here as well as
 * forwarded, so a player created later starts with them. Teardown always goes through cleanUp,
 * which moves to CLEANING first and then saves the bookmark, last beacon and analytics before
 * handing the rest to a CleanUpTask thread.
 */
package com.cytetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cytetor.android.imc.AMP;
import com.cytetor.android.imc.ImcManager;
import com.cytetor.android.imc.ImcManagerListener;
import com.cytetor.android.imc.ImcProgInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base for the session managers: start, pause, resume and seek do nothing here, so a subclass must
 * override them to play anything.
 */
public abstract class PlayerManagerBase implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayerController
{
	/**
	 * Static, so one tag is shared by every instance; every log call in this class passes it.
	 */
	protected static String logTag;

	protected int savedState;
	/**
	 * Position captured by stop() while PLAYING, PAUSED or SEEKING and set to 0 by onCompletion;
	 * cleanUp saves this value as the bookmark instead of asking the player.
	 */
	protected int savedPosition;
	protected int savedPts;
	protected int volume;
	protected BeaconHandler beaconHandler;

	/**
	 * While true, the next onSeekComplete is handled as the startup bookmark seek (sends
	 * "started", moves to PLAYING) instead of as a user scrub.
	 */
	protected boolean bookmarkSeekPending;
	/**
	 * Guarded by the synchronized setter and getter; true from postBookmark until a BOOKMARK
	 * notification arrives, which keeps a second bookmark post from starting.
	 */
	private boolean bookmarkPosting;
	protected boolean playbackCompleted;
	/**
	 * Read by onSeekComplete: when set, a finished seek ends in PAUSED (pausing the player if it
	 * is playing) and the flag is cleared.
	 */
	protected boolean pausedBySystem = false;
	/**
	 * True from postAnalytics until an ANALYTICS notification; postPendingAnalytics and the PVR
	 * resend both skip while it is set.
	 */
	private boolean analyticsPosting;
	protected AnalyticsRecorder analytics;
	/**
	 * Set when cleanUp starts the last-beacon handler and cleared by a BEACON notification, so a
	 * second cleanUp does not send another last beacon.
	 */
	private boolean beaconPosting;
	protected ImcManagerListener listener;
	/**
	 * Filled by onVideoSizeChanged; 0 means not yet reported, and getVideoWidth/getVideoHeight
	 * then ask the player.
	 */
	private int videoWidth;
	private int videoHeight;
	private int offsetX;
	private int offsetY;
	protected ManifestManager manifest;
	private String sourceName;
	protected DrmKeyManager rollLiteState;
	private boolean started;
	/**
	 * Remembered apart from the player so createPlayer can apply the latest choice to a player
	 * that did not exist when the app made it.
	 */
	private boolean ccEnabled;
	private boolean subtitlesEnabled;
	/**
	 * Sent as the position of the "scrubbed" analytics event, with the player's position after the
	 * seek as its value.
	 */
	protected int scrubPosition;
	/**
	 * Returned by getVideoPosition while the state is SEEKING.
	 */
	protected int seekingPosition;
	/**
	 * Gates bookmarks (0, 1, 2), session shift (0, 1), analytics posting (skipped for 1 and 2) and
	 * position reporting (3 reports "0").
	 */
	protected int playbackMode;
	protected SurfaceView surfaceView;
	protected Thread playReadyThread;

	private int downloadStatus;
	/**
	 * Id of the thread that ran the constructor, captured at field initialisation.
	 */
	protected long threadId = Thread.currentThread().getId();

	protected BasePlayer mediaPlayer;
	protected int imcMode;
	protected ImcManager imcManager;
	protected String sessionId;
	/**
	 * When true, each new BookmarkPoster is started with stopRequested already set.
	 */
	public boolean interruptPosts;
	/**
	 * Program id to analytics XML that was not delivered yet; used only by the live PVR path in
	 * handlePvrAnalyticsResult.
	 */
	protected Hashtable pendingAnalytics;
	protected String mediaUid;
	protected String mediaUrl;
	protected String userAgent;
	protected RollResponse media;
	protected PlayerStateMonitor playerStateMonitor;
	/**
	 * Set only by updateSubtitleMode to 0, 1 or 2.
	 */
	protected int subtitleMode;

	/**
	 * Local copy of the subtitle look; each setter changes it and also forwards the raw value to
	 * the player, and resetSubtitleParameter restores fixed defaults.
	 */
	private TextStyle subtitleStyle;

	protected BookmarkPoster bookmarkPoster;
	protected AnalyticsPoster analyticsPoster;

	/**
	 * media must be non-null, since its name is read at once; initAnalytics is overridable and
	 * runs before subtitleStyle is created.
	 */
	public PlayerManagerBase(ImcManager imcManager, RollResponse media, String sourceName, String[] args) {
		this.imcManager = imcManager;
		this.media = media;
		this.mediaUid = this.media.getName();
		this.sourceName = sourceName;
		initAnalytics();
		this.subtitleStyle = new TextStyle();
		// Starts at 1, so a first setDownloadStatus(1) sees no change and tells the listener
		// nothing.
		this.downloadStatus = 1;
	}

	/**
	 * Builds a CDN base URL from the configured cdnUrl plus the last segmentCount path segments of
	 * url; a null or empty cdnUrl is returned unchanged.
	 */
	protected static String resolveCdnPath(String url, String cdnUrl, int segmentCount) {
		Logger2.info(logTag, "getRemoteCdnPath cdnUrl: " + cdnUrl + " url:: " + url);
		if ((cdnUrl != null) && (cdnUrl.length() != 0)) {
			if ((!cdnUrl.toLowerCase().startsWith("http://")) && (!cdnUrl.toLowerCase().startsWith("https://"))) {
				cdnUrl = "http://" + cdnUrl;
			}
			if (!cdnUrl.endsWith("/")) {
				cdnUrl = cdnUrl + "/";
			}
			int i = url.length() - 2;
			int j = 0;
			while ((j < segmentCount) && (i > 0)) {
				i = url.substring(0, i).lastIndexOf(47);
				j++;
			}
			// If the walk ran out of slashes (lastIndexOf gave -1) or reached index 0, no path is
			// appended and only the base URL is returned.
			if (i > 0) {
				cdnUrl = cdnUrl + url.substring(i + 1);
			}
			// The copied tail may not end in a slash, so one is added again.
			if (!cdnUrl.endsWith("/")) {
				cdnUrl = cdnUrl + "/";
			}
		}
		Logger2.info(logTag, "app configured cdn url: " + cdnUrl);
		return cdnUrl;
	}

	/**
	 * Called only for live PVR media in mode 3, with the program id and a Boolean final-post flag
	 * taken from the ANALYTICS notification; a non-Boolean finalPost fails the cast.
	 */
	private synchronized void handlePvrAnalyticsResult(int status, String programId, Object finalPost) {
		Logger2.debug(logTag, "handlePvrLivePostAnalyticsStatus is called");
		if ((programId == null) || (programId.length() == 0)) {
			Logger2.debug(logTag, "invalid program id: " + programId);
		} else {
			boolean isFinalPost = ((Boolean) finalPost).booleanValue();
			// Status 0 takes the delivered branch: a final post's backlog entry is dropped and one
			// other pending program is re-sent; any other status keeps the XML for a later try.
			if (status == 0) {
				if (isFinalPost) {
					this.pendingAnalytics.remove(programId);
				}
				// Only the first key the Hashtable yields is re-sent, and as a final post; its own
				// notification removes it and re-sends the next, so the backlog drains one program
				// per round trip in no fixed order.
				Enumeration programIds = this.pendingAnalytics.keys();
				if ((programIds != null) && (programIds.hasMoreElements())) {
					String pendingProgramId = (String) programIds.nextElement();
					String pendingXml = (String) this.pendingAnalytics.get(pendingProgramId);
					Logger2.debug(logTag, "rePostPvrLiveAnalytics is called for: " + pendingProgramId);
					if (!isAnalyticsPosting()) {
						if (pendingXml.length() == 0) {
							Logger2.debug(logTag, "no analytic events to report");
						} else {
							postAnalytics(pendingProgramId, pendingXml, true);
						}
					} else {
						Logger2.debug(logTag, "ignore rePostPvrLiveAnalytics - analytics post in  progress");
					}
				}
			} else {
				// On failure the collector's current XML is appended to any backlog already held
				// for that program, so nothing sent earlier for it is lost.
				String pendingXml = (String) this.pendingAnalytics.get(programId);
				StringBuilder appended;
				if (pendingXml != null) {
					appended = new StringBuilder(pendingXml).append(this.analytics.toXml());
					this.pendingAnalytics.put(programId, appended.toString());
				} else {
					this.pendingAnalytics.put(programId, this.analytics.toXml());
				}
			}
			// After a normal (non-final) post, the collector is cleared and a "program_changed"
			// event opens the next program's log, unless the session is stopped, cleaning or done.
			if ((!isFinalPost) && (!isCleaningOrDone())) {
				Logger2.debug(logTag, "add analytics for next program: " + this.manifest.getPort());
				this.analytics.clear();
				sendAnalyticsEvent("program_changed", null);
			}
		}
	}

	/**
	 * The flag is set before the worker starts so a concurrent postPendingAnalytics sees it;
	 * programId and finalPost are set on the poster before start() so the thread sees them from
	 * the outset.
	 */
	private void postAnalytics(String programId, String xml, boolean finalPost) {
		setAnalyticsPosting(true);
		Logger2.debug(logTag, "postAnalytics is called for program: " + programId);
		this.analyticsPoster = new AnalyticsPoster(this.imcManager.amp, this.imcManager.drmAgent, this.imcMode, this.mediaUid, xml, this.sessionId);
		this.analyticsPoster.programId = programId;
		this.analyticsPoster.finalPost = finalPost;
		this.analyticsPoster.setListener(this);
		this.analyticsPoster.start();
	}

	/**
	 * Posts the collector's current XML as a non-final post under manifest.getPort(); it does
	 * nothing while another analytics post runs, in modes 1 and 2, when the XML is empty, or when
	 * there is no manifest.
	 */
	protected final synchronized void postPendingAnalytics() {
		if ((isAnalyticsPosting()) || (this.playbackMode == 2) || (this.playbackMode == 1)) {
			Logger2.debug(logTag, "ignore post analytics request - analytics post in  progress");
			return;
		}
		String str = this.analytics.toXml();
		if (str.length() == 0) {
			Logger2.debug(logTag, "no analytic events to report");
			return;
		}
		if (this.manifest != null) {
			postAnalytics(this.manifest.getPort(), str, false);
			return;
		}
		Logger2.debug(logTag, "ignore post analytics request, mManifest is null so we cannot getthe mediaId");
	}

	/**
	 * True when the current content's license sets a min or max video position (-1 means unset);
	 * with no drmAgent it is false and with no license store both bounds count as unset.
	 */
	protected final boolean hasCustomRange() {
		long maxPos = -1L;
		boolean bool;
		if (this.imcManager.drmAgent == null) {
			bool = false;
		}
		else {
			DrmAgent drmAgent = this.imcManager.drmAgent;
			long minPos;
			if (drmAgent.licenseStore == null) {
				minPos = -1L;
			} else {
				// The license is looked up by currentContentId; a store without that id makes get
				// return null and the field read fails.
				minPos = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).videoMinPos;
			}
			if (drmAgent.licenseStore != null) {
				maxPos = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).videoMaxPos;
			}
			bool = (minPos >= 0L) || (maxPos >= 0L);
		}
		return bool;
	}

	/**
	 * Synchronized so the flag written on a notification thread is seen by the thread that tests
	 * it before posting.
	 */
	protected final synchronized void setBookmarkPosting(boolean post) {
		Logger2.debug(logTag, "setting isBm " + post);
		this.bookmarkPosting = post;
	}

	private synchronized void setAnalyticsPosting(boolean posting) {
		this.analyticsPosting = posting;
	}

	private synchronized void setBeaconPosting(boolean post) {
		this.beaconPosting = post;
	}

	/**
	 * Trace: a manifest URI gives 0; else a non-zero mode gives 1 without native subtitle support
	 * and 0 with it; else caption media with no subtitles gives 2; everything else gives 1.
	 */
	public final void updateSubtitleMode(int mode) {
		boolean hasManifestUri = false;
		if ((this.media.manifestUri != null) && (!this.media.manifestUri.isEmpty())) {
			hasManifestUri = true;
		}
		if (hasManifestUri) {
			this.subtitleMode = 0;
		} else if (mode != 0) {
			this.subtitleMode = (!Utils.hasNativeSubtitleSupport() ? 1 : 0);
		} else if ((isCaptionsEnabledAtStart()) && (!this.media.hasSubtitles())) {
			this.subtitleMode = 2;
		} else {
			this.subtitleMode = 1;
		}
	}

	/**
	 * Stored as a string under "<userToken>|<media name>PTS_VALUE" with no separator before the
	 * suffix; getSavedPts reads the same key, and commit writes synchronously.
	 */
	public final void saveVideoPts(int pts) {
		Logger2.info(logTag, "savePtsValue pts=" + pts);
		String userToken = this.imcManager.amp.getUserToken();
		String mediaName = this.media.getName();
		SharedPreferences.Editor editor = ImcManager.context.getSharedPreferences("CYTETOR_MEDIAINFO", Context.MODE_PRIVATE).edit();
		editor.putString(userToken + "|" + mediaName + "PTS_VALUE", String.valueOf(pts));
		editor.commit();
	}

	/**
	 * The option is passed to reportError as an error code, so any call other than with 113 also
	 * runs cleanUp and tells the listener.
	 */
	@Override
	public final void setOption(int option, String arg) {
		reportError(option, arg);
	}

	/**
	 * Empty hook; subclasses override it to react to surface changes.
	 */
	public void onSurfaceChanged(SurfaceHolder holder) {

	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void onPlayerStateChanged(PlayerState state) {

	}

	public final void setListener(ImcManagerListener listener) {
		this.listener = listener;
	}

	public final void setAnalyticsCollector(AnalyticsRecorder analytics) {
		this.analytics = analytics;
	}

	public final void setBeaconHandler(BeaconHandler beaconHandler) {
		this.beaconHandler = beaconHandler;
	}

	// on retry, switches the media to its next CDN
	protected void retryOnError(boolean switchCdn, int paramInt) {
		// With switchCdn false this class does nothing; paramInt is not read here.
		if (switchCdn) {
			this.media.reset();
		}
	}

	/**
	 * Subclasses set up the source before a player is created.
	 */
	public abstract void prepareSource();

	public abstract void releaseSource();

	/**
	 * Default start offset and license URL; subclasses that need them override these.
	 */
	public int getStartOffset() {
		return 0;
	}

	public String getLicenseUrl() {
		return null;
	}

	/**
	 * Called from the constructor; the monitor it starts is read by getMode and
	 * selectStartBitrateIndex and stopped by stop() and cleanUp().
	 */
	protected void initAnalytics() {
		this.playerStateMonitor = new PlayerStateMonitor(ImcManager.context);
		this.playerStateMonitor.owner = this;
		this.playerStateMonitor.start();
	}

	/**
	 * Needs a created mediaPlayer and a listener; a null surface view is reported as error 100,
	 * which also runs cleanUp.
	 */
	protected final void attachSurfaceView() {
		this.surfaceView = this.mediaPlayer.getSurfaceView();
		if (this.surfaceView != null) {
			Logger2.debug(logTag, "surface view created. pass it to listener");
			this.listener.onSurfaceViewCreated(this.surfaceView);
			return;
		}
		Logger2.error(logTag, "surface view from player is null");
		reportError(100, "surface view from player is null");
	}

	/**
	 * A track's mediaUrl keeps its last 7 path segments under the CDN base; without one, baseUrl
	 * keeps its last 2.
	 */
	protected final String getCdnPath() {
		MediaTrackInfo cdn = this.media.getDefaultCdn();
		String cdnMediaUrl = cdn.mediaUrl;
		if ((cdnMediaUrl != null) && (cdnMediaUrl.length() > 0)) {
			return resolveCdnPath(cdnMediaUrl, this.imcManager.amp.getCdnUrl(), 7);
		}
		return resolveCdnPath(cdn.baseUrl, this.imcManager.amp.getCdnUrl(), 2);
	}

	/**
	 * Picks the starting index in media.getRates(). A first entry with videoBitrate 0 is skipped
	 * (index 1), and with only two entries index 1 is returned at once. Example: rates 0-video,
	 * 300, 800, 1500 and property 1000 give i = 1, then 1000 < 1500 at m = 3 returns 2.
	 */
	protected int selectStartBitrateIndex() {
		int i = 0;
		ArrayList rates = this.media.getRates();
		int rateCount = rates.size();
		if (rateCount > 1) {
			if (((AdSegment) rates.get(0)).videoBitrate == 0) {
				if (rateCount == 2) {
					return 1;
				}
				i = 1;
			}
			// A non-numeric property value makes Integer.valueOf throw NumberFormatException out
			// of this method.
			String str = this.imcManager.properties.getProperty("IMC_PROPERTY_START_BITRATE");
			Logger2.debug(logTag, "start rate " + str);

			if (str != null) {
				int k = Integer.valueOf(str);
				// A property at or below the first usable rate leaves index i; one above every
				// rate returns the last index.
				if (k > ((AdSegment) rates.get(i)).bitrate) {
					int m = i + 1;
					while (m < rateCount) {
						if (k < ((AdSegment) rates.get(m)).bitrate) {
							return m - 1;
						}
						m++;
					}
					return rateCount - 1;
				}
			} else {
				// With no start-bitrate property, monitor states 1 and 9 start at the top rate and
				// any other state at index i.
				int monitorState;
				if (this.playerStateMonitor == null) {
					monitorState = -1;
				}
				else {
					monitorState = this.playerStateMonitor.getCurrentState();
				}
				if ((monitorState == 1) || (monitorState == 9)) {
					return rateCount - 1;
				}
			}
		}
		return i;
	}

	/**
	 * Returns 0 when a player is built and wired, 100 otherwise. Player type 5 and a missing
	 * Activity go straight to listener.onError without cleanUp, while factory failures go through
	 * reportError, which cleans up.
	 */
	protected final int createPlayer() {
		int playerType = 100;
		int playerTypePlayer = this.imcManager.getPlayerType();
		if (playerTypePlayer == 5) {
			this.listener.onError(100, "Invalid player specified");
			return playerType;
		}
		if (this.imcManager.activity == null) {
			this.listener.onError(100, "no Activity specified");
			return playerType;
		}
		try {
			this.mediaPlayer = PlayerFactory.create(this.mediaUrl, this.imcManager.activity, playerTypePlayer, this.media, this.surfaceView, this.subtitleStyle);
			playerType = 0;
		} catch (ManifestException ex) {
			Logger2.error(logTag, Utils.stackTraceOf(ex));
			reportError(ex.code, "failed to create player" + ex.message);
			return playerType;
		} catch (IOException ex) {
			Logger2.error(logTag, Utils.stackTraceOf(ex));
			reportError(100, "failed to create player " + ex.getMessage());
			return playerType;
		}
		// Every callback interface is pointed at this object before any flags are set, so events
		// from the new player land in this class.
		this.mediaPlayer.setBufferingListener(this);
		this.mediaPlayer.setCompletionListener(this);
		this.mediaPlayer.setErrorListener(this);
		this.mediaPlayer.setInfoListener(this);
		this.mediaPlayer.setPreparedListener(this);
		this.mediaPlayer.setSeekListener(this);
		this.mediaPlayer.setVideoSizeListener(this);
		this.mediaPlayer.setStateListener(this);
		this.mediaPlayer.setSurfaceListener(this);
		this.mediaPlayer.playbackMode = this.playbackMode;
		// The time callback is only turned on for media with markers or child ads.
		if ((this.media.hasMarkers()) || (this.media.hasChildAds())) {
			Logger2.debug(logTag, "enable player time callback");
			this.mediaPlayer.setTimeCallbackEnabled(true);
		}
		// Manifest-driven media gets both remembered flags; otherwise caption media with subtitles
		// gets only the subtitles flag, plain caption media the CC flag, and subtitle-only media
		// the subtitles flag.
		if ((this.media.manifestUri != null) && (!this.media.manifestUri.isEmpty())) {
			this.mediaPlayer.setSubtitlesEnabled(this.subtitlesEnabled);
			this.mediaPlayer.setCC(this.ccEnabled);
		} else if ((this.media.isCaption()) && (this.media.hasSubtitles())) {
			Logger2.debug(logTag, "is subs enabled at start " + this.subtitlesEnabled);
			this.mediaPlayer.setSubtitlesEnabled(this.subtitlesEnabled);
		} else if (this.media.isCaption()) {
			Logger2.debug(logTag, "is cc enabled at start " + this.ccEnabled);
			this.mediaPlayer.setCC(this.ccEnabled);
		} else if (this.media.hasSubtitles()) {
			Logger2.debug(logTag, "is subs enabled at start " + this.subtitlesEnabled);
			this.mediaPlayer.setSubtitlesEnabled(this.subtitlesEnabled);
		}
		// Flag 0 is set when the property is "true" in any case, or when it is absent and Utils'
		// device check matches.
		String str = this.imcManager.properties.getProperty("IMC_PROPERTY_HW_ACCELERATION");
		if (((str == null) && (Utils.isSamsungTablet())) || ((str != null) && (str.equalsIgnoreCase("true")))) {
			this.mediaPlayer.setFlag(0, Boolean.valueOf(true));
		}
		return playerType;
	}

	/**
	 * Overridable; updateSubtitleMode uses it to decide mode 2.
	 */
	protected boolean isCaptionsEnabledAtStart() {
		return this.media.isCaption();
	}

	/**
	 * Local bookmarks need no custom license range, the property exactly "true" (case-sensitive),
	 * and mode 0, 1 or 2, so live mode 3 never saves one.
	 */
	protected final boolean isBookmarkEnabled() {
		if (!hasCustomRange()) {
			String configBm = this.imcManager.properties.getProperty("IMC_PROPERTY_BOOKMARK");
			if ((configBm != null) && ("true".equals(configBm)) &&
					((this.playbackMode == 0) || (this.playbackMode == 2) || (this.playbackMode == 1)))
				return true;
		}
		return false;
	}

	/**
	 * Server bookmarks need no custom range, a drmAgent, a license with sessionShift 1 (or no
	 * license store), the property exactly "true", and mode 0 or 1.
	 */
	protected final boolean isSessionShiftEnabled() {
		if (hasCustomRange()) {
			return false;
		}
		String str = this.imcManager.properties.getProperty("IMC_PROPERTY_SESSION_SHIFT");
		if (this.imcManager.drmAgent == null) {
			return false;
		}
		DrmAgent drmAgent = this.imcManager.drmAgent;
		boolean bool;
		if (drmAgent.licenseStore == null) {
			bool = true;
		} else {
			bool = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).sessionShift == 1;
		}
		return (bool) && (str != null) && ("true".equals(str)) && ((this.playbackMode == 0) || (this.playbackMode == 1));
	}

	/**
	 * Tears the session down once: the state is moved to CLEANING before any work, so a nested
	 * call (for example from reportError) returns at the first check.
	 */
	protected final synchronized void cleanUp() {
		PlayerState state = this.imcManager.getState();
		Logger2.info(logTag, "cleanUp called in state " + state);
		if ((state == PlayerState.CLEANING) || (state == PlayerState.DONE)) {
			Logger2.info(logTag, "ignore cleaning up called in cleaning or done state");
			return;
		}
		this.imcManager.transitionTo(PlayerState.CLEANING);
		// With analytics off, the running beacon is stopped and replaced by one that sends a last
		// beacon; with analytics on, the beacon is only stopped and no last beacon is sent.
		if (this.beaconHandler != null) {
			if (this.analytics == null) {
				Logger2.debug(logTag, "analytics is not enabled, beacon is");
				if (isBeaconPosting()) {
					Logger2.debug(logTag, "ignore request - already post last beacon");
				} else {
					// stopRequested plus interrupt wakes a handler blocked in sleep or wait so it
					// can see the request; join waits for it to end before the field is replaced.
					this.beaconHandler.stopRequested = true;
					this.beaconHandler.interrupt();
					try {
						this.beaconHandler.join();
					} catch (InterruptedException ie) {
						Logger2.debug(logTag, "interrupted - waiting for beacon posting");
					}
					// Set before the new handler starts so another cleanUp skips the last beacon;
					// the BEACON notification clears it.
					setBeaconPosting(true);
					if (this.media != null) {
						this.beaconHandler = new BeaconHandler(this.imcManager.amp, this.imcManager.drmAgent, 1, this.mediaUid, this.playbackMode, this.sessionId, this.media.getBeaconInterval());
						this.beaconHandler.setLastBeacon(Boolean.valueOf(true));
						this.beaconHandler.setListener(this);
						this.beaconHandler.start();
					} else {
						Logger2.debug(logTag, "media is null, not going to start a new beaconHandler");
					}
				}
			} else {
				Logger2.debug(logTag, "stop beacon");
				this.beaconHandler.stopRequested = true;
				this.beaconHandler.interrupt();
				try {
					this.beaconHandler.join();
				} catch (InterruptedException ie) {
					Logger2.debug(logTag, "waiting for beacon is interrupted");
				}
				this.beaconHandler = null;
				Logger2.debug(logTag, "beacon stopped");
			}
		}
		int position = this.savedPosition;
		// Bookmarks are saved only if playback got past UNKNOWN, REGISTERED, READY and
		// PLAYER_INIT, using the position stop() saved.
		if ((state != PlayerState.UNKNOWN) && (state != PlayerState.REGISTERED) && (state != PlayerState.READY) && (state != PlayerState.PLAYER_INIT)) {
			if (isBookmarkEnabled()) {
				this.imcManager.setBookmark(this.mediaUid, position);
			}
			if (isSessionShiftEnabled()) {
				postBookmark(this.mediaUid, position);
			}
		}
		if (this.analytics != null) {
			postPendingAnalytics();
		}
		if (this.playerStateMonitor != null) {
			this.playerStateMonitor.stop();
			this.playerStateMonitor = null;
		}
		// The cache is static, so clearing it affects every user of LocalManifestFetcher, not just
		// this session.
		if(LocalManifestFetcher.cache != null){
			LocalManifestFetcher.cache.clear();
			LocalManifestFetcher.cache = null;
		}
		// CleanUpTask gets the state seen on entry, not CLEANING, and runs the remaining teardown
		// on its own thread.
		new Thread(new CleanUpTask(this, state)).start();
	}

	/**
	 * Interrupts and waits for the play-ready thread; the field is nulled even if the join is
	 * interrupted, so a second call does nothing.
	 */
	protected final void cleanUpOnPlayReady() {
		if (this.playReadyThread != null) {
			this.playReadyThread.interrupt();
			try {
				this.playReadyThread.join();
			} catch (InterruptedException ie) {
				Logger2.info(logTag, "cleanUpOnPlayReady join is interrupted");
			}
			this.playReadyThread = null;
		}
	}

	/**
	 * Safe to call twice: the second call finds a null player and only logs.
	 */
	protected final void releasePlayer() {
		Logger2.info(logTag, "cleaning up player");
		if (this.mediaPlayer == null) {
			Logger2.info(logTag, "nop - player is null");
			return;
		}
		this.mediaPlayer.release();
		this.mediaPlayer = null;
	}

	public final void flushPlayer() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.flushBuffers();
		}
	}

	/**
	 * The three posting getters are synchronized like their setters, so they see the latest flag
	 * from any thread.
	 */
	protected final synchronized boolean isBookmarkPosting() {
		Logger2.debug(logTag, "getting isPostBm " + this.bookmarkPosting);
		return this.bookmarkPosting;
	}

	protected final synchronized boolean isAnalyticsPosting() {
		Logger2.debug(logTag, "getting isPostAn " + this.analyticsPosting);
		return this.analyticsPosting;
	}

	protected final synchronized boolean isBeaconPosting() {
		Logger2.debug(logTag, "getting isPostBeacon " + this.beaconPosting);
		return this.beaconPosting;
	}

	/**
	 * Needs imcManager.drmAgent set. -1 means an unset bound: both unset is valid, a lone unset
	 * min becomes 0 and a lone unset max the media duration. Example: min -1, max 5000, duration
	 * 10000 gives 0 < 5000 <= 10000, valid; any bound below -1 is invalid.
	 */
	protected final boolean isVideoRangeValid() {
		DrmAgent drmAgent = this.imcManager.drmAgent;
		long minPos;
		if (drmAgent.licenseStore == null) {
			minPos = -1L;
		} else {
			minPos = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).videoMinPos;
		}
		long maxPos;
		if (drmAgent.licenseStore == null) {
			maxPos = -1L;
		} else {
			maxPos = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).videoMaxPos;
		}
		boolean valid;
		if ((minPos == -1L) && (maxPos == -1L)) {
			valid = true;
		} else if ((minPos >= -1L) && (maxPos >= -1L)) {
			if (minPos == -1L) {
				minPos = 0L;
			}
			if (maxPos == -1L) {
				maxPos = getMediaDuration();
			}
			if ((minPos >= 0L) && (maxPos <= getMediaDuration()) && (minPos < maxPos)) {
				Logger2.debug(logTag, "video range configured, minPos = " + minPos + ", maxPos = " + maxPos);
				valid = true;
			} else {
				Logger2.error(logTag, "Invalid video range, minPos = " + minPos + ", maxPos = " + maxPos);
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * Called when a poster or beacon worker started with this as its listener finishes; each case
	 * first clears its posting flag so the next post of that kind may start.
	 */
	@Override
	public void onAmpTransactionNotification(RequestType rt, int status, String name, String msg, Object res){
		if (this.imcManager == null) {
			Logger2.debug(logTag, "ignore onAmpTransactionNotification - imcMgr is null");
		}
		// In DONE nothing is cleared or stored, so late replies after teardown are dropped.
		PlayerState state = this.imcManager.getState();
		// ignore async responses in DONE state
		if (state == PlayerState.DONE) {
			Logger2.debug(logTag, "ignore onAmpTransactionNotification in DONE state ");
			return;
		}
		switch (rt) {
			case BOOKMARK:
				Logger2.info(logTag, "post bookmark complete " + status);
				setBookmarkPosting(false);
				return;
			case BEACON:
				Logger2.info(logTag, "post last beacon complete " + status);
				setBeaconPosting(false);
				return;
			case ANALYTICS:
				Logger2.info(logTag, "post analytics complete " + status);
				setAnalyticsPosting(false);

				// Live PVR media hands the result on with msg as the program id and res as the
				// final-post flag; other media, on a non-zero status, saves the collector's XML,
				// media uid and DRM header under "AMC_ANALYTICS", replacing whatever was saved
				// there before.
				if ((this.media != null) && (this.media.needsFallback()) && (this.playbackMode == 3)) {
					handlePvrAnalyticsResult(status, msg, res);
				}
				else if (status != 0) {
					Logger2.error(logTag, "post analytics failed. saving xml ");
					SharedPreferences.Editor editor = ImcManager.context.getSharedPreferences("AMC_ANALYTICS", Context.MODE_PRIVATE).edit();
					editor.putString("analyticsXml", this.analytics.toXml());
					editor.putString("mediaUid", this.mediaUid);
					editor.putString("drmToken", AMP.drmHeader);
					editor.commit();
				}
				return;

			case ROLL_LITE:
				// Resets rollLiteState.currentSeq to -1 unless the session is STOPPED or CLEANING.
				if ((state != PlayerState.STOPPED) && (state != PlayerState.CLEANING)) {
					Logger2.info(logTag, "rollite complete, status: " + status);
					if (this.rollLiteState != null) {
						this.rollLiteState.currentSeq = -1;
					}
				} else {
					Logger2.debug(logTag, "ignore rollite response - in stopped or cleaning state");
				}
				return;
			default:
				return;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, final int percent) {
		Logger2.info(logTag, "onBufferingUpdate call back " + percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger2.info(logTag, "onCompletion is called");
		if (this.mediaPlayer == null) {
			Logger2.error(logTag, "onCompletion called when player is null");
			return;
		}
		this.playbackCompleted = true;
		if (this.imcManager.transitionTo(PlayerState.STOPPED) == 2) {
			return;
		}
		this.savedPosition = 0;
		sendAnalyticsEvent("stopped", null);
		ImcManager.mainHandler.post(new PlayerCallbackTask(this));
		Logger2.debug(logTag, "imcManager inform app state complete");
		this.listener.onStateChanged(5);
	}

	@Override
	public boolean onError(MediaPlayer mp, int errorType, int extra) {
		Logger2.error(logTag, "onError callback. player error " + errorType);
		PlayerState state = this.imcManager.getState();
		if ((state == PlayerState.CLEANING) || (state == PlayerState.STOPPED) || (state == PlayerState.DONE)) {
			Logger2.info(logTag, "ignore onError called in cleaning or done state");
			return true;
		}
		// Error 113 records an event and, when more than one CDN URL exists, retries with a CDN
		// switch; it never reaches reportError or cleanUp.
		if (errorType == 113) {
			if (this.analytics != null) {
				sendAnalyticsEvent("error_occurred", Integer.toString(113));
			}
			if (this.media.getCdnUrls().size() > 1) {
				retryOnError(true, 0);
			}
			return true;
		}
		reportError(errorType, "onError callback. player error " + errorType);
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mediaPlayer == null) {
			Logger2.error(logTag, "onSeekComplete called when player is null");
		} else if (bookmarkSeekPending) {
			Logger2.debug(logTag, "bookmark seek complete");
			if (analytics != null) {
				sendAnalyticsEvent("started", getModeName(playbackMode));
			}
			bookmarkSeekPending = false;
			imcManager.transitionTo(PlayerState.PLAYING);
			if (pausedBySystem) {
				this.mediaPlayer.pause();
				pausedBySystem = false;
				imcManager.transitionTo(PlayerState.PAUSED);
				Logger2.debug(logTag, "on system pause...");
			} else {
				listener.onStateChanged(1);
			}
		} else {
			if (this.analytics != null) {
				// Position argument is where the scrub started and value is where the player
				// landed, in milliseconds.
				this.analytics.addEvent("scrubbed", String.valueOf(scrubPosition), System.currentTimeMillis(), String.valueOf(mediaPlayer.getVideoPosition()), null);
			}
			// A scrub made while paused resumes the player unless the system paused it, in which
			// case it stays in PAUSED.
			if (!mediaPlayer.isPlaying()) {
				if (pausedBySystem) {
					pausedBySystem = false;
					imcManager.transitionTo(PlayerState.PAUSED);
					Logger2.debug(logTag, "scrub from pause complete. on sytem pause");
				} else {
					Logger2.debug(logTag, "scrub from pause complete. calling resume");
					this.mediaPlayer.resume();
				}
			} else {
				Logger2.debug(logTag, "normal scrub complete");
				if (pausedBySystem) {
					this.mediaPlayer.pause();
					pausedBySystem = false;
					imcManager.transitionTo(PlayerState.PAUSED);
					Logger2.debug(logTag, "but on system pause");
				} else {
					imcManager.transitionTo(PlayerState.PLAYING);
					listener.onStateChanged(3);
				}
			}
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
		Logger2.debug(logTag, "onVideoSizeChanged call back received");
	}

	@Override
	public void onServerReady(int port) {}

	@Override
	public void pause() { }

	@Override
	public final void setDownloadStatus(int status) {
		if ((!getCachedFlag()) && (this.downloadStatus != status)) {
			this.downloadStatus = status;
			if (this.listener != null) {
				Logger2.debug(logTag, "notify app of download status " + status);
				this.listener.onInfo(status, null, this);
			}
		}
	}

	@Override
	public final void reset() {
		Logger2.info(logTag, "reset called in ManagerBase");
		if ((this.imcManager.getState() == PlayerState.CLEANING) || (this.imcManager.getState() == PlayerState.DONE)) {
			Logger2.info(logTag, "ignore reset api called in cleaning or done state");
			return;
		}
		stop();
	}

	@Override
	public final void resetSubtitleParameter() {
		this.subtitleStyle.setTypeface(Typeface.DEFAULT);
		this.subtitleStyle.setBackgroundColor(Color.BLACK);
		this.subtitleStyle.setTextColor(Color.WHITE);
		this.subtitleStyle.setUnderline(false);
		this.subtitleStyle.setEdgeColor(Color.WHITE);
		this.subtitleStyle.setEdgeType(0);
		this.subtitleStyle.setSizeScale(100);
		this.subtitleStyle.setWindowBackgroundColor(0);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.resetSubtitleParameter();
		}
	}

	@Override
	public void resume() {}

	@Override
	public final void rewind() {
		String id = this.manifest.getPort();
		Logger2.debug(logTag, "onProgramChange() is called. Post analytics for program: " + id);
		if (this.analytics != null) {
			this.analytics.removeEvent("stopped");
			postPendingAnalytics();
		}
		this.manifest.close();
	}

	@Override
	public synchronized void seek(int msec) {}

	@Override
	public void setAudio(String audio) {
		if (this.media != null) {
			this.media.selectedAudioTrack = audio;
		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setAudio(audio);
			return;
		}
		Logger2.error(logTag, "setAudio is called when player is null");
	}

	@Override
	public final synchronized void setCC(boolean enabled) {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setCC(enabled);
		}
		this.ccEnabled = enabled;
	}

	@Override
	public final synchronized void setSubtitlesEnabled(boolean enabled) {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitlesEnabled(enabled);
		}
		this.subtitlesEnabled = enabled;
	}

	/**
	 * Like setAudio, the choice is kept on the media for getCurrentSubtitle when there is no
	 * player.
	 */
	@Override
	public void setSubtitle(String subtitle) {
		if (this.media != null) {
			this.media.defaultSubtitle = subtitle;
		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitle(subtitle);
			return;
		}
		Logger2.error(logTag, "setSubtitle is called when player is null");
	}

	@Override
	public final void setSubtitleFontBackgroundColor(int color) {
		// Keeps the stored alpha byte and takes only the RGB bits of color. Example: stored
		// 0x80000000 and color 0x00FF0000 give 0x80FF0000.
		this.subtitleStyle.setBackgroundColor(this.subtitleStyle.getBackgroundColor() & ~0xffffff | 0xffffff & color);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontBackgroundColor(color);
		}
	}

	@Override
	public final void setSubtitleFontBackgroundOpacity(int opacity) {
		int alpha = 100;
		if (opacity < 0) {
			alpha = 0;
		} else if (opacity <= 100) {
			alpha = opacity * 255 / 100;
		}
		// The shift puts alpha in the top byte (127 becomes 0x7F000000) and the stored RGB bits
		// are kept.
		this.subtitleStyle.setBackgroundColor(alpha << 24 & ~0xffffff | this.subtitleStyle.getBackgroundColor() & 0xffffff);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontBackgroundOpacity(opacity);
		}
	}

	@Override
	public final void setSubtitleFontBold(boolean bold) {
		Typeface typeface = this.subtitleStyle.getTypeface();
		int style = typeface.getStyle();
		int newStyle;
		if ((bold) && (!typeface.isBold())) {
			if (typeface.isItalic()) {
				newStyle = Typeface.BOLD_ITALIC;
			} else {
				newStyle = Typeface.BOLD;
			}
		} else if ((!bold) && (typeface.isBold())) {
			if (typeface.isItalic()) {
				newStyle = Typeface.ITALIC;
			} else {
				newStyle = Typeface.NORMAL;
			}
		} else {
			newStyle = style;
		}
		if (newStyle != style) {
			this.subtitleStyle.setTypeface(Typeface.create(typeface, newStyle));
		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontBold(bold);
		}
	}

	@Override
	public final void setSubtitleFontColor(int color) {
		// Same alpha-keeping merge as the background colour, applied to the text colour.
		this.subtitleStyle.setTextColor(this.subtitleStyle.getTextColor() & ~0xffffff | 0xffffff & color);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontColor(color);
		}
	}

	@Override
	public final void setSubtitleFontEdgeColor(int color) {
		// Same merge for the edge colour.
		this.subtitleStyle.setEdgeColor(this.subtitleStyle.getEdgeColor() & ~0xffffff | 0xffffff & color);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontEdgeColor(color);
		}
	}

	@Override
	public final void setSubtitleFontEdgeOpacity(int opacity) {
		int alpha = 100;
		if (opacity < 0) {
			alpha = 0;
		} else if (opacity <= 100) {
			alpha = opacity * 255 / 100;
		}
		this.subtitleStyle.setEdgeColor(alpha << 24 & ~0xffffff | this.subtitleStyle.getEdgeColor() & 0xffffff);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontEdgeOpacity(opacity);
		}
	}

	@Override
	public final void setSubtitleFontEdgeType(int type) {
		this.subtitleStyle.setEdgeType(type);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontEdgeType(type);
		}
	}

	@Override
	public final void setSubtitleFontItalic(boolean italic) {
		Typeface typeface = this.subtitleStyle.getTypeface();
		int style = typeface.getStyle();
		int newStyle;
		if ((italic) && (!typeface.isItalic())) {
			if (typeface.isBold()) {
				newStyle = Typeface.BOLD_ITALIC;
			} else {
				newStyle = Typeface.ITALIC;
			}
		} else if ((!italic) && (typeface.isItalic())) {
			if (typeface.isBold()) {
				newStyle = Typeface.BOLD;
			} else {
				newStyle = Typeface.NORMAL;
			}
		} else {
			newStyle = style;
		}
		if (newStyle != style) {
			this.subtitleStyle.setTypeface(Typeface.create(typeface, newStyle));
		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontItalic(italic);
		}
	}

	@Override
	public final void setSubtitleFontName(String name) {
		if ((name == null) || (name.trim().length() == 0)) {
			Logger2.debug(logTag, "ignore setSubtitleFontName - name is null");
			return;
		}
		Typeface typeface = Typeface.createFromAsset(this.imcManager.activity.getAssets(), name + ".ttf");
		if (typeface != null) {
			int style = this.subtitleStyle.getTypeface().getStyle();
			this.subtitleStyle.setTypeface(Typeface.create(typeface, style));
			this.subtitleStyle.setFontName(name);
			if (this.mediaPlayer != null) {
				this.mediaPlayer.setSubtitleFontName(name);
			}
		} else {
			Logger2.debug(logTag, "cannot create typeface " + name);
		}
	}

	@Override
	public final void setSubtitleFontOpacity(int opacity) {
		int alpha = 100;
		if (opacity < 0) {
			alpha = 0;
		} else if (opacity <= 100) {
			alpha = opacity * 255 / 100;
		}
		this.subtitleStyle.setTextColor(alpha << 24 & ~0xffffff | this.subtitleStyle.getTextColor() & 0xffffff);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontOpacity(opacity);
		}
	}

	@Override
	public final void setSubtitleFontSizeScale(int scale) {
		this.subtitleStyle.setSizeScale(scale);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontSizeScale(scale);
		}
	}

	@Override
	public final void setSubtitleFontUnderline(boolean underline) {
		this.subtitleStyle.setUnderline(underline);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleFontUnderline(underline);
		}
	}

	@Override
	public final void setSubtitleWindowBackgroundColor(int color) {
		this.subtitleStyle.setWindowBackgroundColor(this.subtitleStyle.getWindowBackgroundColor() & ~0xffffff | 0xffffff & color);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleWindowBackgroundColor(color);
		}
	}

	@Override
	public final void setSubtitleWindowBackgroundOpacity(int opacity) {
		int alpha = 100;
		if (opacity < 0) {
			alpha = 0;
		} else if (opacity <= 100) {
			alpha = opacity * 255 / 100;
		}
		this.subtitleStyle.setWindowBackgroundColor(alpha << 24 & ~0xffffff | this.subtitleStyle.getWindowBackgroundColor() & 0xffffff);
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setSubtitleWindowBackgroundOpacity(opacity);
		}
	}

	@Override
	public void start() {}

	@Override
	public void stop() {
		Logger2.info(logTag, "stop called in ManagerBase");
		PlayerState state = this.imcManager.getState();
		if ((state == PlayerState.CLEANING) || (state == PlayerState.DONE) || (state == PlayerState.STOPPED)) {
			Logger2.info(logTag, "ignore stop api called in cleaning, done or  stopped state " + state);
			return;
		}
		if (this.playerStateMonitor != null) {
			this.playerStateMonitor.stop();
		}
		if (state == PlayerState.SURFACE_DESTROYED) {
			Logger2.debug(logTag, "stop called in surface destroy state");
			cleanUp();
		} else if (this.mediaPlayer == null) {
			Logger2.error(logTag, "stop called when player is null");
			cleanUp();
		} else if (this.imcManager.transitionTo(PlayerState.STOPPED) != 2) {
			// In other states savedPosition keeps its previous value.
			if ((state == PlayerState.PLAYING) || (state == PlayerState.PAUSED) || (state == PlayerState.SEEKING)) {
				this.savedPosition = this.mediaPlayer.getVideoPosition();
			}
			sendAnalyticsEvent("stopped", null);
			ImcManager.mainHandler.post(new PlayerCallbackTask(this));
		}
	}

	@Override
	public final int getMode() {
		if (this.playerStateMonitor == null) {
			return -1;
		}
		return this.playerStateMonitor.getCurrentState();
	}

	/**
	 * Passed to every bookmark, analytics and beacon worker created afterwards.
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * The mode ImcManager created the session in: 0 adaptive streaming, 1 download and play,
	 * 2 offline, 3 live.
	 */
	@Override
	public final void setMode(int mode) {
		this.playbackMode = mode;
	}

	/**
	 * The size of the surface the app shows the video in, handed to the player.
	 */
	public final void setSurfaceSize(int width, int height) {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setViewSize(width, height);
		}
	}

	/**
	 * Returns false when there is no player and reports error 100, which runs cleanUp, unless
	 * cleanup has already begun.
	 */
	protected final boolean checkPlayerReady(String api) {
		if (this.mediaPlayer == null) {
			api = api + " called when player is null ";
			Logger2.error(logTag, api);
			PlayerState state = this.imcManager.getState();
			if ((state != PlayerState.CLEANING) && (state != PlayerState.DONE)) {
				reportError(100, api);
			}
			return false;
		}
		return true;
	}

	/**
	 * Names used as the "started" event's value; an unknown mode gives "".
	 */
	protected final String getModeName(int mode) {
		String str = "";
		switch (mode) {
			case 0:
				str = "IMC_MODE_ADAPTIVE";
				break;
			case 1:
				str = "IMC_MODE_DOWNLOAD_PLAY";
				break;
			case 2:
				str = "IMC_MODE_OFFLINE";
				break;
			case 3:
				str = "IMC_MODE_LIVE";
				break;
			default:
				break;
		}
		return str;
	}

	/**
	 * Records the switch in analytics before telling the app.
	 */
	protected final void notifyBitrateChanged(int bitrate) {
		if (this.analytics != null) {
			sendAnalyticsEvent("bitrate_switched", new Integer(bitrate).toString());
		}
		if (this.listener != null) {
			Logger2.debug(logTag, "app is informed of bitrate changed to " + bitrate);
			this.listener.onBitrateChanged(bitrate);
		}
	}

	/**
	 * Needs imcManager.drmAgent when the target differs from the current position: going back
	 * needs rewindAllowed 1, going forward fastForwardAllowed 1, and no license store allows both.
	 * A seek to the same position always passes.
	 */
	protected final boolean validateSeek(int position) {
		if (this.mediaPlayer == null) {
			Logger2.info(logTag, "seek is called when player is null");
			return false;
		}
		if (position < this.mediaPlayer.getVideoPosition()) {
			DrmAgent drmAgent = this.imcManager.drmAgent;
			boolean seekBackAllowed;
			if (drmAgent.licenseStore == null) {
				seekBackAllowed = true;
			} else {
				seekBackAllowed = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).rewindAllowed == 1;
			}
			if (!seekBackAllowed) {
				Logger2.info(logTag, "seek back is not allowed");
				return false;
			}
		}
		if (position > this.mediaPlayer.getVideoPosition()) {
			DrmAgent drmAgent = this.imcManager.drmAgent;
			boolean forwardAllowed;
			if (drmAgent.licenseStore == null) {
				forwardAllowed = true;
			} else {
				forwardAllowed = ((DrmLicense) drmAgent.licenseStore.licenses.get(drmAgent.currentContentId)).fastForwardAllowed == 1;
			}
			if (!forwardAllowed) {
				Logger2.info(logTag, "seek forward is not allowed");
				return false;
			}
		}
		return true;
	}

	/**
	 * 0 when there is no media; isVideoRangeValid uses this as the default upper bound.
	 */
	public int getMediaDuration() {
		if (this.media == null) {
			return 0;
		}
		return this.media.getDuration();
	}

	/**
	 * Default window of 0..0; subclasses with a moving window override these.
	 */
	public long getWindowStart() {
		return 0L;
	}

	public long getWindowEnd() {
		return 0L;
	}

	/**
	 * Empty hooks for subclasses.
	 */
	public void onResumeRequested() {}

	public void onPauseRequested() {}

	public void onPlaybackIdle() {}

	/**
	 * Starts the session's periodic beacon when the media asks for one.
	 */
	public void onSessionStart() {
		// Starts at most one beacon: nothing happens if a handler already exists or the media's
		// beacon interval is 0 or less.
		if (this.beaconHandler == null && this.media != null && this.media.getBeaconInterval() > 0) {
			this.beaconHandler = new BeaconHandler(this.imcManager.amp, this.imcManager.drmAgent, this.imcMode, this.mediaUid, this.playbackMode, this.sessionId, this.media.getBeaconInterval());
			this.beaconHandler.setListener(this);
			this.beaconHandler.start();
		}
	}

	/**
	 * Ends the session: it is torn down like a stop, with its last beacon, bookmark and analytics.
	 */
	public void onSessionEnd() {
		cleanUp();
	}

	/**
	 * Manifest-driven media takes tracks from the manifest (null if it is not loaded yet); other
	 * media lists its own track ids; with no media an empty array is returned.
	 */
	public final String[] getAudioTracks2() {
		String[] audioTracks;
		if (this.media != null) {
			boolean hasManifestUri = false;
			if ((this.media.manifestUri != null) && (!this.media.manifestUri.isEmpty())) {
				hasManifestUri = true;
			}
			if (hasManifestUri) {
				if (this.manifest != null) {
					audioTracks = this.manifest.getKeys();
				} else {
					Logger2.error(logTag, "cannot get audios - no manifest");
					audioTracks = null;
				}
			} else {
				audioTracks = this.media.getAudioTrackIds();
			}
		} else {
			Logger2.error(logTag, "getAudioTracks is called when media is null");
			audioTracks = new String[0];
		}
		return audioTracks;
	}

	@Override
	public final void onConnectivityChanged(int status, String info) {
		if (this.analytics != null) {
			sendAnalyticsEvent("connectivity_changed", info);
		}
	}

	/**
	 * Only one bookmark post at a time; the flag is cleared by the BOOKMARK notification, and
	 * until then further calls only log.
	 */
	protected final synchronized void postBookmark(String uid, int position) {
		if (!isBookmarkPosting()) {
			setBookmarkPosting(true);
			this.bookmarkPoster = new BookmarkPoster(this.imcManager.amp, this.imcManager.drmAgent, this.imcMode, uid, position, this.sessionId);
			this.bookmarkPoster.setListener(this);
			if (this.interruptPosts) {
				this.bookmarkPoster.stopRequested = true;
			}
			this.bookmarkPoster.start();
		} else {
			Logger2.debug(logTag, "ignore post bookmark request -  bookmark post in progress");
		}
	}

	/**
	 * Reads the key saveVideoPts writes; -1 when nothing is stored. Values written there come from
	 * String.valueOf(int), so they parse back.
	 */
	public final int getSavedPts() {
		String string = ImcManager.context.getSharedPreferences("CYTETOR_MEDIAINFO", Context.MODE_PRIVATE)
				.getString(this.imcManager.amp.getUserToken() + "|" + this.media.getName() + "PTS_VALUE", null);
		return string != null ? new Integer(string).intValue() : -1;
	}

	/**
	 * Writes per-user, per-media keys that retrieveDapConfiguration reads back; the subtitle
	 * language falls back to the first subtitle id, and when none exists the key is not written,
	 * so an earlier value stays.
	 */
	protected final void saveDapConfiguration() {
		String name = this.media.getName();
		Logger2.debug(logTag, "saveDapConfiguration User|MediaUid=" + this.imcManager.amp.getUserToken() + "|" + name);
		SharedPreferences.Editor editor = ImcManager.context.getSharedPreferences("CYTETOR_MEDIAINFO", Context.MODE_PRIVATE).edit();
		String language = this.media.defaultSubtitle;
		if (language == null) {
			String[] subtitles = this.media.getSubtitleIds();
			if ((subtitles != null) && (subtitles.length != 0)) {
				language = subtitles[0];
			}
		}
		if ((language != null) && (language.length() != 0)) {
			editor.putString(this.imcManager.amp.getUserToken() + "|" + name + "SUB_LANGUAGE", language);
		}
		editor.putBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_AUDIO", this.media.hasAudioTracks());
		editor.putBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_SUBTITLES", this.media.hasSubtitles());
		editor.putBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_CAPTIONS", this.media.isCaption());
		editor.putBoolean(this.imcManager.amp.getUserToken() + "|" + name + "IS_PVR_ENABLED", this.media.needsFallback());
		editor.putBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_ADS", this.media.hasChildAds());
		editor.putInt(this.imcManager.amp.getUserToken() + "|" + name + "DURATION", this.media.getDuration());
		editor.commit();
		Logger2.info(logTag, "saveDapConfiguration , lang=" + language + ", hasAudio=" + this.media.hasAudioTracks() + ", hasSub=" + this.media.hasSubtitles() + ", hasCap="
				+ this.media.isCaption() + ", pvrEnabled=" + this.media.needsFallback() + ", hasAds=" + this.media.hasChildAds());
	}

	/**
	 * Every field is overwritten, so keys never saved give false, null or 0 rather than the
	 * media's own values; the saved PVR flag (from needsFallback) goes into fromCdn.
	 */
	protected final void retrieveDapConfiguration() {
		String name = this.media.getName();
		SharedPreferences sharedPreferences = ImcManager.context.getSharedPreferences("CYTETOR_MEDIAINFO", Context.MODE_PRIVATE);
		Logger2.debug(logTag, "getMediaInfoCaption config=" + this.imcManager.amp.getUserToken() + "|" + name);
		boolean captions = sharedPreferences.getBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_CAPTIONS", false);
		this.media.caption = captions;
		boolean subtitles = sharedPreferences.getBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_SUBTITLES", false);
		this.media.subtitleDefault = subtitles;
		boolean audio = sharedPreferences.getBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_AUDIO", false);
		this.media.audioDefault = audio;
		boolean ads = sharedPreferences.getBoolean(this.imcManager.amp.getUserToken() + "|" + name + "HAS_ADS", false);
		this.media.childAdsFound = ads;
		boolean pvr = sharedPreferences.getBoolean(this.imcManager.amp.getUserToken() + "|" + name + "IS_PVR_ENABLED", false);
		this.media.fromCdn = pvr;
		String language = sharedPreferences.getString(this.imcManager.amp.getUserToken() + "|" + name + "SUB_LANGUAGE", null);
		this.media.defaultSubtitle = language;
		int duration = sharedPreferences.getInt(this.imcManager.amp.getUserToken() + "|" + name + "DURATION", 0);
		this.media.setDuration(duration);
		Logger2.debug(logTag, "retrieveDAPConfiguration(), cap=" + captions + ", sub=" + subtitles + ", audio=" + audio + ", ads=" + ads + ", pvr=" + pvr
				+ ", lang=" + language);
	}

	/**
	 * Counts STOPPED as well, so a stopped session reports position 0 and gets no new program log.
	 */
	public final boolean isCleaningOrDone() {
		PlayerState state = this.imcManager.getState();
		return (state == PlayerState.CLEANING) || (state == PlayerState.DONE) || (state == PlayerState.STOPPED);
	}

	/**
	 * Needs a player; the manifest finds the program at the current position and its start and end
	 * strings are parsed to milliseconds.
	 */
	public final ImcProgInfo getCurrentProgramInfo() {
		int videoPosition = this.mediaPlayer.getVideoPosition();
		if (this.manifest != null) {
			ProgramInfo program = this.manifest.getTimedTextAt(videoPosition);
			if (program != null) {
				Logger2.debug(logTag, "current playing prog mediaID:" + program.muid);
				return new ImcProgInfo(program.pid, program.muid, Utils.parseTimeMillis(program.start), Utils.parseTimeMillis(program.end), program.name);
			}
			Logger2.error(logTag, "Current playing program is null");
		}
		return null;
	}

	/**
	 * 0 when the property is unset or empty; a value of 0 or less is logged but still returned,
	 * and a non-numeric one throws NumberFormatException.
	 */
	protected final float getAdThreshold() {
		String property = this.imcManager.properties.getProperty("IMC_PROPERTY_AD_THRESHOLD");
		Logger2.debug(logTag, "usrAdThreshold: " + property);
		float floatValue;
		if ((property != null) && (property.length() > 0)) {
			floatValue = Float.valueOf(property);
			if (floatValue <= 0.0F) {
				Logger2.error(logTag, "usr did not enter a valid AdThreshold:" + floatValue);
			}
		} else {
			floatValue = 0.0F;
		}
		return floatValue;
	}

	/**
	 * Errors the manifest managers and workers raise reach the app the same way as the player's.
	 */
	public final void onError(int code, String message) {
		reportError(code, message);
	}

	/**
	 * Two analytics events are always logged. Code 113 stops there; any other code runs cleanUp
	 * before listener.onError, so the app hears of the error after teardown has begun.
	 */
	public final void reportError(int code, String message) {
		sendAnalyticsEvent("error_occurred", Integer.toString(code));
		sendAnalyticsEvent("stopped", null);
		if (code != 113) {
			cleanUp();
			this.listener.onError(code, message);
		}
	}

	/**
	 * The position is the player's, or "0" when there is no player or in live mode 3; the value is
	 * passed through as given.
	 */
	protected final void sendAnalyticsEvent(String event, String value) {
		if (this.analytics != null) {
			String position = (this.mediaPlayer != null) && (this.playbackMode != 3) ? String.valueOf(this.mediaPlayer.getVideoPosition()) : "0";
			long currentTimeMillis = System.currentTimeMillis();
			this.analytics.addEvent(event, position, currentTimeMillis, value, null);
		}
	}

	/**
	 * Kept in fields as well as forwarded, even when no player exists yet.
	 */
	public final void setVideoOffset(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setVideoOffset(x, y);
		}
	}

	protected final synchronized void setStarted(boolean started) {
		this.started = started;
	}

	@Override
	public final int getBitrate() {
		int bitrate;
		if (this.mediaPlayer == null) {
			Logger2.error(logTag, "getBitrate called when player is null");
			bitrate = 0;
		} else {
			bitrate = this.mediaPlayer.getBitrate();
		}
		return bitrate;
	}

	@Override
	public final boolean getCC() {
		// false with no player, even if a CC choice was remembered for the next one.
		return this.mediaPlayer != null ? this.mediaPlayer.getCC() : false;
	}

	@Override
	public String getCurrentAudio() {
		String currentAudio;
		if (this.mediaPlayer != null) {
			currentAudio = this.mediaPlayer.getCurrentAudio();
		} else if (this.media != null) {
			currentAudio = this.media.selectedAudioTrack;
		} else {
			Logger2.error(logTag, "getCurrentAudio called when media and player is null");
			currentAudio = "";
		}
		return currentAudio;
	}

	@Override
	public String getCurrentSubtitle() {
		String currentSubtitle;
		if (this.mediaPlayer != null) {
			currentSubtitle = this.mediaPlayer.getCurrentSubtitle();
		} else if (this.media != null) {
			currentSubtitle = this.media.defaultSubtitle;
		} else {
			Logger2.error(logTag, "getCurrentSubtitle called when media and player is null");
			currentSubtitle = "";
		}
		return currentSubtitle;
	}

	@Override
	public int getPlayerType() {
		return this.imcManager.getPlayerType();
	}

	@Override
	public String getSTSToken() {
		return this.imcManager.getSTSToken();
	}

	@Override
	public final String[] getSubtitles() {
		String[] subtitles = null;
		if (this.media != null) {
			if ((this.media.manifestUri != null) && (!this.media.manifestUri.isEmpty())) {
				if (this.manifest != null) {
					subtitles = this.manifest.getSubtitles();
				} else {
					Logger2.error(logTag, "cannot get subtititles - no manifest");
				}
			} else {
				subtitles = this.media.getSubtitleIds();
			}
		} else {
			Logger2.error(logTag, "getSubtitles is called when media is null");
		}
		return subtitles;
	}

	@Override
	public final int getVideoHeight() {
		// A size from onVideoSizeChanged wins; otherwise the player's, or 0 with no player.
		return this.videoHeight != 0 ? this.videoHeight : this.mediaPlayer != null ? this.mediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoPosition() {
		int position = 0;
		if (this.mediaPlayer == null) {
			Logger2.error(logTag, "getVideoPosition called when player is null");
		} else if (this.imcManager.getState() == PlayerState.SEEKING) {
			position = this.seekingPosition;
		} else if (!isCleaningOrDone()) {
			position = this.mediaPlayer.getVideoPosition();
		}
		return position;
	}

	@Override
	public final int getVideoWidth() {
		return this.videoWidth != 0 ? this.videoWidth : this.mediaPlayer != null ? this.mediaPlayer.getVideoWidth() : 0;
	}
}
