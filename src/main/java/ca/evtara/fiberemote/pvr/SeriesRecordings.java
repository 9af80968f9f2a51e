/*
 * Indexes series recordings first by channel id and then by series id. A lookup needs both ids,
 * and a series added twice on the same channel keeps only the later value.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.utils.UnmodifiablePendingList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SeriesRecordings {
	// Map<ChannelId, Map<PVRSeriesId, PvrSeriesRecording>>
	private Map<String, Map<String, PvrSeriesRecording>> seriesRecordingsByChannelId = new HashMap<String, Map<String, PvrSeriesRecording>>();

	public SeriesRecordings() {

	}

	public PendingList<PvrSeriesRecording> copyAll() {
		// Flattens all channels into one list in map iteration order. For example, two series on
		// channel c1 and one on c2 give three items, marked not pending and wrapped as
		// unmodifiable.
		PendingList<PvrSeriesRecording> pvrSeriesRecordingList = new PendingArrayList<PvrSeriesRecording>();
		for (Map<String, PvrSeriesRecording> seriesRecordingMap : seriesRecordingsByChannelId.values()) {
			pvrSeriesRecordingList.addAll(seriesRecordingMap.values());
		}
		pvrSeriesRecordingList.setIsPending(false);
		
		return new UnmodifiablePendingList<PvrSeriesRecording>(pvrSeriesRecordingList);
	}

	public PvrSeriesRecording getForChannelIdAndPvrSeriesId(final String channelID, final String pvrSeriesId) {
		Map<String, PvrSeriesRecording> seriesRecordingsByIdForChannel = seriesRecordingsByChannelId.get(channelID);
		// An unknown channel gives null rather than a lookup on a missing map.
		return seriesRecordingsByIdForChannel != null ? seriesRecordingsByIdForChannel.get(pvrSeriesId) : null;
	}

	/**
	 * Add a series Recording and regroup in the cache by channel id
	 */
	public void add(final PvrSeriesRecording seriesRecording) {
		// A recording with no channel id is skipped, so it never appears in copyAll or in lookups.
		if (seriesRecording.getChannelId() != null) {
			Map<String, PvrSeriesRecording> seriesRecordingsByIdForChannel = seriesRecordingsByChannelId.get(seriesRecording.getChannelId());
			if (seriesRecordingsByIdForChannel == null) {
				// Inner maps are ConcurrentHashMap, which rejects null keys and values, so a null
				// series id here throws NullPointerException.
				seriesRecordingsByIdForChannel = new ConcurrentHashMap<String, PvrSeriesRecording>();
				seriesRecordingsByChannelId.put(seriesRecording.getChannelId(), seriesRecordingsByIdForChannel);
			}
			seriesRecordingsByIdForChannel.put(seriesRecording.getPvrSeriesId(), seriesRecording);
		}
	}
}
