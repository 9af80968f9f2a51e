/*
 * Serves a segment request by downloading and decrypting it. For a video rate with nonzero
 * bitrate, it also muxes a separately downloaded audio segment into the video before sending it.
 * getResponseContent drives the flow: it resolves the rate index and segment duration, looks up
 * the segment's MediaItem and audio URL, then downloads through BufferedSegmentWriter objects that
 * share the client socket stream. Each download passes through decryptTsSegment, which switches
 * the DRM session and picks the rotated key when rotation applies. Audio is demuxed into TS
 * packets and muxed with video by the StreamSession, then written to the client.
 */
package com.cytetor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public final class NativeSegmentController
  extends SegmentController
{
  /**
   * Bytes per MPEG-TS packet, used to turn a count of audio packets into a byte count.
   */
  private int tsPacketSize = 188;
  
  public NativeSegmentController(HttpRequest2 pRequest, ManifestManager pManifest, int downLoadMode, DrmAgent drmSession, RollResponse streamInfo, int downloadOption, int ptsMode, StreamSession demuxer)
    throws HttpStatusException
  {
    super(pRequest, pManifest, downLoadMode, drmSession, streamInfo, downloadOption, ptsMode, demuxer);
    // Replaces the tag set by the superclass so log lines name this subclass.
    this.logTag = ("ControllerSegmentNative-Thread:" + Thread.currentThread().getId());
    Logger.debug(this.logTag, " rateIndex is " + this.rateIndex + " subDirectory is " + this.subDirectory + " segNumber is " + this.segmentNumber);
  }
  
  private byte[] decryptTsSegment(MediaItem segmentInfo, byte[] localBuffer)
  {
    byte[] contentByte = null;
    // The session switch happens even when the key lookup below fails and null is returned.
    playWithDrm(this.drmSession, segmentInfo);
    // Key rotation applies only to non-ad segments when an interval is set. The key sequence
    // string is looked up in the manifest's headers table by sequence number, and a missing or
    // empty entry yields null, which callers report as a decrypt failure.
    if ((this.streamInfo.getRotationInterval() != 0) && (!segmentInfo.isAd))
    {
      Hashtable map = this.manifest.getHeaders();
      if (map == null)
      {
        Logger.error(this.logTag, "invalid map: ");
      }
      else
      {
        String strKeySeqNumber = (String)map.get(segmentInfo.sequenceNumber);
        if ((strKeySeqNumber != null) && (strKeySeqNumber.length() != 0))
        {
          this.listener.onKeyRotationCheck(strKeySeqNumber);
          contentByte = drmDecrypt(this.drmSession, localBuffer, segmentInfo.sequenceNumber, strKeySeqNumber);
        }
        else
        {
          Logger.error(this.logTag, "invalid key sequence number: " + strKeySeqNumber + ", segment = " + segmentInfo.sequenceNumber);
          contentByte = null;
        }
      }
    }
    else
    {
      // Without rotation an empty key map string is passed.
      contentByte = drmDecrypt(this.drmSession, localBuffer, segmentInfo.sequenceNumber, "");
    }
    return contentByte;
  }
  
  private void reportDecryptFailure()
  {
    // Callers throw HTTP 500 right after this report.
    this.listener.reportError(100, "failed to decrypt ts segment: " + this.segmentNumber);
    Logger.error(this.logTag, "failed to decrypt ts segment: " + this.segmentNumber);
  }
  
  @Override
  public final byte[] getResponseContent()
    throws HttpStatusException
  {
    byte[] temp;
    // A missing or shutting-down listener, or downloadOption 0, returns null without touching the
    // socket, so handlePackage can build a payload only from a redirect.
    if ((this.listener == null) || (this.listener.isCleaningOrDone()))
    {
      temp = null;
      Logger.error(this.logTag, "listener4 is null or in cleanup state");
    }
    else if (this.downloadOption == 0) {
      if (this.mediaType == HlsResourceType.VTT)
      {
        Logger.error(this.logTag, "Cannot support subtitles in case ofdownload none option");
        temp = null;
      }
      else
      {
        temp = null;
      }
    }
    else
    {
      // The rate index must be parsed before updateSegmentDuration, which indexes the rate list
      // with it for video.
      parseRateIndex();
      updateSegmentDuration();
      OutputStream clientOutputStream = null;
      try
      {
        // Failure to get the socket stream becomes HTTP 500 before any download starts.
        clientOutputStream = this.clientSocket.getOutputStream();
      }
      catch (IOException e)
      {
        Logger.error(this.logTag, "IOException:" + Utils.stackTraceOf(e));
        throw new HttpStatusException(HttpStatus.HTTP500);
      }
      // The lookup uses program, key id, variant, rate, subdirectory and segment number taken from
      // the URL.
      MediaItem segmentInfo = getSegmentInfo(this.mediaType);
      if (segmentInfo == null)
      {
        Logger.error(this.logTag, "failed to get segment info");
        throw new HttpStatusException(HttpStatus.HTTP404);
      }
      if (this.mediaType == HlsResourceType.VTT)
      {
        // Subtitles start at the listener's current PTS only when the URL key id equals the stream
        // name and either the download mode is not 0 or fallback is needed; otherwise they start
        // at 0.
        if (((this.downloadMode != 0) || (this.streamInfo.needsFallback())) && (this.keyId.equals(this.streamInfo.getName()))) {
          temp = downloadSegment(segmentInfo, clientOutputStream, this.listener.getPts());
        } else {
          temp = downloadSegment(segmentInfo, clientOutputStream, 0);
        }
      }
      else
      {
        String currLang = this.streamInfo.selectedAudioTrack;
        Logger.debug(this.logTag, "currLang=" + currLang);
        // Without a selected audio track the first listed track id is used; with no tracks at all,
        // null is returned and nothing is written.
        if (currLang == null)
        {
          String[] arr = this.streamInfo.getAudioTrackIds();
          if ((arr == null) || (arr.length == 0)) {
            return null;
          }
          currLang = arr[0];
        }
        // The audio URL comes from the AUDIO item at the same URL coordinates; a missing or blank
        // URL reports error 109 and fails with HTTP 500.
        MediaItem audioSegmentInfo = getSegmentInfo(HlsResourceType.AUDIO);
        String audioUrlT = audioSegmentInfo == null ? null : audioSegmentInfo.url;
        Logger.debug(this.logTag, "audioUrl=" + audioUrlT);
        if ((audioUrlT == null) || (audioUrlT.trim().length() == 0))
        {
          this.listener.reportError(109, "failed to download segment " + this.segmentNumber);
          Logger.error(this.logTag, "failed to create audio url: " + this.segmentNumber);
          throw new HttpStatusException(HttpStatus.HTTP500);
        }
        AdSegment json;
        if (this.mediaType == HlsResourceType.VTT)
        {
          ArrayList rateList = this.streamInfo.getRates();
          json = (AdSegment)this.streamInfo.getRates().get(rateList.size() - 1);
        }
        else
        {
          // rateIndex is a position in the rate list; a value beyond the list throws
          // IndexOutOfBoundsException.
          json = (AdSegment)this.streamInfo.getRates().get(Integer.parseInt(this.rateIndex));
        }
        // A nonzero video bitrate means separate audio and video downloads that are muxed; zero
        // means audio only, decrypted and written straight to the client.
        if (json.videoBitrate != 0)
        {
          // For live streams with subtitles, highRateIndex holds the last served segment number.
          // If it equals lowRateIndex and this request is not the next number, the player skipped
          // and the PTS is reset: with low 100 and high 100, request 105 resets and request 101
          // does not.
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
          Logger.debug(this.logTag, "Have multiple audio tracks");
          BufferedSegmentWriter videoWriter = new BufferedSegmentWriter(clientOutputStream, true, this.listener);
          videoWriter.keyId = this.keyId;
          BufferedSegmentWriter audioWriter = new BufferedSegmentWriter(clientOutputStream, true, this.listener);
          audioWriter.keyId = this.keyId;
          audioWriter.fallback = this.streamInfo.needsFallback();
          videoWriter.fallback = this.streamInfo.needsFallback();
          
          // Download mode 0 passes flag -1 and every other mode passes 1; a result of 0 means
          // success.
          int resultT = this.downloadMode == 0 ? audioWriter.download(audioUrlT, this.segmentDuration, -1, false, HlsResourceType.AUDIO) : audioWriter.download(audioUrlT, this.segmentDuration, 1, false, HlsResourceType.AUDIO);
          byte[] audioData = null;
          if (resultT == 0)
          {
            audioData = audioWriter.getContent();
            audioData = decryptTsSegment(segmentInfo, audioData);
            if (audioData == null)
            {
              reportDecryptFailure();
              throw new HttpStatusException(HttpStatus.HTTP500);
            }
            if (this.demuxer == null)
            {
              this.listener.reportError(100, "failed to demux the segment: " + this.segmentNumber);
              Logger.error(this.logTag, "failed to demux the segment: " + this.segmentNumber);
              throw new HttpStatusException(HttpStatus.HTTP500);
            }
            // Audio is demuxed into a packet list with start time 0; a null list closes the client
            // stream, reports error 113 and fails with HTTP 404.
            ArrayList audioPayloads = this.demuxer.extractAudio(audioData, 0L);
            if (audioPayloads == null)
            {
              if (clientOutputStream != null) {
                try
                {
                  clientOutputStream.close();
                }
                catch (IOException e)
                {
                  Logger.error(this.logTag, "IOException: " + Utils.stackTraceOf(e));
                }
              }
              this.listener.reportError(113, "failed to extract audio ts segments " + this.segmentNumber);
              Logger.error(this.logTag, "failed to extract audio ts segments: " + this.segmentNumber);
              throw new HttpStatusException(HttpStatus.HTTP404);
            }
            byte[] audioBytes = null;
            int audioBytesCount = audioPayloads.size();
            // Packet count times 188 gives the audio size handed to the video writer: 40 packets
            // give 7520 bytes.
            audioBytesCount *= this.tsPacketSize;
            Logger.debug(this.logTag, "ParsedAudio, audioBytes = " + audioBytesCount);
            videoWriter.audioByteCount = audioBytesCount;
            videoWriter.manualWrite = true;
            
            int resultT1 = this.downloadMode == 0 ? videoWriter.download(segmentInfo.url, this.segmentDuration, -1, false, HlsResourceType.VIDEO) : videoWriter.download(segmentInfo.url, this.segmentDuration, 1, false, HlsResourceType.VIDEO);
            if (resultT1 == 0)
            {
              byte[] videoData = videoWriter.getContent();
              videoData = decryptTsSegment(segmentInfo, videoData);
              if (videoData == null)
              {
                reportDecryptFailure();
                throw new HttpStatusException(HttpStatus.HTTP500);
              }
              // Mode 0 takes the stream's start time for this segment. Mode 3 multiplies the
              // segments since lowRateIndex by duration and 1000: segment 12, low 10 and duration
              // 6 give 12000. Other modes use 0.
              long dts = 0L;
              if (this.downloadMode == 0) {
                dts = this.streamInfo.getSegmentStartTime(this.segmentNumber);
              } else if (this.downloadMode == 3) {
                dts = (this.segmentNumber - this.streamInfo.lowRateIndex) * this.segmentDuration * 1000;
              }
              Logger.debug(this.logTag, "content = " + videoData.length + ",audio=" + audioPayloads.size() * this.tsPacketSize);
              audioBytes = null;
              try
              {
                // A mux failure whose message mentions OutOfMemoryError is reported as error 135.
                // Any mux failure leaves audioBytes null and falls through to the closing 404
                // path.
                audioBytes = this.demuxer.mux(videoData, audioPayloads, dts);
              }
              catch (PlayerCreateException ece)
              {
                if (ece.message.contains("OutOfMemoryError")) {
                  this.listener.reportError(135, ece.message);
                }
              }
              if ((audioBytes != null) && (audioBytes.length > 0))
              {
                audioBytesCount = audioBytes.length;
                Logger.debug(this.logTag, "Muxed bytes =" + audioBytesCount);
                try
                {
                  videoWriter.write(audioBytes, 0, audioBytesCount);
                }
                catch (IOException e)
                {
                  Logger.error(this.logTag, "IOException: " + Utils.stackTraceOf(e));
                }
                try
                {
                  if (clientOutputStream != null) {
                    clientOutputStream.close();
                  }
                }
                catch (IOException e)
                {
                  Logger.error(this.logTag, "IOException: " + Utils.stackTraceOf(e));
                }
                // Once the client has the muxed bytes, the decrypted video is demuxed again for
                // captions or PTS discovery; demuxSegment repeats the needPtsInTs test itself.
                if ((this.streamInfo.isCaption()) || (needPtsInTs(segmentInfo)))
                {
                  demuxSegment(videoData, dts, segmentInfo);
                }
                // The muxed bytes are also returned, so handlePackage builds a payload from them.
                return audioBytes;
              }
              Logger.error(this.logTag, "Muxing failed?");
            }
          }
        }
        else
        {
          BufferedSegmentWriter audioWriter = new BufferedSegmentWriter(clientOutputStream, true, this.listener);
          audioWriter.keyId = this.keyId;
          audioWriter.fallback = this.streamInfo.needsFallback();
          audioWriter.manualWrite = true;
          int result = this.downloadMode == 0 ? audioWriter.download(audioUrlT, this.segmentDuration, -1, false, HlsResourceType.AUDIO) : audioWriter.download(audioUrlT, this.segmentDuration, 1, false, HlsResourceType.AUDIO);
          byte[] audioData = null;
          if (result == 0)
          {
            audioData = audioWriter.getContent();
            audioData = decryptTsSegment(segmentInfo, audioData);
            if (audioData == null)
            {
              reportDecryptFailure();
              throw new HttpStatusException(HttpStatus.HTTP500);
            }
            try
            {
              // A write failure is only logged; the decrypted audio is still returned.
              audioWriter.write(audioData, 0, audioData.length);
            }
            catch (IOException e)
            {
              Logger.error(this.logTag, "IOException: " + Utils.stackTraceOf(e));
            }
            try
            {
              if (clientOutputStream != null) {
                clientOutputStream.close();
              }
            }
            catch (IOException e)
            {
              Logger.error(this.logTag, "IOException: " + Utils.stackTraceOf(e));
            }
            return audioData;
          }
        }
        // Every failed download or mux above ends here: the stream is closed, error 113 is
        // reported and HTTP 404 is thrown.
        if (clientOutputStream != null) {
          try
          {
            clientOutputStream.close();
          }
          catch (IOException e)
          {
            Logger.error(this.logTag, "IOException: " + Utils.stackTraceOf(e));
          }
        }
        this.listener.reportError(113, "failed to download segment " + this.segmentNumber);
        Logger.error(this.logTag, "failed to download segment: " + this.segmentNumber);
        throw new HttpStatusException(HttpStatus.HTTP404);
      }
    }
    return temp;
  }
}
