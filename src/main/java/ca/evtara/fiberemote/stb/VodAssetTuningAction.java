/*
 * Ways to tune a VOD asset, each tied to the VodMedia type it plays; PAGE maps to the UNKNOWN
 * media type.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.vod.VodMedia;

public enum VodAssetTuningAction {
    FEATURE (VodMedia.Type.FEATURE),
    PREVIEW (VodMedia.Type.PREVIEW),
    PAGE (VodMedia.Type.UNKNOWN);

    private VodMedia.Type vodMediaType;

    private VodAssetTuningAction(VodMedia.Type vodMediaType) {
        this.vodMediaType = vodMediaType;
    }

    public VodMedia.Type getVodMediaType() {
        return vodMediaType;
    }
}
