/*
 * Forwards encodeBytes to ByteCipher.encodeStageEP with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEP implements MediaPlayerController {
    ByteStageEP() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEP(out, 0, length);
    }
}
