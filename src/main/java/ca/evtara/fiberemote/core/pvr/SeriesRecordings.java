/*
 * Indexes series recordings by channel id, then by series id, so a recording can be looked up by
 * that pair or all of them listed in one flat list. add fills the index; copyAll and
 * getForChannelIdAndPvrSeriesId only read it.
 */
package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.utils.UnmodifiablePendingList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeriesRecordings {

    private final Map<String, Map<String, PvrSeriesRecording>> seriesRecordingsByChannelId = new HashMap<>();

    /**
     * Flattens every channel's map into one list marked as not pending and returns it read-only.
     * The order follows the hash maps and is not defined.
     */
    public PendingList<PvrSeriesRecording> copyAll() {
        final PendingList<PvrSeriesRecording> pvrSeriesRecordingList = new PendingArrayList<>();
        for (Map<String, PvrSeriesRecording> seriesRecordingMap : seriesRecordingsByChannelId.values()) {
            pvrSeriesRecordingList.addAll(seriesRecordingMap.values());
        }
        pvrSeriesRecordingList.setIsPending(false);
        return new UnmodifiablePendingList<>(pvrSeriesRecordingList);
    }

    public PvrSeriesRecording getForChannelIdAndPvrSeriesId(String channelID, String pvrSeriesId) {
        Map<String, PvrSeriesRecording> seriesRecordingsByIdForChannel = seriesRecordingsByChannelId.get(channelID);
        return seriesRecordingsByIdForChannel != null ? seriesRecordingsByIdForChannel.get(pvrSeriesId) : null;
    }

    /**
     * Entries without a channel id are dropped, and adding the same channel and series id twice
     * keeps the later entry. Because the per-channel map is a ConcurrentHashMap, a null series id
     * throws NullPointerException.
     */
    public void add(PvrSeriesRecording seriesRecording) {
        if (seriesRecording.getChannelId() != null) {
            Map<String, PvrSeriesRecording> seriesRecordingsByIdForChannel = seriesRecordingsByChannelId.get(seriesRecording.getChannelId());
            if (seriesRecordingsByIdForChannel == null) {
                seriesRecordingsByIdForChannel = new ConcurrentHashMap<>();
                seriesRecordingsByChannelId.put(seriesRecording.getChannelId(), seriesRecordingsByIdForChannel);
            }
            seriesRecordingsByIdForChannel.put(seriesRecording.getPvrSeriesId(), seriesRecording);
        }
    }
}
