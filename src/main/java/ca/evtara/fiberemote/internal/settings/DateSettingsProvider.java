package ca.evtara.fiberemote.internal.settings;

import java.util.Locale;

/**
 * Class to access Date/Time settings to use the device ones
 */
public interface DateSettingsProvider {

    /**
     * True when the device shows times on a 24-hour clock.
     */
    boolean is24hDateFormat();

    Locale getLocale();

}
