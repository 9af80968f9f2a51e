/*
 * Wraps a BitField so a Right can be looked up by its bit index, with value equality and hashing
 * delegated to that bit field.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

import ca.evtara.fiberemote.core.util.BitField;

import java.io.Serializable;

public class RightsField implements Serializable {

    private final BitField bitField;

    /**
     * Each int is passed straight to the BitField constructor; when called with no arguments, as
     * the serializer does for a missing property, it passes an empty array.
     */
    public RightsField(int... values) {
        this(new BitField(values));
    }

    public RightsField(BitField bitField) {
        this.bitField = bitField;
    }

    public boolean hasRight(Right right) {
        return bitField.getValueAtIndex(right.index);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                RightsField that = (RightsField) o;
                // Two null bit fields count as equal, which matches the 0 that hashCode gives for
                // null.
                if (bitField != null) {
                    result = bitField.equals(that.bitField);
                } else if (that.bitField != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return bitField != null ? bitField.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RightsField{" +
                "bitField=" + bitField +
                '}';
    }
}
