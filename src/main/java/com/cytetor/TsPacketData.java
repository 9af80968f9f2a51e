/*
 * One fixed-size packet with its index, PTS, DTS and keyframe flag. The constructor copies exactly
 * the first 192 bytes of source, so a shorter array makes arraycopy throw.
 */
package com.cytetor;

public final class TsPacketData
{
  public int index;
  public long pts;
  public long dts;
  public byte[] payload;
  private boolean keyframe;
  private StreamSession owner;

  public TsPacketData(StreamSession session, int index, long pts, byte[] source, boolean keyframe, long dts)
  {
    this.owner = session;
    this.index = index;
    this.pts = pts;

    this.payload = new byte[192];
    System.arraycopy(source, 0, this.payload, 0, 192);

    this.keyframe = keyframe;
    this.dts = dts;
  }
}
