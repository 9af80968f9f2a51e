/*
 * Forwards encodeBytes to ByteCipher.encodeStageEQ with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEQ implements MediaPlayerController {
    ByteStageEQ() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEQ(out, 0, length);
    }
}
