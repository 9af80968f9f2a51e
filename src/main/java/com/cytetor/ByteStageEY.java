/*
 * Forwards encodeBytes to ByteCipher.encodeStageEY with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEY implements MediaPlayerController {
    ByteStageEY() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEY(out, 0, length);
    }
}
