/*
 * Adapts a program search result for display, adding title rules, a season label and date
 * formatting on top of the base item wrapper. The date formatter comes from the current
 * environment's service factory and is transient. Both the constructor and readObject rebuild it,
 * so getFormattedPlayTime also works on a deserialized copy. The display context records whether
 * the data is shown in search or on a show card. The static wrap method converts a whole list of
 * items at once.
 */
package ca.evtara.fiberemote.search.viewdata;

import android.content.Context;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;

import com.dralanor.coffeeshop.crema.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramSearchResultViewData extends BaseResultViewData<ProgramSearchResultItem> implements SearchResultViewData
{
    private final DisplayContext displayContext;
    /**
     * Transient because the formatter service is not expected to be serializable. It is reassigned
     * after deserialization instead of being written out.
     */
    private transient DateFormatter dateFormatter;

    public enum DisplayContext
    {
        SEARCH,
        SHOWCARD
    }

    public ProgramSearchResultViewData(ProgramSearchResultItem program, DisplayContext displayContext)
    {
        super(program);
        // Reads EnvironmentFactory.currentServiceFactory, so the factory must be set up before any
        // instance is created or deserialized.
        initializeTransients();
        this.displayContext = displayContext;
    }

    /**
     * Java serialization calls this hook instead of the constructor, so without it the formatter
     * would be null after deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
    }

    public boolean isSecondaryTitleQuoted() {
        return hasEpisodeTitle();
    }

    public String getPrimaryTitle() {
        return getTitle();
    }

    public String getSecondaryTitle() {
        String secondaryTitle = null;
        // The episode title is dropped only when it repeats the main title. For example, title
        // "News" with episode "News" gives null, episode "Storm" gives "Storm", and a null episode
        // gives null.
        if (getEpisodeTitle() == null || !getEpisodeTitle().equals(getTitle())) {
            secondaryTitle = getEpisodeTitle();
        }
        return secondaryTitle;
    }

    public String getSeasonLabel() {
        // A season number of 0 means no label. Any other value is formatted into the season_label
        // string resource.
        return item.getSeasonNumber() == 0 ? "" : getContext().getString(R.string.season_label, item.getSeasonNumber());
    }

    private String getEpisodeTitle()
    {
        return item.getEpisodeTitle();
    }

    private String getTitle()
    {
        return item.getTitle();
    }

    private boolean hasEpisodeTitle()
    {
        return !StringUtil.isNullOrEmpty(item.getEpisodeTitle());
    }

    public String getFormattedPlayTime(Date systemNowDate)
    {
        // Formats the start time relative to the given current date, using the short month and
        // short day format.
        return DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, systemNowDate, item.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
    }

    public boolean isNew()
    {
        return item.isNew();
    }

    public boolean isMovie() {
        return item.getShowType() == ShowType.MOVIE;
    }

    /**
     * Strings are resolved through the application singleton, so this needs the application to be
     * running and is not tied to any screen.
     */
    private Context getContext() {
        return FibeRemoteApplication.getInstance();
    }

    /**
     * Each item gets its own view data with the same display context, in input order. An empty
     * list gives an empty list.
     */
    public static List<ProgramSearchResultViewData> wrap(List<ProgramSearchResultItem> searchResultItems, DisplayContext displayContext)
    {
        List<ProgramSearchResultViewData> programSearchResultViewDataList = new ArrayList<ProgramSearchResultViewData>();
        for (ProgramSearchResultItem programSearchResultItem : searchResultItems)
        {
            programSearchResultViewDataList.add(new ProgramSearchResultViewData(programSearchResultItem, displayContext));
        }
        return programSearchResultViewDataList;
    }

    public RecordingState getRecordingState()
    {
        return item.getRecordingState();
    }

    public ShowType getShowType()
    {
        return item.getShowType();
    }

    public String getChannelCallSign()
    {
        return item.getChannelCallSign();
    }

    public String getChannelArtworkUrl(int width)
    {
        return item.getChannelArtworkUrl(width);
    }

    public String getSectionTime(Date systemNowDate)
    {
        // The header for the showtime section is derived from the start date and the current date.
        return EpgUtil.getFormattedDateForShowtimeSection(systemNowDate, item.getStartDate());
    }
}
