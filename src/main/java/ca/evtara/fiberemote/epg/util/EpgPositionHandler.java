/*
 * Saves and restores where the EPG grid is positioned, as a route string of channel and time
 * segments kept in application preferences. A route is set directly, loaded from preferences by
 * loadPositionIfNeeded, or rebuilt from the view by updateRouteWithPositionIfEmpty. positionEpg
 * then parses it and moves the EpgView. savePosition writes the view's position and clears the
 * route and override, so the next load reads back what was just saved.
 */
package ca.evtara.fiberemote.epg.util;

import android.util.Log;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.adapter.EpgAdapter;
import ca.evtara.fiberemote.epg.view.EpgView;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.util.StringUtil;

import java.text.ParseException;
import java.util.Date;

public class EpgPositionHandler
{
    private AndroidApplicationPreferencesManager androidApplicationPreferencesManager;

    private Route route;
    private EpgView epgView;
    /**
     * When non-empty, replaces any channel id parsed from the route in positionEpg; savePosition
     * clears it.
     */
    private String channelIdOverride;
    
    public void updateRouteWithPositionIfEmpty()
    {
        // Only fills an absent route, and only when the view has a current channel, since
        // getPosition returns an empty string otherwise.
        if (!hasRoute() && !StringUtil.isNullOrEmpty(getPosition()))
        {
            setRoute(new Route(getPosition()));
        }
    }

	public void reloadPosition()
	{
		// Saving first clears the route, so the load that follows rebuilds it from the position
		// just written instead of keeping the old one.
		savePosition();
		loadPositionIfNeeded();
	}

    /**
     * Records which keyword segment was seen last, deciding whether the next plain segment is a
     * channel id or a time.
     */
    private enum State { NULL, TIME, CHANNEL }

    public EpgPositionHandler(EpgView epgView, AndroidApplicationPreferencesManager androidApplicationPreferencesManager)
    {
        this.epgView = epgView;
        this.androidApplicationPreferencesManager = androidApplicationPreferencesManager;
    }

    public void setRoute(Route route)
    {
        this.route = route;
    }

    public void setChannelId(String id)
    {
        channelIdOverride = id;
    }

    public void positionEpg(EpgAdapter epgAdapter, Date now)
    {
        // Does nothing without a route; the route is not cleared here, so a later call repositions
        // the same way.
        if(route != null)
        {
            String channelId = null;
            String time = null;
            boolean onNow = false;
            State state = State.NULL;
            // For segments channel, 42, time, T this yields channelId 42 and time T; a plain
            // segment before any keyword is ignored, and a later value overwrites an earlier one.
            for(String segment : route.getPathSegments())
            {
                if("onnow".equals(segment))
                {
                    onNow = true;
                }
                else if("channel".equals(segment))
                {
                    state = State.CHANNEL;
                }
                else if("time".equals(segment))
                {
                    state = State.TIME;
                }
                else
                {
                    if(state == State.CHANNEL)
                    {
                        channelId = segment;
                    }
                    else if(state == State.TIME)
                    {
                        time = segment;
                    }
                }
            }

            Date date = null;
            // onnow wins over any time segment and snaps to the start of the current time slot; an
            // unparseable time is logged and left null.
            if(onNow)
            {
                date = EpgUtil.roundToStartOfTimeSlot(now);
            }
            else if(time != null)
            {
                try
                {
                    date = EpgUtil.getIso8601Date(time);
                }
                catch(ParseException e)
                {
                    Crashlytics.log(Log.ERROR, getClass().getName(), "Unable to parse positioning route date, ignoring it. " + route);
                    Crashlytics.logException(e);
                }
            }

            if(date != null)
            {
                // A date earlier than now becomes the start of now's time slot; a later date is
                // kept as is.
                date = adjustDateIfInThePast(date, now);
            }

            if (!StringUtil.isNullOrEmpty(channelIdOverride))
            {
                channelId = channelIdOverride;
            }

            // With both channel and date the view moves to both; otherwise whichever is known is
            // used, and with neither the view is left untouched.
            if(channelId != null && date != null)
            {
                epgView.gotoChannelForDate(date, epgAdapter.getChannelForId(channelId));
            }
            else if(date != null)
            {
                epgView.gotoDate(date);
            }
            else if(channelId != null)
            {
                epgView.gotoChannel(epgAdapter.getChannelForId(channelId));
            }
        }
    }

    private Date adjustDateIfInThePast(Date date, Date now)
    {
        return date.before(now) ? EpgUtil.roundToStartOfTimeSlot(now): date;
    }

    public boolean hasRoute()
    {
        return route != null;
    }

    public void savePosition()
    {
        androidApplicationPreferencesManager.setEpgPosition(getPosition());
        // Clearing both fields makes loadPositionIfNeeded read the saved string back on its next
        // call.
        route = null;
        channelIdOverride = null;
    }

    public void loadPositionIfNeeded()
    {
        if(route == null)
        {
			// load from preferences or just set on now if not found
            String positionString = androidApplicationPreferencesManager.getEpgPosition();
            if(!StringUtil.isNullOrEmpty(positionString))
            {
                route = new Route(positionString);
            }
            else
            {
                route = new Route("onnow");
            }
        }
    }

    public String getPosition()
    {
        if(epgView != null  && epgView.getCurrentChannel() != null)
        {
            // Builds the channel/id/time/date form that positionEpg parses, so a saved position
            // round-trips through preferences.
            return "fonse://channel/" + epgView.getCurrentChannel().getId() + "/time/" + EpgUtil.getIso8601Date(epgView.getCurrentDate());
        }
        else
        {
            return "";
        }
    }
}
