/*
 * Base class for wrapping a schedule item. Every getter forwards unchanged to the wrapped item, so
 * a subclass overrides only the values it alters and inherits the rest as they are.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;

import java.util.Date;

public class EpgScheduleItemDecorator implements EpgScheduleItem
{
    /**
     * The item every call is forwarded to. It is not checked for null, so a null delegate fails on
     * the first getter call rather than at construction.
     */
    private final EpgScheduleItem delegate;

    /**
     * Because EpgScheduleItem is Serializable and this field is not transient, the delegate is
     * serialized together with the wrapper.
     */
    public EpgScheduleItemDecorator(EpgScheduleItem delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public Date getStartDate()
    {
        return delegate.getStartDate();
    }

    @Override
    public long getDurationInMinutes()
    {
        return delegate.getDurationInMinutes();
    }

    @Override
    public String getTitle()
    {
        return delegate.getTitle();
    }

    @Override
    public boolean isNew()
    {
        return delegate.isNew();
    }

    @Override
    public String getProgramId()
    {
        return delegate.getProgramId();
    }

    @Override
    public boolean isNoAiring()
    {
        return delegate.isNoAiring();
    }

    @Override
    public boolean isRestartable()
    {
        return delegate.isRestartable();
    }

    @Override
    public String getSeriesId()
    {
        return delegate.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return delegate.getPvrSeriesId();
    }

    @Override
    public ShowType getShowType()
    {
        return delegate.getShowType();
    }

    @Override
    public boolean isValid()
    {
        return delegate.isValid();
    }

    @Override
    public NetworkAvailability getNetworkAvailability()
    {
        return delegate.getNetworkAvailability();
    }

    /**
     * A subclass that changes what is shown may override this too; as written it returns the
     * wrapped item's rating unchanged.
     */
    @Override
    public String getRatingIdentifier()
    {
        return delegate.getRatingIdentifier();
    }
}
