package ca.evtara.fiberemote.core.analytics.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

/**
 * Choose where to send an analytic event
 */
public enum AnalyticEventDestination implements SCRATCHKeyTypeWithValue<AnalyticEventDestination>
{
    /**
     * Send to STATS system
     */
    STATS,

    /**
     * Send to NEW RELIC system
     */
    NEW_RELIC;

    @Override
    public String getKey()
    {
        // This name is also the JSON key in the on-disk store, so renaming a constant orphans
        // saved events.
        return name();
    }

    @Override
    public AnalyticEventDestination getValue()
    {
        return this;
    }
}
