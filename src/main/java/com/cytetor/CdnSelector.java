package com.cytetor;

import java.util.ArrayList;

/**
 * The CDNs of one media and which one is in use. It keeps a running average of the measured
 * download bandwidth; when that falls below the current CDN's threshold the next CDN is due.
 */
public final class CdnSelector {
	/** weight of a new bandwidth sample in the running average, in percent */
	private static final int SAMPLE_WEIGHT = 30;

	public ArrayList cdnList;
	/** host the app configured; when set it replaces the CDN's media url */
	public String cdnHost;
	/** url prefix the app configured for ad media; when set it replaces the CDN's base url */
	public String baseUrl;
	/** lowest rate of the media, the one the first requests use */
	public AdSegment settings;
	/** running average bandwidth in bps, 0 until the first sample */
	public int averageBw;
	private int currentIndex;

	public CdnSelector() {
		this.cdnList = new ArrayList();
	}

	public final synchronized ArrayList getCdnList() {
		return this.cdnList;
	}

	public final synchronized int getCurrentIndex() {
		return this.currentIndex;
	}

	/** the CDN in use, or null when the roll listed none */
	public final synchronized MediaTrackInfo getCurrentCdn2() {
		if (this.cdnList.isEmpty()) {
			return null;
		}
		return (MediaTrackInfo) this.cdnList.get(this.currentIndex % this.cdnList.size());
	}

	/**
	 * The host playlists and segments are requested from, ending in "/": the configured host, or
	 * the current CDN's media url (its timeshift url when it has no media url).
	 */
	public final synchronized String getCurrentCdnHost() {
		String host = this.cdnHost;
		if (host == null || host.length() == 0) {
			MediaTrackInfo cdn = getCurrentCdn2();
			if (cdn == null) {
				return "";
			}
			host = (cdn.mediaUrl != null && cdn.mediaUrl.length() != 0) ? cdn.mediaUrl : cdn.timeshiftUrl;
			if (host == null) {
				return "";
			}
		}
		return host.endsWith("/") ? host : host + "/";
	}

	/**
	 * The base url segment paths are appended to: the configured one, else the current CDN's base
	 * url, else its host.
	 */
	public final synchronized String getBaseUrl() {
		String url = this.baseUrl;
		if (url == null || url.length() == 0) {
			MediaTrackInfo cdn = getCurrentCdn2();
			url = (cdn != null && cdn.baseUrl != null && cdn.baseUrl.length() != 0) ? cdn.baseUrl : getCurrentCdnHost();
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/** true when the preferred CDN names a base url, i.e. segments are laid out under it */
	public final synchronized boolean isFirstCdnValid() {
		if (this.cdnList.isEmpty()) {
			return false;
		}
		String url = ((MediaTrackInfo) this.cdnList.get(0)).baseUrl;
		return url != null && url.length() != 0;
	}

	/** folds a measured bandwidth (bps) into the running average */
	public final synchronized void addBandwidthSample(int bandwidth) {
		if (this.averageBw == 0) {
			this.averageBw = bandwidth;
		} else {
			this.averageBw = (int) (((long) this.averageBw * (100 - SAMPLE_WEIGHT) + (long) bandwidth * SAMPLE_WEIGHT) / 100);
		}
	}

	/** true when another CDN exists and the average bandwidth is under the current threshold */
	public final synchronized boolean shouldSwitchCdn() {
		MediaTrackInfo cdn = getCurrentCdn2();
		if (cdn == null || this.cdnList.size() < 2 || this.averageBw == 0) {
			return false;
		}
		return cdn.threshold > 0 && this.averageBw < cdn.threshold;
	}

	/** moves to the next CDN, wrapping to the first; the bandwidth average starts over */
	public final synchronized void switchCdn() {
		if (this.cdnList.size() > 1) {
			this.currentIndex = (this.currentIndex + 1) % this.cdnList.size();
			this.averageBw = 0;
		}
	}
}
