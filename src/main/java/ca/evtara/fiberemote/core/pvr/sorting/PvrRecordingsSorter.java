/*
 * Sorts PVR recordings into display groups. For recorded recordings, it builds a recent group
 * (chosen by the injected strategy, newest first), then a movies group ordered by the caller's
 * criterion, then one group per grouping key for titled non-movies, ordered by title, and finally
 * a group of untitled non-movies. For scheduled recordings, conflicts come back as one flat list
 * ordered by start time; the other recordings are split into per-day buckets, and the buckets are
 * ordered by their earliest recording. Every title comparison goes through the injected string
 * comparator.
 */
package ca.evtara.fiberemote.core.pvr.sorting;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class to sort lists of {@link ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording} and {@link ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording}
 */
public class PvrRecordingsSorter
{
    /**
     * Picks the movie ordering in getMoviesSortingComparator; ALPHABETICAL sorts by episode title,
     * and DATE or any other value falls back to newest first.
     */
    public enum SortingComparator
    {
        DATE,
        ALPHABETICAL,
    }

    /**
     * Newest first, because the arguments are passed as (r2, r1); how a null start date ranks is
     * left to DateUtils.nullSafeDateCompare.
     */
    private static final Comparator<PvrRecordedRecording> RECORDED_RECORDING_BY_DATE_COMPARATOR = new Comparator<PvrRecordedRecording>()
    {
        @Override
        public int compare(PvrRecordedRecording r1, PvrRecordedRecording r2)
        {
            return DateUtils.nullSafeDateCompare(r2.getStartDate(), r1.getStartDate());
        }
    };

    /**
     * Same newest-first order as the static comparator; sortRecordedRecordingsByDate uses it for
     * series groups and for the ungroupable episodes.
     */
    private final Comparator<PvrRecordedRecording> RECORDED_RECORDING_BY_EPISODE_DATE_COMPARATOR = new Comparator<PvrRecordedRecording>()
    {
        @Override
        public int compare(PvrRecordedRecording r1, PvrRecordedRecording r2)
        {
            return DateUtils.nullSafeDateCompare(r2.getStartDate(), r1.getStartDate());
        }
    };

    /**
     * Ascending start date, with ties broken by episode title. It reads stringComparator only when
     * compare runs, so being created before the constructor assigns that field does no harm.
     */
    private final Comparator<PvrScheduledRecording> SCHEDULED_RECORDING_BY_DATE_COMPARATOR = new Comparator<PvrScheduledRecording>()
    {
        @Override
        public int compare(PvrScheduledRecording r1, PvrScheduledRecording r2)
        {
            int result = DateUtils.nullSafeDateCompare(r1.getStartDate(), r2.getStartDate());
            if (result == 0)
            {
                result = stringComparator.compare(r1.getEpisodeTitle(), r2.getEpisodeTitle());
            }
            return result;
        }
    };
    /**
     * Compares day buckets by their first element, so each list must be non-empty and already
     * sorted for get(0) to be its earliest recording.
     */
    private final Comparator<List<PvrScheduledRecording>> SCHEDULED_RECORDING_LIST_BY_DATE_COMPARATOR = new Comparator<List<PvrScheduledRecording>>()
    {
        @Override
        public int compare(List<PvrScheduledRecording> r1, List<PvrScheduledRecording> r2)
        {
            // groupScheduledRecordings sorts every bucket before this comparator is applied to the
            // list of buckets.
            return SCHEDULED_RECORDING_BY_DATE_COMPARATOR.compare(r1.get(0), r2.get(0));
        }
    };

    /**
     * Used for movies when ALPHABETICAL is chosen.
     */
    private final Comparator<PvrRecordedRecording> RECORDED_RECORDING_BY_EPISODE_TITLE_COMPARATOR = new Comparator<PvrRecordedRecording>()
    {
        @Override
        public int compare(PvrRecordedRecording r1, PvrRecordedRecording r2)
        {
            return stringComparator.compare(r1.getEpisodeTitle(), r2.getEpisodeTitle());
        }
    };

