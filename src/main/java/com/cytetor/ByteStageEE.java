/*
 * Forwards encodeBytes to ByteCipher.encodeStageEE with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEE implements MediaPlayerController {
    ByteStageEE() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEE(out, 0, length);
    }
}
