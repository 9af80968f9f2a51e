/*
 * Forwards encodeBytes to ByteCipher.encodeStageEH with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEH implements MediaPlayerController {
    ByteStageEH() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEH(out, 0, length);
    }
}
