/*
 * Forwards encodeBytes to ByteCipher.encodeStageEF with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEF implements MediaPlayerController {
    ByteStageEF() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEF(out, 0, length);
    }
}
