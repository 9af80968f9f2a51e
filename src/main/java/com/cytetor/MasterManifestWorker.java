/*
 * Returns the master playlist bytes from the manifest manager as an HLS playlist. The first 32
 * characters of the resource name must be accepted by the manifest's isSupported check, or the
 * request gets 403. A null manifest gives 404 and an encoding failure gives 500.
 */
package com.cytetor;

import java.io.UnsupportedEncodingException;

public final class MasterManifestWorker extends BaseSegmentController {

	public MasterManifestWorker(HttpRequest2 request, ManifestManager manifest)throws HttpStatusException {
		super(request, manifest);
		threadTag = "ControllerManifestMaster-Thread:" + Thread.currentThread().getId();
	}

	@Override
	public final byte[] getResponseContent() throws HttpStatusException {
		// Names shorter than 32 characters are rejected before substring is reached, so it cannot
		// throw.
		if(resourceName.length() < 32 || !manifest.isSupported(resourceName.substring(0,32))){
			CytetorLog.error(threadTag, "verify nonce failed");
			throw new HttpStatusException(HttpStatus.HTTP403);
		}
		byte[] data;
		try {
			data = manifest.readAll();
			if (data == null) {
				CytetorLog.error(threadTag, "failed to get master manifest file");
				throw new HttpStatusException(HttpStatus.HTTP404);
			}
		} catch (UnsupportedEncodingException e) {
			CytetorLog.error(threadTag, "UnsupportedEncodingException when trying to serve "+resourceName+e.toString());
			throw new HttpStatusException(HttpStatus.HTTP500, e);
		}
		CytetorLog.debug(threadTag, "master index file content created");
		return data;
	}
	@Override
	protected final String getContentType() {
		return "application/x-mpegurl";
	}
}
