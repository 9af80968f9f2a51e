/*
 * Forwards encodeBytes to ByteCipher.encodeStageED with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageED implements MediaPlayerController {
    ByteStageED() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageED(out, 0, length);
    }
}
