/*
 * Forwards encodeBytes to ByteCipher.encodeStageER with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageER implements MediaPlayerController {
    ByteStageER() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageER(out, 0, length);
    }
}
