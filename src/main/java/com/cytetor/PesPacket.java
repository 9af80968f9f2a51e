/*
 * Packet bytes with a timestamp. The constructor keeps its own copy of the bytes, and compareTo
 * orders packets by timestamp.
 */
package com.cytetor;

public final class PesPacket implements Comparable
{
  public byte[] data;
  int streamId;
  long timestamp;
  private boolean decoded;
  private boolean hasIdrFrame;

  public PesPacket(byte[] data, long timestamp) throws Exception {
    this.data = new byte[data.length];

   
    System.arraycopy(data, 0, this.data, 0, data.length);

    // Reads the low five bits of byte 3, so data must hold at least four bytes.
    this.streamId = (this.data[3] & 0x1F);
    this.timestamp = timestamp;
  
    this.hasIdrFrame = (AdsController.indexOfBytes(this.data, new byte[] { 0, 0, 1, 101 }, 0) >= 0);

    this.decoded = false;
  }

  @Override
  public final int compareTo(Object obj)
  {
    PesPacket p = (PesPacket)obj;
    return (int)(this.timestamp - p.timestamp);
  }
}
