/*
 * Serves a DRM key as raw octet-stream bytes for the media whose id is the URL-decoded
 * second-to-last path segment. Keys for other media, or for a session without rotation, come from
 * the key provider by media id and stream type. For the session's own rotating media, a sequence
 * number is parsed from the resource name and a content key is fetched by that number. The key
 * cache is told whether that key was found, and a missing key is fetched once more.
 */
package com.cytetor;

public final class KeyWorker extends BaseSegmentController {
	private RollResponse session = null;
	private int mode;

	private DrmAgent keyProvider = null;
	private DrmKeyManager keyCache = null;

	private String mediaId;

	public KeyWorker(HttpRequest2 request, int mode,
			RollResponse session, 
			DrmAgent keyProvider, ManifestManager manifest,
			DrmKeyManager keyCache) throws HttpStatusException {
		super(request, manifest);

		this.mode = mode;
        this.session = session;
        this.keyProvider = keyProvider;
        this.manifest = manifest;
		this.keyCache = keyCache;
		mediaId = pathSegments[pathSegments.length - 2];
		mediaId = Utils.urlDecode(mediaId);
		threadTag = "ControllerKey-Thread:" + Thread.currentThread().getId();
	}

	@Override
	protected final byte[] getResponseContent() throws HttpStatusException {
		byte[] drmKey = null;
		// The per-media path is taken when the media is not the session's own, when the session
		// has no rotation interval, or when mode is not 3 and no fallback is needed; only the
		// remaining case uses sequence-numbered keys.
		if(!mediaId.equals(session.getName()) || session.getRotationInterval() == 0
				|| (mode != 3 && !session.needsFallback())){
			CytetorLog.debug(threadTag, mode+" asking key for media "+mediaId);
		    drmKey = keyProvider.getKeyForMedia(mediaId, Utils.streamTypeOf(mode));
		}else{			
		    int keySeq = 0;
			// For "key-17.key", start lands just past "key-" and end on ".key", so keySeq becomes
			// 17; a name without "key-" keeps keySeq at 0.
			int start = resourceName.toLowerCase().indexOf("key-");
			start += 4;
			int end = resourceName.toLowerCase().indexOf(".key");
			if (resourceName.toLowerCase().contains("key-")) {
				keySeq = Integer.parseInt(resourceName.substring(start, end));
			}
			CytetorLog.debug(threadTag, "key seq = " + keySeq);

			drmKey = keyProvider.getContentKey(new Integer(keySeq).toString());
			if (drmKey == null || drmKey.length == 0) {
				// A nonzero result from the cache ends the request with a 500; on zero the key is
				// fetched again and that result is returned.
				if (0 != keyCache.onDrmKeyNotFound(keySeq)) {
					throw new HttpStatusException(HttpStatus.HTTP500);
				}
				// try one more time
				drmKey = keyProvider.getContentKey(new Integer(keySeq).toString());
			} else {
				keyCache.onDrmKeyFound(keySeq);
			}
		}
		CytetorLog.debug(threadTag, "drm key obtained");
		return drmKey;
	}

	@Override
	protected final String getContentType() {
		return "application/octet-stream";
	}
}
