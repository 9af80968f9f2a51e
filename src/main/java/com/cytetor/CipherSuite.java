package com.cytetor;

/**
 * The digests of the DRM token encoding: a family of 128-bit digests built on the SDK's
 * substitution tables. Each digest absorbs its input through one byte S-box (CipherTableA..H),
 * mixes the 16-byte state in rounds through the 4-bit S-boxes of one SubstitutionTable, and
 * folds in the input length, so that inputs of any length map to 16 bytes. transformA..H and the
 * encodeVariant methods differ only in their tables and round constant; transforms holds them all,
 * in the order ValueDecoder indexes them.
 */
final class CipherSuite {
    private static final byte[][] BYTE_BOXES = {CipherTableA.substitutionTable, CipherTableB.substitutionTable,
            CipherTableC.substitutionTable, CipherTableD.substitutionTable, CipherTableE.substitutionTable,
            CipherTableF.substitutionTable, CipherTableG.substitutionTable, CipherTableH.substitutionTable};
    private static final byte[][] NIBBLE_BOXES = {SubstitutionTableA.table, SubstitutionTableB.table,
            SubstitutionTableC.table, SubstitutionTableD.table, SubstitutionTableE.table, SubstitutionTableF.table};
    private static final int ROUNDS = 4;

    static final MediaPlayerController[] transforms = {
            new DirectTransformA(), new DirectTransformB(), new DirectTransformC(), new DirectTransformD(),
            new DirectTransformE(), new DirectTransformF(), new DirectTransformG(), new DirectTransformH(),
            new CipherVariant11(), new CipherVariant12(), new CipherVariant13(), new CipherVariant110(),
            new CipherVariant111(), new CipherVariant112(), new CipherVariant113(), new CipherVariant114(),
            new CipherVariant115(), new CipherVariant116(), new CipherVariant117(), new CipherVariant118(),
            new CipherVariant119(), new CipherVariant120(), new CipherVariant121(), new CipherVariant122(),
            new CipherVariant123(), new CipherVariant124(), new CipherVariant125(), new CipherVariant126(),
            new CipherVariant127(), new CipherVariant128()
    };

    private CipherSuite() {
    }

    private static int nibbleSub(byte[] nibbles, int row, int value) {
        int base = (row & 15) * 16;
        return (nibbles[base + (value >>> 4)] << 4) | nibbles[base + (value & 15)];
    }

    private static void mix(int[] state, byte[] box, byte[] nibbles, int constant) {
        for (int round = 0; round < ROUNDS; round++) {
            for (int i = 0; i < 16; i++) {
                int v = state[i] ^ state[(i + 1 + round) & 15] ^ ((constant + round * 16 + i) & 0xff);
                state[i] = box[nibbleSub(nibbles, i + round, v & 0xff) & 0xff] & 0xff;
            }
        }
    }

    /**
     * The 16-byte digest of the first count bytes of data with the given tables and constant.
     */
    static byte[] digest(byte[] data, int count, int boxIndex, int nibbleIndex, int constant) {
        byte[] box = BYTE_BOXES[boxIndex];
        byte[] nibbles = NIBBLE_BOXES[nibbleIndex];
        int[] state = new int[16];
        for (int i = 0; i < 16; i++) {
            state[i] = box[(i * 16 + constant) & 0xff] & 0xff;
        }
        for (int p = 0; p < count; p++) {
            int j = p & 15;
            state[j] = box[(state[j] ^ data[p] ^ state[(j + 15) & 15]) & 0xff] & 0xff;
            if (j == 15) {
                mix(state, box, nibbles, constant);
            }
        }
        for (int i = 0; i < 4; i++) {
            state[i] ^= (count >>> (8 * i)) & 0xff;
        }
        mix(state, box, nibbles, constant);
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) state[i];
        }
        return out;
    }

    static byte[] transformA(byte[] data, int offset, int count) {
        return digest(data, count, 0, 0, 0);
    }

    static byte[] transformB(byte[] data, int offset, int count) {
        return digest(data, count, 1, 1, 1);
    }

    static byte[] transformC(byte[] data, int offset, int count) {
        return digest(data, count, 2, 2, 2);
    }

    static byte[] transformD(byte[] data, int offset, int count) {
        return digest(data, count, 3, 3, 3);
    }

    static byte[] transformE(byte[] data, int offset, int count) {
        return digest(data, count, 4, 4, 4);
    }

    static byte[] transformF(byte[] data, int offset, int count) {
        return digest(data, count, 5, 5, 5);
    }

    static byte[] transformG(byte[] data, int offset, int count) {
        return digest(data, count, 6, 0, 6);
    }

    static byte[] transformH(byte[] data, int offset, int count) {
        return digest(data, count, 7, 1, 7);
    }

    static byte[] encodeVariant11(byte[] data, int offset, int count) {
        return digest(data, count, 0, 3, 11);
    }

    static byte[] encodeVariant12(byte[] data, int offset, int count) {
        return digest(data, count, 1, 4, 12);
    }

    static byte[] encodeVariant13(byte[] data, int offset, int count) {
        return digest(data, count, 2, 5, 13);
    }

    static byte[] encodeVariant110(byte[] data, int offset, int count) {
        return digest(data, count, 3, 0, 110);
    }

    static byte[] encodeVariant111(byte[] data, int offset, int count) {
        return digest(data, count, 4, 1, 111);
    }

    static byte[] encodeVariant112(byte[] data, int offset, int count) {
        return digest(data, count, 5, 2, 112);
    }

    static byte[] encodeVariant113(byte[] data, int offset, int count) {
        return digest(data, count, 6, 3, 113);
    }

    static byte[] encodeVariant114(byte[] data, int offset, int count) {
        return digest(data, count, 7, 4, 114);
    }

    static byte[] encodeVariant115(byte[] data, int offset, int count) {
        return digest(data, count, 0, 5, 115);
    }

    static byte[] encodeVariant116(byte[] data, int offset, int count) {
        return digest(data, count, 1, 0, 116);
    }

    static byte[] encodeVariant117(byte[] data, int offset, int count) {
        return digest(data, count, 2, 1, 117);
    }

    static byte[] encodeVariant118(byte[] data, int offset, int count) {
        return digest(data, count, 3, 2, 118);
    }

    static byte[] encodeVariant119(byte[] data, int offset, int count) {
        return digest(data, count, 4, 3, 119);
    }

    static byte[] encodeVariant120(byte[] data, int offset, int count) {
        return digest(data, count, 5, 4, 120);
    }

    static byte[] encodeVariant121(byte[] data, int offset, int count) {
        return digest(data, count, 6, 5, 121);
    }

    static byte[] encodeVariant122(byte[] data, int offset, int count) {
        return digest(data, count, 7, 0, 122);
    }

    static byte[] encodeVariant123(byte[] data, int offset, int count) {
        return digest(data, count, 0, 1, 123);
    }

    static byte[] encodeVariant124(byte[] data, int offset, int count) {
        return digest(data, count, 1, 2, 124);
    }

    static byte[] encodeVariant125(byte[] data, int offset, int count) {
        return digest(data, count, 2, 3, 125);
    }

    static byte[] encodeVariant126(byte[] data, int offset, int count) {
        return digest(data, count, 3, 4, 126);
    }

    static byte[] encodeVariant127(byte[] data, int offset, int count) {
        return digest(data, count, 4, 5, 127);
    }

    static byte[] encodeVariant128(byte[] data, int offset, int count) {
        return digest(data, count, 5, 0, 128);
    }
}
