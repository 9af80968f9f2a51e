/*
 * Forwards encodeBytes to ByteCipher.encodeStageEA with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEA implements MediaPlayerController {
    ByteStageEA() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEA(out, 0, length);
    }
}
