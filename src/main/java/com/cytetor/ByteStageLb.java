/*
 * Forwards encodeBytes to ByteCipher.encodeStageLb with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageLb implements MediaPlayerController {
    ByteStageLb() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageLb(out, 0, length);
    }
}
