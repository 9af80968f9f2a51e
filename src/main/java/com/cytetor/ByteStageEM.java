/*
 * Forwards encodeBytes to ByteCipher.encodeStageEM with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEM implements MediaPlayerController {
    ByteStageEM() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEM(out, 0, length);
    }
}
