// Stand-in for the VisualOn OSMP player SDK's open parameters (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

/**
 * What open needs besides the url: the decoder bits (VOOSMPType.VO_OSMP_DECODER_TYPE values).
 */
public final class VOOSMPOpenParam {
    private int decoderType;

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public int getDecoderType() {
        return decoderType;
    }
}
