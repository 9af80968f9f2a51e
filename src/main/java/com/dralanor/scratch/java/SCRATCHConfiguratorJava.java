package com.dralanor.scratch.java;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.minimal.MinimalJsonFactory;
import com.dralanor.scratch.core.json.minimal.MinimalJsonParser;
import com.dralanor.scratch.java.date.impl.SCRATCHCalendarJavaImpl;
import com.dralanor.scratch.java.date.impl.SCRATCHDateFormatterFactoryImpl;
import com.dralanor.scratch.java.date.impl.SCRATCHMomentJava;

/**
 * Configurator for a Java platform: JSON through minimal-json, and dates through java.util. The
 * platform supplies only the timers.
 */
public abstract class SCRATCHConfiguratorJava implements SCRATCHConfiguration.Configurator {

    @Override
    public SCRATCHJsonFactory createNewJsonFactory() {
        return new MinimalJsonFactory();
    }

    @Override
    public SCRATCHJsonParser createNewJsonParser() {
        return new MinimalJsonParser();
    }

    @Override
    public SCRATCHDateFormatterFactory createDateFormatterFactory() {
        return new SCRATCHDateFormatterFactoryImpl();
    }

    @Override
    public SCRATCHCalendar.Factory createNewCalendarFactory() {
        return new SCRATCHCalendarJavaImpl.Factory();
    }

    @Override
    public SCRATCHMoment.Factory createNewMomentFactory() {
        return new SCRATCHMomentJava.Factory();
    }
}
