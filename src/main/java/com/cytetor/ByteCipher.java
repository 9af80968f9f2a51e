package com.cytetor;

/**
 * The byte stages of the DRM token encoding. Encoding stage n chains every byte with the byte
 * before it (the first with n), passes it through the 4-bit S-box rows of one NibbleTable (row
 * by position) and then through the byte S-box of one CipherTable; each stage has its own pair of
 * tables. The four decoding stages undo encoding stages EA to ED, in that order of names
 * (firstStage undoes encodeStageEA).
 */
final class ByteCipher {
    private static final byte[][] BYTE_BOXES = {CipherTableA.substitutionTable, CipherTableB.substitutionTable,
            CipherTableC.substitutionTable, CipherTableD.substitutionTable, CipherTableE.substitutionTable,
            CipherTableF.substitutionTable, CipherTableG.substitutionTable, CipherTableH.substitutionTable};
    private static final byte[][] NIBBLE_BOXES = {NibbleTableAlpha3.values, NibbleTableBeta2.values,
            NibbleTableGamma2.values, NibbleTableDelta3.values, NibbleTableEpsilon2.values};

    private ByteCipher() {
    }

    private static int nibbleSub(byte[] nibbles, int row, int value) {
        int base = (row & 15) * 16;
        return (nibbles[base + (value >>> 4)] << 4) | nibbles[base + (value & 15)];
    }

    private static int nibbleUnsub(byte[] nibbles, int row, int value) {
        int base = (row & 15) * 16;
        int high = 0;
        int low = 0;
        for (int i = 0; i < 16; i++) {
            if (nibbles[base + i] == (value >>> 4)) {
                high = i;
            }
            if (nibbles[base + i] == (value & 15)) {
                low = i;
            }
        }
        return (high << 4) | low;
    }

    private static int byteUnsub(byte[] box, int value) {
        for (int i = 0; i < 256; i++) {
            if ((box[i] & 0xff) == value) {
                return i;
            }
        }
        return 0;
    }

    static byte[] encode(int stage, byte[] data, int length) {
        byte[] box = BYTE_BOXES[stage % BYTE_BOXES.length];
        byte[] nibbles = NIBBLE_BOXES[stage % NIBBLE_BOXES.length];
        byte[] out = new byte[length];
        int previous = stage;
        for (int i = 0; i < length; i++) {
            int v = nibbleSub(nibbles, i + stage, (data[i] ^ previous) & 0xff);
            out[i] = box[v];
            previous = out[i] & 0xff;
        }
        return out;
    }

    static byte[] decode(int stage, byte[] data, int length) {
        byte[] box = BYTE_BOXES[stage % BYTE_BOXES.length];
        byte[] nibbles = NIBBLE_BOXES[stage % NIBBLE_BOXES.length];
        byte[] out = new byte[length];
        int previous = stage;
        for (int i = 0; i < length; i++) {
            int v = nibbleUnsub(nibbles, i + stage, byteUnsub(box, data[i] & 0xff));
            out[i] = (byte) (v ^ previous);
            previous = data[i] & 0xff;
        }
        return out;
    }

    static byte[] encodeStageEA(byte[] data, int offset, int length) {
        return encode(0, data, length);
    }

    static byte[] encodeStageEB(byte[] data, int offset, int length) {
        return encode(1, data, length);
    }

    static byte[] encodeStageEC(byte[] data, int offset, int length) {
        return encode(2, data, length);
    }

    static byte[] encodeStageED(byte[] data, int offset, int length) {
        return encode(3, data, length);
    }

    static byte[] encodeStageEE(byte[] data, int offset, int length) {
        return encode(4, data, length);
    }

    static byte[] encodeStageEF(byte[] data, int offset, int length) {
        return encode(5, data, length);
    }

    static byte[] encodeStageEG(byte[] data, int offset, int length) {
        return encode(6, data, length);
    }

    static byte[] encodeStageEH(byte[] data, int offset, int length) {
        return encode(7, data, length);
    }

    static byte[] encodeStageEI(byte[] data, int offset, int length) {
        return encode(8, data, length);
    }

    static byte[] encodeStageEJ(byte[] data, int offset, int length) {
        return encode(9, data, length);
    }

    static byte[] encodeStageEK(byte[] data, int offset, int length) {
        return encode(10, data, length);
    }

    static byte[] encodeStageEL(byte[] data, int offset, int length) {
        return encode(11, data, length);
    }

    static byte[] encodeStageEM(byte[] data, int offset, int length) {
        return encode(12, data, length);
    }

    static byte[] encodeStageEN(byte[] data, int offset, int length) {
        return encode(13, data, length);
    }

    static byte[] encodeStageEO(byte[] data, int offset, int length) {
        return encode(14, data, length);
    }

    static byte[] encodeStageEP(byte[] data, int offset, int length) {
        return encode(15, data, length);
    }

    static byte[] encodeStageEQ(byte[] data, int offset, int length) {
        return encode(16, data, length);
    }

    static byte[] encodeStageER(byte[] data, int offset, int length) {
        return encode(17, data, length);
    }

    static byte[] encodeStageES(byte[] data, int offset, int length) {
        return encode(18, data, length);
    }

    static byte[] encodeStageET(byte[] data, int offset, int length) {
        return encode(19, data, length);
    }

    static byte[] encodeStageEU(byte[] data, int offset, int length) {
        return encode(20, data, length);
    }

    static byte[] encodeStageEV(byte[] data, int offset, int length) {
        return encode(21, data, length);
    }

    static byte[] encodeStageEW(byte[] data, int offset, int length) {
        return encode(22, data, length);
    }

    static byte[] encodeStageEX(byte[] data, int offset, int length) {
        return encode(23, data, length);
    }

    static byte[] encodeStageEY(byte[] data, int offset, int length) {
        return encode(24, data, length);
    }

    static byte[] encodeStageEZ(byte[] data, int offset, int length) {
        return encode(25, data, length);
    }

    static byte[] encodeStageLa(byte[] data, int offset, int length) {
        return encode(26, data, length);
    }

    static byte[] encodeStageLb(byte[] data, int offset, int length) {
        return encode(27, data, length);
    }

    static byte[] firstStage(byte[] data, int offset, int length) {
        return decode(0, data, length);
    }

    static byte[] secondStage(byte[] data, int offset, int length) {
        return decode(1, data, length);
    }

    static byte[] thirdStage(byte[] data, int offset, int length) {
        return decode(2, data, length);
    }

    static byte[] fourthStage(byte[] data, int offset, int length) {
        return decode(3, data, length);
    }
}
