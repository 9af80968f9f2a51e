/*
 * Forwards encodeBytes to ByteCipher.encodeStageEJ with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEJ implements MediaPlayerController {
    ByteStageEJ() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEJ(out, 0, length);
    }
}
