/*
 * Serves local files like its parent, but a .ts segment needs a matching .ats file beside it. The
 * .ats data is decrypted and scanned for PTS entries, then the decrypted .ts data is rewritten
 * with those entries and the segment start time. As in the parent, mode 2 or a pending PTS reset
 * also finds PTS entries and sends them to the listener. Other resources are returned as read.
 */
package com.cytetor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class NativeLocalContentWorker extends LocalContentWorker {
	public NativeLocalContentWorker(HttpRequest2 request, String directory,
			DrmAgent drmAgent, int mode, StreamSession sessionState,
			RollResponse rs) throws HttpStatusException {
		super(request, directory, drmAgent, mode, sessionState, rs);
		threadName = "ControllerLocalContentNative-Thread:" + Thread.currentThread().getId();
	}
	@Override
	public final byte[] getResponseContent() throws HttpStatusException {
		byte[] data = null;
		CytetorLog.debug(threadName, " getResponseContent "+resourceName);
		
		File file = new File(directory, resourceName);
		if (resourceName.endsWith(".ts")) {
			try {
			    // "m1/seg-00003.ts" pairs with "m1/seg-00003.ats" in the same directory.
			    String atsName = resourceName.substring(0, resourceName.lastIndexOf("."))+".ats";
			    File atsFile = new File(directory, atsName);
                // If either file is missing, whichever exists is deleted so a partial pair is not
                // left behind, the listener gets error 113 and the client gets 404.
                if (!file.exists() || atsFile == null || !atsFile.exists()) {                   
                    if (atsFile != null && atsFile.exists()) atsFile.delete();
                    if (file.exists()) file.delete();
                    listener.reportError(113, "failed to download segment " + segmentNumber); 
                    CytetorLog.error(threadName,"failed to download segment: "+ segmentNumber);
                    throw new HttpStatusException(HttpStatus.HTTP404);
                }
                byte[] atsData = Utils.readFile(atsFile);
				boolean newMedia = !mediaId.equals(session.getName());
				segmentInfo = new MediaItem(segmentIndex, mediaId, newMedia, "");
				playWithDrm(keyStore, segmentInfo);
                if ((session.selectionMode == 1) 
                    && (segmentSuffix != null && segmentSuffix.length() != 0)) {
                    listener.setLanguageCode(segmentSuffix);
                }

				// The .ats data is decrypted with the same sequence number and language suffix as
				// the .ts data, so the PTS entries scanned from it line up with the segment.
				byte[] pmtData = drmDecrypt(keyStore, atsData, segmentInfo.sequenceNumber, this.segmentSuffix);
				
				data = Utils.readFile(file);

				ArrayList<TrackEntry> entries = ptsState.scanPts(pmtData, 0L);
		        //found PTS values
		        byte[] decrypted = drmDecrypt(keyStore, data, segmentInfo.sequenceNumber, this.segmentSuffix);
		        long startTime = session.getSegmentStartTime(segmentNumber);
				// Unlike the scan below, a failed rewrite ends the request with a 500, after
				// reporting error 135 if memory ran out.
				try {
		        data = ptsState.rewritePts(decrypted, entries, startTime);
                } catch (PlayerCreateException pe) {
                    if (pe.message.contains("OutOfMemoryError")) {
                        this.listener.reportError(135, pe.message);
                    }
                    throw new HttpStatusException(HttpStatus.HTTP500);
                }
		        //reset ptsState
		        ArrayList<TrackEntry> tracks = null;
		        boolean seek = needsPtsReset();
		        if((this.mode == 2 || seek) && ptsState!=null){
		        	if(seek){
			        	ptsState.pts = -1;
			        	CytetorLog.debug(threadName, "RESET PTS="+ptsState.pts);
		        	}
		        	try {
                        ptsState.savedOffset = this.listener.getPtsOffset();
                        // The scan runs on the decrypted data before the rewrite, not on the
                        // rewritten bytes returned to the client.
                        tracks = ptsState.findPtsEntries(decrypted, startTime);
                        this.listener.setPtsOffset(ptsState.savedOffset);
                    } catch (PlayerCreateException pe) {
                        if (pe.message.contains("OutOfMemoryError")) {
                            this.listener.reportError(135, pe.message);
                        }
                    }
		        	if(seek){
                        int initialPts = ptsState.pts;
                        CytetorLog.debug(threadName, "Start PTS="+initialPts);
                        listener.onPtsChanged(initialPts);
                    }
		        	if(tracks!=null) listener.setTrackListAt(tracks, segmentNumber);
		        }
			} catch (IOException e) {
			    CytetorLog.error(threadName, "IOException when trying to serve "+ resourceName+" : "+e.toString());
				throw new HttpStatusException(HttpStatus.HTTP500, e);
			}
			CytetorLog.debug(threadName, resourceName + " content created");
		}else{
			try {
				data = Utils.readFile(file);
			} catch (IOException e) {
			    CytetorLog.error(threadName, "IOException when trying to serve "+ resourceName+" : "+e.toString());
				throw new HttpStatusException(HttpStatus.HTTP500, e);
			}
		}
		return data;
	}
}
