/*
 * Forwards encodeBytes to ByteCipher.encodeStageEC with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEC implements MediaPlayerController {
    ByteStageEC() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEC(out, 0, length);
    }
}
