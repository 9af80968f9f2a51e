/*
 * Serves files from a local directory: HLS playlists mapped to fixed names and segments mapped to
 * zero-padded files under a media folder. The constructor parses the segment number, index,
 * language suffix and media id from the request path, then rewrites resourceName to the on-disk
 * name. Serving reads the file, shifting VTT cue times when needed. In mode 2, or when a PTS reset
 * is due, TS and ATS segments are decrypted and passed through the shared stream session to find
 * PTS entries, which are reported to the listener. Outside mode 2 the response is an unmodified
 * copy of the file.
 */
package com.cytetor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class LocalContentWorker extends BaseSegmentController {
	protected RollResponse session;
	protected DrmAgent keyStore;
	protected StreamSession ptsState;
	protected String directory;
    protected String mediaId;
	/**
	 * segmentNumber is parsed from the requested file name, while segmentIndex comes from a path
	 * folder and alone picks the file on disk.
	 */
	protected int mode, segmentNumber, segmentIndex;
	protected String segmentSuffix; 

	protected String threadName;
    private int segmentDuration;

    protected MediaItem segmentInfo;
	
	public LocalContentWorker(HttpRequest2 request, String directory,
			DrmAgent drmAgent, int mode, StreamSession sessionState,
			RollResponse rs) throws HttpStatusException {
		super(request, null);
		this.directory = directory;
		this.ptsState = sessionState;
		this.keyStore = drmAgent;
		this.session = rs;
		this.segmentDuration = rs.getSegDuration();
		this.mode = mode;
		// For "seg-00012.ts" the number is read between the end of "seg-" and the extension for
		// this media type, giving 12.
		if (!resourceName.endsWith(".m3u8")) {
			// it's a segment request
			int start = resourceName.toLowerCase().indexOf("seg-");
			start += 4;
			String fileExt = Utils.extensionFor(this.mediaType);
			int end = resourceName.toLowerCase().indexOf(fileExt);
			segmentNumber = Integer.parseInt(resourceName.substring(start, end));
			// Only a seven-part path carries the folder and media id; otherwise segmentIndex stays
			// 0, mediaId stays null and the file name is not rebuilt.
			if(pathSegments.length==7){
				String tmp = pathSegments[pathSegments.length-4];
				// A folder such as "3-eng" gives index 3 and suffix "eng"; "3" gives index 3 and
				// an empty suffix.
				int pos = tmp.indexOf("-");
				if(pos>0){
					segmentIndex = Integer.valueOf(tmp.substring(0, pos));
					segmentSuffix = tmp.substring(pos+1);
				}else{
					segmentIndex = Integer.valueOf(tmp);
					segmentSuffix = "";
				}
				mediaId = pathSegments[pathSegments.length-5];
				buildLocalFileName();
			}
		} else {
		    buildLocalFileName();
		}
		threadName = "ControllerLocalContent-Thread:" + Thread.currentThread().getId();
	}
	
	/**
	 * Segment names become mediaId/seg-NNNNN with the index padded to five digits, e.g. index 3
	 * gives "seg-00003.ts". The generic ".m3u8" test must stay last so the specific playlist names
	 * match first.
	 */
	private void buildLocalFileName(){
	    CytetorLog.debug(threadName, "buildLocalFileName is called for: " + resourceName);
	    if (resourceName.endsWith(".ts")) {
			resourceName = mediaId+"/"+ String.format("seg-%05d.ts", segmentIndex);
		}else if(resourceName.endsWith(".ats")){
			resourceName = mediaId+"/"+ String.format("seg-%05d.ats", segmentIndex);
		}else if(resourceName.endsWith(".vtt")){
			resourceName = mediaId+"/"+ String.format("seg-%05d.vtt", segmentIndex);
		}else if(resourceName.endsWith("audio.m3u8")){
			resourceName = "audio.m3u8";
		}else if(resourceName.endsWith("subtitle.m3u8")){
			resourceName = "subtitle.m3u8";
		}else if(resourceName.endsWith("x.m3u8")){
			resourceName = "x.m3u8";
		}else if(resourceName.endsWith(".m3u8")){
			resourceName = "x-1.m3u8";//variant file
		}
	}
	@Override
	public byte[] getResponseContent() throws HttpStatusException {
		byte[] data = null;
		byte tsData[] = null;
		File file = new File(directory, resourceName);
		if(!file.exists()) {
		    CytetorLog.error(threadName, "specified file doesn't exist: "+resourceName);
	        throw new HttpStatusException(HttpStatus.HTTP404);
		}
		try {
		    // VTT cues are loaded with the listener's PTS and an offset ratio that stays 0 unless
		    // the session has child ads.
		    if (this.mediaType == HlsResourceType.VTT) {
		        float ratio = 0.0f; 
		        if (session.hasChildAds()) {
		            ratio = this.listener.getRatio(segmentNumber, 0); 
		            CytetorLog.debug(threadName, "getSegmentMediaOffset return: " + ratio);
		        }
		        data = Utils.loadTimedVtt(file, ratio, listener.getPts());    
		    } else {
		        data = Utils.readFile(file);
		    }
			// The copy is taken before decryption replaces data, so outside mode 2 the client gets
			// the file bytes as read.
			if(this.mode != 2){
				tsData = Arrays.copyOfRange(data, 0, data.length);
			}
			if(data!=null && (resourceName.endsWith(".ts") ||resourceName.endsWith(".ats"))){
				//decrypt if necessary
				boolean seek = needsPtsReset();
				if(this.mode == 2||seek){
					if(seek && ptsState!=null){
						// Setting pts to -1 lets findPtsEntries establish a new starting PTS,
						// which is reported to the listener below.
						ptsState.pts = -1;
						CytetorLog.debug(threadName, "RESET PTS="+ptsState.pts);
					}
					boolean newMedia = !mediaId.equals(session.getName());
					segmentInfo = new MediaItem(segmentIndex, mediaId, newMedia, "");
					playWithDrm(keyStore, segmentInfo);
					if ((session.selectionMode == 1) 
					    && (segmentSuffix != null && segmentSuffix.length() != 0)) {
                        listener.setLanguageCode(segmentSuffix);
					}
					data = drmDecrypt(keyStore, data, segmentInfo.sequenceNumber, "");
					ArrayList<TrackEntry> tracks = null;
                    long baseAdjustedStartTime = session.getSegmentStartTime(segmentNumber);
	                if (ptsState != null) {
                        try {
                            // The listener's offset is saved into the session state before
                            // scanning and written back after, so any offset change made during
                            // the scan reaches the listener.
                            ptsState.savedOffset = this.listener.getPtsOffset();
                            tracks = ptsState.findPtsEntries(data, baseAdjustedStartTime);
                            this.listener.setPtsOffset(ptsState.savedOffset);
                        } catch (PlayerCreateException pe) {
                            // Only out-of-memory failures are reported; other scan failures leave
                            // tracks null, and the segment is still served.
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
				}
			}
		} catch (IOException e) {
			CytetorLog.error(threadName, "IOException when trying to serve "+ resourceName+" : "+e.toString());
			throw new HttpStatusException(HttpStatus.HTTP500, e);
		}
		CytetorLog.debug(threadName, resourceName + " content created");
		if(this.mode==2) return data;
		return tsData;
	}

	@Override
	protected final String getContentType() {
		if (resourceName.endsWith(".m3u8")) {
			return "application/x-mpegurl";
		}
		return "application/octet-stream";
	}
	
	/**
	 * A reset is due only for a video request on the session's own media that has subtitles, needs
	 * fallback and whose listener has no PTS yet.
	 */
	protected final boolean needsPtsReset(){
	    return session!=null && session.getName().equals(mediaId) 
	            && session.hasSubtitles() 
	            && session.needsFallback() 
	            && listener.getPts()<0 
	            && this.mediaType == HlsResourceType.VIDEO;
    }
}
