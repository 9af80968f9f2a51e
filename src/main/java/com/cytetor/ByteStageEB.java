/*
 * Forwards encodeBytes to ByteCipher.encodeStageEB with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEB implements MediaPlayerController {
    ByteStageEB() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEB(out, 0, length);
    }
}
