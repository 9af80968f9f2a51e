/*
 * Adapts a schedule search result for display, with a title that prefers the episode title, a
 * season and episode label, and relative start times. Like the program view data, it holds a
 * transient date formatter from the environment's service factory. That formatter is rebuilt in
 * both the constructor and readObject, so deserialized copies can still format times. The static
 * wrap method converts a list of schedule items one by one.
 */
package ca.evtara.fiberemote.search.viewdata;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ScheduleItemSearchResultItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleItemSearchResultViewData extends BaseResultViewData<ScheduleItemSearchResultItem>
        implements SearchResultViewData {

    /**
     * Rebuilt by initializeTransients, because transient fields come back null after
     * deserialization.
     */
    private transient DateFormatter dateFormatter;

    public ScheduleItemSearchResultViewData(ScheduleItemSearchResultItem schedule) {
        super(schedule);
        initializeTransients();
    }

    /**
     * Restores the formatter after the default field read, so getFormattedPlayTime works on a
     * deserialized object.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients() {
        dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
    }

    public String getTitle() {
        // A non-empty episode title wins. Otherwise the main title is used, so an episode title of
        // "" falls back to the title.
        return !StringUtils.isNullOrEmpty(item.getEpisodeTitle()) ? item.getEpisodeTitle() : item.getTitle();
    }

    public boolean titleNeedsQuotes() {
        // The title is always meant to be shown in quotes for this type, whichever title is
        // returned.
        return true;
    }

    /**
     * Returns null unless the item is a ProgramSearchResultItem. Only then are its episode and
     * season numbers formatted by ProgramUtils.
     */
    public String getSeasonEpisodeNumber() {
        String seasonEpisodeNumber = null;
        if (item instanceof ProgramSearchResultItem) {
            ProgramSearchResultItem programSearchResultItem = (ProgramSearchResultItem) item;
            seasonEpisodeNumber = ProgramUtils.formatSeriesEpisodeNumberShort(programSearchResultItem.getSeasonNumber(),
                    programSearchResultItem.getEpisodeNumber());
        }
        return seasonEpisodeNumber;
    }

    public String getFormattedPlayTime(Date currentDate) {
        // The result depends on the current date passed in, so callers should pass the same
        // instant they use elsewhere for the display.
        return DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, currentDate, item.getStartDate(),
                DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
    }

    public String getSectionTime(Date systemNowDate) {
        return EpgUtil.getFormattedDateForShowtimeSection(systemNowDate, item.getStartDate());
    }

    /**
     * Wraps each schedule item in input order, and an empty input gives an empty list.
     */
    public static List<ScheduleItemSearchResultViewData> wrap(List<ScheduleItemSearchResultItem> searchResultItems) {
        List<ScheduleItemSearchResultViewData> scheduleItemSearchResultViewDataList = new ArrayList<ScheduleItemSearchResultViewData>();
        for (ScheduleItemSearchResultItem scheduleItemSearchResultItem : searchResultItems) {
            scheduleItemSearchResultViewDataList.add(new ScheduleItemSearchResultViewData(scheduleItemSearchResultItem));
        }
        return scheduleItemSearchResultViewDataList;
    }

    public RecordingState getRecordingState() {
        return item.getRecordingState();
    }

}