    /**
     * Orders series groups by the title of their first recording; each list is non-empty because a
     * map entry is created only together with a recording.
     */
    private final Comparator<List<PvrRecordedRecording>> RECORDED_RECORDING_LIST_BY_SERIES_TITLE_COMPARATOR = new Comparator<List<PvrRecordedRecording>>()
    {
        @Override
        public int compare(List<PvrRecordedRecording> r1, List<PvrRecordedRecording> r2)
        {
            return stringComparator.compare(r1.get(0).getTitle(), r2.get(0).getTitle());
        }
    };

    /**
     * Decides the collation of every title comparison in this class.
     */
    private final Comparator<String> stringComparator;
    /**
     * Decides which recordings go into the recent group.
     */
    private final RecentRecordingStrategy recentRecordingStrategy;


    public PvrRecordingsSorter(Comparator<String> stringComparator, RecentRecordingStrategy recentRecordingStrategy)
    {
        this.stringComparator = stringComparator;
        this.recentRecordingStrategy = recentRecordingStrategy;
    }

    /**
     * Returns the grouping key of a PVR recording: its series definition id, else its series id, else its program id.
     *
     * @param pvrRecording the PvrRecording whose grouping key is required
     * @return the PvrRecording's grouping key
     */
    public static String getPvrRecordingGroupingKey(PvrRecordedRecording pvrRecording)
    {
        // Empty strings count as missing. For example, a definition id of "" and a null series id
        // lead to the program id being used; if all three are missing, the result is null or
        // empty.
        String key = pvrRecording.getPvrSeriesDefinitionId();
        if (StringUtils.isNullOrEmpty(key))
        {
            key = pvrRecording.getPvrSeriesId();
        }
        if (StringUtils.isNullOrEmpty(key))
        {
            key = pvrRecording.getProgramId();
        }
        return key;
    }

