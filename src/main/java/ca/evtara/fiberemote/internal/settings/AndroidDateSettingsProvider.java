/*
 * Answers date settings from the device: whether the system prefers a 24-hour clock, and the
 * locale of the application's current resource configuration. Both are read through the
 * application singleton.
 */
package ca.evtara.fiberemote.internal.settings;

import android.text.format.DateFormat;

import ca.evtara.fiberemote.FibeRemoteApplication;

import java.util.Locale;

public class AndroidDateSettingsProvider implements DateSettingsProvider {

    @Override
    public boolean is24hDateFormat() {
        return DateFormat.is24HourFormat(FibeRemoteApplication.getInstance());
    }

    @Override
    public Locale getLocale() {
        return FibeRemoteApplication.getInstance().getResources().getConfiguration().locale;
    }

}
