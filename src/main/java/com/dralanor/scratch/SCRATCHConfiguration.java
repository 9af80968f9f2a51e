/*
 * Process-wide static holder for SCRATCH's pluggable factories, filled by configure() from a
 * Configurator. configure() stores the configurator first and then asks it for each factory in
 * turn, passing each result through Validate.notNull. It also pushes the calendar and moment
 * factories into static fields on those classes. The accessors call getConfigurator() first, so
 * use before configure() fails with the message given there. The JSON parser is requested from the
 * configurator anew on each call instead of being cached.
 */
package com.dralanor.scratch;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class SCRATCHConfiguration {

    private static SCRATCHJsonFactory jsonFactory;
    private static SCRATCHTimer.Factory timerFactory;
    private static SCRATCHDateFormatterFactory dateFormatterFactory;
    private static Configurator configurator;

    private SCRATCHConfiguration() {
    }

    public interface Configurator {
        SCRATCHJsonFactory createNewJsonFactory();

        SCRATCHJsonParser createNewJsonParser();

        SCRATCHTimer.Factory createNewTimerFactory();

        SCRATCHDateFormatterFactory createDateFormatterFactory();

        SCRATCHCalendar.Factory createNewCalendarFactory();

        SCRATCHMoment.Factory createNewMomentFactory();
    }

    public static void configure(Configurator configurator) {
        // Must come first: every following line fetches the configurator through
        // getConfigurator(), which checks this field.
        SCRATCHConfiguration.configurator = configurator;

        // If a factory fails the null check, configure stops there, with the configurator and any
        // earlier factories already set.
        jsonFactory = validateNotNull(getConfigurator().createNewJsonFactory(), "createNewJsonFactory");
        timerFactory = validateNotNull(getConfigurator().createNewTimerFactory(), "createTimerFactory");
        dateFormatterFactory = validateNotNull(getConfigurator().createDateFormatterFactory(), "createDateFormatterFactory");
        SCRATCHCalendar.calendarFactory = validateNotNull(getConfigurator().createNewCalendarFactory(), "createNewCalendarFactory");
        SCRATCHMoment.momentFactory = validateNotNull(getConfigurator().createNewMomentFactory(), "createNewMomentFactory");
    }

    private static <T> T validateNotNull(T o, String objectType) {
        Validate.notNull(o, "The configurator returned a bull object for: " + objectType);
        return o;
    }

    private static Configurator getConfigurator() {
        Validate.notNull(configurator, "SCRATCH has not been configured. The method SCRATCHConfiguration.configure() must be called before using it.");
        return configurator;
    }

    public static SCRATCHJsonFactory jsonFactory() {
        // Called only for its not-configured check; the factory itself comes from the cached
        // field.
        getConfigurator();
        return jsonFactory;
    }

    public static SCRATCHTimer.Factory timerFactory() {
        getConfigurator();
        return timerFactory;
    }

    public static SCRATCHJsonParser createNewJsonParser() {
        // Each call asks the configurator for a new parser.
        return getConfigurator().createNewJsonParser();
    }
}
