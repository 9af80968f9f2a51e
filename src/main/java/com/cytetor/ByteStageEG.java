/*
 * Forwards encodeBytes to ByteCipher.encodeStageEG with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageEG implements MediaPlayerController {
    ByteStageEG() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageEG(out, 0, length);
    }
}
