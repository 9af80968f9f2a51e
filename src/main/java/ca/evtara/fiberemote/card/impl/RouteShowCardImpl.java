/*
 * Rebuilds a show card from a route string. The constructor reads path segments and query
 * parameters once into final fields, with defaults for those that are missing. Getters prefer data
 * from the base class or its loaded program detail and fall back to the route values, so the card
 * can render before details arrive. The title is passed through parental-control censorship on
 * every call.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlFieldCensorshipStrategy;
import ca.evtara.fiberemote.route.Route;

import java.util.Date;

public class RouteShowCardImpl extends BaseShowCardImpl {
    private final String programId;
    private final String channelId;
    private final Date startDate;

    private final long duration;
    private final boolean isNew;
    private final ShowType showType;
    private final String title;
    private final String ratingIdentifier;

    public RouteShowCardImpl(String routeStr, ShowCard.Origin origin) {
        super(origin);
        Route route = new Route(routeStr);

        this.programId = route.getPathSegment("program");
        this.channelId = route.getPathSegment("channel");
        // A missing segment gives 0; a non-numeric one makes parseLong throw
        // NumberFormatException. For example, "90" gives 90 minutes.
        String durationStr = route.getPathSegment("durationInMinutes");
        if (durationStr != null)
            this.duration = Long.parseLong(durationStr);
        else
            this.duration = 0;

        String startDateStr = route.getPathSegment("startDate");
        // Parsed as ISO 8601 with the base class's dateFormatter. A missing segment gives the
        // epoch, new Date(0), rather than null.
        if (startDateStr != null)
            startDate = dateFormatter.parseIso8601Date(startDateStr);
        else
            startDate = new Date(0);

        String isNewStr = route.getParam("isNew");
        // parseBoolean returns true only for "true", ignoring case. A missing parameter or any
        // other text gives false.
        this.isNew = Boolean.parseBoolean(isNewStr);
        String showTypeStr = route.getParam("showType");
        // valueOf needs the exact enum constant name and throws IllegalArgumentException
        // otherwise. A missing parameter gives TV_SHOW.
        if (showTypeStr != null)
            this.showType = ShowType.valueOf(showTypeStr);
        else
            this.showType = ShowType.TV_SHOW;

        this.title = route.getParam("title");
        ratingIdentifier = route.getParam("ratingIdentifier");
    }

    @Override
    public String getRatingIdentifier() {
        // The base class's rating is combined through defaultString with the route's rating as the
        // fallback.
        return StringUtils.defaultString(super.getRatingIdentifier(), this.ratingIdentifier);
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getSeriesId() {
        // The route carries no series ids, so this stays null until program detail is available.
        return getProgramDetail() == null ? null : getProgramDetail().getSeriesId();
    }

    @Override
    public String getPvrSeriesId() {
        return  getProgramDetail() == null ? null : getProgramDetail().getPvrSeriesId();
    }

    @Override
    public long getDurationInMinutes() {
        return duration;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    protected NetworkAvailability getNetworkAvailability() {
        // Availability comes from the EPG channel, and is null while that channel is unknown.
        return epgChannel == null ? null : epgChannel.getAvailability();
    }

    @Override
    public String getEpisodeTitle() {
        return getProgramDetail() == null ? null : getProgramDetail().getEpisodeTitle();
    }

    @Override
    public ShowType getShowType() {
        // The route's show type is used only until program detail is loaded, then the detail's
        // type wins.
        return getProgramDetail() == null ? this.showType : getProgramDetail().getShowType();
    }

    @Override
    public String getTitle() {
        String titleToReturn =  StringUtils.defaultString(super.getTitle(), this.title);
        // Censorship runs after the fallback, so a title taken from the route is hidden by
        // parental control just like one from the base class.
        if (isContentHiddenByParentalControl()) {
            titleToReturn = ParentalControlFieldCensorshipStrategy.censorTitle(titleToReturn);
        }
        return titleToReturn;
    }

    @Override
    public String toString() {
        return "RouteShowCardImpl{" +
                "programId='" + programId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", startDate=" + startDate +
                ", duration=" + duration +
                ", isNew=" + isNew +
                ", showType=" + showType +
                ", title='" + title + '\'' +
                '}';
    }
}
