/*
 * Forwards encodeBytes to ByteCipher.encodeStageES with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageES implements MediaPlayerController {
    ByteStageES() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageES(out, 0, length);
    }
}
