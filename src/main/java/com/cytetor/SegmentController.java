/*
 * Serves one segment request whose URL path ends with six parts: program id, key id, variant
 * index, rate index, subdirectory and a "seg-<number>.<ext>" file name. The constructor parses
 * these parts. getResponseContent downloads the segment through a SegmentWriter or
 * VttSegmentWriter onto the client socket, and when a PTS is needed it decrypts the video and
 * demuxes it to report the start PTS and track list to the listener. getRedirectUri builds an
 * upstream URL from the same parts through the manifest. State shared across requests lives in
 * streamInfo (lowRateIndex, highRateIndex) and in the listener.
 */
package com.cytetor;

import com.cytetor.android.imc.ImcManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;

public class SegmentController
  extends BaseSegmentController
{
  protected Socket clientSocket;
  protected int downloadMode;
  protected DrmAgent drmSession;
  protected StreamSession demuxer;
  protected int downloadOption;
  /**
   * Holds streamInfo.highRateIndex as read before this request overwrites it, for detecting
   * skipped segments.
   */
  protected int previousSegment;
  protected int segmentDuration;
  protected String rateIndex;
  protected String keyId;
  /**
   * Holds the number after '-' in the rate part, or -1 when there is none; it is passed to
   * createItemAt.
   */
  private int rateSubIndex;
  protected String subDirectory;
  protected int segmentNumber;
  private int ptsMode;
  private String programId;
  private String variantIndex;
  private HttpRequest2 request;
  private String segmentIdText;
  private int variantId;
  protected String logTag;
  protected RollResponse streamInfo;
  
  public SegmentController(HttpRequest2 request, ManifestManager manifest, int downloadMode, DrmAgent drmaSession, RollResponse streamInfo, int downloadOption, int ptsMode, StreamSession demuxer)
    throws HttpStatusException
  {
    super(request, manifest);
    this.downloadMode = downloadMode;
    this.drmSession = drmaSession;
    this.streamInfo = streamInfo;
    this.downloadOption = downloadOption;
    this.ptsMode = ptsMode;
    this.demuxer = demuxer;
    this.request = request;
    // A path with fewer than six parts throws ArrayIndexOutOfBoundsException in these lookups.
    this.subDirectory = this.pathSegments[(this.pathSegments.length - 2)];
    this.programId = this.pathSegments[(this.pathSegments.length - 6)];
    this.keyId = this.pathSegments[(this.pathSegments.length - 5)];
    this.variantIndex = this.pathSegments[(this.pathSegments.length - 4)];
    try
    {
      // A non-numeric variant leaves variantId at 0, while variantIndex keeps the raw text used by
      // getSegmentInfo and getRedirectUri.
      this.variantId = Integer.valueOf(this.pathSegments[(this.pathSegments.length - 4)]);
    }
    catch (NumberFormatException ignored) {}
    // keyId is URL-decoded, so comparisons with the stream name use the decoded form.
    this.keyId = Utils.urlDecode(this.keyId);
    // The number sits between "seg-" and the extension: with extension ".ts", "seg-42.ts" gives
    // start 4, end 6 and number 42. A non-numeric middle leaves segmentNumber at 0.
    int segNumberStart = this.resourceName.toLowerCase().indexOf("seg-") + 4;
    String extension = Utils.extensionFor(this.mediaType);
    int segNumberEnd = this.resourceName.toLowerCase().indexOf(extension);
    this.segmentIdText = this.resourceName.substring(segNumberStart, segNumberEnd);
    try
    {
      this.segmentNumber = Integer.parseInt(this.resourceName.substring(segNumberStart, segNumberEnd));
    }
    catch (NumberFormatException ignored) {}
    // In download mode 3, the first segment requested becomes lowRateIndex, the base for
    // decode-time offsets.
    if ((downloadMode == 3) && (streamInfo.lowRateIndex < 0)) {
      streamInfo.lowRateIndex = this.segmentNumber;
    }
    this.logTag = ("ControllerSegment-Thread:" + Thread.currentThread().getId());
    Logger.debug(this.logTag, " rateIndex is " + this.rateIndex + " subDirectory is " + this.subDirectory + " segNumber is " + this.segmentNumber);
  }
  
  private byte[] downloadVttSegment(MediaItem streamInfo, OutputStream clientOutputStream, int audioPktCount, boolean isLive)
    throws HttpStatusException
  {
    VttSegmentWriter writer = new VttSegmentWriter(clientOutputStream, this.segmentNumber, Integer.valueOf(this.programId), this.listener);
    // The packet count passed in becomes the writer's start PTS.
    writer.startPts = audioPktCount;
    writer.live = isLive;
    writer.keyId = this.keyId;
    writer.fallback = this.streamInfo.needsFallback();
    // Flag 3 is passed regardless of download mode.
    int downloadFlag = 3;
    int ret = writer.download(streamInfo.url, this.segmentDuration, downloadFlag, false, this.mediaType);
    if (ret != 0)
    {
      // 'q' widens to 113, the same error code used for other download failures.
      this.listener.reportError('q', "failed to download vtt segment " + this.segmentNumber);
      Logger.error(this.logTag, "failed to download vtt segment: " + this.segmentNumber);
      throw new HttpStatusException(HttpStatus.HTTP404);
    }
    // Always returns null, so subtitle requests produce no payload body.
    return null;
  }
  
  private void updateStreamStatus()
  {
    Logger.debug(this.logTag, "updateStreamStatus");
    this.listener.setCurrentSegment(this.segmentNumber);
    Utils.wrapped = false;
    this.listener.onPtsChanged(-1);
  }
  
  @Override
  protected final String getRedirectUri(HlsResourceType mediaType)
  {
    Logger.debug(this.logTag, "getRedirectUri is called");
    // rateIndex must be parsed first; a non-numeric programId, rateIndex or subDirectory throws
    // NumberFormatException.
    parseRateIndex();
    String redirectUrl = null;
    if (this.manifest == null) {
      Logger.error(this.logTag, "getResponseContent manifest is null");
    } else {
      redirectUrl = this.manifest.buildUrl(Integer.valueOf(this.programId).intValue(), this.keyId, this.variantIndex, Integer.valueOf(this.rateIndex).intValue(), Integer.valueOf(this.subDirectory).intValue(), this.segmentNumber, mediaType);
    }
    return redirectUrl;
  }
  
  protected final void demuxSegment(byte[] payloadBuffer, long dts, MediaItem info)
  {
    // Serialises use of the shared demuxer, whose startPts and demuxState are overwritten below.
    synchronized (this.demuxer)
    {
      boolean setLowRate = needPtsInTs(info);
      // When a PTS is needed, startPts is reset to -1 before demuxing; otherwise only caption
      // streams are demuxed.
      if (setLowRate)
      {
        this.demuxer.startPts = -1;
        Logger.debug(this.logTag, "RESET PTS=" + this.demuxer.startPts);
      }
      else if (!this.streamInfo.isCaption())
      {
        return;
      }
      Logger.debug(this.logTag, "START SEG DEMUXING " + this.segmentNumber);
      ArrayList packets = null;
      try
      {
        // Demux state round-trips through the listener, so each segment continues from the state
        // the previous one left.
        this.demuxer.demuxState = this.listener.getDemuxState();
        packets = this.demuxer.demux(payloadBuffer, dts);
        this.listener.setDemuxState(this.demuxer.demuxState);
      }
      catch (PlayerCreateException ece) {
        if (ece.message.contains("OutOfMemoryError")) {
          this.listener.reportError(135, ece.message);
        }
      }
      if (setLowRate)
      {
        Logger.debug(this.logTag, "Start PTS=" + this.demuxer.startPts);
        // The start PTS found by demux is handed to the listener, which getPts later reads.
        this.listener.onPtsChanged(this.demuxer.startPts);
      }
      if ((this.listener != null) && (packets != null)) {
        this.listener.setTrackListAt(packets, this.segmentNumber);
      }
      Logger.debug(this.logTag, "END SEG DEMUXING " + this.segmentNumber);
      return;
    }
  }
  
  protected final byte[] downloadSegment(MediaItem streamInfo, OutputStream clientOutputStream, int audioPktCount)
    throws HttpStatusException
  {
    // Always returns null; the native subclass uses it for subtitle requests.
    boolean isLive = this.streamInfo.isLive();
    downloadVttSegment(streamInfo, clientOutputStream, audioPktCount, isLive);
    if (Utils.wrapped) {
      updateStreamStatus();
    }
    return null;
  }
  
  @Override
  public byte[] getResponseContent()
    throws HttpStatusException
  {
    byte[] content = null;
    Logger.debug(this.logTag, "getResponseContent is called");
    // A stream with a manifest URI gets no content here and null is returned; so do a missing
    // listener and downloadOption 0.
    if ((this.streamInfo.manifestUri == null) || (this.streamInfo.manifestUri.isEmpty()))
    {
      if ((this.listener == null) || (this.listener.isCleaningOrDone())) {
        Logger.error(this.logTag, "listener2 is null or in cleanup state");
      } else if (this.downloadOption == 0)
      {
        if (this.mediaType == HlsResourceType.VTT) {
          Logger.error(this.logTag, "Subtitles may not work if AMC downloader is disabled");
        }
      }
      else
      {
        parseRateIndex();
        if (this.manifest == null)
        {
          Logger.error(this.logTag, "getResponseContent manifest is null");
          throw new HttpStatusException(HttpStatus.HTTP404);
        }
        this.manifest.buildUrl(Integer.parseInt(this.programId), this.keyId, String.valueOf(this.variantId), Integer.parseInt(this.rateIndex), Integer.parseInt(this.subDirectory), this.segmentNumber, this.mediaType);
        updateSegmentDuration();
        if (this.manifest == null)
        {
          Logger.error(this.logTag, "getResponseContent manifest is null");
          throw new HttpStatusException(HttpStatus.HTTP404);
        }
        MediaItem segmentInfo = getSegmentInfo(this.mediaType);
        if (segmentInfo == null)
        {
          Logger.error(this.logTag, "failed to get segment info");
          throw new HttpStatusException(HttpStatus.HTTP404);
        }
        OutputStream clientOutputStream = null;
        try
        {
          // A closed or unconnected socket gives a null stream, which is still passed to the
          // writer.
          if ((this.clientSocket.isClosed()) || (!this.clientSocket.isConnected())) {
            clientOutputStream = null;
          } else {
            clientOutputStream = this.clientSocket.getOutputStream();
          }
        }
        catch (IOException e)
        {
          Logger.error(this.logTag, "IOException:" + Utils.stackTraceOf(e));
          throw new HttpStatusException(HttpStatus.HTTP500);
        }
        if (this.mediaType == HlsResourceType.VTT) {
          // Subtitles start at PTS 0 in mode 0 without fallback, or when keyId differs from the
          // stream name; otherwise they start at the listener's current PTS.
          if (((this.downloadMode == 0) && (!this.streamInfo.needsFallback())) || (!this.keyId.equals(this.streamInfo.getName())))
          {
            downloadVttSegment(segmentInfo, clientOutputStream, 0, this.streamInfo.isLive());
            if (Utils.wrapped) {
              updateStreamStatus();
            }
          }
          else
          {
            downloadVttSegment(segmentInfo, clientOutputStream, this.listener.getPts(), this.streamInfo.isLive());
            if (Utils.wrapped) {
              updateStreamStatus();
            }
          }
        }
        else
        {
          boolean needPts;
          if (this.mediaType == HlsResourceType.VIDEO)
          {
            // downloadOption 2 forces PTS handling for every video segment.
            boolean forcePts = this.downloadOption == 2;
            if ((this.streamInfo != null) && (this.streamInfo.isLive()) && (this.streamInfo.hasSubtitles()))
            {
              this.previousSegment = this.streamInfo.highRateIndex;
              if ((this.previousSegment >= 0) && (this.previousSegment + 1 != this.segmentNumber) && (this.previousSegment == this.streamInfo.lowRateIndex))
              {
                Logger.debug(this.logTag, "Resetting the PTS to -1, as player skipped ts");
                this.listener.onPtsChanged(-1);
              }
              this.streamInfo.highRateIndex = this.segmentNumber;
            }
            // needPtsInTs is always evaluated because it also logs the current mode
            needPts = forcePts | needPtsInTs(segmentInfo);
          }
          else
          {
            needPts = false;
          }
          SegmentWriter writer = new SegmentWriter(clientOutputStream, needPts, this.listener);
          writer.keyId = this.keyId;
          writer.fallback = this.streamInfo.needsFallback();
          // Range text from the request body, when present, is forwarded to the writer.
          if ((this.request != null) && (this.request.body != null))
          {
            Logger.debug(this.logTag, "set range bytes");
            String range = this.request.body;
            if (range != null) {
              writer.range = range;
            }
          }
          // Mode 0 passes -1 and any other mode passes 1; a nonzero result reports 113 and throws
          // 404.
          int result = this.downloadMode == 0 ? writer.download(segmentInfo.url, this.segmentDuration, -1, false, this.mediaType) : writer.download(segmentInfo.url, this.segmentDuration, 1, false, this.mediaType);
          if (result != 0)
          {
            this.listener.reportError(113, "failed to download segment " + this.segmentNumber);
            Logger.error(this.logTag, "failed to download segment: " + this.segmentNumber);
            throw new HttpStatusException(HttpStatus.HTTP404);
          }
          byte[] downloaded = writer.getContent();
          // Only PTS-needing video is decrypted and demuxed here, and the decrypted bytes become
          // the returned content.
          if (needPts)
          {
            playWithDrm(this.drmSession, segmentInfo);
            if ((this.streamInfo.getRotationInterval() != 0) && (!segmentInfo.isAd))
            {
              Hashtable map = this.manifest.getHeaders();
              if (map == null)
              {
                Logger.error(this.logTag, "invalid map: ");
                // A missing headers table returns null content, while a missing key sequence
                // throws HTTP 500.
                return content;
              }
              String strKeySeqNumber = (String)map.get(segmentInfo.sequenceNumber);
              if ((strKeySeqNumber == null) || (strKeySeqNumber.length() == 0))
              {
                Logger.error(this.logTag, "invalid key sequence number: " + strKeySeqNumber + ", segment = " + segmentInfo.sequenceNumber);
                throw new HttpStatusException(HttpStatus.HTTP500);
              }
              this.listener.onKeyRotationCheck(strKeySeqNumber);
              content = drmDecrypt(this.drmSession, downloaded, segmentInfo.sequenceNumber, strKeySeqNumber);
            }
            else
            {
              content = drmDecrypt(this.drmSession, downloaded, segmentInfo.sequenceNumber, "");
            }
            // Uses the same decode-time rule as the native controller: mode 0 takes the stream's
            // start time, mode 3 an offset from lowRateIndex.
            long dts = 0L;
            if (this.downloadMode == 0) {
              dts = this.streamInfo.getSegmentStartTime(this.segmentNumber);
            } else if (this.downloadMode == 3) {
              dts = (this.segmentNumber - this.streamInfo.lowRateIndex) * this.segmentDuration * 1000;
            }
            if (this.demuxer == null)
            {
              this.listener.reportError(100, "failed to demux the segment: " + this.segmentNumber);
              Logger.error(this.logTag, "failed to demux the segment: " + this.segmentNumber);
              throw new HttpStatusException(HttpStatus.HTTP500);
            }
            demuxSegment(content, dts, segmentInfo);
          }
          else
          {
            // Plain pass-through clears the listener's current DRM item, which playWithDrm reads
            // on the next decrypted segment.
            if (this.listener.getCurrentItem() != null) {
              this.listener.setItem((MediaItem)null);
            }
            content = downloaded;
          }
        }
      }
    }
    return content;
  }
  
  @Override
  protected final String getContentType()
  {
    // downloadOption 0 gives no content type, matching getResponseContent, which returns no body
    // in that mode.
    String type = "application/octet-stream";
    if (this.downloadOption == 0) {
      type = null;
    }
    return type;
  }
  
  protected final void parseRateIndex()
  {
    // With ImcManager enabled, the listener's bitrate index replaces the URL's rate part and
    // rateSubIndex keeps its earlier value.
    if (ImcManager.enabled)
    {
      int rateInt = this.listener.getBitrateIndex();
      this.rateIndex = new Integer(rateInt).toString();
    }
    else
    {
      this.rateIndex = this.pathSegments[(this.pathSegments.length - 3)];
      // "3-2" gives rateIndex "3" and rateSubIndex 2; "3" gives rateSubIndex -1.
      if (this.rateIndex.contains("-"))
      {
        int index = this.rateIndex.indexOf("-");
        this.rateSubIndex = Integer.parseInt(this.rateIndex.substring(index + 1, this.rateIndex.length()));
        this.rateIndex = this.rateIndex.substring(0, index);
      }
      else
      {
        this.rateSubIndex = 0xFFFFFFFF;
      }
    }
  }
  
  protected final void updateSegmentDuration()
  {
    AdSegment json = null;
    // Audio and subtitles take their duration from the last rate entry and video from the entry at
    // rateIndex, so parseRateIndex must run first.
    if ((this.mediaType == HlsResourceType.VTT) || (this.mediaType == HlsResourceType.AUDIO))
    {
      ArrayList rateList = this.streamInfo.getRates();
      json = (AdSegment)this.streamInfo.getRates().get(rateList.size() - 1);
    }
    else
    {
      json = (AdSegment)this.streamInfo.getRates().get(Integer.parseInt(this.rateIndex));
    }
    this.segmentDuration = json.segDuration;
  }
  
  protected final MediaItem getSegmentInfo(HlsResourceType mediaType)
  {
    MediaItem segmentInfo = null;
    // Returns null when the listener is missing or cleaning up; non-numeric URL parts throw
    // NumberFormatException.
    if ((this.listener == null) || (this.listener.isCleaningOrDone()))
    {
      Logger.error(this.logTag, "getSegmentInfo listener3 is null or in cleanup state");
    }
    else
    {
      int program = Integer.parseInt(this.programId);
      int variant = Integer.valueOf(this.variantIndex).intValue();
      int rateValue = Integer.parseInt(this.rateIndex);
      int subValue = Integer.parseInt(this.subDirectory);
      segmentInfo = this.listener.createItemAt(program, this.keyId, variant, rateValue, subValue, this.segmentNumber, mediaType, this.rateSubIndex);
    }
    return segmentInfo;
  }
  
  protected final boolean needPtsInTs(MediaItem segInfo)
  {
    boolean isPTSNeeded = false;
    if ((this.listener == null) || (this.listener.isCleaningOrDone()))
    {
      Logger.error(this.logTag, "getSegmentInfo needPtsInTs is null or in cleanup state");
    }
    else
    {
      Logger.debug(this.logTag, "needPtsInTs mode=" + this.downloadMode + "," + this.listener.getPts());
      // ptsMode 3 never needs a PTS. ptsMode 0 needs one only for non-ad segments of subtitled or
      // captioned streams, in mode 0 with fallback or in mode 3, while the listener's PTS is still
      // negative.
      if (this.ptsMode == 3) {
        isPTSNeeded = false;
      } else if ((this.ptsMode == 0) && (!segInfo.isAd) && (this.streamInfo != null) && ((this.streamInfo.hasSubtitles()) || (this.streamInfo.isCaption())) && (((this.downloadMode == 0) && (this.streamInfo.needsFallback())) || (this.downloadMode == 3)) && (this.listener.getPts() < 0)) {
        isPTSNeeded = true;
      }
    }
    return isPTSNeeded;
  }
}
