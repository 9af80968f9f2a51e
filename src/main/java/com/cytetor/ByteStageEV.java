/*
 * Forwards encodeBytes to ByteCipher.encodeStageEV with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEV implements MediaPlayerController {
    ByteStageEV() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEV(out, 0, length);
    }
}
