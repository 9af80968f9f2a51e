/*
 * Passes buffer, start 0 and length to ByteCipher's second stage.
 */
package com.cytetor;

final class DecodeSecondStage
  implements MediaPlayerController
{
  @Override
  public final byte[] encodeBytes(byte[] buffer, int offset, int length)
  {
    return ByteCipher.secondStage(buffer, 0, length);
  }
}
