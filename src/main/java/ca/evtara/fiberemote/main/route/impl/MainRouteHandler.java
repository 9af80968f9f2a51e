/*
 * Maps a route's first segment to an app section or sub-section through a static lookup table,
 * then hands the rest of the route to the section loader. Sub-sections go to navigateToSubSection
 * and sections go to navigateToSection. First segments not in the table are logged to Crashlytics
 * as warnings.
 */
package ca.evtara.fiberemote.main.route.impl;

import android.util.Log;

import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.main.route.RouteHandler;
import ca.evtara.fiberemote.navigation.NavigationSubSection;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

public class MainRouteHandler implements RouteHandler {

    /**
     * Each wrapper is built with exactly one constructor, so only one of its two fields is set and
     * the other stays null.
     */
    private static class SectionWrapper {

        NavigationSection primarySection;
        NavigationSubSection secondarySection;

        private SectionWrapper(NavigationSection section) {
            primarySection = section;
        }

        private SectionWrapper(NavigationSubSection section) {
            secondarySection = section;
        }
    }

    /**
     * Keys are matched exactly against the first segment when navigating, but by route.startsWith
     * when testing support.
     */
    private static Map<String, SectionWrapper> routesMap = new HashMap<>();
    static {
        routesMap.put("epg", new SectionWrapper(NavigationSection.GUIDE));
        routesMap.put("watchOnDevice", new SectionWrapper(NavigationSection.WATCH_ON_DEVICE));
        routesMap.put("home", new SectionWrapper(NavigationSection.HOME));
        routesMap.put("settings", new SectionWrapper(NavigationSection.SETTINGS));
        routesMap.put("recordings", new SectionWrapper(NavigationSection.RECORDINGS));
        routesMap.put("help", new SectionWrapper(NavigationSection.HELP));
        routesMap.put("onDemand", new SectionWrapper(NavigationSection.ON_DEMAND));
        routesMap.put("search", new SectionWrapper(NavigationSection.SEARCH));
        routesMap.put("subsection", new SectionWrapper(NavigationSubSection.SEARCH_SECTION));
        routesMap.put("card", new SectionWrapper(NavigationSubSection.CARD));
        routesMap.put("page", new SectionWrapper(NavigationSubSection.PAGE));
    }

    private SectionLoader sectionLoader;

    public MainRouteHandler(SectionLoader sectionLoader) {
        this.sectionLoader = sectionLoader;
    }

    @Override
    public void navigateToRoute(Route route) {
        // The loader receives the sub-route from index 1, not the whole route.
        Route subRoute = route.getSubRoute(1);
        if (routesMap.containsKey(route.getFirstSegment())) {

            NavigationSection primarySection = routesMap.get(route.getFirstSegment()).primarySection;
            NavigationSubSection secondarySection = routesMap.get(route.getFirstSegment()).secondarySection;
            // A set sub-section decides the call. For example, card gives
            // navigateToSubSection(CARD, subRoute), while epg leaves it null and gives
            // navigateToSection(GUIDE, subRoute).
            if (secondarySection != null) {
                sectionLoader.navigateToSubSection(secondarySection, subRoute);
            } else {
                sectionLoader.navigateToSection(primarySection, subRoute);
            }
        } else {
            Crashlytics.log(Log.WARN, "MainRouteHandler", "Unable to handle route. Unknown root: " + route);
        }
    }

    @Override
    public boolean canHandleRoute(Route route) {
        // The loop returns on the first matching key, so the HashMap's unspecified iteration order
        // does not change the result.
        for (Map.Entry<String, SectionWrapper> entry : routesMap.entrySet()) {
            if (route.startsWith(entry.getKey())) {
                return true;
            }
        }

        return false;
    }
}
