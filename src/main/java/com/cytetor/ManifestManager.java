/*
 * Drives HLS playback for a media item and its child rolls: it fetches manifests, rewrites master,
 * variant, segment, audio, subtitle and key URLs to point at the local proxy on basePort, and asks
 * the DRM agent to validate manifests and grant entitlement. Manifest text flows from
 * fetchManifestText, which handles retries, the abort timer and fallback URLs, into fetchManifest,
 * which parses it with the shared parseCache. getBytesAt builds the master playlist through
 * buildRateEntry and fills mediaNames, which getRemoteSegmentUrl later reads, so the master
 * playlist must be built before non-start-rate video segments are resolved. The random sessionId
 * is embedded in every local playlist URL and checked again by isSupported. initialize tears the
 * state down and sets stopped, which ends any running fetch loop.
 */
package com.cytetor;

import android.os.Build;

import com.cytetor.android.imc.IMCConf;
import com.cytetor.android.imc.ImcConstants;
import com.cytetor.drm.common.DRMAccountFrozenException;
import com.cytetor.drm.common.DRMBlockedDeviceException;
import com.cytetor.drm.common.DRMBlockedUserException;
import com.cytetor.drm.common.DRMClockMovedBackException;
import com.cytetor.drm.common.DRMConfigFileException;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;
import com.cytetor.drm.common.DRMInvalidMessageException;
import com.cytetor.drm.common.DRMInvalidUserException;
import com.cytetor.drm.common.DRMMediaNotYetActiveException;
import com.cytetor.drm.common.DRMMediaRightsExpiredException;
import com.cytetor.drm.common.DRMNoRightsForCellException;
import com.cytetor.drm.common.DRMNoRightsForHDMIException;
import com.cytetor.drm.common.DRMNoRightsForJailbrokenException;
import com.cytetor.drm.common.DRMNoRightsForOutOfHomeException;
import com.cytetor.drm.common.DRMNoRightsForPhoneException;
import com.cytetor.drm.common.DRMNoRightsForSTBException;
import com.cytetor.drm.common.DRMNoRightsForTabletException;
import com.cytetor.drm.common.DRMNoRightsForWifiException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public abstract class ManifestManager implements MediaPlayerController {

	/**
	 * Used as a regex by String.split, so the pipe is escaped; an unescaped "|" would match the
	 * empty string and split between every character.
	 */
	private String ruleDelimiter = "\\|";
	/**
	 * Separates a rule's classifier from its token; checkEntitlement skips exactly two characters
	 * after it, so its length must stay 2.
	 */
	private String entitleSeparator = "::";
	/**
	 * Splits a classifier into at least five fields: version, platform, OS version, manufacturer
	 * and model.
	 */
	private String fieldSeparator = ":";
	/**
	 * A field equal to this matches anything; a field ending in it is a prefix match in
	 * matchesPattern.
	 */
	private String wildcard = "*";
	private int maxRetries = 5;
	/**
	 * Rules whose first classifier field differs from this value are skipped.
	 */
	private String defaultVersion = "1";
	long pollDelayMs = 500;

	protected IMCConf imcConfig;
	protected RollResponse media;
	protected DrmAgent drm;
	protected HttpRequest remoteManifest;
	protected LocalManifestFetcher localManifest;
	/**
	 * Set by fetchManifestText from the fetcher's getLastUrl after each attempt; fetchManifest
	 * derives the base URL for relative segment paths from it.
	 */
	private String lastManifestUrl;
	/**
	 * Holds MediaPlayerController entries indexed by program index; getAdManifest and getAdChannel
	 * bounds-check before reading.
	 */
	protected Vector adList;
	protected boolean active;
	/**
	 * Random per instance; formatted with %032d into every local playlist URL and compared by
	 * isSupported.
	 */
	protected long sessionId;
	private String defaultKey;
	protected String keyUrl;
	/**
	 * String cache reached only through the synchronized accessors; checkEntitlement removes an
	 * external token from it by muid, so each stored token is used once.
	 */
	protected HashMap valueCache;
	private HashMap integerCache;
	protected Timer timer;
	protected String subtitleKey;
	/**
	 * Armed by startAbortTimer for each fetch attempt and cancelled in that attempt's finally
	 * block or by initialize.
	 */
	private Timer abortTimer;
	protected String stsToken;
	protected int streamId;
	protected String manifestToken;
	protected int startRate;
	protected int initialRate;
	protected int basePort;
	protected String threadName;
	protected boolean stopped;
	protected int maxRateIndex;
	protected String cdnOverride;
	protected PlayerListener listener;
	protected float speed;
	protected int level;
	protected String streamKey;
	protected int rateLimit;
	protected long sessionSeed;
	protected AdInsertionMode segmentHandler;
	protected int segmentCount;
	protected volatile boolean hasSubtitles;
	protected int adCount;
	protected Integer adIndex;
	protected int adPhase;
	/**
	 * One name per rate, filled by getBytesAt from the highest index downward and read by
	 * getRemoteSegmentUrl as the path component for a non-start video rate.
	 */
	protected String[] mediaNames;
	protected String[] adMediaIds;
	protected RollResponse currentAdMedia;
	protected boolean multiCdn;
	/**
	 * Created only when the rotation interval is non-zero, so it stays null otherwise; passed to
	 * every MediaManifest.parse call and exposed through getHeaders.
	 */
	protected Hashtable parseCache;
	/**
	 * Parallel to segmentOffsets: entry j is the first fragment id of a range whose offset is
	 * entry j of segmentOffsets; getRatio depends on ascending order.
	 */
	protected ArrayList segmentStarts;
	protected ArrayList segmentOffsets;

	/**
	 * Set only for key-rotating media with selectionMode 1; it makes local segment URLs carry the
	 * segment key URI next to the sequence number.
	 */
	private boolean multiAudio;

	public ManifestManager() {

	}

	public ManifestManager(RollResponse media, String cdnOverride, int startRate, int basePort) {
		// The id of the constructing thread tags every log line of this instance.
		this.threadName = "ManifestManager-Thread:" + Thread.currentThread().getId();
		this.media = media;
		this.cdnOverride = cdnOverride;
		this.startRate = startRate;
		this.initialRate = startRate;
		this.basePort = basePort;
		this.active = true;

		// Two independent random longs: one seeds the session and one becomes the sessionId placed
		// in local URLs.
		SecureRandom random = new SecureRandom();
		long seed = random.nextLong();
		sessionSeed = seed;

		seed = random.nextLong();
		sessionId = seed;

		// Multi-CDN mode turns on host rewriting in getRemoteSegmentUrl when the server lists more
		// than one CDN URL or a non-empty override is given.
		multiCdn = media.getCdnUrls().size() > 1 || (cdnOverride != null && cdnOverride.length() > 0);
		// Sized to the rate list so getBytesAt can store one name per rate index.
		mediaNames = new String[media.getRates().size()];
		if (media.getRotationInterval() != 0) {
			parseCache = new Hashtable();
			if (media.selectionMode == 1)
				multiAudio = true;
		}

		segmentStarts = new ArrayList();
		segmentOffsets = new ArrayList();
		adList = new Vector();
		defaultKey = "-1";
		valueCache = new HashMap();
		integerCache = new HashMap();

		// This timer is created only for externally entitled media and is cancelled in initialize.
		if (media.externalEntitlement)
			timer = new Timer();
	}

	private String localAudioUrl(AudioTrack2 audioTrack, int id, int port) {
		String url;

		url = "http://127.0.0.1:" + port + "/" + id + "/" + String.format("%032d", sessionId) + Utils.urlEncode(audioTrack.language) + "-" + Utils.urlEncode(audioTrack.name) + "-audio.m3u8";
		return url;
	}

	/**
	 * Same as localAudioUrl but the first path component is "<offset>-<id>"; getBytesAt passes the
	 * rate's position in the rate list as offset, so offset 3 and id 1 give "/3-1/".
	 */
	private String localAudioUrlForRate(AudioTrack2 audioTrack, int id, int port, int offset) {
		String url;

		url = "http://127.0.0.1:" + port + "/" + offset + "-" + id + "/" + String.format("%032d", sessionId) + Utils.urlEncode(audioTrack.language) + "-" + Utils.urlEncode(audioTrack.name) + "-audio.m3u8";
		return url;
	}

	/**
	 * Loops while there is no response, the manager is not stopped and retry is at most 6, so a
	 * manifest gets at most seven attempts. Each failed attempt releases the fetchers and switches
	 * to getFallbackManifestUrl; a null or empty fallback ends the loop with null. A non-200
	 * status or a missing entity sets the text to null but leaves the response set, so the loop
	 * ends without retrying.
	 */
	private synchronized String fetchManifestText(String uri, boolean validate) {
		String manifestText = null;
		HttpResponse ret = null;
		int retry = 0;
		String tempUrl = uri;

		while (ret == null && !stopped && retry <= 6) {
			try {
				Logger2.debug(threadName, "get manifest from " + tempUrl);
				// Arming the abort timer before execute lets the 10-second task cover a request
				// that hangs.
				startAbortTimer();
				// An empty or missing proxyUrl selects the local fetcher, otherwise the HTTP
				// request; the same test is repeated before execute and getLastUrl, so both must
				// see the same fetcher.
				if (media.proxyUrl == null || media.proxyUrl.isEmpty()){
					localManifest = new LocalManifestFetcher(tempUrl);
				}
				else {
					remoteManifest = new HttpRequest(tempUrl);
				}
				// The fourth, fifth and sixth retries each wait five seconds before executing; an
				// interrupt only cuts that wait short and the attempt still runs.
				if(retry > 3 && retry <= 6) {
					// back off after repeated failures
					Logger2.debug(threadName, "previous 3 retry fails now retry count:" + retry);
					try {
						Thread.sleep(5 * 1000);
					} catch (InterruptedException ex) {
						Logger2.debug(threadName, "interrupted - waiting for manifest availability");
					}
				}

				if (media.proxyUrl == null || media.proxyUrl.isEmpty())
					ret = localManifest.execute();
				else
					ret = remoteManifest.execute();

				// initialize may set stopped from another thread while execute is running, so it
				// is checked again before the result is used.
				if (stopped) {
					Logger2.debug(threadName, "isStop, abort fetch manifest");
					break;
				}
				if (media.proxyUrl == null || media.proxyUrl.isEmpty()){
					lastManifestUrl = localManifest.getLastUrl();

				}
				else {
					lastManifestUrl = remoteManifest.getLastUrl();
				}

				if (ret == null) {
					Logger2.debug(threadName, "fetchManifestAsResponse response is null");
					manifestText = null;
				} else {
					int status = ret.getStatusLine().getStatusCode();
					if ((status == 200) && (ret.getEntity() != null)) {
						// The content length is read only for the log line.
						int read_len = (int)ret.getEntity().getContentLength();
						manifestText = EntityUtils.toString(ret.getEntity());

						boolean isValid = true;
						// Validation goes to isManifestValid, which asks the DRM agent unless key
						// rotation is on.
						if (validate)
							isValid = isManifestValid(manifestText);

						if (isValid) {
							Logger2.debug(threadName, "fetchManifestAsResponse, status: " + status + ",Length: " + read_len);
						} else {
							Logger2.debug(threadName, "validation failed for manifest:" + manifestText);
							retry += 1;
							Logger2.debug(threadName, "manifest not valid,retry count:" + retry);
							// Clearing the response keeps the while condition true so the loop
							// tries the fallback URL.
							ret = null;
							manifestText = null;
							releaseManifests();
							// getFallbackManifestUrl returns an empty string when media or
							// listener is null, and either null or empty ends retrying.
							tempUrl = getFallbackManifestUrl();
							if (tempUrl == null) {
								break;
							} else if (tempUrl.length() == 0) {
								break;
							}
						}
					} else {
						manifestText = null;
					}
				}
			} catch (ManifestException mse) {
				Logger2.error(threadName, "failed to fetch manifest " + tempUrl + " " + mse.getMessage() + " " + Utils.stackTraceOf(mse));
				manifestText = null;
				ret = null;
				retry += 1;
				releaseManifests();
				tempUrl = getFallbackManifestUrl();
				if (tempUrl == null) {
					break;
				} else if (tempUrl.length() == 0) {
					break;
				}
			} catch (ClientProtocolException httpx) {
				Logger2.error(threadName, "failed to fetch manifest " + tempUrl + " " + Utils.stackTraceOf(httpx));
				manifestText = null;
				ret = null;
				retry += 1;
				releaseManifests();
				tempUrl = getFallbackManifestUrl();
				if (tempUrl == null) {
					break;
				} else if (tempUrl.length() == 0) {
					break;
				}
			} catch (IOException iox) {
				Logger2.error(threadName, "failed to fetch manifest " + tempUrl + " " + Utils.stackTraceOf(iox));
				manifestText = null;
				ret = null;
				retry += 1;
				releaseManifests();
				tempUrl = getFallbackManifestUrl();
				if (tempUrl == null) {
					break;
				} else if (tempUrl.length() == 0) {
					break;
				}
			} finally {
				// Runs after every attempt, including those that break out, so no abort timer
				// outlives its request.
				Logger2.debug(threadName, "stop abort timer");
				if (abortTimer != null) {
					abortTimer.cancel();
					abortTimer = null;
				}
			}
		}

		return manifestText;
	}

	/**
	 * Case-insensitive match where a trailing wildcard makes a prefix match: target "Samsung" with
	 * "SAM*" trims the pattern to "SAM" and the target to "Sam", which match; target "Sa" is not
	 * trimmed and fails against "SAM". A null on either side returns false.
	 */
	private boolean matchesPattern(String target, String pattern) {
		if (target == null || pattern == null) return false;

		boolean ret = false;
		// pattern "*", which always matches, is handled separately
		if (pattern.equals(wildcard))
			ret = true;
		else {
			if (pattern.endsWith(wildcard)) {
				pattern = pattern.substring(0, pattern.length()-1);
				if (target.length() > pattern.length()-1)
					target = target.substring(0, pattern.length());
			}
			if (pattern.equalsIgnoreCase(target))
				ret = true;
		}
		return ret;
	}

	/**
	 * Returns a two-line master playlist entry: an EXT-X-STREAM-INF line, then the URL the player
	 * should request. Bitrate 1500 with resolution "1280-720" becomes
	 * "BANDWIDTH=1500000,RESOLUTION=1280x720". The AUDIO group name is the rate's displayName, or
	 * "aac", matching the GROUP-IDs that getBytesAt writes.
	 */
	private String buildRateEntry(int rateIndex, int port) {
		String line = null;

		if (media == null) {
			Logger2.debug(threadName, "getRate media is null");
			return null;
		}

		ArrayList rl = media.getRates();
		AdSegment rate = (AdSegment)rl.get(rateIndex);
		String resolution = rate.resolution.replace("-", "x");
		line = "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=" + rate.bitrate + "000,RESOLUTION=" + resolution;
		if (media.audioTracks.size() > 0) {
			if (rate.displayName != null && !rate.displayName.isEmpty())
				line += ",AUDIO=\"" + rate.displayName + "\"";
			else
				line += ",AUDIO=\"aac\"";
		}
		if (media.subtitles.size() > 0)
			line += ",SUBTITLES=\"subs\"";
		line += "\n";
		// With audio tracks, a rate carrying video gets its variant URL, and an audio-only rate
		// points at the first audio track, using the grouped URL form when audio groups exist;
		// without audio tracks every rate uses the variant URL.
		if (media.audioTracks.size() > 0) {
			if ((rate.videoBitrate != 0))
				line += getVariantPlaylistUrl(rateIndex, port);
			else if (media.hasAudioGroups())
				line += localAudioUrlForRate((AudioTrack2)media.audioTracks.get(0), 0, port, rateIndex);
			else
				line += localAudioUrl((AudioTrack2)media.audioTracks.get(0), 0, port);
		}
		else
			line += getVariantPlaylistUrl(rateIndex, port);
		line += "\n";
		return line;
	}

	/**
	 * Removing rather than reading makes a cached value usable only once.
	 */
	private synchronized String removeValue(String key) {
		return (String)valueCache.remove(key);
	}

	/**
	 * Maps a fragment id to the offset of the range that contains it. With starts [0,10,20] and
	 * offsets [0.0,0.5,1.0], fragment 15 falls in [10,20) and gives 0.5, fragment 25 is at or past
	 * the last start and gives 1.0, and fragment -1 gives 0. Empty or null lists, which is the
	 * state after initialize, give 0.
	 */
	@Override
	public float getRatio(int fragId, int rate) {
		if ((segmentStarts == null) || (segmentStarts.size() == 0))
			return 0f;

		int sz = segmentStarts.size();
		if (fragId >= ((Integer)segmentStarts.get(sz-1)).intValue()) {
			Logger2.debug(threadName, "logical segment " + fragId + " offset " + (segmentOffsets.get(sz-1)));
			return (Float)segmentOffsets.get(sz-1);
		}
		if (fragId < ((Integer)segmentStarts.get(0)).intValue())
			return 0f;

		for (int j=1; j<sz; j++) {
			if ((fragId >= ((Integer)segmentStarts.get(j-1)).intValue()) && (fragId < ((Integer)segmentStarts.get(j)).intValue())) {
				Logger2.debug(threadName, "logical segment " + fragId + " offset is " + (segmentOffsets.get(j-1)));
				return (Float)segmentOffsets.get(j-1);
			}
		}
		return 0f;
	}

	@Override
	public boolean isIndexValid(int index) {
		return false;
	}

	protected final int getTypeCode(HlsResourceType type) {
		int code = 0;
		switch (type) {
			case AUDIO:
				code = 1;
				break;
			case VTT:
				code = 2;
				break;
			default:
				code = 0;
				break;
		}
		return code;
	}

	/**
	 * Parses a local playlist file with the shared parseCache; a parse or I/O error gives null,
	 * and the finally block releases any fetchers left from an earlier fetch.
	 */
	@Override
	public final synchronized MediaManifest openTrack(File file) {
		MediaManifest manifest = new MediaManifest();
		try {
			FileInputStream fis = new FileInputStream(file);
			manifest.parse(fis, parseCache);
		} catch (ManifestException mse) {
			Logger2.error(threadName, "failed to parse manifest from " + file + " " + mse.getMessage() + " " + Utils.stackTraceOf(mse));
			manifest = null;
		} catch (IOException iox) {
			Logger2.error(threadName, "failed to parse manifest from " + file + " " + Utils.stackTraceOf(iox));
			manifest = null;
		} finally {
			releaseManifests();
		}
		return manifest;
	}

	public final synchronized MediaManifest fetchManifest(String uri, boolean validate) {
		MediaManifest manifest = null;

		Logger2.debug(threadName, "fetchManifest " + uri + " validate " + validate);
		if (uri == null) {
			Logger2.debug(threadName, "uri is null");
			return null;
		}

		String manifestText = fetchManifestText(uri, validate);
		if (manifestText == null) {
			Logger2.debug(threadName, "HttpResponse null");
			return null;
		}
		if (media == null) {
			Logger2.debug(threadName, "fetchManifest media is null");
			return null;
		}

		int index = -1;
		String baseUrl = null;
		if (lastManifestUrl == null) {
			Logger2.debug(threadName, "last url is null");
			return null;
		}

		Logger2.debug(threadName, "last url is " + lastManifestUrl);
		if ((index = lastManifestUrl.lastIndexOf("/")) > 0) {
			baseUrl = lastManifestUrl.substring(0, index+1);
		}
		if (baseUrl == null) {
			Logger2.error(threadName, "base url is null");
			return null;
		}
		Logger2.debug(threadName, "base URL of manifest file is " + baseUrl);
		manifest = new MediaManifest(baseUrl);
		try {
			if ((manifestText != null) && (manifestText.length() > 0)) {
				manifest.parse(new ByteArrayInputStream(manifestText.getBytes("UTF-8")), parseCache);
			}
			// With key rotation, a non-empty key URI in the parsed manifest is reported to the
			// listener, so a listener must be set before rotating media is fetched.
			if (media.getRotationInterval() != 0) {
				SegmentKey keyObj = manifest.currentKey;
				if ((keyObj != null) && (keyObj.uri.length() != 0))
					listener.onKeyRotationCheck(keyObj.uri);
			}
		} catch (ManifestException mse) {
			Logger2.error(threadName, "failed to parse manifest from " + uri + " " + mse.getMessage() + " " + Utils.stackTraceOf(mse));
			manifest = null;
		} catch (IOException iox) {
			Logger2.error(threadName, "failed to parse manifest from " + uri + " " + Utils.stackTraceOf(iox));
			manifest = null;
		}  finally {
			releaseManifests();
		}
		return manifest;
	}

	public synchronized MediaManifest fetchValidatedManifest(String uri) {
		return fetchManifest(uri, true);
	}

	@Override
	public MediaItem createItem(int programIdx, String key, int segment, int rate, int subDir, int idx, HlsResourceType dataType) {
		return createItemWithFlags(programIdx, key, segment, rate, subDir, idx, dataType, -1);
	}

	@Override
	public MediaItem createItemWithFlags(int programIdx, String key, int segment, int rate, int subDir, int idx, HlsResourceType dataType, int audioIndex) {
		String url = null;

		if (media == null) {
			Logger2.debug(threadName, "getRemoteSegmentUri media is null");
		}
		else {
			if (key.equals(media.getName()))
				url = getRemoteSegmentUrl(rate, programIdx, idx, dataType, audioIndex);
			else {
				if (media == null) {
					Logger2.debug(threadName, "getRemoteAdSegmentUrl media is null");
				}
				else {
					RollResponse adMedia = null;
					// The loop does not break, so if several child rolls share the name the last
					// one wins.
					for (RollResponse candidate : (ArrayList<RollResponse>) media.getChildRolls())
						if (candidate.getName().equals(key))
							adMedia = candidate;
					if (adMedia == null) {
						Logger2.debug(threadName, "getRemoteAdSegmentUrl adMedia is null");
					}
					else {
						AdSegment adRate = null;
						// A rate past the end of the ad's rate list is clamped to its last rate.
						if (rate < adMedia.getRates().size())
							adRate = (AdSegment)adMedia.getRates().get(rate);
						else
							adRate = (AdSegment)adMedia.getRates().get(adMedia.getRates().size()-1);
						String prefix = adMedia.cdns.getBaseUrl();
						int size = adMedia.getDefaultCdn().dirLimit;
						// With a directory limit, the caller's subDir is replaced: segment 250
						// with limit 100 gives (249)/100 = 2.
						if (size > 0)
							subDir = (segment - 1)/size;
						Logger2.debug(threadName, "getRemoteSegmentInfo for ad segment, rate: " + rate + ", subDir: " + subDir + ", segment: " + segment);
						if (dataType == HlsResourceType.AUDIO)
							url = getRemoteAudioSegmentUrlForTrack(adMedia.getName(), true, subDir, segment, audioIndex, rate);
						else if (dataType == HlsResourceType.VTT)
							url = getRemoteSubtitleSegmentUrl(adMedia.getName(), true, subDir, segment);
						else
							url = prefix + adRate.name + "/" + subDir + "/" + Utils.urlEncode(String.format("seg-%05d.ts", segment));
					}
				}
			}
		}

		MediaItem info = null;

		if (media == null) {
			Logger2.debug(threadName, "getRemoteSegmentUri media is null");
		}
		else {
			boolean adContent = false;
			if (!key.equals(media.getName())) adContent = true;
			info = new MediaItem(segment, key, adContent, url);
		}
		return info;
	}

	/**
	 * Starts from the segment URL in the manifest of the adList entry at programIdx, returning
	 * null when that entry does not exist. It then optionally moves the URL onto the current CDN
	 * and replaces one path component with a rate, audio or subtitle name. If getBytesAt has not
	 * yet filled mediaNames, the suffix stays null and the URL is left unchanged.
	 */
	protected String getRemoteSegmentUrl(int rate, int programIdx, int idx, HlsResourceType dataType, int audioIndex) {
		Logger2.debug(threadName, "request remote segment uri for rate " + rate + " programIdx " + programIdx + " segment " + idx + " request type " + dataType);

		String url = null;
		MediaManifest adManifest = getAdManifest(programIdx);
		if (adManifest != null) {
			url = adManifest.getSegmentUrl(idx);
			if (url.length() == 0)
				return url;

			String suffix = null;
			// The CDN base up to one Utils.findSlashBack position is joined with the segment URL
			// from another; the URL is rewritten only when both positions are positive.
			if (multiCdn) {
				String cdnUrl = getCdnBaseUrl();
				Logger2.debug(threadName, "cdn url is " + cdnUrl);
				int index = Utils.findSlashBack(cdnUrl, 7);
				int index2 = Utils.findSlashBack(url, 10);
				if (index > 0 && index2 > 0) {
					url = cdnUrl.substring(0, index) + url.substring(index2);
				}
			}

			if (media == null) {
				Logger2.debug(threadName, "getRemoteSegmentUri adMedia is null");
				return null;
			}

			// Video at the start rate keeps the manifest's own path, since that manifest was
			// fetched for the start rate.
			if ((dataType == HlsResourceType.VIDEO) && (rate != startRate))
				suffix = mediaNames[rate];
			else if (dataType == HlsResourceType.AUDIO) {
				AudioTrack2 audioTrack = media.getSelectedAudioTrack();
				if (audioTrack != null) {
					// The id of the track at audioIndex is found by walking audioTracks in order;
					// an index past the end leaves id 0.
					if (audioIndex != -1) {
						int id = 0;
						int index = 0;
						for (AudioTrack2 audioEntry : (Vector<AudioTrack2>) media.audioTracks) {
							if (index == audioIndex) {
								id = audioEntry.id;
								break;
							}
							index += 1;
						}
						suffix = ((AdSegment)media.getRates().get(rate)).name + "_a_" + id + "_" + audioTrack.language + "_" + ((AdSegment)media.getRates().get(rate)).displayName;
					} else
						suffix = media.baseRateName + "_a_" + audioTrack.id + "_" + audioTrack.language;
				}
			} else if (dataType == HlsResourceType.VTT) {
				SubtitleTrack subtitleTrack = null;
				// The subtitle track is taken at the rate index when it exists, otherwise the
				// first track; with no tracks no suffix is set.
				if (media.subtitles.size() > rate)
					subtitleTrack = (SubtitleTrack)media.subtitles.elementAt(rate);
				if (subtitleTrack == null && media.subtitles.size() > 0)
					subtitleTrack = (SubtitleTrack)media.subtitles.elementAt(0);
				if (subtitleTrack != null)
					suffix = media.baseRateName + "_s_" + subtitleTrack.id + "_" + subtitleTrack.language;
			}

			if (suffix != null) {
				// The suffix replaces the text between the positions that Utils.findSlashBack
				// returns for 3 and 2, keeping both surrounding slashes.
				int index = Utils.findSlashBack(url, 3);
				int index2 = Utils.findSlashBack(url, 2);
				url = url.substring(0, index+1) + suffix + url.substring(index2);
			}

			if (dataType == HlsResourceType.VTT) {
				// Subtitle segments swap the final extension for .vtt, so "seg-00012.ts" becomes
				// "seg-00012.vtt".
				int index = url.lastIndexOf(".");
				if (index > 0)
					url = url.substring(0, index) + ".vtt";
			}
		}
		Logger2.debug(threadName, "remote url " + url);
		return url;
	}

	@Override
	public String buildUrl(int programId, String key, String variant, int rate, int subDir, int segment, HlsResourceType dataType) {
		String url = "";
		Logger2.debug(threadName, "getRemoteSegmentUri return empty");

		return url;
	}

	protected final String getSegmentUrl(int idx, Segment segment, int rate, int segmentNumber, int port, HlsResourceType dataType) {
		return getSegmentUrlForRate(idx, segment, rate, segmentNumber, port, dataType, -1);
	}

	protected final String getSegmentUrlForRate(int idx, Segment segment, int rate, int segmentNumber, int port, HlsResourceType dataType, int audioIndex) {
		String url = "";
		String extension = Utils.extensionFor(dataType);

		String suffix = String.valueOf(segment.sequence);
		// In multi-audio key-rotation mode, non-subtitle segments append "-<key uri>" to the
		// sequence number.
		if(dataType != HlsResourceType.VTT && multiAudio == true && (segment.key != null) && (segment.key.uri.length() != 0))
			suffix += "-" + segment.key.uri;
		if (audioIndex == -1)
			url = "http://127.0.0.1:" + port + "/" + idx + "/" + Utils.urlEncode(media.getName()) + "/" + suffix + "/" + rate + "/" + -1 + "/" + String.format("seg-%05d" + extension, segmentNumber);
		else
			url = "http://127.0.0.1:" + port + "/" + idx + "/" + Utils.urlEncode(media.getName()) + "/" + suffix + "/" + rate + "-" + audioIndex + "/" + -1 + "/" + String.format("seg-%05d" + extension, segmentNumber);
		return url;
	}

	protected final String getLocalAdSegmentUri(RollResponse adMedia, int rateIndex, int adSegmentIndex, int port, int idx, HlsResourceType dataType) {
		return getLocalAdSegmentUriForRate(adMedia, rateIndex, adSegmentIndex, port, idx, dataType, -1);
	}

	/**
	 * Local proxy URL for an ad segment, led by streamId rather than idx. subDir comes from the
	 * main media's directory limit: idx 101 with limit 100 gives (100)/100 = 1.
	 */
	protected final String getLocalAdSegmentUriForRate(RollResponse adMedia, int rateIndex, int adSegmentIndex, int port, int idx, HlsResourceType dataType, int audioIndex) {
		String url = null;
		String extension = Utils.extensionFor(dataType);

		if (media == null) {
			Logger2.debug(threadName, "getLocalAdSegmentUri media is null");
		}
		else {
			int subDir = 0;
			int size = media.getDefaultCdn().dirLimit;
			if (size > 0)
				subDir = (idx-1)/size;
			if (audioIndex == -1)
				url = "http://127.0.0.1:" + port + "/" + streamId + "/" + Utils.urlEncode(adMedia.getName()) + "/" + adSegmentIndex + "/" + rateIndex + "/" + subDir + "/" + String.format("seg-%05d" + extension, idx);
			else
				url = "http://127.0.0.1:" + port + "/" + streamId + "/" + Utils.urlEncode(adMedia.getName()) + "/" + adSegmentIndex + "/" + rateIndex + "-" + audioIndex + "/" + subDir + "/" + String.format("seg-%05d" + extension, idx);
		}
		return url;
	}

	public final String getRemoteAudioSegmentUrl(String mediaId, boolean isAd, int subDir, int segment) {
		return getRemoteAudioSegmentUrlForTrack(mediaId, isAd, subDir, segment, -1, -1);
	}

	public final String getRemoteAudioSegmentUrlForTrack(String mediaId, boolean isAd, int subDir, int segment, int audioIndex, int rateIndex) {
		String remoteSegmentUrl = null;
		if (media == null) {
			Logger2.debug(threadName, "getRemoteAudioSegmentUrl media is null");
		}
		else {
			String audioTrackUrl;
			if (isAd) {
				audioTrackUrl = media.getChildRollUrl(mediaId, audioIndex, rateIndex);
			} else {
				audioTrackUrl = media.getUrlForTrack(media.selectedAudioTrack, audioIndex, rateIndex);
			}

			int index = audioTrackUrl.lastIndexOf("/");
			String baseUrl = "";
			if (index > 0) {
				baseUrl = audioTrackUrl.substring(0, index);
			} else {
				Logger2.error(threadName, "audioTrackUrl does not have index.m3u8");
			}
			remoteSegmentUrl = baseUrl + "/" + subDir + "/" + Utils.urlEncode(String.format("seg-%05d.ts", segment));
		}

		return remoteSegmentUrl;
	}

	/**
	 * Picks a subtitle playlist URL and swaps its last component for "<subDir>/seg-NNNNN.vtt". For
	 * an ad, the first child roll with that name is used, preferring its track whose
	 * "language-name" equals the main default subtitle, then its first track, then the empty key.
	 * For main content, the default subtitle is used, otherwise the first track.
	 */
	public final String getRemoteSubtitleSegmentUrl(String mediaId, boolean isAd, int subDir, int segment) {
		String url = null;
		if (media == null) {
			Logger2.debug(threadName, "getRemoteSubtitleSegmentUrl media is null");
			return url;
		}
		if (isAd) {
			RollResponse linked = null;
			for (Iterator it = media.childRolls.iterator(); it.hasNext();) {
				RollResponse candidate = (RollResponse) it.next();
				if (candidate.name.equals(mediaId)) {
					linked = candidate;
					break;
				}
			}
			if (linked == null) {
				url = "";
			} else {
				String trackKey = null;
				for (Iterator it = linked.subtitles.iterator(); it.hasNext();) {
					SubtitleTrack track = (SubtitleTrack) it.next();
					if ((track.language + "-" + track.name).equals(media.defaultSubtitle)) {
						trackKey = media.defaultSubtitle;
						break;
					}
				}
				if (trackKey == null) {
					if (linked.subtitles.size() > 0) {
						SubtitleTrack first = (SubtitleTrack) linked.subtitles.get(0);
						trackKey = first.language + "-" + first.name;
					} else
						trackKey = "";
				}
				url = linked.getSubtitleUrl(trackKey);
			}
		} else if (media.subtitles.size() != 0) {
			if (media.defaultSubtitle == null) {
				SubtitleTrack first = (SubtitleTrack) media.subtitles.elementAt(0);
				url = media.getSubtitleUrl(first.language + "-" + first.name);
			} else {
				url = media.getSubtitleUrl(media.defaultSubtitle);
			}
		}
		// segments sit in a sub-directory next to the subtitle playlist
		url = url.substring(0, url.lastIndexOf("/")) + "/" + subDir + "/" + Utils.urlEncode(String.format("seg-%05d.vtt", segment));
		return url;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public final void setSpeed(float speed) {
		// Zero and negative speeds are ignored, so the last positive speed is kept.
		if (speed > 0)
			this.speed = speed;
	}

	@Override
	public long getOffsetAt(int position) {
		return 0;
	}

	@Override
	public void setPosition(long pos) {
	}

	@Override
	public final void setListener(PlayerListener playerListener) {
		this.listener = playerListener;
	}

	/**
	 * The channel's getDurationMs value is compared with 11111 first, which leads to onBlackout;
	 * otherwise a value above maxRateIndex, as set through setIndex, leads to onRatingExceeded.
	 * Both branches call the listener, so one must be set.
	 */
	protected final void checkRateLimit(MediaPlayerController channel) {
		int type = channel.getDurationMs();

		if (type == 11111) {
			Logger2.error(threadName, "media stream black out");
			listener.onBlackout();
		}
		else if (type > maxRateIndex) {
			Logger2.error(threadName, "exceeding max rate");
			listener.onRatingExceeded();
		}
	}

	@Override
	public void selectTrack(MediaManifest trac) {
	}

	@Override
	public void setRange(int start, int end) {
	}

	@Override
	public void setDuration(long dur) {
	}

	@Override
	public void setQuality(int quality) {
	}

	@Override
	public final void setConfig(IMCConf config) {
		imcConfig = config;
	}

	@Override
	public final void setHandler(DrmAgent drmHandler) {
		drm = drmHandler;
	}

	protected final synchronized void putInteger(String key, Integer value) {
		this.integerCache.put(key, value);
	}

	@Override
	public final void setEnabled(boolean enabled) {
		active = enabled;
	}

	@Override
	public final void setName(String token) {
		this.manifestToken = token;
	}

	@Override
	public final boolean isSupported(String token) {
		// The token must be the sessionId in decimal; Long.parseLong throws NumberFormatException
		// for a non-numeric token.
		return Long.parseLong(token) == this.sessionId;
	}

	@Override
	public void close() {
	}

	@Override
	public int getPlayerType() {
		// Without a listener the player type falls back to 0 and the STS token to an empty string.
		if (this.listener != null)
			return this.listener.getPlayerType();
		else
			return 0;
	}

	@Override
	public String getSTSToken() {
		if (this.listener != null)
			return this.listener.getSTSToken();
		else
			return "";
	}

	@Override
	public String[] getSubtitles() {
		return null;
	}

	@Override
	public final synchronized byte[] getBytes2(int pid, HlsResourceType dataType) throws UnsupportedEncodingException {
		// Both byte getters delegate to the range variants on the fixed basePort, under this
		// instance's lock.
		return getBytesRange(pid, basePort, dataType);
	}

	@Override
	public final synchronized byte[] getBytesWithFlags(int pid, HlsResourceType dataType, int flags) throws UnsupportedEncodingException {
		return getBytesRangeWithFlags(pid, basePort, dataType, flags);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public final String getName() {
		// Local master playlist URL; getVariantPlaylistUrl builds variant URLs on the same
		// "<32-digit sessionId>x" stem.
		return "http://127.0.0.1:" + basePort + "/" + String.format("%032d", this.sessionId) + "x.m3u8";
	}

	@Override
	public final void setLevel(int level) {
		this.level = level;
	}

	@Override
	public long getTimestamp(int position) {
		return 0;
	}

	@Override
	public final Hashtable getHeaders() {
		return parseCache;
	}

	@Override
	public final void setIndex(int index) {
		// Stored as the bound that checkRateLimit compares against.
		maxRateIndex = index;
	}

	@Override
	public final void setPath(String profileName) {
		streamKey = profileName;
	}

	@Override
	public final byte[] readAll() throws UnsupportedEncodingException {
		// Returns the master playlist that getBytesAt builds for basePort.
		return getBytesAt(basePort);
	}

	@Override
	public String getPort() {
		return null;
	}

	/**
	 * Adds up totalSegs of the last rate of each child roll whose index is listed, as a decimal
	 * string, in adMediaIds; ids "0" and "2" sum the last-rate counts of child rolls 0 and 2. No
	 * ids gives 0.
	 */
	protected final int checkEntitlementCount() {
		int len = 0;

		if (adMediaIds == null)
			return 0;
		for (int j=0, l=adMediaIds.length; j<l; j++) {
			RollResponse mediaNext = (RollResponse) media.getChildRolls().get(Integer.valueOf(adMediaIds[j]));
			ArrayList rates = mediaNext.rates;
			AdSegment rate = null;
			if (rates.size() > 0)
				rate = (AdSegment)rates.get(rates.size()-1);
			len += rate.totalSegs;
		}
		return len;
	}

	/**
	 * Builds the master playlist in order: audio EXT-X-MEDIA lines, subtitle lines, the start-rate
	 * variant, then the remaining variants from the highest rate down. Along the way it stores a
	 * name per rate in mediaNames. With selectionMode 1 it may replace media.audioTracks with the
	 * single selected track, which later calls also see.
	 */
	@Override
	public byte[] getBytesAt(int port) throws UnsupportedEncodingException {
		Logger2.info(threadName, "getMasterManifest is called");
		StringBuilder buf = new StringBuilder();
		buf.append("#EXTM3U\n");
		buf.append("#EXT-X-VERSION:3\n");

		if (media.selectionMode == 1 && !media.audioTracks.isEmpty()) {
			String xchoosenAudioTrackString = media.selectedAudioTrack;
			// The selection is split at the first hyphen, so "en-main" looks for a track with
			// language "en" and name "main"; a selection with no hyphen, or no matching track,
			// leaves the list untouched.
			if (xchoosenAudioTrackString != null && xchoosenAudioTrackString.contains("-")) {
				int ind = xchoosenAudioTrackString.indexOf("-");
				String xchoosenAudioTrackLang = xchoosenAudioTrackString.substring(0, ind);
				String xchoosenAudioTrackId = xchoosenAudioTrackString.substring(ind + 1);
				AudioTrack2 xtrackToAdd = null;

				for (AudioTrack2 at : (Vector<AudioTrack2>) media.audioTracks) {
					if (xchoosenAudioTrackLang.equals(at.language) && xchoosenAudioTrackId.equals(at.name)) {
						xtrackToAdd = at;
						break;
					}
				}
				if (xtrackToAdd != null) {
					media.audioTracks.clear();
					Logger2.debug(threadName, "track chosen:" + xtrackToAdd.id);
					media.audioTracks.add(xtrackToAdd);
				}
			}
		}

		Vector vect = media.audioTracks;
		AudioTrack2 track;
		int j = 0;

		List<String> sregistered = new ArrayList<String>();
		if (media.hasAudioGroups()) {
			int audiogroupId = 0;
			// audiogroupId counts every rate, so each audio URL carries the rate's position in the
			// full list, not a count of audio groups.
			for(AdSegment adSegment : (ArrayList<AdSegment>) media.getRates()) {
				if(adSegment.displayName != null && adSegment.groupName != null && adSegment.videoBitrate == 0) {
					for (j = 0, track = null; j < vect.size(); j++) {
						track = (AudioTrack2) vect.elementAt(j);
						String def = "NO";
						if (track.isDefault) def = "YES";
						// only one default track per audio group
						if(def == "YES")
						{
							// def holds one of two literals, so == compares the same interned
							// constants; YES survives only for the primary or secondary codec and
							// only the first time a group's displayName is registered.
							if(adSegment.audioCodec.equals(ImcConstants.PRIMARY_AUDIO_CODE) || adSegment.audioCodec.equals(ImcConstants.SECONDARY_AUDIO_CODE)) {
								if(sregistered.contains(adSegment.displayName))
									def = "NO";
								else
									sregistered.add(adSegment.displayName);
							}
							else
								def = "NO";
						}
						buf.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"" + adSegment.displayName + "\"," + "NAME=\"" + adSegment.groupName + "-" + track.name + "\",DEFAULT=" + def + ",AUTOSELECT=YES,LANGUAGE=\"" + track.language + "\",URI=\"" + localAudioUrlForRate(track, j, port, audiogroupId) + "\"\n");
					}
					j = 0;
				}
				audiogroupId += 1;
			}
			//old track from startrate
			if (media.fallbackRate != null && (media.selectionMode == 1)) {
				for (j = 0, track = null; j < vect.size(); j++) {
					track = (AudioTrack2) vect.elementAt(j);
					String def = "NO";
					if (track.isDefault) def = "YES";
					buf.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"" + media.fallbackRate.displayName + "\"," + "NAME=\"" + media.fallbackRate.groupName + "-" + track.name + "\",DEFAULT=" + def + ",AUTOSELECT=YES,LANGUAGE=\"" + track.language + "\",URI=\"" + localAudioUrl(track, j, port) + "\"\n");
				}
			}
		} else {
			for (j = 0, track = null; j < vect.size(); j++) {
				track = (AudioTrack2) vect.elementAt(j);

				String def = "NO";
				if (track.isDefault) def = "YES";
				buf.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"" + track.name + "\",DEFAULT=" + def + ",AUTOSELECT=YES,LANGUAGE=\"" + track.language + "\",URI=\"" + localAudioUrl(track, j, port) + "\"\n");
			}
		}
		SubtitleTrack subt = null;
		for (j = 0, subt = null; j < media.subtitles.size(); j++) {
			subt = (SubtitleTrack)media.subtitles.elementAt(j);

			String def = "NO";
			if (subt.isDefault) def = "YES";
			String forced = "NO";
			if (subt.isForced) forced = "YES";
			String subTitle = subt.name;
			String lang = subt.language;

			// Subtitle playlist URLs follow the audio pattern with a "-subtitle.m3u8" ending and
			// the subtitle's list index as the first component.
			String url = "http://127.0.0.1:" + port + "/" + j + "/" + String.format("%032d", sessionId) +
					Utils.urlEncode(subt.language) + "-" +
					Utils.urlEncode(subt.name) + "-subtitle.m3u8";
			buf.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"" + subTitle + "\",LANGUAGE=\"" + lang + "\",DEFAULT="+ def + ",AUTOSELECT=YES,FORCED=" + forced + ",URI=\"" + url + "\"\n");
		}
		ArrayList rl = media.getRates();
		int sz = rl.size();
		int rate = sz - 1;
		// Parsed as (startRate in range and carrying video) or startRate == 0, so rate 0 is listed
		// first even when it is audio-only.
		if (startRate < sz && ((AdSegment)rl.get(startRate)).videoBitrate != 0 || startRate == 0)
			buf.append(buildRateEntry(startRate, port));
		else {
			Logger2.debug(threadName, "We do not use the startRate because it is audio only");
		}
		// rate starts at the last index and drops by one on each name stored in mediaNames, so it
		// normally equals j2; an audio URL with two or fewer slash-separated parts stores no name
		// and leaves rate one step behind.
		for (int j2=sz-1; j2>=0; j2--) {
			if (rate < 0)
				break;
			// With restricted rates, only rates within the bounds are listed, where -1 means no
			// bound, and the start rate is skipped when it carries video because it was already
			// added: with max 3000 and min 500, bitrate 4000 is dropped and 1200 is listed.
			if (media.isBandwidthLimited() && media.hasRestrictedRates(rl) && startRate != 0) {
				int maxBandWidth = media.maxBitrate;
				int minBandWidth = media.minBitrate;

				int segBandWidth =((AdSegment)(media.getRates().get(j2))).bitrate;

				if ((maxBandWidth == -1 || segBandWidth <= maxBandWidth) && !(j2 == startRate && ((AdSegment)rl.get(j2)).videoBitrate != 0)) {
					if (minBandWidth == -1 || segBandWidth >= minBandWidth) {
						buf.append(buildRateEntry(j2, port));
					}
				}
			}
			// This branch requires hasRestrictedRates false and the one above requires it true, so
			// a rate is listed by at most one of them.
			if (j2 != startRate && !media.hasRestrictedRates(rl)) {
				int rt = ((AdSegment)media.getRates().get(j2)).videoBitrate;
				// with audio groups, audio-only rates are listed only at index 0 and within the bandwidth limits
				if (media.hasAudioGroups() && rt == 0) {
					int maxBandWidth = media.maxBitrate;
					int minBandWidth = media.minBitrate;

					int segBandWidth =((AdSegment)(media.getRates().get(j2))).bitrate;

					if (j2 == 0 && (maxBandWidth == -1 || segBandWidth <= maxBandWidth)) {
						if (minBandWidth == -1 || segBandWidth >= minBandWidth) {
							buf.append(buildRateEntry(j2, port));
						}
					}
				}
				else {
					buf.append(buildRateEntry(j2, port));
				}
			}
			if (media.hasSeparateAudio() && ((AdSegment)media.getRates().get(j2)).videoBitrate == 0) {
				String url = null;
				if (media.hasAudioGroups()) {
					String def = null;
					for (Iterator<AudioTrack2> it = vect.iterator(); it.hasNext();) {
						AudioTrack2 track1 = it.next();
						def = "NO";
						if (track1.isDefault) def = "YES";
						if (def == "YES") break;
					}
					url = media.getRateUrl(0, j2);
				}
				else
					url = media.getRateUrl(-1, -1);
				String[] parts = url.split("/");
				if (parts.length > 2)
					mediaNames[rate--] = parts[parts.length-2];
			}
			else
				mediaNames[rate--] = ((AdSegment)media.getRates().get(j2)).name;
			if (rate > 0)
				Logger2.debug(threadName, "mediaTfs " + (rate+1) + ": " + mediaNames[rate+1]);
		}

		Logger2.debug(threadName, "getMasterManifest " + buf);
		return buf.toString().getBytes("UTF-8");
	}

	@Override
	public String getStringAtIndex(int idx) {
		return null;
	}

	@Override
	public String getDescription(int idx) {
		return null;
	}

	@Override
	public ProgramInfo getProgramInfo(int idx) {
		return null;
	}

	@Override
	public final int getSize() {
		// Returns the start rate given to the constructor, not a collection size.
		return this.initialRate;
	}

	protected final synchronized String getCachedValue(String key) {
		return (String)valueCache.get(key);
	}

	protected final synchronized void putValue(String key, String value) {
		valueCache.put(key, value);
	}

	@Override
	public ArrayList getList() {
		return null;
	}

	@Override
	public String[] getKeys() {
		return null;
	}

	protected final synchronized Integer getCachedInteger(String key) {
		return (Integer)integerCache.get(key);
	}

	@Override
	public void setBitrateIndex(int playbackPosition) {

	}

	@Override
	public void setMode(int mode) {

	}

	@Override
	public final String getHost() {
		return this.stsToken;
	}

	public String getVariantUri(int rate) {
		return getRemoteVariantUri(rate, -1);
	}

	public final String getRemoteVariantUri(int rate, int audioIndex) {
		String url = null;
		if (media == null) {
			Logger2.error(threadName, "getRemoteVariantUri media is null");
		} else {
			if ((media.getRates() == null) || (media.getRates().size() == 0) || (rate >= media.getRates().size())) {
				Logger2.error(threadName, "getRemoteVariantUri media.getRateList is null or emptyor rateIndex is out of bound");
				return url;
			}

			AdSegment rateObj = (AdSegment)media.getRates().get(rate);

			if (media.hasSeparateAudio() && rateObj != null && rateObj.videoBitrate == 0) {
				if (audioIndex == -1) {
					if (media.hasAudioGroups()) {
						url = media.getUrlForTrack(media.selectedAudioTrack, audioIndex, rate);
					} else url = media.getUrlForTrack(media.selectedAudioTrack, -1, -1);
				} else url = media.getUrlForTrack(media.selectedAudioTrack, audioIndex, rate);
			} else if (media.usesCdn()) {
				url = getCdnBaseUrl() + rateObj.name + "/" + rateObj.fileName;
			} else {
				url = getBaseUrl() + rateObj.name + "/" + rateObj.fileName;
			}
		}
		return url;
	}

	protected final String getCdnBaseUrl() {
		String ret;
		// when CDN override is present, we take higher priority
		// than any server-provided CDN name
		if (cdnOverride != null && cdnOverride.length() != 0) {
			ret = cdnOverride;
		} else {
			ret = media.getDefaultCdn().mediaUrl;
		}
		return ret;
	}

	protected final String getBaseUrl() {
		String ret;
		// when CDN override is present, we take higher priority
		// than any server-provided base name
		if (cdnOverride != null && cdnOverride.length() != 0) {
			ret = cdnOverride;
		} else {
			ret = media.getDefaultCdn().baseUrl;
		}
		return ret;
	}

	/**
	 * Reports the CDN switch to the listener before building the start-rate variant URI. It
	 * returns an empty string when media or listener is null, which fetchManifestText treats as
	 * having nothing left to try.
	 */
	public String getFallbackManifestUrl() {
		String nextUrl = "";

		if (media == null)
			return nextUrl;
		if (listener == null)
			return nextUrl;

		listener.onCdnSwitch(this.media.getName());
		nextUrl = getVariantUri(startRate);

		return nextUrl;
	}

	/**
	 * Any timer still pending is cancelled first, so at most one abort task is scheduled; the new
	 * task gets this manager and fires after 10 000 ms.
	 */
	protected final void startAbortTimer() {
		Logger2.debug(threadName, "stop abort timer");
		if (abortTimer != null) {
			abortTimer.cancel();
			abortTimer = null;
		}
		int abortTimerDelay = 10*1000;

		Logger2.debug(threadName, "start abort timer");
		abortTimer = new Timer();
		abortTimer.schedule(new AbortTimerTask(this), abortTimerDelay);
	}

	protected final void stopAbortTimer() {
		Logger2.debug(threadName, "stop abort timer");
		if (abortTimer != null) {
			abortTimer.cancel();
			abortTimer = null;
		}
	}

	/**
	 * Releases and drops both fetchers; every fetch failure and every parse goes through it, so
	 * the next attempt builds a fresh fetcher.
	 */
	protected final void releaseManifests() {

		if (remoteManifest != null) {
			remoteManifest.release();
			remoteManifest = null;
		}
		if (localManifest != null) {
			localManifest.release();
			localManifest = null;
		}
	}

	@Override
	public boolean isAutoAdvance() {
		return false;
	}

	@Override
	public boolean isFlagSet(int flag) {
		return false;
	}

	/**
	 * An index outside adList gives null instead of throwing; otherwise it returns the manifest
	 * held by that channel.
	 */
	protected final MediaManifest getAdManifest(int j) {
		MediaPlayerController ch = null;

		int sz = adList.size();
		if ((sz > 0) && (j < sz) && (j >= 0)) {
			ch = (MediaPlayerController)adList.get(j);
			return ch.getManifest();
		}
		else {
			return null;
		}
	}

	protected final MediaPlayerController getAdChannel(int j) {
		MediaPlayerController ch = null;

		int sz = adList.size();
		if ((sz > 0) && (j < sz) && (j >= 0)) {
			ch = (MediaPlayerController)adList.get(j);
		}
		return ch;
	}

	protected final synchronized Integer removeInteger(String key) {
		return (Integer)integerCache.remove(key);
	}

	/**
	 * Tears down the manager rather than setting it up: stopped ends fetch loops, both timers are
	 * cancelled, and all caches are cleared and nulled. Afterwards getRatio returns 0 and the
	 * cache accessors have no map to use.
	 */
	@Override
	public void initialize() {
		Logger2.debug(this.threadName, "cleanup is called");
		this.stopped = true;

		Logger2.debug(this.threadName, "stop abort timer");
		if (this.abortTimer != null) {
			this.abortTimer.cancel();
			this.abortTimer = null;
		}
		if (this.parseCache != null) {
			this.parseCache.clear();
			this.parseCache = null;
		}
		if (this.segmentStarts != null) {
			this.segmentStarts.clear();
			this.segmentStarts = null;
		}
		if (this.segmentOffsets != null) {
			this.segmentOffsets.clear();
			this.segmentOffsets = null;
		}
		if(this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (valueCache != null) {
			valueCache.clear();
			valueCache = null;
		}
		if (integerCache != null) {
			integerCache.clear();
			integerCache = null;
		}
	}

	/**
	 * Key-rotating media skips signature checks and counts as valid; other manifests go to the DRM
	 * agent with a stream type derived from selectionMode, so setHandler must have been called
	 * first.
	 */
	protected final boolean isManifestValid(String content) {
		boolean ret = true;

		if (media.getRotationInterval() > 0) {
			Logger2.debug(threadName, "No manifest signature verification - key rotation enabled.");
			return ret;
		}
		else {
			Logger2.debug(threadName, "Call DRM isManifestValid...");
			ResultCode result = Utils.streamTypeOf(media.selectionMode);
			ret = drm.isManifestValid(media.getName(), result, content);
			Logger2.debug(threadName, "isManifestValid" + "::" + ret);
			return ret;
		}
	}

	/**
	 * Finds an entitlement token, either one stored under the program's muid for external
	 * entitlement or one picked from the manifest's rule block, then passes it to the DRM agent. A
	 * missing token or any listed DRM exception reports a code to the listener and returns false.
	 * A manifest with no entitlement data passes without DRM calls.
	 */
	protected final boolean checkEntitlement(MediaManifest manifest) {
		Logger2.debug(threadName, "check entitlement");

		if (manifest == null) {
			Logger2.error(threadName, "checkEntitle failed - manifest is null");
			listener.onError(100, "checkEntitle failed - manifest is null");
			return false;
		}

		ProgramInfo info = manifest.programInfo;
		ConnectionState entitledStatus = ConnectionState.stopped;
		String entitleToken = "";

		// The external token is consumed from valueCache, and ConnectionState.failed rather than
		// stopped is sent to acquireRights.
		if (media.externalEntitlement) {
			entitleToken = removeValue(info.muid);
			entitledStatus = ConnectionState.failed;

		} else {
			if ((info.entitleHash == null) || info.entitleHash.equals("-1")
					|| (info.entitle == null) || info.entitle.equals("-1")) {
				Logger2.debug(threadName, "no entitlement found");
				return true;
			}
			String block = info.entitle;
			Logger2.debug(threadName, "entitle block is\n[redacted]");

			if ((block != null) && !block.isEmpty()) {
				// Any whitespace rejects the whole block, leaving the token empty, which later
				// leads to error 100.
				if (block.matches(".*\\s+.*")) /* no white spaces allowed */ {
					Logger2.error(threadName, "entitle block should not contain white space");
				}
				else {
					parseRules:
					{
						// Rules look like "classifier::token", for example
						// "1:Android:>=8:samsung:*::T"; the first matching rule supplies the token
						// and ends the search.
						String[] xrules = block.split(ruleDelimiter);
						for (String rule : xrules) {
							int separatorIndex = rule.indexOf(entitleSeparator);
							if (separatorIndex < 0) {
								Logger2.error(threadName, "rule does not contain separator");
								continue;
							}

							// A rule that begins with the separator applies to every device, and
							// its token is everything after the first two characters.
							if (separatorIndex == 0) {
								entitleToken = rule.substring(2);
								break parseRules;
							}

							String feature = rule.substring(0, separatorIndex);
							// VERSION:PLATFORM:OS_VERSION:DEVICE MANUFACTURER:DEVICE MODEL
							String[] features = feature.split(fieldSeparator);
							if (features.length < 5) {
								Logger2.error(threadName, "not enough fields in classfier" + features.length);
								continue;
							}

							String ver = features[0];
							if (!defaultVersion.equals(ver))
								continue;

							if (block.matches(".*\\s+.*")) /* no white spaces allowed */ {
								Logger2.error(threadName, "entitle block should not contain white space");
								break parseRules;
							}

							// Platform, manufacturer and model go through matchesPattern, so each
							// field may be "*", a prefix ending in "*", or an exact
							// case-insensitive value.
							String OSPlatform = "Android";
							if (matchesPattern(OSPlatform, features[1]) &&
									matchesPattern(Build.MANUFACTURER, features[3]) &&
									matchesPattern(Build.MODEL, features[4])) {
								if (features[2].equals(wildcard)) {
									entitleToken = rule.substring(separatorIndex + 2);
									break;
								}
								// The OS version field compares Build.VERSION.RELEASE as a string:
								// ">=8" with release "9" gives "9".compareTo("8") = 1, which
								// matches. Two-character operators are tested before one-character
								// ones so "<=" is not read as "<".
								if (features[2].startsWith("<=") || features[2].startsWith(">=")) {
									int comparisonValue = Build.VERSION.RELEASE.compareTo(features[2].substring(2));
									if ((features[2].startsWith("<=") && comparisonValue <= 0) ||
											(features[2].startsWith(">=") && comparisonValue >= 0)) {
										entitleToken = rule.substring(separatorIndex + 2);
										break;
									}
								} else if (features[2].startsWith("<") || features[2].startsWith(">")) {
									int comparisonValue = Build.VERSION.RELEASE.compareTo(features[2].substring(1));
									if ((features[2].startsWith("<") && comparisonValue < 0) ||
											(features[2].startsWith(">") && comparisonValue > 0)) {
										entitleToken = rule.substring(separatorIndex + 2);
										break;
									}
								} else {
									// A field with no operator must equal the release string
									// exactly.
									if (features[2].compareTo(Build.VERSION.RELEASE) == 0) {
										entitleToken = rule.substring(separatorIndex + 2);
										break;
									}
								}
							}
						}
						Logger2.debug(threadName, "entitle token is\n" + (entitleToken == null ? "null" : "[redacted]"));
					}
				}
			}
		}
		Logger2.debug(threadName, "token sent to DRM\n" + (entitleToken == null ? "null" : "[redacted]"));
		boolean ret = false;

		try {
			if (entitleToken != null && entitleToken.length() > 0) {
				// The DRM agent is prepared, then asked to acquire rights, then to check them; a
				// failure in any step throws one of the exceptions below.
				drm.prepare();
				drm.acquireRights(media.getName(), entitleToken, Utils.streamTypeOf(3), FlagValue.off, entitledStatus);
				drm.checkRights(media.getName(), Utils.streamTypeOf(3), FlagValue.off);
				ret = true;
			}
			else {
				String msg = "fail to obtain entitlements for program " + info.muid;
				Logger2.error(threadName, msg);
				listener.onError(100, msg);
				return false;
			}
		} catch (DRMInvalidMessageException e) {
			Logger2.error(threadName, "DRM invalid message: " + e.getMessage());
			listener.onError(215, "DRM invalid message: " + e.getMessage());
			return false;
		} catch (DRMInvalidUserException e) {
			Logger2.error(threadName, "Invalid user: " + e.getMessage());
			listener.onError(212, "Invalid user: " + e.getMessage());
			return false;
		} catch (DRMBlockedUserException e) {
			Logger2.error(threadName, "user is blocked: " + e.getMessage());
			listener.onError(100, "user is blocked: " + e.getMessage());
			return false;
		} catch (DRMBlockedDeviceException e) {
			Logger2.error(threadName, "device is blocked: " + e.getMessage());
			listener.onError(100, "device is blocked: " + e.getMessage());
			return false;
		} catch (DRMInvalidMediaRightsException e) {
			Logger2.error(threadName, "media rights is invalid: " + e.getMessage());
			listener.onError(202, "media rights is invalid: " + e.getMessage());
			return false;
		} catch (DRMConfigFileException e) {
			Logger2.error(threadName, "DRM config file exception: " + e.getMessage());
			listener.onError(203, "DRM config file exception: " + e.getMessage());
			return false;
		} catch (DRMClockMovedBackException e) {
			Logger2.error(threadName, "clock moved back: " + e.getMessage());
			listener.onError(207, "clock moved back: " + e.getMessage());
			return false;
		} catch (DRMAccountFrozenException e) {
			Logger2.error(threadName, "account frozen: " + e.getMessage());
			listener.onError(506, "account frozen: " + e.getMessage());
			return false;
		} catch (DRMMediaRightsExpiredException e) {
			Logger2.error(threadName, "media rights expired: " + e.getMessage());
			listener.onError(206, "media rights expired: " + e.getMessage());
			return false;
		} catch (DRMNoRightsForCellException e) {
			Logger2.error(threadName, "no media rights for cell: " + e.getMessage());
			listener.onError(211, "no media rights for cell: " + e.getMessage());
			return false;
		} catch (DRMNoRightsForHDMIException e) {
			Logger2.error(threadName, "no media rights for HDMI: " + e.getMessage());
			listener.onError(219, "no media rights for HDMI: " + e.getMessage());
			return false;
		} catch (DRMNoRightsForJailbrokenException e) {
			Logger2.error(threadName, "no media rights for jailbroken device: " + e.getMessage());
			listener.onError(218, "no media rights for jailbroken device: " + e.getMessage());
			return false;
		}
		catch (DRMNoRightsForOutOfHomeException e) {
			Logger2.error(threadName, "no media rights for out of home: " + e.getMessage());
			listener.onError(220, "no media rights for out of home: " + e.getMessage());
			return false;
		}
		catch (DRMNoRightsForPhoneException e) {
			Logger2.error(threadName, "no media rights for phone : " + e.getMessage());
			listener.onError(208, "no media rights for phone : " + e.getMessage());
			return false;
		} catch (DRMNoRightsForSTBException e) {
			Logger2.error(threadName, "no media rights for STB: " + e.getMessage());
			listener.onError(217, "no media rights for STB: " + e.getMessage());
			return false;
		} catch (DRMNoRightsForTabletException e) {
			Logger2.error(threadName, "no media rights for tablet: " + e.getMessage());
			listener.onError(209, "no media rights for tablet: " + e.getMessage());
			return false;
		} catch (DRMNoRightsForWifiException e) {
			Logger2.error(threadName, "no media rights for wifi: " + e.getMessage());
			listener.onError(210, "no media rights for wifi: " + e.getMessage());
			return false;
		} catch (DRMMediaNotYetActiveException e) {
			Logger2.error(threadName, "not yet allowed to start playing this media: " + e.getMessage());
			listener.onError(216, "not yet allowed to start playing this media: " + e.getMessage());
			return false;
		}

		Logger2.debug(threadName, "check entitlement complete");
		return ret;
	}

	/**
	 * Moves to the next child roll and resets the phase to 1; past the last roll currentAdMedia
	 * becomes null. adIndex must already hold a value, since it is unboxed here.
	 */
	protected final void advanceAdMedia() {
		adPhase = 1;
		adIndex += 1;
		if (adIndex < media.getChildRolls().size()) {
			currentAdMedia = (RollResponse)media.getChildRolls().get(adIndex);
		} else {
			currentAdMedia = null;
			Logger2.debug(threadName, "set currentAdMedia to null");
		}
	}

	protected final String getSegmentKeyUri(String uriPrefix, String keyId) {
		String result = uriPrefix;

		if (uriPrefix == null || uriPrefix.length() == 0)
			return uriPrefix;
		if (media == null) {
			Logger2.debug(threadName, "getSegmentKeyUri adMedia is null");
			result = null;
		}
		else {
			int index = uriPrefix.lastIndexOf("/");
			result = uriPrefix.substring(0, index+1) + Utils.urlEncode(media.getName()) + "/key";
			if (keyId != null && keyId.length() > 0)
				result += "-" + keyId + ".key";
		}
		return result;
	}

	/**
	 * Moves a URL onto the current CDN by joining the CDN base up to one Utils.findSlashBack
	 * position with the URL from another; the URL is returned unchanged when either position is
	 * not positive.
	 */
	protected final String getCdnUrlFor(String xmlUrl) {
		String cdnUrl = getCdnBaseUrl();
		Logger2.debug(threadName, "cdn url is " + cdnUrl);
		int index = Utils.findSlashBack(cdnUrl, 7);
		int index2 = Utils.findSlashBack(xmlUrl, 9);
		if (index > 0 && index2 > 0) {
			return cdnUrl.substring(0, index) + xmlUrl.substring(index2);
		}
		else {
			return xmlUrl;
		}
	}

	protected final void selectAdChannel(int i) {
		MediaPlayerController channel = getAdChannel(i);
		checkRateLimit(channel);
	}

	/**
	 * False when no channel exists at i; otherwise the result of checkEntitlement on that
	 * channel's manifest, which also reports failures to the listener.
	 */
	protected final boolean isAdChannelValid(int i) {
		boolean isValid = false;
		MediaPlayerController channel = getAdChannel(i);
		if (channel != null)
			isValid = checkEntitlement(channel.getManifest());
		return isValid;
	}

	protected final String joinRange(int from, int to) {
		StringBuilder rate = new StringBuilder();
		// joinRange(2, 5) gives "2-3-4"; from >= to gives "".
		for (int j = from; j < to; j++) {
			rate.append(j);
			if (j != to - 1)
				rate.append("-");
		}
		return rate.toString();
	}

	protected final String getVariantPlaylistUrl(int audioId, int port) {
		return "http://127.0.0.1:" + port + "/" + String.format("%032d", this.sessionId) + "x" + "-" + audioId + ".m3u8";
	}
}
