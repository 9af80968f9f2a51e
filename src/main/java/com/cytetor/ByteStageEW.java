/*
 * Forwards encodeBytes to ByteCipher.encodeStageEW with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEW implements MediaPlayerController {
    ByteStageEW() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEW(out, 0, length);
    }
}
