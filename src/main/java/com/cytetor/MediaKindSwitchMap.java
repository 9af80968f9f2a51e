package com.cytetor;

// ordinal lookup table for switches over HlsResourceType
final class MediaKindSwitchMap {

    /**
     * One slot per HlsResourceType ordinal. A kind missing at run time is skipped and its slot stays 0,
     * which matches no case.
     */
    static final int[] $SwitchMap$com$cytetor$MediaKind = new int[HlsResourceType.valuesCopy().length];

    static {
        try {
            $SwitchMap$com$cytetor$MediaKind[HlsResourceType.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$cytetor$MediaKind[HlsResourceType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$cytetor$MediaKind[HlsResourceType.VTT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
