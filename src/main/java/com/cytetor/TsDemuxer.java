/*
 * Per-session demuxing state: PID bounds, counters, PTS and clock values, and lists for audio,
 * video and data packets. The fields are public, and the constructor only sets their starting
 * values. It creates only the audio, video and data lists. sectionStream starts null and
 * pendingPackets is left unset.
 */
package com.cytetor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class TsDemuxer
{
  public long bytesWritten;
  public int maxPid;
  public int minPid;
  public int streamIdMask;
  public int pidCounter;
  public int continuityCounter;
  public long firstPts;
  public long lastPts;
  public long programClock;
  public long pcrBase;
  public int sectionCount;
  public ArrayList audioPackets;
  public ByteArrayOutputStream sectionStream;
  public ArrayList dataPackets;
  public int packetCount;
  public long lastWriteTime;
  public ArrayList pendingPackets;
  public ArrayList videoPackets;
  private StreamSession owner;

  public TsDemuxer(StreamSession owner)
    throws Exception
  {
    this.owner = owner;

    this.continuityCounter = 1;

    // maxPid starts at 65535 and minPid at 0, which spans the full unsigned 16-bit range.
    this.maxPid = 65535;
    this.minPid = 0;
    this.streamIdMask = 255;

    this.pidCounter = 0;
    this.continuityCounter = 1;

    this.firstPts = 0L;
    this.lastPts = 0L;

    this.pcrBase = 0L;
    this.sectionCount = 0;

    this.programClock = 0L;
    this.sectionStream = null;

    this.packetCount = 0;
    this.lastWriteTime = 0L;

   
    this.audioPackets = new ArrayList();
    this.videoPackets = new ArrayList();
    this.dataPackets = new ArrayList();
  }
}
