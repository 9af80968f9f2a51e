/*
 * Wraps an EpgScheduleItem and forwards every member to it except the end date, which it computes
 * from start and duration. Subclasses override single members to change what the guide shows.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.ppv.PpvData;

import java.util.Date;

public class EpgScheduleItemDecorator implements EpgScheduleItem {

    private final EpgScheduleItem delegate;

    public EpgScheduleItemDecorator(EpgScheduleItem delegate) {
        // The delegate is stored as given, with no check at construction.
        this.delegate = delegate;
    }

    @Override
    public String getChannelId() {
        return delegate.getChannelId();
    }

    @Override
    public Date getStartDate() {
        return delegate.getStartDate();
    }

    /**
     * The end date is built from this object's own getters, so a subclass that overrides
     * getStartDate or getDurationInMinutes also shifts the end. For example, a start of 10:00 and
     * 45 minutes gives 10:45, whatever the delegate's own end date is.
     */
    @Override
    public Date getEndDate() {
        return DateUtils.addMinutes(getStartDate(), getDurationInMinutes());
    }

    @Override
    public long getDurationInMinutes() {
        return delegate.getDurationInMinutes();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public boolean isNew() {
        return delegate.isNew();
    }

    @Override
    public String getProgramId() {
        return delegate.getProgramId();
    }

    @Override
    public boolean isNoAiring() {
        return delegate.isNoAiring();
    }

    @Override
    public boolean isRestartable() {
        return delegate.isRestartable();
    }

    @Override
    public boolean isLookbackAvailable() {
        return delegate.isLookbackAvailable();
    }

    @Override
    public String getSeriesId() {
        return delegate.getSeriesId();
    }

    @Override
    public String getPvrSeriesId() {
        return delegate.getPvrSeriesId();
    }

    @Override
    public ShowType getShowType() {
        return delegate.getShowType();
    }

    @Override
    public boolean isValid() {
        return delegate.isValid();
    }

    @Override
    public String getRatingIdentifier() {
        return delegate.getRatingIdentifier();
    }

    @Override
    public String getTargetRoute() {
        return delegate.getTargetRoute();
    }

    @Override
    public PpvData getPpvData() {
        return delegate.getPpvData();
    }

    @Override
    public Rights getRights() {
        return delegate.getRights();
    }
}