    /**
     * Sort a list of {@link ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording} into {@link ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsGroup}s
     * The returned list will contain:
     * - the recent recordings in one group
     * - all movies stored in one group
     * - one group for every set of titled non-movie recordings sharing the same grouping key
     * - if any, non-movie recordings without a title in one more group
     * @param pvrRecordedRecordings the PvrRecordedRecordings to be sorted into groups
     * @param moviesSortingCriteria the way to sort the movies: alphabetical or by date
     *
     * @return a list of groups of PvrRecordedRecording
     */
    public List<PvrRecordingsGroup<PvrRecordedRecording>> groupRecordedRecordings(List<PvrRecordedRecording> pvrRecordedRecordings, SortingComparator moviesSortingCriteria)
    {
        // Resolved before any work is done, so a null criterion throws in the switch before any
        // group is built.
        Comparator<PvrRecordedRecording> moviesSortingComparator = getMoviesSortingComparator(moviesSortingCriteria);
        List<PvrRecordingsGroup<PvrRecordedRecording>> groups = new ArrayList<PvrRecordingsGroup<PvrRecordedRecording>>();

        //most recent recordings
        List<PvrRecordedRecording> allRecentRecordings = new ArrayList<PvrRecordedRecording>();
        // Membership here does not exclude a recording from the later groups, so a recent movie or
        // episode also appears in its own group.
        for (PvrRecordedRecording pvrRecording : pvrRecordedRecordings)
        {
            if (recentRecordingStrategy.isRecent(pvrRecording))
            {
                allRecentRecordings.add(pvrRecording);
            }
        }
        Collections.sort(allRecentRecordings, RECORDED_RECORDING_BY_DATE_COMPARATOR);

        String recentRecordingsGroupTitle = CoreLocalizedStrings.RECORDINGS_SECTION_RECENT.get();
        // The recent group is always the first entry, even when empty; the movies group is always
        // second.
        groups.add(new PvrRecordingsGroup<PvrRecordedRecording>(PvrRecordingsGroup.Type.ALL_RECENT_RECORDINGS, allRecentRecordings, recentRecordingsGroupTitle));


        //All movies
        List<PvrRecordedRecording> allMovies = new ArrayList<PvrRecordedRecording>();
        for (PvrRecordedRecording pvrRecording : pvrRecordedRecordings)
        {
            if (pvrRecording.getShowType() == ShowType.MOVIE)
            {
                allMovies.add(pvrRecording);
            }
        }
        // Sorts the movies by the comparator chosen from the caller's criterion.
        Collections.sort(allMovies, moviesSortingComparator);
        String allMoviesGroupTitle = CoreLocalizedStrings.RECORDINGS_SECTION_MOVIES.get();
        groups.add(new PvrRecordingsGroup<PvrRecordedRecording>(PvrRecordingsGroup.Type.ALL_MOVIES, allMovies, allMoviesGroupTitle));


        //All series
        Map<String, List<PvrRecordedRecording>> seriesMap = new HashMap<String, List<PvrRecordedRecording>>();
        List<PvrRecordedRecording> episodesThatCannotBeGrouped = new ArrayList<PvrRecordedRecording>();
        // Puts every non-movie into either a series bucket or the ungroupable list, depending on
        // whether it has a title.
        for (PvrRecordedRecording pvrRecording : pvrRecordedRecordings)
        {
            if ( pvrRecording.getShowType() == ShowType.MOVIE)
            {
                //don't do anything -> movies have already been handled
            }
            else if ( !StringUtils.isNullOrEmpty(pvrRecording.getTitle()))
            {
                // Recordings with no usable key share the null or empty key, which HashMap
                // accepts, and so end up in one group.
                String key = getPvrRecordingGroupingKey(pvrRecording);
                if (!seriesMap.containsKey(key))
                {
                    seriesMap.put(key, new ArrayList<PvrRecordedRecording>());
                }
                seriesMap.get(key).add(pvrRecording);
            }
            else
            {
                // Untitled recordings are kept apart because a group's title is taken from its
                // first recording.
                episodesThatCannotBeGrouped.add(pvrRecording);
            }
        }

        List<List<PvrRecordedRecording>> seriesGroups = new ArrayList<List<PvrRecordedRecording>>();
        // HashMap iteration order is unspecified; the sort below makes the order of the series
        // groups deterministic.
        for (Map.Entry<String, List<PvrRecordedRecording>> entries : seriesMap.entrySet())
        {
            // Sorting newest first inside each group means the title of the newest recording
            // decides where the group sorts and what it is called.
            sortRecordedRecordingsByDate(entries.getValue());
            seriesGroups.add(entries.getValue());
        }
        Collections.sort(seriesGroups, RECORDED_RECORDING_LIST_BY_SERIES_TITLE_COMPARATOR);

        for (List<PvrRecordedRecording> episodesGroupedBySeries : seriesGroups)
        {
            // Labels the group with the title of its newest recording, which may differ from the
            // titles of older recordings that share the key.
            String firstRecordingTitleInGroup = episodesGroupedBySeries.get(0).getTitle();
            groups.add(new PvrRecordingsGroup<PvrRecordedRecording>(PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES, episodesGroupedBySeries, firstRecordingTitleInGroup));
        }

        // Unlike the recent and movies groups, this group is added only when it has at least one
        // recording, and it is always last.
        if (episodesThatCannotBeGrouped.size() > 0)
        {
            sortRecordedRecordingsByDate(episodesThatCannotBeGrouped);
            String otherRecordingsTitle = CoreLocalizedStrings.RECORDINGS_SECTION_OTHER_RECORDINGS.get();
            groups.add(new PvrRecordingsGroup<PvrRecordedRecording>(PvrRecordingsGroup.Type.EPISODES_THAT_CANNOT_BE_GROUPED, episodesThatCannotBeGrouped, otherRecordingsTitle));
        }

        return groups;
    }

