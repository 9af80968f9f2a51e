// Stand-in for the VisualOn OSMP player SDK's open parameters (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

/**
 * What open needs besides the url: the decoder bits (VOOSMPType.VO_OSMP_DECODER_TYPE values).
 */
public final class VOOSMPOpenParam {
    public void setDecoderType(int decoderType) {
        // the stand-in decodes nothing, so no decoder is chosen
    }
}
