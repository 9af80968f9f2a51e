package ca.evtara.fiberemote.core.dateprovider.impl;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;

import java.util.Date;

/**
 * Standard implementation of {@link DateProvider}, providing the actual current {@link java.util.Date}.
 */
public class DateProviderImpl implements DateProvider
{
    @Override
    public Date now()
    {
        // Each call returns a fresh Date taken at the moment of the call.
        return new Date();
    }
}
