/*
 * Forwards encodeBytes to ByteCipher.encodeStageEI with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEI implements MediaPlayerController {
    ByteStageEI() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEI(out, 0, length);
    }
}
