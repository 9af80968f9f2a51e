package com.cytetor;

/**
 * CEA-708 service block codes the caption decoder tests for: EXT1 (0x10) introduces a code of the
 * extended code set.
 */
public enum ControlCode {
    EXT1((byte) 0x10);

    public final byte code;

    ControlCode(byte code) {
        this.code = code;
    }
}