    private Comparator<PvrRecordedRecording> getMoviesSortingComparator(SortingComparator moviesSortingCriteria)
    {
        Comparator<PvrRecordedRecording> comparator;
        // A null criterion causes a NullPointerException when the switch runs.
        switch (moviesSortingCriteria)
        {
            case ALPHABETICAL:
                comparator = RECORDED_RECORDING_BY_EPISODE_TITLE_COMPARATOR;
                break;
            case DATE:
            default:
                comparator = RECORDED_RECORDING_BY_DATE_COMPARATOR;
        }
        return comparator;
    }

    /**
     * Sorts the caller's list in place, newest first.
     */
    public void sortRecordedRecordingsByDate(List<PvrRecordedRecording> pvrRecordedRecordings)
    {
        Collections.sort(pvrRecordedRecordings, RECORDED_RECORDING_BY_EPISODE_DATE_COMPARATOR);
    }

    /**
     * Sort a list of {@link ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording} that are in conflict
     * The returned list will be sorted by date of airings and then by episode title if the airings have the same start date.
     *
     * @param pvrScheduledRecordings the PvrScheduledRecordings to be sorted
     *
     * @return a list of PvrScheduledRecording
     */
    public List<PvrScheduledRecording> sortInConflictScheduledRecordings(List<PvrScheduledRecording> pvrScheduledRecordings)
    {
        // Builds a new list of only the conflicting recordings and leaves the input list
        // unchanged.
        List<PvrScheduledRecording> conflictRecordings = new ArrayList<PvrScheduledRecording>();
        for (PvrScheduledRecording pvrScheduledRecording : pvrScheduledRecordings)
        {
            if (pvrScheduledRecording.isInConflict())
            {
                conflictRecordings.add(pvrScheduledRecording);
            }
        }
        // For example, two recordings starting at the same time with titles "B" and "A" come out
        // as "A" then "B".
        Collections.sort(conflictRecordings, SCHEDULED_RECORDING_BY_DATE_COMPARATOR);
        return conflictRecordings;
    }

    /**
     * Sort a list of {@link ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording} not in conflict
     * The returned list will contain one list of {@link ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording} for each day, ordered by date.
     *
     * @param pvrScheduledRecordings the PvrScheduledRecordings to be sorted
     *
     * @return a list of list of PvrScheduledRecording
     */
    public List<List<PvrScheduledRecording>> groupScheduledRecordings(List<PvrScheduledRecording> pvrScheduledRecordings)
    {
        List<List<PvrScheduledRecording>> groups = new ArrayList<List<PvrScheduledRecording>>();

        // Keys are Dates at the start of the day, and Date equality compares instants, so
        // recordings that start on the same day land in the same bucket.
        Map<Date, List<PvrScheduledRecording>> dateMap = new HashMap<Date, List<PvrScheduledRecording>>();
        for (PvrScheduledRecording pvrScheduledRecording : pvrScheduledRecordings)
        {
            // Conflicting recordings are left out here; sortInConflictScheduledRecordings returns
            // them separately.
            if ( ! pvrScheduledRecording.isInConflict())
            {
                Date key = DateUtils.dateAtStartOfDay(pvrScheduledRecording.getStartDate());
                if (!dateMap.containsKey(key))
                {
                    dateMap.put(key, new ArrayList<PvrScheduledRecording>());
                }
                dateMap.get(key).add(pvrScheduledRecording);
            }

        }

        List<List<PvrScheduledRecording>> dateGroups = new ArrayList<List<PvrScheduledRecording>>();
        for (Map.Entry<Date, List<PvrScheduledRecording>> entries : dateMap.entrySet())
        {
            // Each bucket must be sorted first, because the comparator used at the next sort reads
            // only element 0 of each bucket.
            Collections.sort(entries.getValue(), SCHEDULED_RECORDING_BY_DATE_COMPARATOR);
            dateGroups.add(entries.getValue());
        }
        // Orders the days chronologically by their earliest recording.
        Collections.sort(dateGroups, SCHEDULED_RECORDING_LIST_BY_DATE_COMPARATOR);
        groups.addAll(dateGroups);

        return groups;
    }

}
