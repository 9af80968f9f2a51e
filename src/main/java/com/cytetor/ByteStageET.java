/*
 * Forwards encodeBytes to ByteCipher.encodeStageET with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageET implements MediaPlayerController {
    ByteStageET() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageET(out, 0, length);
    }
}
