/*
 * Forwards encodeBytes to ByteCipher.encodeStageEK with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEK implements MediaPlayerController {
    ByteStageEK() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEK(out, 0, length);
    }
}
