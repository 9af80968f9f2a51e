/*
 * Forwards encodeBytes to ByteCipher.encodeStageEX with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEX implements MediaPlayerController {
    ByteStageEX() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEX(out, 0, length);
    }
}
