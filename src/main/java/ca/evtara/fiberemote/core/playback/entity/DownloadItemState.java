/*
 * Enumerates download item states; each key is the constant's own name, so renaming a constant
 * changes its JSON value.
 */
package ca.evtara.fiberemote.core.playback.entity;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum DownloadItemState implements KeyType {
    UNKNOWN,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    EXPIRED,
    DELETED;

    @Override
    public String getKey() {
        return name();
    }
}
