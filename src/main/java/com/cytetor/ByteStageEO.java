/*
 * Forwards encodeBytes to ByteCipher.encodeStageEO with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEO implements MediaPlayerController {
    ByteStageEO() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEO(out, 0, length);
    }
}
