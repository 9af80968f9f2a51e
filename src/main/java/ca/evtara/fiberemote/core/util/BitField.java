/*
 * Stores a growable set of boolean flags packed into ints, 31 flags per int with the sign bit
 * always left at zero. Reads past the stored ints return false, while writes extend the array with
 * zero ints to reach the target block. equals and hashCode both work on the raw int array, so the
 * array length counts as well as the bits.
 */
package ca.evtara.fiberemote.core.util;

import java.io.Serializable;
import java.util.Arrays;

public class BitField implements Serializable {

    /**
     * Block i holds flags 31*i through 31*i+30, with flag k at bit k % 31.
     */
    private int[] blocks;

    public BitField(int... blocks) {
        validateBlocks(blocks);
        this.blocks = blocks;
    }

    /**
     * Example: index 40 reads block 1 with mask 1 << 9 = 512. An index beyond the last block reads
     * false and does not grow the array.
     */
    public boolean getValueAtIndex(int index) {
        validateIndex(index);
        int blockIndex = getBlockIndex(index);
        return (blockIndex < blocks.length && (blocks[blockIndex] & getIndexDecimalValue(index)) != 0);
    }

    public void setValueAtIndex(int index, boolean value) {
        validateIndex(index);
        int blockIndex = getBlockIndex(index);
        // Grows even when clearing a flag. For example, clearing index 100 on a one-block field
        // extends it to four zero-filled blocks.
        if (blockIndex >= blocks.length) {
            blocks = Arrays.copyOf(blocks, blockIndex + 1);
        }
        int indexDecimalValue = getIndexDecimalValue(index);
        if (value) {
            blocks[blockIndex] = blocks[blockIndex] | indexDecimalValue;
        } else {
            blocks[blockIndex] = blocks[blockIndex] & ~indexDecimalValue;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;

        if (obj != null && obj instanceof BitField) {
            BitField other = (BitField) obj;
            // Lengths must match, so [1] and [1, 0] are unequal even though they hold the same
            // flags.
            if (blocks.length == other.blocks.length) {
                int i = 0;
                while (i < blocks.length) {
                    if (blocks[i] != other.blocks[i]) {
                        break;
                    }
                    i++;
                }
                equal = i == blocks.length;
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(blocks);
    }

    // Only the 31 non-sign bits of each block are used, so blocks are never negative
    private int getBlockIndex(int index) {
        return index / (Integer.SIZE - 1);
    }

    /**
     * Uses the same divisor as getBlockIndex, so the mask stays between 1 and 1 << 30.
     */
    private int getIndexDecimalValue(int index) {
        return 1 << (index % (Integer.SIZE - 1));
    }

    /**
     * A negative block would have the sign bit set, and no index maps to that bit.
     */
    private static void validateBlocks(int[] blocks) {
        for (int block : blocks) {
            if (block < 0) {
                throw new IllegalArgumentException("Bit field value cannot be negative.");
            }
        }
    }

    private static void validateIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Value index cannot be negative.");
        }
    }

    @Override
    public String toString() {
        return "BitField{" +
                "blocks=" + Arrays.toString(blocks) +
                '}';
    }
}
