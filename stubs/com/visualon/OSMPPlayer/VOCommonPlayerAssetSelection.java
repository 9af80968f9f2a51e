// Stand-in for the VisualOn OSMP player SDK's track selection types (commercial native SDK, not served).
package com.visualon.OSMPPlayer;

/**
 * The audio and subtitle tracks of the open source: which ones play, and each one's properties as
 * key/value pairs (for example "language").
 */
public interface VOCommonPlayerAssetSelection {

    /** indexes of the playing audio and subtitle track, -1 for none */
    interface VOOSMPAssetIndex {
        int getAudioIndex();

        int getSubtitleIndex();
    }

    interface VOOSMPAssetProperty {
        int getPropertyCount();

        String getKey(int index);

        Object getValue(int index);
    }
}
