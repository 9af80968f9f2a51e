/*
 * A 512-byte buffer for one StreamSession, with read and write positions starting at zero.
 */
package com.cytetor;

final class SectionBuffer
{
  public byte[] buffer;
  public int readPos;
  public int writePos;
  private StreamSession owner;

  public SectionBuffer(StreamSession owner)
  {
    this.owner = owner;
    this.buffer = new byte[512];
  }
}
