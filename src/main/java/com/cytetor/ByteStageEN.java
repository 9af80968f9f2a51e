/*
 * Forwards encodeBytes to ByteCipher.encodeStageEN with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEN implements MediaPlayerController {
    ByteStageEN() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEN(out, 0, length);
    }
}
