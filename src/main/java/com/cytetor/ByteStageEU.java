/*
 * Forwards encodeBytes to ByteCipher.encodeStageEU with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEU implements MediaPlayerController {
    ByteStageEU() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEU(out, 0, length);
    }
}
