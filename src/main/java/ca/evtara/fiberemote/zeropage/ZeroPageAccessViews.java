/*
 * Builds a horizontal strip of ZeroPageAccessView tiles, one per Section constant in declaration
 * order, with fixed 8dp spacer views between them. A tapped tile's route is published through an
 * observable. Each tile's label, icon and route are fixed when the strip is built, because init
 * asks every Section's RouteProvider once. Subscribers reach the observable through the
 * package-private onAccessViewClicked and receive an AccessViewInfo holding the route.
 */
package ca.evtara.fiberemote.zeropage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.route.RouteUtil;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class ZeroPageAccessViews extends LinearLayout {

    /**
     * One observable shared by all tiles; each tap notifies it with the tapped tile's route.
     */
    private SCRATCHObservableImpl<AccessViewInfo> onAccessViewClicked = new SCRATCHObservableImpl<>(false);

    public ZeroPageAccessViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ZeroPageAccessViews(Context context) {
        this(context, null, 0);
    }

    public ZeroPageAccessViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {

        setOrientation(LinearLayout.HORIZONTAL);

        // Five sections produce ten children, a tile then a spacer each time. Removing the
        // trailing spacer below leaves nine, with spacers only between tiles.
        for (Section section : Section.values()) {
            // WRAP_CONTENT on both axes keeps each tile at its natural size instead of stretching
            // it across the strip.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            ZeroPageAccessView accessView = new ZeroPageAccessView(context);
            // provideRoute is called here once per section, so KIDS_ON_DEMAND reads its preference
            // index at construction time. A later preference change shows up only in a strip built
            // afterwards.
            accessView.configure(section.label.get(), section.drawableResId, section.routeProvider.provideRoute());
            accessView.setLayoutParams(layoutParams);
            accessView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is read from the clicked view rather than captured from section.
                    // The cast holds because this listener is attached only to ZeroPageAccessView
                    // instances.
                    ZeroPageAccessView accessView = (ZeroPageAccessView) v;
                    onAccessViewClicked.notifyEvent(new AccessViewInfo(accessView.getRoute()));
                }
            });
            addView(accessView);

            // Converts 8dp to pixels for the current display. At density 2.0 this gives 16px, and
            // the int cast drops any fraction.
            int separatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    getResources().getDisplayMetrics());

            LayoutParams separatorLayoutParams = new LayoutParams(separatorWidth, LayoutParams.MATCH_PARENT);
            View separator = new View(context);
            separator.setLayoutParams(separatorLayoutParams);
            addView(separator);
        }
        // Drop the trailing separator
        removeViewAt(getChildCount()-1);
    }

    SCRATCHObservable<AccessViewInfo> onAccessViewClicked() {
        return onAccessViewClicked;
    }

    /**
     * Carries the tapped tile's route, exactly as that tile was configured, to observers.
     */
    public static class AccessViewInfo {

        public final String route;

        public AccessViewInfo(String route) {
            this.route = route;
        }
    }

    /**
     * Lets a section compute its route when the strip is built instead of holding a fixed string.
     */
    public interface RouteProvider {
        String provideRoute();
    }

    enum Section {

        /**
         * Declaration order sets the left-to-right tile order. SimpleRouteProvider routes are
         * built once, when Section is first loaded, and every strip reuses them.
         */
        TV_GUIDE(CoreLocalizedStrings.ZERO_PAGE_ACCESS_VIEW_TV_GUIDE, R.drawable.ic_tv_guide_white_clear, new SimpleRouteProvider(RouteUtil.createEpgRoute())),
        WATCH_LIVE(CoreLocalizedStrings.ZERO_PAGE_ACCESS_VIEW_WATCH_LIVE_TV, R.drawable.ic_watch_live_tv_white_clear, new SimpleRouteProvider(RouteUtil.createWatchOnDeviceLastLiveChannelRoute())),
        ON_DEMAND(CoreLocalizedStrings.ZERO_PAGE_ACCESS_VIEW_ON_DEMAND_TV, R.drawable.ic_on_demand_white_clear, new SimpleRouteProvider(RouteUtil.createOnDemandRoute())),
        KIDS_ON_DEMAND(CoreLocalizedStrings.ZERO_PAGE_ACCESS_VIEW_KIDS_ON_DEMAND, R.drawable.ic_school_white, new RouteProvider() {
            @Override
            public String provideRoute() {
                // Builds the on-demand route from an index read from preferences, so the result
                // depends on the preference value at call time.
                return RouteUtil.createOnDemandRouteWithIndex(EnvironmentFactory.currentServiceFactory.provideApplicationPreferences().getInt(FonseApplicationPreferenceKeys.ZERO_PAGE_KIDS_ON_DEMAND_INDEX));
            }
        }),
        SEARCH_SHOWS(CoreLocalizedStrings.ZERO_PAGE_ACCESS_VIEW_SEARCH_SHOWS, R.drawable.ic_magnifier_white, new SimpleRouteProvider(RouteUtil.createSearchRoute()));

        private Section(CoreLocalizedStrings label, int drawableResId, RouteProvider routeProvider) {
            this.label = label;
            this.drawableResId = drawableResId;
            this.routeProvider = routeProvider;
        }

        private final CoreLocalizedStrings label;
        private final int drawableResId;
        private final RouteProvider routeProvider;
    }

    /**
     * Returns the route it was given, computed once during Section initialisation.
     */
    private static class SimpleRouteProvider implements RouteProvider {

        private final String route;

        private SimpleRouteProvider(String route) {
            this.route = route;
        }

        @Override
        public String provideRoute() {
            return route;
        }
    }
}
