/*
 * Drives the home screen controller on top of the dynamic-content root controller. On attach it
 * subscribes to the clock's hourly tick. Each tick converts the moment to a Date and derives two
 * strings from it: the capitalized day name and a localized day-part label. Both are published
 * through observables that are updated with notifyEventIfChanged. The hourly subscription is
 * handed to the attach-time subscription manager, so it is tied to that manager's lifetime. The
 * title and onboarding section are fixed values.
 */
package ca.evtara.fiberemote.core.home.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSection;
import ca.evtara.fiberemote.core.ui.dynamic.impl.DynamicContentRootControllerImpl;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Date;

public class HomeControllerImpl extends DynamicContentRootControllerImpl implements HomeController {

    private final SCRATCHObservableImpl<String> displayDay;
    private final SCRATCHObservableImpl<String> displayDayPart;
    private final DateFormatter dateFormatter;
    private final SCRATCHClock clock;

    public HomeControllerImpl(HomeRoot homeRoot, ControllerFactory controllerFactory, OnBoardingManager onBoardingManager, DateFormatter dateFormatter, SCRATCHClock clock) {
        super(homeRoot, controllerFactory, onBoardingManager);
        this.displayDay = new SCRATCHObservableImpl<>(true);
        this.displayDayPart = new SCRATCHObservableImpl<>(true);
        this.dateFormatter = dateFormatter;
        this.clock = clock;
    }

    @Override
    public HomeRoot getDynamicContentRoot() {
        // The constructor only accepts a HomeRoot, so the cast holds as long as the base class
        // returns the root it was given.
        return (HomeRoot) super.getDynamicContentRoot();
    }

    @Override
    protected OnBoardingSection getOnBoardingSection() {
        return OnBoardingSection.HOME;
    }

    @Override
    public String getTitle() {
        return CoreLocalizedStrings.APP_MENU_HOME_LABEL.get();
    }

    @Override
    public SCRATCHObservable<String> displayDay() {
        return this.displayDay;
    }

    @Override
    public SCRATCHObservable<String> displayDayPart() {
        return displayDayPart;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // The display strings are set only when the clock emits a tick; until then both
        // observables hold no value from this class.
        subscriptionManager.add(this.clock
                .tickByHour()
                .subscribe(new UpdateDisplayDayAndDayPartCallback()));
    }

    private void updateDisplayDay(Date date) {
        // For example, if the formatted text were "tuesday, March 3", the split on runs of commas
        // and spaces gives [tuesday, March, 3], and the first token is published as "Tuesday".
        String[] dayParts = this.dateFormatter
                .formatDate(date, DateFormatter.DateFormat.LONG_MONTH_LONG_DAY)
                .split("[, ]+");
        // split returns an empty array when the text contains only commas and spaces, so this
        // falls back to an empty name instead of throwing.
        String dayName = dayParts.length > 0 ? dayParts[0] : "";
        this.displayDay.notifyEventIfChanged(StringUtils.capitalizeFirstLetter(dayName));
    }

    private void updateDisplayDayPart(Date date) {
        String dayPart;
        // Date.getHours reads the hour in the JVM's default time zone, so the day part follows the
        // device's local time.
        int hour = date.getHours();
        // The ranges are: 4 to 11 is morning, 12 to 17 is afternoon, 18 to 22 is evening, and 23
        // or 0 to 3 is night. For example, hour 23 fails the outer test and gives night, while
        // hour 18 gives evening.
        if (hour >= 4 && hour < 23) {
            if (hour < 12) {
                dayPart = CoreLocalizedStrings.APP_DAY_PART_TITLE_MORNING.get();
            } else if (hour < 18) {
                dayPart = CoreLocalizedStrings.APP_DAY_PART_TITLE_AFTERNOON.get();
            } else {
                dayPart = CoreLocalizedStrings.APP_DAY_PART_TITLE_EVENING.get();
            }
        } else {
            dayPart = CoreLocalizedStrings.APP_DAY_PART_TITLE_NIGHT.get();
        }
        this.displayDayPart.notifyEventIfChanged(dayPart);
    }

    /**
     * Non-static so it can reach the controller's private update methods. Both updates use the
     * same Date, so the day name and the day part always describe one instant.
     */
    private class UpdateDisplayDayAndDayPartCallback implements SCRATCHObservable.Callback<SCRATCHMoment> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHMoment moment) {
            Date date = new Date(moment.getTimeMillis());
            updateDisplayDay(date);
            updateDisplayDayPart(date);
        }
    }
}
