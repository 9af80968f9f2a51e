/*
 * Forwards encodeBytes to ByteCipher.encodeStageEL with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEL implements MediaPlayerController {
    ByteStageEL() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEL(out, 0, length);
    }
}
