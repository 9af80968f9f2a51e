package com.cytetor;

// ordinal lookup table for switches over MediaKind
final class MediaKindSwitchMap {

    /**
     * One slot per MediaKind ordinal. A kind missing at run time is skipped and its slot stays 0,
     * which matches no case.
     */
    static final int[] $SwitchMap$com$cytetor$MediaKind = new int[MediaKind.all().length];

    static {
        try {
            $SwitchMap$com$cytetor$MediaKind[MediaKind.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$cytetor$MediaKind[MediaKind.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$cytetor$MediaKind[MediaKind.VTT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
