package ca.evtara.fiberemote.core.pvr.sorting;

import java.util.List;

/**
 * Represents a group of PvrRecording.
 *
 * @param <T> the type of PvrRecording contained in the list {@link ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording} or {@link ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording}
 */
public class PvrRecordingsGroup<T>
{
    public enum Type
    {
        ALL_RECENT_RECORDINGS,
        ALL_MOVIES,
        EPISODES_GROUPED_BY_SERIES,
        EPISODES_THAT_CANNOT_BE_GROUPED,
        CONFLICTS,
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show through this group.
     */
    public final Type type;
    public final List<T> list;
    public final String title;


    public PvrRecordingsGroup(Type type, List<T> list, String title)
    {
        this.type = type;
        this.list = list;
        this.title = title;
    }
}
