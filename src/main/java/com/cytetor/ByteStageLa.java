/*
 * Forwards encodeBytes to ByteCipher.encodeStageLa with the buffer, start zero and length.
 */
package com.cytetor;

final class ByteStageLa implements MediaPlayerController {
    ByteStageLa() {
    }

    @Override
    public final byte[] encodeBytes(byte[] out, int off, int length) {
        return ByteCipher.encodeStageLa(out, 0, length);
    }
}
