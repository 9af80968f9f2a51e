/*
 * Pairs each VOD tuning action with the VodMedia type it targets; PAGE maps to the UNKNOWN type
 * rather than a specific media type.
 */
package ca.evtara.fiberemote.core.stb;

import ca.evtara.fiberemote.core.vod.VodMedia;

public enum VodAssetTuningAction {
    FEATURE(VodMedia.Type.FEATURE),
    PREVIEW(VodMedia.Type.PREVIEW),
    PAGE(VodMedia.Type.UNKNOWN);

    private final VodMedia.Type vodMediaType;

    VodAssetTuningAction(VodMedia.Type vodMediaType) {
        this.vodMediaType = vodMediaType;
    }

    public VodMedia.Type getVodMediaType() {
        return vodMediaType;
    }
}
