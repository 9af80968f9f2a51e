package com.cytetor.android.imc;

/**
 * Values the IMC layer shares with the manifest builders.
 */
public final class ImcConstants {
    private ImcConstants() {
    }

    /** codec of the main audio of a rate (AAC-LC) */
    public static final String PRIMARY_AUDIO_CODE = "mp4a.40.2";
    /** codec of the alternative audio of a rate (HE-AAC) */
    public static final String SECONDARY_AUDIO_CODE = "mp4a.40.5";
}
