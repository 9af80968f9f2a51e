/*
 * Returns one variant playlist, audio, subtitle or video, as HLS playlist bytes. The constructor
 * reads a rate, and for audio an optional sub-rate, from the request path. The request must pass
 * the same 32-character nonce check as the master playlist, or it gets 403. The rate and type,
 * plus the sub-rate when set, select the playlist from the manifest manager.
 */
package com.cytetor;

import java.io.UnsupportedEncodingException;

public final class VariantManifestWorker extends BaseSegmentController {
    /**
     * -1 means not set; subRate stays -1 unless an audio path gives one.
     */
    private int rate = -1;
    private int subRate = -1;
    private HlsResourceType type;

	public VariantManifestWorker(HttpRequest2 request, ManifestManager manifest,
			RollResponse rs, HlsResourceType type) throws HttpStatusException {
		super(request, manifest);
		this.type = type;
		int length = this.pathSegments.length;
		
		if (type == HlsResourceType.AUDIO) {
            // For audio the second-to-last path part is the rate, e.g. "128-2" gives rate 128 and
            // sub-rate 2, and "128" gives rate 128.
            String tmp = this.pathSegments[length-2];
            if(tmp.contains("-")){
                int pos = tmp.indexOf("-");
                rate = Integer.parseInt(tmp.substring(0, pos));
                subRate = Integer.parseInt(tmp.substring(pos+1,tmp.length()));
            }else{
                rate = Integer.parseInt(tmp);
                subRate = -1;
            }
		}else if (type == HlsResourceType.VTT) {
		    String tmp = this.pathSegments[length-2];
            rate = Integer.valueOf(tmp);
            subRate = -1;
		} else {
			// Video rates come from the file name between "x-" and ".m3u8", so "x-3.m3u8" gives
			// rate 3.
			int start = resourceName.toLowerCase().indexOf("x-");
			start += 2;
			int end = resourceName.toLowerCase().indexOf(".m3u8");
			rate = Integer.parseInt(resourceName.toLowerCase().substring(start, end));
			subRate = -1;
		}
	}

	@Override
	public final byte[] getResponseContent() throws HttpStatusException {
		if(resourceName.length() < 32 || !manifest.isSupported(resourceName.substring(0,32))){
			CytetorLog.error(threadTag, "verify nonce failed");
			throw new HttpStatusException(HttpStatus.HTTP403);
		}
		byte[] data = null;
		CytetorLog.debug(threadTag, "rate "+rate);
		try {
		    // A sub-rate of -1 picks the lookup by rate and type alone.
		    if (subRate == -1) {
		        data = manifest.getBytes2(rate, type);
		    } else {
		        data = manifest.getBytesWithFlags(rate, type, subRate);
		    }
			if (data == null) {
			    CytetorLog.error(threadTag, "failed to get variant file");
				throw new HttpStatusException(HttpStatus.HTTP404);
			}
		} catch (UnsupportedEncodingException e) {
		    CytetorLog.error(threadTag, "UnsupportedEncodingException when trying to serve "+resourceName+e.toString());
			throw new HttpStatusException(HttpStatus.HTTP500, e);
		}
		CytetorLog.debug(threadTag, "variant manifest file content created");
		return data;
	}
	@Override
	protected final String getContentType() {
		return "application/x-mpegurl";
	}
}
