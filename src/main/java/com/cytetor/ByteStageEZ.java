/*
 * Forwards encodeBytes to ByteCipher.encodeStageEZ with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEZ implements MediaPlayerController {
    ByteStageEZ() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEZ(out, 0, length);
    }
}
